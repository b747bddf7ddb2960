/*
 * Binds PayCoinAudioActivity's six @Bind views from the source and routes back-button clicks to
 * the target's close(). The back view is looked up once and used both for its field and for the
 * click listener. DebouncingOnClickListener ignores clicks that follow too closely after one it
 * has just handled. unbind clears every field.
 */
package com.fennorex.fmylts.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennorex.fmylts.R;

public class PayCoinAudioActivity$$ViewBinder<T extends PayCoinAudioActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source)
  {
    // The description names both the field and the close method, so a missing id reports both
    // uses.
    View view = finder.findRequiredView(source, R.id.action_bar_back, "field 'mActionBarBack' and method 'close'");
    target.mActionBarBack = finder.castView(view, R.id.action_bar_back, "field 'mActionBarBack'");
    // target is declared final so this listener can call close() on it.
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        target.close();
      }
    });
    // Each remaining view is found and cast in one step. A missing id, or a view whose type does
    // not match its field, fails at bind time.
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
