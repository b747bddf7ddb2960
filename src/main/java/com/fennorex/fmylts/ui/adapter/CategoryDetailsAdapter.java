/*
 * Feeds a list view with category rows, each showing a category logo, its name and its book count.
 * The background colour of every row is chosen once per adapter by the male flag. getView reuses a
 * row's holder through the view tag, so a holder binds its views only when its row is first
 * inflated. Every call then rewrites all shown fields for the new position.
 */
package com.fennorex.fmylts.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Category;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

public class CategoryDetailsAdapter extends BaseAdapter {
    private boolean male; // 是否是男生
    private ArrayList<Category> categories;

    public CategoryDetailsAdapter(boolean male, ArrayList<Category> categories) {
        this.male = male;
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
        CategoryDetailsViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row the parent's layout
            // parameters; the list attaches the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_details_item_view_layout, parent, false);
            holder = new CategoryDetailsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryDetailsViewHolder) convertView.getTag();
        }
        Category category = categories.get(position);
        holder.mCategoryDetailsName.setText(category.getCategoryName());
        // For a count of 12 this shows "12册", with the digits formatted for the device locale.
        holder.mCategoryDetailsNumber.setText(String.format(Locale.getDefault(), "%d册", category.getBooks()));
        holder.rootView.setBackgroundResource(male ? R.color.green_man_bg : R.color.pink_woman_bg);
        // Picasso loads the logo asynchronously into the reused cover view.
        Picasso.with(parent.getContext()).load(category.getCategoryLogo()).into(holder.mBookCover);
        return convertView;
    }

    static class CategoryDetailsViewHolder {
        @Bind(R.id.category_details_book_cover)
        ImageView mBookCover;
        @Bind(R.id.category_details_name)
        TextView mCategoryDetailsName;
        @Bind(R.id.category_details_number)
        TextView mCategoryDetailsNumber;
        /**
         * Kept apart from the bound fields because getView recolours the whole row through it.
         */
        View rootView;

        CategoryDetailsViewHolder(View rootView) {
            this.rootView = rootView;
            ButterKnife.bind(this, rootView);
        }
    }
}
