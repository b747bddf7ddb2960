/*
 * Lists the callbacks a program screen receives: program details, recommended card programs, a
 * play list together with the last audio id, and the whole response for an audio resource.
 */
package com.fennorex.fmylts.ui.presenter.contract;

import com.fennorex.fmylts.base.LoadView;
import com.fennorex.fmylts.model.CardProgram;
import com.fennorex.fmylts.model.DemandAudio;
import com.fennorex.fmylts.model.Program;
import com.fennorex.fmylts.model.http.QResponse;
import com.fennorex.fmylts.model.http.ResponsePlayList;

import java.util.ArrayList;

public interface ProgramContract {

    interface ProgramView extends LoadView {

        void showProgramDetail(Program data);

        void showRecommendList(ArrayList<CardProgram> data);

        void showPlayList(ResponsePlayList data, String lastAudioId);

        void showResourceDetails(QResponse<DemandAudio> data);
    }
}
