/*
 * List adapter for a book management screen. Each row shows a book's cover, name and reading
 * progress, plus a delete icon whose selected state marks whether the book is in a selection list.
 * The caller passes in both lists and keeps them. getView reads the current contents of each list
 * on every bind, so changes show up once the rows are redrawn.
 */
package com.fennorex.fmylts.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.reader.ReadProgressManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class BookManagerAdapter extends BaseAdapter {

    private ArrayList<Book> books;
    /**
     * Only read through contains, which compares by Book.equals, to set each row's delete icon
     * state.
     */
    private ArrayList<Book> selectedBooks;
    /**
     * Two fixed decimals with at least one integer digit: 3.5 becomes "3.50" and 0.5 becomes
     * "0.50".
     */
    private DecimalFormat progressFormat = new DecimalFormat("#0.00");

    public BookManagerAdapter(ArrayList<Book> books, ArrayList<Book> selectedBooks) {
        this.books = books;
        this.selectedBooks = selectedBooks;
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
        BookManagerViewHolder holder;
        if (convertView != null) {
            holder = (BookManagerViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_manager_item_view_layout, parent, false);
            holder = new BookManagerViewHolder(convertView);
            convertView.setTag(holder);
        }

        //填充
        Book book = books.get(position);
        // Picasso shows the default cover drawable while the image loads, so a recycled row does
        // not keep the previous book's image in the meantime.
        Picasso.with(MainApplication.getAppContext()).load(book.getCover()).
                placeholder(R.mipmap.book_cover_default_bg).into(holder.mBookCover);
        holder.mBookName.setText(book.getBookName());
        // A result of -1 means the book has no recorded progress, and the row shows the unread
        // text instead.
        float progress = ReadProgressManager.getInstance().getReadProgress(book.getBookId());
        Context context = MainApplication.getAppContext();
        String unread = context.getString(R.string.unread);
        String progressTips = context.getString(R.string.read_progress);
        String progressStr;
        if (progress != -1) {
            // A progress of 12.5 gives the read_progress text followed by "12.50%".
            progressStr = progressTips + progressFormat.format(progress) + "%";
        } else {
            progressStr = unread;
        }
        holder.mBookProgress.setText(progressStr);
        //是否选中
        holder.mBookDeleteIcon.setSelected(selectedBooks.contains(book));
        return convertView;
    }

    /**
     * Holds the four row views that the generated binder fills in; it is stored in the row's tag.
     */
    static class BookManagerViewHolder {
        @Bind(R.id.book_cover)
        ImageView mBookCover;
        @Bind(R.id.book_delete_icon)
        ImageView mBookDeleteIcon;
        @Bind(R.id.book_name)
        TextView mBookName;
        @Bind(R.id.book_progress)
        TextView mBookProgress;

        BookManagerViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
