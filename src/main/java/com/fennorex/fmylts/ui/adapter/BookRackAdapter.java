/*
 * Book rack grid or list adapter with two row kinds. A book whose id is "-1" is drawn as an "add
 * book" entry, and any other book is drawn as a normal row. getItemViewType picks the kind,
 * getView inflates or recycles the matching layout, and only normal rows get a cover, name and
 * progress bound. The book list is passed in by the caller and kept as given.
 */
package com.fennorex.fmylts.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.reader.ReadProgressManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

public class BookRackAdapter extends BaseAdapter {
    private List<Book> books;
    private DecimalFormat progressFormat = new DecimalFormat("#0.00");

    public BookRackAdapter(List<Book> books) {
        this.books = books;
    }

    @Override
    public int getCount() {
        return books.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null; rows are built from the books list directly, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BookRackViewHolder viewHolder = null;
        BookRackAddViewHolder addViewHolder = null;
        // Read once and used for inflation, for the holder cast and for binding, so the three
        // always agree for this position.
        int viewType = getItemViewType(position);

        if (convertView == null) {
            // Type 0 is a normal book and type 1 is the add entry; getItemViewType returns only
            // these two values.
            if (viewType == 0) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_rack_item_view_layout, parent, false);
                viewHolder = new BookRackViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else if (viewType == 1){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_rack_add_item_view_layout, parent, false);
                addViewHolder = new BookRackAddViewHolder(convertView);
                convertView.setTag(addViewHolder);
            }
        } else {
            // With getViewTypeCount returning 2, the list view recycles only a view of the same
            // type, so the tag holds a holder of the class cast to here.
            if (viewType == 0) {
                viewHolder = (BookRackViewHolder) convertView.getTag();
            }else if (viewType == 1){
                addViewHolder = (BookRackAddViewHolder) convertView.getTag();
            }
        }

        // The add entry keeps its layout exactly as inflated; nothing from its Book is bound.
        if (viewType == 0) {
            Book book = books.get(position);
            Picasso.with(MainApplication.getAppContext()).load(book.getCover()).
                    placeholder(R.mipmap.book_cover_default_bg).into(viewHolder.mBookCover);
            viewHolder.mBookName.setText(book.getBookName());
            // -1 means no recorded progress; otherwise 7.25 is shown as the read_progress text
            // followed by "7.25%" through progressFormat.
            float progress = ReadProgressManager.getInstance().getReadProgress(book.getBookId());
            Context context = MainApplication.getAppContext();
            String unread = context.getString(R.string.unread);
            String progressTips = context.getString(R.string.read_progress);
            String progressStr;
            if (progress != -1) {
                progressStr = progressTips + progressFormat.format(progress) + "%";

            } else {
                progressStr = unread;
            }
            viewHolder.mBookProgress.setText(progressStr);
        }

        return convertView;
    }

    // A book id of "-1" marks the "add book" entry
    @Override
    public int getItemViewType(int position) {
        String bookId = books.get(position).getBookId();
        return "-1".equals(bookId) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType can return, so the list view keeps a separate
        // recycle pool for each.
        return 2;
    }

    /**
     * Extends RecyclerView.ViewHolder only to keep the item view; here it lives in the row's tag
     * like any plain holder.
     */
    static class BookRackViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.book_cover)
        ImageView mBookCover;
        @Bind(R.id.book_cover_parent)
        LinearLayout mBookCoverParent;
        @Bind(R.id.book_name)
        TextView mBookName;
        @Bind(R.id.book_progress)
        TextView mBookProgress;

        BookRackViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Same three views as the normal holder minus the cover parent; getView stores it but binds no
     * data to it.
     */
    static class BookRackAddViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.book_cover)
        ImageView mBookCover;
        @Bind(R.id.book_name)
        TextView mBookName;
        @Bind(R.id.book_progress)
        TextView mBookProgress;

        BookRackAddViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
