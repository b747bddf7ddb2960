/*
 * Holds the views of one book row in a RecyclerView. The constructor binds the seven annotated
 * public fields to the item view through ButterKnife, which fills them by id. Adapters can then
 * set the cover, name, info, category, status and author directly.
 */
package com.fennorex.fmylts.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.widget.BookTagTextView;

/**
 * @description : BookViewHolder
 */

public class BookViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.book_cover)
    public ImageView mBookCover;
    @Bind(R.id.book_cover_parent)
    public LinearLayout mBookCoverParent;
    @Bind(R.id.book_name)
    public TextView mBookName;
    @Bind(R.id.book_info)
    public TextView mBookInfo;
    @Bind(R.id.book_category)
    public BookTagTextView mBookCategory;
    @Bind(R.id.book_status)
    public BookTagTextView mBookStatus;
    @Bind(R.id.book_author)
    public TextView mBookAuthor;


    public BookViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
