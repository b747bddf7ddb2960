/*
 * Lists category names and marks one row as selected. setCategories must run before the list asks
 * for a count, because getCount, getItem and getView read the list directly. setSelectedPosition
 * only stores the index, and rows pick it up the next time getView binds them.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Category;

import java.util.ArrayList;

public class CategorySelectAdapter extends BaseAdapter{

    private ArrayList<Category> categories;
    /**
     * Starts at 0, so the first row is marked until another position is set.
     */
    private int selectedPosition;

    public void setCategories(ArrayList<Category> categories) {
        this.categories = categories;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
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
        CategorySelectViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_category_select_item_layout, parent, false);
            holder = new CategorySelectViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategorySelectViewHolder) convertView.getTag();
        }
        Category category = categories.get(position);
        holder.mCategorySelectTextView.setText(category.getCategoryName());
        // Setting false on every other row clears a mark left on a recycled view.
        holder.mCategorySelectTextView.setSelected(position == selectedPosition);
        return convertView;
    }

    static class CategorySelectViewHolder {
        @Bind(R.id.adapter_category_select_item_text)
        TextView mCategorySelectTextView;

        /**
         * Binds only the text view; getView stores the holder in the row's tag for reuse.
         */
        CategorySelectViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
