/*
 * Adapter for recommended books shown on the book rack. Each row shows a name and a cover image.
 * getView inflates a row or reuses a recycled one, takes the holder from its tag and fills both
 * views from the book at that position.
 */
package com.fennorex.fmylts.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Book;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookRackRecommendAdapter extends BaseAdapter {

    private List<Book> books;


    public BookRackRecommendAdapter(List<Book> books) {
        this.books = books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and 0 for every position; callers get the book from the list they passed
        // in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookRackRecommendViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_rack_recommend_item_view_layout, parent, false);
            viewHolder = new BookRackRecommendViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BookRackRecommendViewHolder) convertView.getTag();
        }
        Book book = books.get(position);
        viewHolder.mBookName.setText(book.getBookName());
        // Unlike the rack and manager adapters, this load sets no placeholder, and it takes its
        // context from the parent view.
        Picasso.with(parent.getContext()).load(book.getCover()).into(viewHolder.mBookCover);

        return convertView;
    }

    /**
     * Extends RecyclerView.ViewHolder for the item view reference only; it is used as a tag-stored
     * holder in a BaseAdapter.
     */
    static class BookRackRecommendViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.book_cover)
        ImageView mBookCover;
        @Bind(R.id.book_name)
        TextView mBookName;

        BookRackRecommendViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
