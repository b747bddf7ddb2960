/*
 * List adapter that turns a list of integer purchase options into rows of localized text, one
 * TextView per row. setItems supplies the list and must be called before the list view asks for
 * the count. getView inflates or recycles a row, reuses the holder stored in the view's tag, and
 * maps each integer to a string resource.
 */
package com.fennorex.fmylts.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.util.DisplayUtils;

import java.util.ArrayList;

public class BookBuySelectAdapter extends BaseAdapter {
    /**
     * Supplied only through setItems; getCount, getItem, getItemId and getView all read it
     * directly.
     */
    private ArrayList<Integer> items;
    private int selectedPosition = 0;

    public void setItems(ArrayList<Integer> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The option value itself is the id, so the two special options get ids -1 and -2 and a
        // count such as 10 gets id 10.
        return items.get(position);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Context appContext = MainApplication.getAppContext();
        BookBuySelectViewHolder holder;
        if (convertView == null) {
            // Inflated with no parent, so the layout file's root params are not applied; the next
            // lines set width and a fixed height instead.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_buy_select_item_view_layout, null);
            // Both branches give match-parent width and 48dp height; API levels above KITKAT get
            // plain ViewGroup params, and older ones get AbsListView params.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                convertView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(48)));
            }else{
                convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,DisplayUtils.dpToPx(48)));
            }
            holder = new BookBuySelectViewHolder(convertView);
            // The holder rides on the view's tag so the else branch can get it back without a
            // second ButterKnife lookup.
            convertView.setTag(holder);
        } else {
            holder = (BookBuySelectViewHolder) convertView.getTag();
        }

        // -1 means all following chapters, -2 means free chapters, otherwise a chapter count
        int item = items.get(position);
        String text;
        if (item == -1) {
            text = appContext.getString(R.string.next_all_chapter);
        } else if (item == -2) {
            text = appContext.getString(R.string.free_chapter);
        } else {
            // For a count such as 10, the value is passed as the format argument of
            // next_value_chapter.
            text = appContext.getString(R.string.next_value_chapter, item);
        }
        holder.mTextView.setText(text);
        return convertView;

    }

    /**
     * Binds mTextView through the generated binder and keeps the root view alongside it.
     */
    static class BookBuySelectViewHolder {
        @Bind(R.id.book_buy_select_item)
        TextView mTextView;
        View itemView;

        public BookBuySelectViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
        }
    }

}
