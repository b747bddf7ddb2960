/*
 * Loads data for a program screen through four independent requests: recommended programs, a page
 * of the play list, one audio item's details and the program detail. Each method signals
 * onGetStart, stores a new BaseSubscriber in its field and issues the dataManager request through
 * httpClient. Each handleResponse first checks for a null response, then sends a success to a
 * ProgramContract.ProgramView method and any other case to view.onFailure. detachView cancels all
 * four stored subscribers and does not run the base class's detachView.
 */
package com.fennorex.fmylts.ui.presenter;

import com.fennorex.fmylts.base.BasePresenter;
import com.fennorex.fmylts.base.BaseView;
import com.fennorex.fmylts.model.CardProgram;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.Program;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponseData;
import com.fennorex.fmylts.model.http.ResponsePlayList;
import com.fennorex.fmylts.ui.presenter.contract.ProgramContract;
import com.tamic.novate.BaseSubscriber;

public class ProgramPresenter extends BasePresenter {
    /**
     * Each subscriber field keeps only the subscriber from the latest call of its method, and that
     * is the one detachView cancels.
     */
    private BaseSubscriber<QResponse<ResponsePlayList>> playListSubscriber;
    private BaseSubscriber<QResponse<DemandAudio>> resourceSubscriber;
    private BaseSubscriber<QResponse<Program>> programDetailSubscriber;
    private BaseSubscriber<QResponse<ResponseData<CardProgram>>> recommendSubscriber;

    public ProgramPresenter(BaseView loadView) {
        super(loadView);
    }

    @Override
    public void detachView(){
        cancelSubscription(playListSubscriber);
        cancelSubscription(resourceSubscriber);
        cancelSubscription(programDetailSubscriber);
        cancelSubscription(recommendSubscriber);
    }

    public void loadRecommend(String id) {
        view.onGetStart();
        recommendSubscriber = new BaseSubscriber<QResponse<ResponseData<CardProgram>>>() {
            @Override
            public void onNext(QResponse<ResponseData<CardProgram>> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Network errors from every request in this class go through notifyFailure, while
                // server-side failures call view.onFailure directly.
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ResponseData<CardProgram>> response) {
                // Every handler in this class checks for a null response first and reports the
                // fixed message "response is null".
                if (response == null){
                    view.onFailure("response is null");
                }else{
                    // The list is shown only when the reply succeeded, its list is non-null with
                    // at least one entry, and the view is a ProgramView. Every other case,
                    // including a failed reply, reports the fixed "list is null" rather than the
                    // server message; for example, an empty list of size 0 yields "list is null".
                    if (response.isSuccess() && response.getData().getList() != null
                            && response.getData().getList().size() > 0
                            && view instanceof ProgramContract.ProgramView){
                        ((ProgramContract.ProgramView)view).showRecommendList(response.getData().getList());
                    }else{
                        view.onFailure("list is null");
                    }
                }
            }
        };
        httpClient.call(dataManager.getRecommendList(id), recommendSubscriber);
    }

    /**
     * lastAudioId is handed back to showPlayList with the data, so the view receives the audio the
     * page follows.
     */
    public void loadPlayList(String lastAudioId,String programId,int size) {
        view.onGetStart();
        playListSubscriber = new BaseSubscriber<QResponse<ResponsePlayList>>() {
            @Override
            public void onNext(QResponse<ResponsePlayList> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<ResponsePlayList> response) {
                if (response == null){
                    view.onFailure("response is null");
                }else{
                    // A successful reply also lands in onFailure with the server message when the
                    // view is not a ProgramView.
                    if (response.isSuccess() && view instanceof ProgramContract.ProgramView){
                        ((ProgramContract.ProgramView)view).showPlayList(response.getData(),lastAudioId);
                    }else{
                        view.onFailure(response.getMsg());
                    }
                }
            }
        };
        // The second argument is always the literal "1"; lastAudioId, programId and size pass
        // through unchanged.
        httpClient.call(dataManager.getPlayList(lastAudioId, "1", programId, size), playListSubscriber);
    }

    public void loadResourceDetails(String audioId){
        view.onGetStart();
        resourceSubscriber = new BaseSubscriber<QResponse<DemandAudio>>() {
            @Override
            public void onNext(QResponse<DemandAudio> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<DemandAudio> response) {
                if (response == null){
                    view.onFailure("response is null");
                }else{
                    // Unlike the other handlers here, showResourceDetails receives the whole
                    // response rather than getData().
                    if (response.isSuccess() && view instanceof ProgramContract.ProgramView){
                        ((ProgramContract.ProgramView)view).showResourceDetails(response);
                    }else{
                        view.onFailure(response.getMsg());
                    }
                }
            }
        };
        httpClient.call(dataManager.getResourceDetails(audioId), resourceSubscriber);
    }

    /**
     * programId goes unchanged to getProgramDetail, and on success only the Program data reaches
     * showProgramDetail.
     */
    public void loadProgramDetail(String programId){
        view.onGetStart();
        programDetailSubscriber = new BaseSubscriber<QResponse<Program>>() {
            @Override
            public void onNext(QResponse<Program> response) {
                handleResponse(response);
            }

            @Override
            public void onError(com.tamic.novate.Throwable e) {
                notifyFailure(e.getMessage());
            }

            public void handleResponse(QResponse<Program> response) {
                if (response == null){
                    view.onFailure("response is null");
                }else{
                    if (response.isSuccess() && view instanceof ProgramContract.ProgramView){
                        ((ProgramContract.ProgramView)view).showProgramDetail(response.getData());
                    }else{
                        view.onFailure(response.getMsg());
                    }
                }
            }
        };
        httpClient.call(dataManager.getProgramDetail(programId), programDetailSubscriber);
    }
}
