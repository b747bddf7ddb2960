/*
 * RecyclerView adapter that lays out and binds each Book exactly as BookCardAdapter does: rows
 * from book_item_view_layout, a Picasso-loaded cover, and name, description, author, status and
 * category text. It keeps the list and click listener given to its constructor. Every bind and
 * count reads that list, and a row click passes the view and its bound position to the listener.
 */
package com.fennorex.fmylts.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.base.BookViewHolder;
import com.fennorex.fmylts.base.OnItemClickListener;
import com.fennorex.fmylts.model.Book;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter {

    private List<Book> books;
    private OnItemClickListener clickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBookViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBookView((BookViewHolder) holder, position);
    }

    public BookListAdapter(List<Book> books, OnItemClickListener listener) {
        this.books = books;
        this.clickListener = listener;
    }

    public BookViewHolder createBookViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_item_view_layout, parent, false);
        return new BookViewHolder(itemView);
    }

    public void bindBookView(final BookViewHolder holder, final int position) {
        // Null entries are skipped, leaving the row's earlier content and click handler in place.
        final Book book = books.get(position);
        if (book != null) {
            Picasso.with(MainApplication.getAppContext())
                    .load(book.getCover())
                    .placeholder(R.mipmap.book_cover_default_bg)
                    .into(holder.mBookCover);
            holder.mBookName.setText(book.getBookName());
            holder.mBookInfo.setText(book.getDescription());
            holder.mBookAuthor.setText(book.getAuthor());

            // A status above 0 shows the status view and puts the status in its tag; 0 or below
            // hides it without freeing its space.
            if (book.getStatus() > 0) {
                holder.mBookStatus.setVisibility(View.VISIBLE);
                holder.mBookStatus.setTag(book.getStatus());
            } else {
                holder.mBookStatus.setVisibility(View.INVISIBLE);
            }
            String categoryName = book.getCategoryName();
            if (!TextUtils.isEmpty(categoryName)) {
                holder.mBookCategory.setVisibility(View.VISIBLE);
                holder.mBookCategory.setTag(-1);
                holder.mBookCategory.setText(categoryName);
            } else {
                // Clearing the text before hiding stops stale category text from showing when a
                // reused row is made visible again.
                holder.mBookCategory.setText("");
                holder.mBookCategory.setVisibility(View.INVISIBLE);
            }
            // The listener receives the position fixed at bind time, not one looked up when the
            // click happens.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
