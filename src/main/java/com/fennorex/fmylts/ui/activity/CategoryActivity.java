/*
 * Shows a list of categories and reports loading progress to nothing on screen. onCreate builds a
 * presenter and an adapter over categoryList, then asks the presenter to load. Results come back
 * through showCategoryData, which refills the list and refreshes the adapter. The action-bar back
 * and search buttons call back and toSearch, and onDestroy detaches the presenter and empties the
 * list.
 */
package com.fennorex.fmylts.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.model.Free;
import com.fennorex.fmylts.ui.adapter.CategoryAdapter;
import com.fennorex.fmylts.ui.presenter.CategoryPresenter;
import com.fennorex.fmylts.ui.presenter.contract.CategoryContract;
import com.fennorex.fmylts.util.Navigator;

import java.util.ArrayList;

public class CategoryActivity extends BaseActivity implements CategoryContract.CategoryView{

    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;
    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;
    @Bind(R.id.activity_category_listView)
    ListView mActivityCategoryListView;

    private CategoryPresenter categoryPresenter;

    private CategoryAdapter categoryAdapter;

    private ArrayList<Free> categoryList = new ArrayList<>();;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorWhite();
        categoryPresenter = new CategoryPresenter(this);
        categoryAdapter = new CategoryAdapter(categoryList);
        // The list view is used right after super.onCreate, so it must already be bound by the
        // time that call returns.
        mActivityCategoryListView.setAdapter(categoryAdapter);
        categoryPresenter.loadCategories();
    }

    @OnClick(R.id.action_bar_back)
    @Override
    public void back() {
        super.back();
    }

    @OnClick({ R.id.action_bar_search})
    public void toSearch() {
        Navigator.openSearch(this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_category;
    }

    @Override
    public void onGetStart() {

    }

    public void onProgress() {

    }

    @Override
    public void onFailure(String msg) {

    }

    @Override
    public void showCategoryData(ArrayList<Free> categoryDatas) {
        // Null or empty results are ignored, so the categories already shown stay. For example, a
        // reply of zero items leaves a list of five unchanged, while a reply of three replaces all
        // five with those three.
        if (null != categoryDatas && categoryDatas.size() > 0){
            categoryList.clear();
            categoryList.addAll(categoryDatas);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        categoryPresenter.detachView();
        if (null != categoryList){
            categoryList.clear();
            categoryList = null;
        }
    }
}
