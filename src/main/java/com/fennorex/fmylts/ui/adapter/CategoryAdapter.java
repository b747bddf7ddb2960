/*
 * List adapter where each row is one channel (a Free). The row shows a title and an inner grid of
 * that channel's categories. getView sets the title, marks it selected for type "1", and builds a
 * fresh CategoryDetailsAdapter for the grid on every bind. Tapping a grid cell opens
 * CategoryDetailsActivity with the channel type, its full category list, the tapped position and
 * the channel name.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Free;
import com.fennorex.fmylts.ui.activity.CategoryDetailsActivity;
import com.fennorex.fmylts.widget.NoScrollGridView;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryAdapter extends BaseAdapter {

    private ArrayList<Free> categories;


    public CategoryAdapter(ArrayList<Free> categories) {
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_item_view_layout, parent, false);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        final Free category = categories.get(position);
        // The channel's name is formatted into the fixed suffix pattern using the device's default
        // locale.
        holder.mCategoryItemTitle.setText(String.format(Locale.getDefault(),"%s频道",category.getFreeName()));
        // The title's selected state is true only for channel type "1". The same test is passed to
        // the grid adapter as its boolean flag.
        holder.mCategoryItemTitle.setSelected("1".equals(category.getFreeType()));
        // Raw ArrayList taken from the model and passed through both to the grid adapter and to
        // the activity.
        final ArrayList categoryList = category.getCategoryList();
        // The grid adapter and click listener are only set when the channel has at least one
        // category; otherwise a recycled row's grid is cleared.
        if (categoryList != null && categoryList.size() > 0) {
            // A new grid adapter is created on each bind, so a recycled row never shows the
            // previous channel's cells.
            CategoryDetailsAdapter adapter = new CategoryDetailsAdapter("1".equals(category.getFreeType()),categoryList);
            holder.mCategoryItemGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The string type is parsed with Integer.valueOf, so a non-numeric type throws
                    // NumberFormatException when the cell is tapped. The inner position is the
                    // index within categoryList.
                    CategoryDetailsActivity.startActivity(parent.getContext(), Integer.valueOf(category.getFreeType()),
                            categoryList, position,category.getFreeName());
                }
            });
            holder.mCategoryItemGridView.setAdapter(adapter);
            // The adapter was just attached, so this only asks the grid to redraw from the list it
            // already holds.
            adapter.notifyDataSetChanged();
        } else {
            holder.mCategoryItemGridView.setAdapter(null);
            holder.mCategoryItemGridView.setOnItemClickListener(null);
        }

        return convertView;
    }

    /**
     * Holds the row views filled in by the generated binder. The offset and center views are bound
     * but never used in getView.
     */
    static class CategoryViewHolder {
        @Bind(R.id.category_item_offset_view)
        View mCategoryItemOffsetView;
        @Bind(R.id.category_item_title)
        TextView mCategoryItemTitle;
        @Bind(R.id.category_item_center_view)
        View mCategoryItemCenterView;
        @Bind(R.id.category_item_gridView)
        NoScrollGridView mCategoryItemGridView;

        CategoryViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
