/*
 * Shows one category group as swipeable tabs plus a grid picker for jumping between them.
 * startActivity packs type, the category list, a start index and a title into an Intent, and
 * onCreate reads them back, finishing at once when the list is missing or type is -1. Otherwise
 * the same list feeds a pager adapter and the picker grid, and an IndicatorViewPager ties the tab
 * strip to the ViewPager. Picking a grid cell hides the picker and moves the pager to that
 * position.
 */
package com.fennorex.fmylts.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BaseActivity;
import com.fennorex.fmylts.model.Category;
import com.fennorex.fmylts.ui.adapter.CategorySelectAdapter;
import com.fennorex.fmylts.ui.adapter.CategoryTabAdapter;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;

import java.util.ArrayList;

public class CategoryDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final String TYPE = "TYPE";
    public static final String CATEGORY_LIST = "CATEGORY_LIST";
    public static final String INDEX = "INDEX";
    public static final String TITLE = "TITLE";

    @Bind(R.id.action_bar_back)
    ImageView mActionBarBack;
    @Bind(R.id.action_bar_title)
    TextView mActionBarTitle;
    @Bind(R.id.action_bar)
    RelativeLayout mActionBar;
    @Bind(R.id.category_details_arrow)
    ImageView mCategoryDetailsArrow;
    @Bind(R.id.category_details_indicator)
    ScrollIndicatorView mCategoryDetailsIndicator;
    @Bind(R.id.category_details_viewPager)
    ViewPager mCategoryDetailsViewPager;
    @Bind(R.id.activity_category_details)
    RelativeLayout mActivityCategoryDetails;
    @Bind(R.id.category_details_select_tag)
    TextView mCategoryDetailsSelectTag;
    @Bind(R.id.category_details_select_bg)
    View mCategoryDetailsSelectBg;
    @Bind(R.id.category_details_select_view)
    GridView mCategoryDetailsSelectView;
    @Bind(R.id.category_details_select_parent)
    RelativeLayout mCategoryDetailsSelectParent;

    private IndicatorViewPager indicatorController;

    private CategorySelectAdapter selectAdapter;

    private CategoryTabAdapter pagerAdapter;

    private ArrayList<Category> categories;
    /**
     * -1 marks a missing type and index defaults to the first tab, matching the getIntExtra
     * defaults used in onCreate.
     */
    private int type = -1;
    private int index = 0;

    private String title;

    /**
     * type is stored under TYPE, and -1 is reserved because onCreate treats it as missing. The
     * list goes in as a Serializable extra, so its Category elements must be serializable too.
     */
    public static void startActivity(Context context, int type,
                                     ArrayList<Category> categories, int position, String title) {

        Intent intent = new Intent(context, CategoryDetailsActivity.class);
        intent.putExtra(TYPE, type);
        intent.putExtra(CATEGORY_LIST, categories);
        intent.putExtra(INDEX, position);
        intent.putExtra(TITLE, title);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColorWhite();
        Intent intent = getIntent();
        // The cast is unchecked; a missing extra yields null, which the check below turns into
        // finish.
        categories = (ArrayList<Category>) intent
                .getSerializableExtra(CATEGORY_LIST);

        type = intent.getIntExtra(TYPE, -1);

        index = intent.getIntExtra(INDEX, 0);

        title = intent.getStringExtra(TITLE);
        // Both conditions must hold before any view is set up; otherwise the activity finishes
        // with its adapters and indicatorController still null.
        if (categories != null && type != -1) {
            pagerAdapter = new CategoryTabAdapter(getSupportFragmentManager());
            // The pager and the picker grid receive the same list, so grid position n and pager
            // page n refer to the same category, which onItemClick relies on.
            pagerAdapter.setCategories(categories,type);
            selectAdapter = new CategorySelectAdapter();
            selectAdapter.setCategories(categories);
            mCategoryDetailsSelectView.setAdapter(selectAdapter);
            mCategoryDetailsSelectView.setOnItemClickListener(this);
            // Selected tab text is red and the rest black; both size arguments are 16, so only the
            // color changes during a transition.
            mCategoryDetailsIndicator.setOnTransitionListener(new com.shizhefei.view.indicator.transition.OnTransitionTextListener().setColor(
                    getResources().getColor(R.color.red),
                    getResources().getColor(R.color.black)
            ).setSize(1.0F * 16, 16));
            mCategoryDetailsIndicator.setScrollBar(new com.shizhefei.view.indicator.slidebar.ColorBar(this,getResources().getColor(R.color.red),4));
            // Keeps three pages on each side of the current one alive; on page 5 of 10, pages 2
            // through 8 stay created.
            mCategoryDetailsViewPager.setOffscreenPageLimit(3);
            indicatorController = new IndicatorViewPager(mCategoryDetailsIndicator,mCategoryDetailsViewPager);
            indicatorController.setAdapter(pagerAdapter);
            indicatorController.setCurrentItem(index, false);
            // The title is left as the layout set it when the extra is null or empty; otherwise it
            // is formatted into the channel_value string.
            if (!TextUtils.isEmpty(title)){
                mActionBarTitle.setText(getString(R.string.channel_value, title));
            }
        } else {
            finish();
        }
    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_category_details;
    }


    @OnClick(R.id.category_details_arrow)
    public void onOpenSelectCategory() {
        // The arrow's selected state records whether the panel is open, so each tap flips it:
        // closed to open, open to closed.
        setSelectPanelVisible(!mCategoryDetailsArrow.isSelected());
    }


    private void setSelectPanelVisible(boolean visible){
        mCategoryDetailsArrow.setSelected(visible);
        mCategoryDetailsSelectParent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mCategoryDetailsSelectTag.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mCategoryDetailsSelectBg.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible){
            // On opening, the grid highlights the page currently shown so it matches the tab, even
            // after swipes made while the panel was closed.
            selectAdapter.setSelectedPosition(indicatorController.getCurrentItem());
            selectAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.action_bar_back})
    public void close() {
        finish();
    }

    @OnClick({R.id.category_details_select_tag, R.id.category_details_select_bg})
    public void closeSelectCategory() {
        setSelectPanelVisible(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        closeSelectCategory();
        // The panel closes first, then the pager jumps without animation to the page at the tapped
        // grid position.
        indicatorController.setCurrentItem(position, false);
    }

}
