/*
 * Fills the view fields of a BookBuyFragment from an inflated layout and clears them again. bind
 * looks up each of the eleven views by its resource id, casts it to the field's declared type and
 * assigns it; the close button also gets a click listener that calls the fragment's close method.
 * unbind sets the same eleven fields back to null, so it belongs after bind, once the views are
 * being dropped.
 */
package com.fennorex.fmylts.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class BookBuyFragment$$ViewBinder<T extends com.fennorex.fmylts.ui.fragment.BookBuyFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; findRequiredView fails with the given description if
    // the layout lacks that id, so a missing view stops binding at that point instead of leaving a
    // null field behind.
    View view;
    view = finder.findRequiredView(source, R.id.book_buy_confirm_order, "field 'mBookBuyConfirmOrder'");
    target.mBookBuyConfirmOrder = finder.castView(view, R.id.book_buy_confirm_order, "field 'mBookBuyConfirmOrder'");
    view = finder.findRequiredView(source, R.id.book_buy_close, "field 'mBookBuyClose' and method 'close'");
    target.mBookBuyClose = finder.castView(view, R.id.book_buy_close, "field 'mBookBuyClose'");
    // DebouncingOnClickListener ignores a tap that arrives before the previous one has been
    // handled, so a quick double tap on the close button does not call close twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.book_buy_price_tag, "field 'mBookBuyPriceTag'");
    target.mBookBuyPriceTag = finder.castView(view, R.id.book_buy_price_tag, "field 'mBookBuyPriceTag'");
    view = finder.findRequiredView(source, R.id.book_buy_price, "field 'mBookBuyPrice'");
    target.mBookBuyPrice = finder.castView(view, R.id.book_buy_price, "field 'mBookBuyPrice'");
    view = finder.findRequiredView(source, R.id.book_buy_balance_tag, "field 'mBookBuyBalanceTag'");
    target.mBookBuyBalanceTag = finder.castView(view, R.id.book_buy_balance_tag, "field 'mBookBuyBalanceTag'");
    view = finder.findRequiredView(source, R.id.book_buy_balance, "field 'mBookBuyBalance'");
    target.mBookBuyBalance = finder.castView(view, R.id.book_buy_balance, "field 'mBookBuyBalance'");
    view = finder.findRequiredView(source, R.id.book_buy_auto_buy, "field 'mBookBuyAutoBuy'");
    target.mBookBuyAutoBuy = finder.castView(view, R.id.book_buy_auto_buy, "field 'mBookBuyAutoBuy'");
    view = finder.findRequiredView(source, R.id.book_buy_buy_btn, "field 'mBookBuyBuyBtn'");
    target.mBookBuyBuyBtn = finder.castView(view, R.id.book_buy_buy_btn, "field 'mBookBuyBuyBtn'");
    view = finder.findRequiredView(source, R.id.book_buy_pay_chapter_count_tag, "field 'mBookBuyPayChapterCountTag'");
    target.mBookBuyPayChapterCountTag = finder.castView(view, R.id.book_buy_pay_chapter_count_tag, "field 'mBookBuyPayChapterCountTag'");
    view = finder.findRequiredView(source, R.id.book_buy_pay_chapter_count, "field 'mBookBuyPayChapterCount'");
    target.mBookBuyPayChapterCount = finder.castView(view, R.id.book_buy_pay_chapter_count, "field 'mBookBuyPayChapterCount'");
    // The grid field is bound from the select_type_parent id, so here the field name and the
    // resource name differ.
    view = finder.findRequiredView(source, R.id.book_buy_select_type_parent, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.book_buy_select_type_parent, "field 'mGridView'");
  }

  @Override
  public void unbind(T target) {
    target.mBookBuyConfirmOrder = null;
    target.mBookBuyClose = null;
    target.mBookBuyPriceTag = null;
    target.mBookBuyPrice = null;
    target.mBookBuyBalanceTag = null;
    target.mBookBuyBalance = null;
    target.mBookBuyAutoBuy = null;
    target.mBookBuyBuyBtn = null;
    target.mBookBuyPayChapterCountTag = null;
    target.mBookBuyPayChapterCount = null;
    target.mGridView = null;
  }
}
