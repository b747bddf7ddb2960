/*
 * BaseHeaderAdapter subclass for CardProgram items. The header handling and position mapping come
 * from the base class. This class inflates listen_book_program_item_view_layout rows and fills
 * cover, name, short name, price and end state from each program.
 */
package com.fennorex.fmylts.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fennorex.fmylts.MainApplication;
import com.fennorex.fmylts.R;
import com.fennorex.fmylts.model.CardProgram;
import com.fennorex.fmylts.widget.BookTagTextView;
import com.squareup.picasso.Picasso;

public class ListenBookAdapter extends BaseHeaderAdapter<CardProgram>{
	@Override
	public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.listen_book_program_item_view_layout,
				parent, false);
		return new CardProgramViewHolder(itemView);
	}
	
	@Override
	public void bindItemView(RecyclerView.ViewHolder holder, int position, CardProgram program) {
		// Only CardProgramViewHolder rows are filled; any other holder passed in is left
		// untouched.
		if (holder instanceof CardProgramViewHolder) {
			// The cover loads from getImg180_240 with no placeholder. The price shown is the
			// discount price unless that is 0, in which case the regular price is used; for
			// example, a discount of 0 and a price of 25 shows 25.
			Picasso.with(MainApplication.getAppContext())
					.load(program.getImg180_240())
					.into(((CardProgramViewHolder) holder).mBookCover);
			((CardProgramViewHolder) holder).mBookName.setText(program.getProgramName());
			((CardProgramViewHolder) holder).mBookInfo.setText(program.getShortName());
			((CardProgramViewHolder) holder).mBookPrice.setText(String.valueOf(program.getResourceDiscountPrice() == 0 ? program.getResourcePrice():program.getResourceDiscountPrice()));
			((CardProgramViewHolder) holder).mBookStatus.setShowViewByFMAudio(program.getIsEnd());
		}
	}
	
	
	static class CardProgramViewHolder extends RecyclerView.ViewHolder{

		@Bind(R.id.listen_book_cover)
		ImageView mBookCover;
		@Bind(R.id.listen_book_name)
		TextView mBookName;
		@Bind(R.id.listen_book_info)
		TextView mBookInfo;
		@Bind(R.id.listen_book_price)
		TextView mBookPrice;
		@Bind(R.id.listen_book_status)
		BookTagTextView mBookStatus;

		CardProgramViewHolder(View itemView) {
			super(itemView);
			// Binding in the constructor fills the @Bind fields once per inflated row, so every
			// later bindItemView can use them.
			ButterKnife.bind(this, itemView);
		}
	}
}
