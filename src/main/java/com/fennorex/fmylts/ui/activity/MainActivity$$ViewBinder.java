/*
 * Looks up MainActivity's two @Bind views in the source and stores them on the target. unbind sets
 * both fields back to null. findRequiredView fails with the quoted field text when an id is absent
 * from the layout.
 */
package com.fennorex.fmylts.ui.activity;

import butterknife.ButterKnife;

import com.fennorex.fmylts.R;

public class MainActivity$$ViewBinder<T extends MainActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.mActivityMainViewpager = finder.castView(finder.findRequiredView(source, R.id.activity_main_viewpager, "field 'mActivityMainViewpager'"), R.id.activity_main_viewpager, "field 'mActivityMainViewpager'");
    target.mActivityMain = finder.castView(finder.findRequiredView(source, R.id.activity_main, "field 'mActivityMain'"), R.id.activity_main, "field 'mActivityMain'");
  }

  @Override
  public void unbind(T target)
  {
    target.mActivityMainViewpager = null;
    target.mActivityMain = null;
  }
}
