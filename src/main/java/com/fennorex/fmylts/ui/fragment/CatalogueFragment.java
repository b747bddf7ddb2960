/*
 * Shows a book's chapter list as a dialog docked at the left of the screen and reports the chapter
 * the user taps. onCreate picks one of two modes from the arguments. With a BookDetails that has a
 * book id, a ChapterListPresenter fetches the chapters when the view is created and answers
 * through onGetStart, onFailure and showChapterList. With a chapter list passed in, the list is
 * copied at once and shown on the reader's background theme. Both paths feed the shared chapters
 * list into a ChapterAdapter; reverse flips that list in place, and onItemClick maps the tapped
 * row back to its ascending index before calling the listener and closing the dialog.
 */
package com.fennorex.fmylts.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.BookDetails;
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.reader.ReadProgressManager;
import com.fennorex.fmylts.reader.ReaderTheme;
import com.fennorex.fmylts.ui.presenter.ChapterListPresenter;
import com.fennorex.fmylts.ui.presenter.contract.ChapterListContract;
import com.fennorex.fmylts.ui.adapter.ChapterAdapter;
import com.fennorex.fmylts.util.UserManager;
import com.fennorex.fmylts.view.loading.LoadingView;

import java.util.ArrayList;
import java.util.Collections;

public class CatalogueFragment extends DialogFragment implements ChapterListContract.ChapterListView, AdapterView.OnItemClickListener {

    /**
     * Null in list mode, unless the arguments carried a BookDetails with no book id; the listener
     * receives whatever this holds.
     */
    private BookDetails bookDetails;
    private ArrayList<Chapter> chapters;
    /**
     * True when the chapters came in through newInstanceFromList; onCreateView uses it to decide
     * whether to theme and fill the list directly or to ask the presenter.
     */
    private boolean fromList = false;
    private boolean nightMode = false;
    private String bookId;
    private int bookStatus;
    private String userId;
    private ChapterAdapter adapter;
    /**
     * Current sort direction, mirrored from the selected state of the order view; false means the
     * list is in the order it was received.
     */
    private boolean descending;
    /**
     * Row count that onItemClick uses to undo the reversal; it is set whenever a list is shown.
     */
    private int chapterCount;
    private OnChapterSelectedListener listener;
    /**
     * Chapter index handed to the adapter; it is only read from the arguments in list mode, so
     * book mode keeps -1.
     */
    private int initialIndex = -1;
    private ChapterListPresenter presenter;

    @Bind(R.id.catalogue_catalogue_tag)
    TextView mCatalogueCatalogueTag;
    @Bind(R.id.catalogue_order)
    TextView mCatalogueOrder;
    @Bind(R.id.catalogue_book_status)
    TextView mCatalogueBookStatus;
    @Bind(R.id.catalogue_book_section_count)
    TextView mCatalogueBookSectionCount;
    @Bind(R.id.catalogue_listView)
    ListView mCatalogueListView;
    @Bind(R.id.loading_view)
    LoadingView mLoadingView;

    /**
     * The framework recreates the dialog through this constructor; onCreate then takes the host
     * activity as the listener.
     */
    public CatalogueFragment() {
    }

    /**
     * The listener set here lives only in this instance and is not saved with the arguments.
     */
    public CatalogueFragment(OnChapterSelectedListener listener){
        this.listener = listener;
    }

    /**
     * Book mode: the presenter loads the chapters for the book's cbid when the view is created.
     */
    public static CatalogueFragment newInstance(BookDetails bookDetails, OnChapterSelectedListener listener) {
        CatalogueFragment fragment = new CatalogueFragment(listener);
        Bundle args = new Bundle();
        args.putSerializable("BOOK_KEY", bookDetails);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * List mode: the chapters are serialized into the arguments together with the book id and the
     * index to hand to the adapter.
     */
    public static CatalogueFragment newInstanceFromList(String bookId, ArrayList<Chapter> chapters ,OnChapterSelectedListener listener, int chapterIndex) {
        CatalogueFragment fragment = new CatalogueFragment(listener);
        Bundle args = new Bundle();
        args.putSerializable("BOOK_LIST", chapters);
        args.putString("BOOK_ID_KEY", bookId);
        args.putInt("CHAPTER_INDEX", chapterIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置DialogFragment 样式
        setStyle(STYLE_NORMAL, R.style.LeftDialogTheme);
        // A listener given through the constructor is kept; the activity is used only when none
        // was set.
        if (listener == null && getActivity() instanceof OnChapterSelectedListener) {
            listener = (OnChapterSelectedListener) getActivity();
        }
        Bundle bundle = getArguments();
        if(bundle != null){
            bookDetails = (BookDetails) bundle.getSerializable("BOOK_KEY");
            // A BookDetails without a book id does not return here and falls through to the
            // list-mode checks below.
            if(bookDetails != null){
                bookId = bookDetails.getCbid();
                bookStatus = bookDetails.getStatus();
                if(!TextUtils.isEmpty(bookId)){
                    userId = UserManager.getUserId();
                    presenter = new ChapterListPresenter(this);
                    fromList = false;
                    return;
                }
            }
            ArrayList<Chapter> chapters = (ArrayList<Chapter>) bundle.getSerializable("BOOK_LIST");
            initialIndex = bundle.getInt("CHAPTER_INDEX", -1);
            bookId = bundle.getString("BOOK_ID_KEY");
            // A missing or empty list leaves neither mode set up, so the dialog is dismissed
            // below.
            if(chapters != null && chapters.size() > 0){
                setChapters(chapters);
                fromList = true;
                return;
            }
        }
        // Reached when there are no arguments, or when there is neither a usable book nor a
        // non-empty list.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.START);
            WindowManager.LayoutParams lp = window.getAttributes();
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            // The dialog takes four fifths of the screen width and the full height; for example, a
            // screen 1080 px wide gives 1080 * 4 / 5 = 864 px.
            lp.width = dm.widthPixels * 4 / 5;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        View view = inflater.inflate(R.layout.fragment_catalogue_view_layout, container, false);
        ButterKnife.bind(this, view);
        if(fromList){
            int theme = ReadProgressManager.getInstance().getReaderBg();
            // nightMode follows the reader background setting and picks the lighter text colours
            // used below and in reverse.
            nightMode = theme == 4;
            ReaderTheme.applyThemeBackground(theme, view);
        }
        mCatalogueListView.setOnItemClickListener(this);
        if(fromList){
            if(chapters != null){
                chapterCount = chapters.size();
                if(chapterCount > 0){
                    // descending is still false on first creation, so setReversed normally
                    // receives false here.
                    adapter = new ChapterAdapter(chapters, nightMode, initialIndex, bookId);
                    mCatalogueListView.setAdapter(adapter);
                    adapter.setReversed(descending);
                    adapter.notifyDataSetChanged();
                    mCatalogueCatalogueTag.setText(getString(R.string.total_chapter, chapterCount));
                    mCatalogueCatalogueTag.setTextColor(ContextCompat.getColor(getContext(), nightMode ? R.color.gray_light : R.color.black));
                    mLoadingView.stopLoading();
                }
            }
        }else{
            // presenter is null unless onCreate took book mode; this starts the fetch whose
            // results arrive through the callbacks below.
            if(presenter != null) {
                presenter.loadChapterList(userId, bookId, bookStatus);
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared list the adapter reads from; setChapters and showChapters copied into
        // their own list, so the caller's list is untouched.
        if(chapters != null){
            chapters.clear();
            chapters = null;
        }
        if(mLoadingView != null) {
            mLoadingView.stopLoading();
            mLoadingView = null;
        }
        if(listener != null) {
            listener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the presenter from calling back into this fragment after it leaves the activity;
        // list mode has no presenter.
        if(presenter != null){
            presenter.detachView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    //ChapterListView
    @Override
    public void onGetStart() {
        mLoadingView.startLoading();
    }

    @Override
    public void onFailure(String msg) {
        mLoadingView.stopLoading();
    }

    @Override
    public void showChapterList(ArrayList<Chapter> chapters) {
        mLoadingView.stopLoading();
        showChapters(chapters);
    }

    /**
     * Does nothing until chapters exist. It toggles the order view's selected state, takes
     * descending from it, and reverses the chapters list in place before telling the adapter the
     * direction and refreshing it.
     */
    @OnClick(R.id.catalogue_order)
    public void reverse() {
        if (chapters == null || chapters.size() <= 0){
            return;
        }
        mCatalogueOrder.setSelected(!mCatalogueOrder.isSelected());
        descending = mCatalogueOrder.isSelected();
        mCatalogueOrder.setText(descending ? R.string.desc : R.string.asc);
        mCatalogueOrder.setTextColor(ContextCompat.getColor(getContext(),
                nightMode ? R.color.gray_light : R.color.gray));
        Collections.reverse(chapters);
        adapter.setReversed(descending);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies into the fragment's own list rather than keeping the caller's, so reverse and
     * onDestroy can change it freely.
     */
    private void setChapters(ArrayList<Chapter> chapters) {
        if(this.chapters == null){
            this.chapters = new ArrayList<>();
        }
        this.chapters.clear();
        this.chapters.addAll(chapters);
    }

    /**
     * Ignores a null or empty result and leaves any list already shown as it is. Otherwise it
     * replaces the contents of the shared list, records chapterCount for onItemClick and builds a
     * fresh adapter with the current direction.
     */
    protected  void showChapters(ArrayList<Chapter> chapters){
        if (chapters == null || chapters.size() == 0) {
            return;
        }
        if(this.chapters == null) {
            this.chapters = new ArrayList<>(chapters.size());
        }else{
            this.chapters.clear();
        }
        this.chapters.addAll(chapters);
        if (this.chapters != null && this.chapters.size() > 0) {
            //获取目录列表成功
            this.chapterCount = this.chapters.size();
            adapter = new ChapterAdapter(this.chapters, nightMode, initialIndex, bookId);
            mCatalogueListView.setAdapter(adapter);
            adapter.setReversed(descending);
            adapter.notifyDataSetChanged();
            mCatalogueCatalogueTag.setText(getString(R.string.total_chapter, this.chapters.size()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Without a listener the tap does nothing and the dialog stays open.
        if(listener != null) {
            // Maps a row back to its ascending index. With 10 chapters shown descending, row 0
            // gives 10 - 0 - 1 = 9 and row 9 gives 0; in ascending order rows pass through
            // unchanged.
            int index = descending ? chapterCount - position - 1 : position;
            listener.onItemClick(bookDetails, index);
            dismiss();
        }
    }


    /**    ================接口回调===================*/
    public interface OnChapterSelectedListener {
        /**
         * index counts from the start of the list in the order it was received.
         */
        void onItemClick(BookDetails bookDetails, int index);
    }
}
