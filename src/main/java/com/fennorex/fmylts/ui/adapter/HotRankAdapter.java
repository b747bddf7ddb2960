/*
 * Through the item hooks of its base adapter, binds one rank per row. A tap on the row opens that
 * rank's list, and up to three of its books are named in labels that each open the book's details.
 * The context captured when a holder is created is shared with the click handlers and image loads,
 * so binding and clicks depend on createItemViewHolder having run first.
 */
package com.fennorex.fmylts.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.Book;
import com.fennorex.fmylts.model.HotRankModel;
import com.fennorex.fmylts.util.Navigator;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HotRankAdapter extends BaseHeaderAdapter<HotRankModel> {
    /**
     * Taken from the parent each time a holder is created and read later by listeners; it stays
     * null until the first holder exists.
     */
    private Context context;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_hot_rank_item_layout, null);
        return new HotRankViewHolder(view);
    }

    @Override
    public void bindItemView(RecyclerView.ViewHolder holder, int position, final HotRankModel item) {
        if (holder instanceof HotRankViewHolder) {
            // 绑定事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null item opens nothing.
                    if (item != null) {
                        Navigator.openHotRankList(context, item.getId(), item.getRankBigPic());
                    }
                }
            });
            // A recycled holder may still show the labels, taps and logo of the rank bound before.
            HotRankViewHolder rankHolder = (HotRankViewHolder) holder;
            for (TextView dot : new TextView[]{rankHolder.dot_1, rankHolder.dot_2, rankHolder.dot_3}) {
                dot.setText(null);
                dot.setOnClickListener(null);
            }
            // Cancelling first keeps a logo still loading for the old rank from landing on this
            // row.
            Picasso.with(context).cancelRequest(rankHolder.img);
            rankHolder.img.setImageDrawable(null);
            // With no rank data, the cleared labels and image stay empty.
            if (item == null || item.getRankData() == null) {
                return;
            }
            ArrayList<Book> books = item.getRankData();
            // For a rank of two books, dot_1 and dot_2 get names and taps, dot_3 stays cleared,
            // and the loop ends; at a fourth book it returns.
            for (int i = 0, n = books.size(); i < n; i++) {
                if (i < 3) { // 绑定前三个item
                    TextView textView = null;
                    if (i == 0) {
                        textView = rankHolder.dot_1;
                    } else if (i == 1) {
                        textView = rankHolder.dot_2;
                    } else if (i == 2) {
                        textView = rankHolder.dot_3;
                    }
                    if (textView == null) {
                        continue;
                    }
                    final Book book = books.get(i);
                    textView.setText(book.getBookName());
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openBook(book.getBookId());
                        }
                    });
                    // Sits inside the loop, so the logo is only loaded when at least one book
                    // exists.
                    Picasso.with(context).load(item.getRankAndroidLogo()).into(rankHolder.img);
                } else {
                    return;
                }
            }
        }
    }

    private void openBook(String bookId) {
        // Opening details needs an Activity context; any other or absent context ignores the tap.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        Navigator.openBookDetails(context, bookId);
    }

    static class HotRankViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adapter_hot_rank_item_dot_1)
        TextView dot_1;
        @Bind(R.id.adapter_hot_rank_item_dot_2)
        TextView dot_2;
        @Bind(R.id.adapter_hot_rank_item_dot_3)
        TextView dot_3;
        @Bind(R.id.adapter_hot_rank_item_arrow)
        ImageView arrow;
        @Bind(R.id.adapter_hot_rank_item_img)
        ImageView img;


        public HotRankViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
