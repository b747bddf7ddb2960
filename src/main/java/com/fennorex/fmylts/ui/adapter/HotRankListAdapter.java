/*
 * Fills a ranking list with book rows: a cover, name, description and author, optional status and
 * category tags, and a rank badge for the first ten positions. setBooks must be called before the
 * list queries the adapter, since the count and getView read the list directly. Rows are reused
 * through a holder kept in the view tag. The fields getView fills are set or reset on each bind,
 * so a recycled row keeps nothing of its previous book in them.
 */
package com.fennorex.fmylts.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.widget.BookTagTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotRankListAdapter extends BaseAdapter {
    private ArrayList<Book> books;

    public void setBooks(ArrayList<Book> books) {
        this.books = books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        return books.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotRankListViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_rank_item_view_layout, null);
            holder = new HotRankListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HotRankListViewHolder) convertView.getTag();
        }

        Book book = books.get(position);
        if (book == null) {
            return null;
        }
        // Loading uses the app context; the default cover shows until the image arrives, replacing
        // any cover left from a recycled row.
        Picasso.with(MainApplication.getAppContext()).load(book.getCover()).placeholder(R.mipmap.book_cover_default_bg).into(holder.mBookCover);
        holder.mBookName.setText(book.getBookName());
        holder.mBookInfo.setText(book.getDescription());
        holder.mBookAuthor.setText(book.getAuthor());

        // A positive status shows the tag and passes the status in its view tag; zero or below
        // hides it with INVISIBLE, which keeps its space in the layout.
        if (book.getStatus() > 0) {
            holder.mBookStatus.setVisibility(View.VISIBLE);
            holder.mBookStatus.setTag(book.getStatus());
        } else {
            holder.mBookStatus.setVisibility(View.INVISIBLE);
        }
        String categoryName = book.getCategoryName();
        if (!TextUtils.isEmpty(categoryName)) {
            holder.mBookCategory.setVisibility(View.VISIBLE);
            // The category tag carries -1 as its view tag, unlike the status tag, which carries
            // the status itself.
            holder.mBookCategory.setTag(-1);
            holder.mBookCategory.setText(categoryName);
        } else {
            holder.mBookCategory.setText("");
            holder.mBookCategory.setVisibility(View.INVISIBLE);
        }
        // Positions count from 0, so position 0 is rank 1.
        int rank = position + 1;
        switch (rank) {
            case 1:
                holder.mBookCoverRankTag.setBackgroundResource(R.mipmap.rank_list_1);
                break;
            case 2:
                holder.mBookCoverRankTag.setBackgroundResource(R.mipmap.rank_list_2);
                break;
            case 3:
                holder.mBookCoverRankTag.setBackgroundResource(R.mipmap.rank_list_3);
                break;
            default:
                holder.mBookCoverRankTag.setBackgroundResource(R.mipmap.rank_list_bg);
                break;
        }
        // Ranks 1 to 3 show only their own background, and their text is cleared so a recycled
        // badge loses its old number; rank 7 shows "7" over rank_list_bg.
        if (rank > 3 && rank < 11) {
            holder.mBookCoverRankTag.setText(String.valueOf(rank));
        } else {
            holder.mBookCoverRankTag.setText(null);
        }
        // From rank 11 on, the badge is removed from the layout, though its background and text
        // were still set above.
        holder.mBookCoverRankTag.setVisibility(rank > 10 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    static class HotRankListViewHolder {
                @Bind(R.id.book_cover)
                public ImageView mBookCover;
                @Bind(R.id.book_cover_parent)
                public RelativeLayout mBookCoverParent;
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
                @Bind(R.id.book_cover_rank_tag)
                public TextView mBookCoverRankTag;

        public HotRankListViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
