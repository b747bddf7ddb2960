/*
 * Binds PayCoinBookActivity's six @Bind views from the source and hooks the back button to the
 * target's close(). The back view is found once and used for both the field cast and the listener.
 * The debouncing listener drops a click that arrives too soon after one it has just handled.
 * unbind sets all six fields to null.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class PayCoinBookActivity$$ViewBinder<T extends PayCoinBookActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // The description mentions both the field and the close method, so a missing id points at
    // both.
    View view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'close'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    // target is final so the anonymous listener can reach it.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.close();
      }
    });
    // Each view below is found and cast together. A missing id or a mismatched view type fails
    // inside bind.
    target.mActionBar = finder.castView(finder.findRequiredView(source, R.id.action_bar, "field 'mActionBar'"), R.id.action_bar, "field 'mActionBar'");
    target.mAccountGridView = finder.castView(finder.findRequiredView(source, R.id.account_gridView, "field 'mAccountGridView'"), R.id.account_gridView, "field 'mAccountGridView'");
    target.mActivityPayCoinBook = finder.castView(finder.findRequiredView(source, R.id.activity_pay_coin_book, "field 'mActivityPayCoinBook'"), R.id.activity_pay_coin_book, "field 'mActivityPayCoinBook'");
    target.mAccountCoinBookExchange = finder.castView(finder.findRequiredView(source, R.id.account_coin_book_exchange, "field 'mAccountCoinBookExchange'"), R.id.account_coin_book_exchange, "field 'mAccountCoinBookExchange'");
    target.mAccountActivityImg = finder.castView(finder.findRequiredView(source, R.id.account_activity_img, "field 'mAccountActivityImg'"), R.id.account_activity_img, "field 'mAccountActivityImg'");
  }

  @Override
  public void unbind(T target)
  {
    target.mActionBarBack = null;
    target.mActionBar = null;
    target.mAccountGridView = null;
    target.mActivityPayCoinBook = null;
    target.mAccountCoinBookExchange = null;
    target.mAccountActivityImg = null;
  }
}
