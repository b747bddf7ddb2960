/*
 * Shows a book's chapter list, with a number, a title, a lock icon for paid chapters and a divider
 * on each row. Each row is coloured by state: the current chapter in red, cached chapters in one
 * colour per mode, and the rest by whether they are free. Night mode, the current index and the
 * book id are fixed at construction, while setReversed can change the numbering later. The cache
 * lookup uses the book id and the same zero-based index as the current chapter.
 */
package com.fennorex.fmylts.ui.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
import com.fennorex.fmylts.model.Chapter;
import com.fennorex.fmylts.reader.ChapterCache;

import java.util.ArrayList;

public class ChapterAdapter extends BaseAdapter {
    private ArrayList<Chapter> chapters;
    private boolean reversed; // 目录是否倒序
    private boolean nightMode; // 是否是夜间模式
    private int currentChapterIndex; // 当前章节(注意此值为0是第一章)
    private String bookId; // 书本的id

    public ChapterAdapter(ArrayList<Chapter> chapters, boolean nightMode, int currentChapterIndex, String bookId) {
        this.chapters = chapters;
        this.nightMode = nightMode;
        this.currentChapterIndex = currentChapterIndex; // 初始章节位置
        this.bookId = bookId;
    }

    /**
     * Only changes the numbering and the indexes used for the current and cache checks, not which
     * chapter each position shows, so the list order must match the flag; rows update when they
     * are next bound.
     */
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return chapters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChapterViewHolder holder;
        if (convertView != null) {
            holder = (ChapterViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chapter_item_view_layout, parent, false);
            holder = new ChapterViewHolder(convertView);
            convertView.setTag(holder);
        }
        Chapter chapter = chapters.get(position);
        boolean free = chapter.isFree();
        // With 10 chapters, position 0 shows 1, or 10 when reversed, and the index used below is
        // orderNumber - 1, so 0 or 9.
        int orderNumber = position + 1;
        if (reversed) {
            orderNumber = chapters.size() - position;
        }
        holder.orderText.setText(String.valueOf(orderNumber));
        holder.mChapterTitle.setText(chapter.getChapterTitle());
        // -1 stands for no current chapter; otherwise the row matches when its zero-based index
        // equals currentChapterIndex.
        boolean chapterIsRead = currentChapterIndex != -1 && (currentChapterIndex == orderNumber - 1);
        boolean chapterCached = ChapterCache.getInstance().getChapter(bookId, orderNumber - 1) != null;
        Context context = MainApplication.getAppContext();
        // Both branches set visibility, so a recycled row never keeps the lock state of its
        // previous chapter; GONE also frees the icon's space.
        if (free) {
            holder.mChapterLockIcon.setVisibility(View.GONE);
        } else { // 收费
            holder.mChapterLockIcon.setVisibility(View.VISIBLE);
            holder.mChapterLockIcon.setImageResource(nightMode ? R.mipmap.catalogue_item_lock_icon_night : R.mipmap.catalogue_item_lock_icon);
        }
        holder.lineView.setSelected(nightMode);

        // 改变字体的颜色
        if (chapterIsRead) {
            holder.orderText.setTextColor(ContextCompat.getColor(context, R.color.red));
            holder.mChapterTitle.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            // For example, an uncached paid chapter is gray_light by day and black at night, while
            // once cached it becomes black by day.
            int textColor;
            if (chapterCached) {
                textColor = nightMode ? R.color.gray_light : R.color.black;
            } else {
                textColor = free ? R.color.gray : (nightMode ? R.color.black : R.color.gray_light);
            }
            holder.orderText.setTextColor(ContextCompat.getColor(context, textColor));
            holder.mChapterTitle.setTextColor(ContextCompat.getColor(context, textColor));
        }
        holder.lineView.setSelected(nightMode);
        return convertView;
    }

    static class ChapterViewHolder {
        @Bind(R.id.chapter_title)
        TextView mChapterTitle;
        @Bind(R.id.chapter_lock_icon)
        ImageView mChapterLockIcon;
        @Bind(R.id.chapter_order)
        TextView orderText;
        @Bind(R.id.chapter_line_view)
        View lineView;

        ChapterViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
