/*
 * Connects BookDownloadFragment's view fields and two click handlers to the inflated layout, and
 * clears those fields again later. bind looks up each view by resource id in the source, casts it
 * to the field's declared type and stores it on the target. The close and buy buttons also get
 * listeners that call the fragment's close and onBuyAndDownloadClick. unbind sets every bound
 * field back to null, so the fragment's null checks on mBookDownloadBuyBtn can tell whether views
 * are still attached.
 */
package com.fennorex.fmylts.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.widget.NoScrollGridView;

public class BookDownloadFragment$$ViewBinder<T extends BookDownloadFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this, view) in onCreateView with the inflated view as source;
   * the first required id missing from the layout stops binding with an error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text only names the target member in the error raised when this id is absent.
    view = finder.findRequiredView(source, R.id.book_download_tag, "field 'mBookDownloadTag'");
    target.mBookDownloadTag = finder.castView(view, R.id.book_download_tag, "field 'mBookDownloadTag'");
    view = finder.findRequiredView(source, R.id.book_download_close, "field 'mBookDownloadClose' and method 'close'");
    target.mBookDownloadClose = finder.castView(view, R.id.book_download_close, "field 'mBookDownloadClose'");
    // DebouncingOnClickListener ignores repeat clicks arriving in quick succession, so a double
    // tap calls close once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.book_download_select_type_parent, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.book_download_select_type_parent, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.book_download_pay_chapter_count_tag, "field 'mBookDownloadPayChapterCountTag'");
    target.mBookDownloadPayChapterCountTag = finder.castView(view, R.id.book_download_pay_chapter_count_tag, "field 'mBookDownloadPayChapterCountTag'");
    view = finder.findRequiredView(source, R.id.book_download_pay_chapter_count, "field 'mBookDownloadPayChapterCount'");
    target.mBookDownloadPayChapterCount = finder.castView(view, R.id.book_download_pay_chapter_count, "field 'mBookDownloadPayChapterCount'");
    view = finder.findRequiredView(source, R.id.book_download_price_tag, "field 'mBookDownloadPriceTag'");
    target.mBookDownloadPriceTag = finder.castView(view, R.id.book_download_price_tag, "field 'mBookDownloadPriceTag'");
    view = finder.findRequiredView(source, R.id.book_download_price, "field 'mBookDownloadPrice'");
    target.mBookDownloadPrice = finder.castView(view, R.id.book_download_price, "field 'mBookDownloadPrice'");
    view = finder.findRequiredView(source, R.id.book_download_balance_tag, "field 'mBookDownloadBalanceTag'");
    target.mBookDownloadBalanceTag = finder.castView(view, R.id.book_download_balance_tag, "field 'mBookDownloadBalanceTag'");
    view = finder.findRequiredView(source, R.id.book_download_balance, "field 'mBookDownloadBalance'");
    target.mBookDownloadBalance = finder.castView(view, R.id.book_download_balance, "field 'mBookDownloadBalance'");
    view = finder.findRequiredView(source, R.id.book_download_buy_btn, "field 'mBookDownloadBuyBtn' and method 'onBuyAndDownloadClick'");
    target.mBookDownloadBuyBtn = finder.castView(view, R.id.book_download_buy_btn, "field 'mBookDownloadBuyBtn'");
    // onBuyAndDownloadClick also disables this button itself while a purchase request is pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onBuyAndDownloadClick();
      }
    });
  }

  /**
   * Reached from ButterKnife.unbind in onDestroyView; only the fields are cleared, and the
   * listeners stay on the old views.
   */
  @Override public void unbind(T target) {
    target.mBookDownloadTag = null;
    target.mBookDownloadClose = null;
    target.mGridView = null;
    target.mBookDownloadPayChapterCountTag = null;
    target.mBookDownloadPayChapterCount = null;
    target.mBookDownloadPriceTag = null;
    target.mBookDownloadPrice = null;
    target.mBookDownloadBalanceTag = null;
    target.mBookDownloadBalance = null;
    target.mBookDownloadBuyBtn = null;
  }
}
