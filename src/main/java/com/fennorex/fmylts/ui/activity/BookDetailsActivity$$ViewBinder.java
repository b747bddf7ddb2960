/*
 * Connects a BookDetailsActivity to the views of its layout and routes taps on seven of those
 * views to its handler methods. The bind method looks up each view by resource id in the source,
 * casts it to the declared field type, and stores it on the target; the views that also have a
 * handler get a click listener that calls that method. The unbind method clears the same fields.
 * Call bind only after the layout holding all these ids is in place, and call unbind once the
 * views are no longer needed.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.view.loading.LoadingView;

// Generated code from Butter Knife. Do not modify!
public class BookDetailsActivity$$ViewBinder<T extends BookDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required. If any id is missing from the source, or a view has the wrong
   * type for its field, Butter Knife throws and binding stops partway through. Fields assigned
   * before the failure keep their views and the rest stay null. The quoted string in each call
   * only names the field or method in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // For views that are both a field and a click target, the found view is kept in the local
    // variable so one lookup serves both the cast and the listener.
    view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'close'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been reset on the main thread, so a fast double tap calls close only once. The p0 argument
    // is ignored; the handler always acts on the captured target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.close();
      }
    });
    // Plain fields use a single nested expression. findRequiredView returns a View, and castView
    // then converts it to the field's declared type using the same id and description.
    target.mActionBarTitle = finder.castView(finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'"), R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBar = finder.castView(finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'"), R.id.action_bar, "field 'mActionBar'");
    target.mBookCover = finder.castView(finder.findRequiredView(source, R.id.book_cover, "field 'mBookCover'"), R.id.book_cover, "field 'mBookCover'");
    target.mBookCoverParent = finder.castView(finder.findRequiredView(source, R.id.book_cover_parent, "field 'mBookCoverParent'"), R.id.book_cover_parent, "field 'mBookCoverParent'");
    target.mBookDetailsName = finder.castView(finder.findRequiredView(source, R.id.book_details_name, "field 'mBookDetailsName'"), R.id.book_details_name, "field 'mBookDetailsName'");
    target.mBookDetailsStatus = finder.castView(finder.findRequiredView(source, R.id.book_details_status, "field 'mBookDetailsStatus'"), R.id.book_details_status, "field 'mBookDetailsStatus'");
    target.mBookDetailsCategory = finder.castView(finder.findRequiredView(source, R.id.book_details_category, "field 'mBookDetailsCategory'"), R.id.book_details_category, "field 'mBookDetailsCategory'");
    target.mBookDetailsAllWords = finder.castView(finder.findRequiredView(source, R.id.book_details_all_words, "field 'mBookDetailsAllWords'"), R.id.book_details_all_words, "field 'mBookDetailsAllWords'");
    target.mBookDetailsInfoParent = finder.castView(finder.findRequiredView(source, R.id.book_details_info_parent, "field 'mBookDetailsInfoParent'"), R.id.book_details_info_parent, "field 'mBookDetailsInfoParent'");
    target.mBookDetailsAuthor = finder.castView(finder.findRequiredView(source, R.id.book_details_author, "field 'mBookDetailsAuthor'"), R.id.book_details_author, "field 'mBookDetailsAuthor'");
    target.mBookDetailsLook = finder.castView(finder.findRequiredView(source, R.id.book_details_look, "field 'mBookDetailsLook'"), R.id.book_details_look, "field 'mBookDetailsLook'");
    target.mBookDetailsDescription = finder.castView(finder.findRequiredView(source, R.id.book_details_description, "field 'mBookDetailsDescription'"), R.id.book_details_description, "field 'mBookDetailsDescription'");
    // mBookDetailsLine is declared as a plain View in the activity, so no cast is needed and the
    // found view is assigned directly.
    target.mBookDetailsLine = finder.findRequiredView(source, R.id.book_details_line, "field 'mBookDetailsLine'");
    // Tapping the catalogue entry calls showCatalogue, which only acts once book details have been
    // loaded.
    view = finder.findRequiredView(source, R.id.book_details_catalogue, "field 'mBookDetailsCatalogue' and method 'showCatalogue'");
    target.mBookDetailsCatalogue = finder.castView(view, R.id.book_details_catalogue, "field 'mBookDetailsCatalogue'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showCatalogue();
      }
    });
    view = finder.findRequiredView(source, R.id.book_details_good, "field 'mBookDetailsGood' and method 'good'");
    target.mBookDetailsGood = finder.castView(view, R.id.book_details_good, "field 'mBookDetailsGood'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.good();
      }
    });
    view = finder.findRequiredView(source, R.id.book_details_share, "field 'mBookDetailsShare' and method 'shareBookDetails'");
    target.mBookDetailsShare = finder.castView(view, R.id.book_details_share, "field 'mBookDetailsShare'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shareBookDetails();
      }
    });
    target.mBookDetailsFunctionParent = finder.castView(finder.findRequiredView(source, R.id.book_details_function_parent, "field 'mBookDetailsFunctionParent'"), R.id.book_details_function_parent, "field 'mBookDetailsFunctionParent'");
    target.mBookDetailsOffsetView = finder.findRequiredView(source, R.id.book_details_offset_view, "field 'mBookDetailsOffsetView'");
    target.mBookDetailsNewChapter = finder.castView(finder.findRequiredView(source, R.id.book_details_new_chapter, "field 'mBookDetailsNewChapter'"), R.id.book_details_new_chapter, "field 'mBookDetailsNewChapter'");
    target.mBookDetailsNewChapterUpdateTime = finder.castView(finder.findRequiredView(source, R.id.book_details_new_chapter_update_time, "field 'mBookDetailsNewChapterUpdateTime'"), R.id.book_details_new_chapter_update_time, "field 'mBookDetailsNewChapterUpdateTime'");
    target.mBookDetailsArrow = finder.castView(finder.findRequiredView(source, R.id.book_details_arrow, "field 'mBookDetailsArrow'"), R.id.book_details_arrow, "field 'mBookDetailsArrow'");
    target.mBookDetailsNewChapterContent = finder.castView(finder.findRequiredView(source, R.id.book_details_new_chapter_content, "field 'mBookDetailsNewChapterContent'"), R.id.book_details_new_chapter_content, "field 'mBookDetailsNewChapterContent'");
    // The whole new-chapter row is the tap target, not just its text, and it calls onStartReadNew.
    view = finder.findRequiredView(source, R.id.book_details_new_chapter_parent, "field 'mBookDetailsNewChapterParent' and method 'onStartReadNew'");
    target.mBookDetailsNewChapterParent = finder.castView(view, R.id.book_details_new_chapter_parent, "field 'mBookDetailsNewChapterParent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onStartReadNew();
      }
    });
    target.mBookDetailsOffsetView2 = finder.findRequiredView(source, R.id.book_details_offset_view2, "field 'mBookDetailsOffsetView2'");
    target.mBookDetailsEveryoneLookTag = finder.castView(finder.findRequiredView(source, R.id.book_details_everyone_look_tag, "field 'mBookDetailsEveryoneLookTag'"), R.id.book_details_everyone_look_tag, "field 'mBookDetailsEveryoneLookTag'");
    target.mBookDetailsEveryoneLookContainer = finder.castView(finder.findRequiredView(source, R.id.book_details_everyone_look_container, "field 'mBookDetailsEveryoneLookContainer'"), R.id.book_details_everyone_look_container, "field 'mBookDetailsEveryoneLookContainer'");
    target.mBookDetailsEveryoneLookParent = finder.castView(finder.findRequiredView(source, R.id.book_details_everyone_look_parent, "field 'mBookDetailsEveryoneLookParent'"), R.id.book_details_everyone_look_parent, "field 'mBookDetailsEveryoneLookParent'");
    target.mActivityBookDetails = finder.castView(finder.findRequiredView(source, R.id.activity_book_details, "field 'mActivityBookDetails'"), R.id.activity_book_details, "field 'mActivityBookDetails'");
    // The add-to-rack, start-read and download buttons below each follow the same find, cast, then
    // listen pattern. Each forwards to its own activity method.
    view = finder.findRequiredView(source, R.id.book_details_controller_add_bookRack, "field 'mBookDetailsControllerAddBookRack' and method 'onAddBookRack'");
    target.mBookDetailsControllerAddBookRack = finder.castView(view, R.id.book_details_controller_add_bookRack, "field 'mBookDetailsControllerAddBookRack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onAddBookRack();
      }
    });
    view = finder.findRequiredView(source, R.id.book_details_controller_start_read, "field 'mBookDetailsControllerStartRead' and method 'onStartRead'");
    target.mBookDetailsControllerStartRead = finder.castView(view, R.id.book_details_controller_start_read, "field 'mBookDetailsControllerStartRead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onStartRead();
      }
    });
    view = finder.findRequiredView(source, R.id.book_details_controller_download_book, "field 'mBookDetailsControllerDownloadBook' and method 'onDownloadBook'");
    target.mBookDetailsControllerDownloadBook = finder.castView(view, R.id.book_details_controller_download_book, "field 'mBookDetailsControllerDownloadBook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDownloadBook();
      }
    });
    target.mBookDetailsControllerParent = finder.castView(finder.findRequiredView(source, R.id.book_details_controller_parent, "field 'mBookDetailsControllerParent'"), R.id.book_details_controller_parent, "field 'mBookDetailsControllerParent'");
    // mLoadingView is the last field bound. The activity's loading callbacks call startLoading and
    // stopLoading on it.
    target.mLoadingView = finder.castView(finder.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'"), R.id.loading_view, "field 'mLoadingView'");
  }

  /**
   * Sets every field that bind assigned back to null so the target no longer holds its views. The
   * click listeners set in bind are not removed here, so they still point at the target through
   * their captured reference.
   */
  @Override public void unbind(T target) {
    target.mActionBarBack = null;
    target.mActionBarTitle = null;
    target.mActionBar = null;
    target.mBookCover = null;
    target.mBookCoverParent = null;
    target.mBookDetailsName = null;
    target.mBookDetailsStatus = null;
    target.mBookDetailsCategory = null;
    target.mBookDetailsAllWords = null;
    target.mBookDetailsInfoParent = null;
    target.mBookDetailsAuthor = null;
    target.mBookDetailsLook = null;
    target.mBookDetailsDescription = null;
    target.mBookDetailsLine = null;
    target.mBookDetailsCatalogue = null;
    target.mBookDetailsGood = null;
    target.mBookDetailsShare = null;
    target.mBookDetailsFunctionParent = null;
    target.mBookDetailsOffsetView = null;
    target.mBookDetailsNewChapter = null;
    target.mBookDetailsNewChapterUpdateTime = null;
    target.mBookDetailsArrow = null;
    target.mBookDetailsNewChapterContent = null;
    target.mBookDetailsNewChapterParent = null;
    target.mBookDetailsOffsetView2 = null;
    target.mBookDetailsEveryoneLookTag = null;
    target.mBookDetailsEveryoneLookContainer = null;
    target.mBookDetailsEveryoneLookParent = null;
    target.mActivityBookDetails = null;
    target.mBookDetailsControllerAddBookRack = null;
    target.mBookDetailsControllerStartRead = null;
    target.mBookDetailsControllerDownloadBook = null;
    target.mBookDetailsControllerParent = null;
    target.mLoadingView = null;
  }
}
