/*
 * Abstract RecyclerView adapter that can place one header view at position 0, ahead of a list of T
 * items, and leaves building and filling item rows to subclasses through createItemViewHolder and
 * bindItemView. Whether headerView is null drives every position rule: getItemViewType,
 * getItemCount and getDataPosition shift by one only when a header is set. In grid and
 * staggered-grid layouts the header row spans the full width. When a click listener is set, each
 * bound item row reports its data index and item to it.
 */
package com.fennorex.fmylts.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseHeaderAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private OnItemClickListener itemClickListener;
	/**
	 * Starts empty, so getItemCount is 0 before setItems is called; setItems stores the passed
	 * list reference in place of this one.
	 */
	private ArrayList<T> items = new ArrayList<>();
	private View headerView;


	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setHeaderView(View view) {
		headerView = view;
		// Every existing row moves down by one once a header is present, so position 0 is
		// announced as a new row.
		notifyItemInserted(0);
	}
	
	public void setItems(ArrayList<T> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	// view type 0 is the header row, 1 a data row
	@Override
	public int getItemViewType(int position) {
		return (headerView != null && position == 0) ? 0 : 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (headerView != null && viewType == 0) {
			// The same header View instance is wrapped in a new holder each time; onBindViewHolder
			// never fills the header row.
			return new HeaderViewHolder(headerView);
		}
		return createItemViewHolder(parent, viewType);
	}

	public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == 0) {
			return ;
		}
		// Example: with a header, layout position 3 maps to items index 2; without one it maps to
		// index 3.
		final int dataPosition = getDataPosition(holder);
		final T item = items.get(dataPosition);
		bindItemView(holder, dataPosition, item);
		if (itemClickListener != null) {
			// Set on each bind, so a recycled holder's old handler is replaced and the click
			// reports the item bound now.
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onItemClick(dataPosition, item);
				}
			});
		}
	}
	public abstract void bindItemView(RecyclerView.ViewHolder holder, int position, T item);

	// in a grid the header spans all columns
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					// Example: with a span count of 3, the header row takes all 3 columns and
					// every item row takes 1.
					return (getItemViewType(position) == 0) ? gridLayoutManager.getSpanCount() : 1;
				}
			});
		}
	}

	// in a staggered grid the header row spans the full width
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
		if (lp != null 
				&& lp instanceof StaggeredGridLayoutManager.LayoutParams) {
			StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
			// Set on every attach, so a recycled holder that once showed the header goes back to a
			// single column.
			p.setFullSpan(headerView != null && holder.getLayoutPosition() == 0);
		}
	}


	// index into the items, skipping the header row if there is one
	public int getDataPosition(RecyclerView.ViewHolder holder) {
		int position = holder.getLayoutPosition();
		return headerView == null ? position : position - 1;
	}


	@Override
	public int getItemCount() {
		// Example: 5 items with a header gives 6 rows; with no header and no items it gives 0.
		return headerView == null ? items.size() : items.size() + 1;
	}
	
	
	public interface OnItemClickListener <T>{
		void onItemClick(int position, T data);
	}
	
	public class HeaderViewHolder extends RecyclerView.ViewHolder{
		public HeaderViewHolder(View itemView) {
			super(itemView);
		}
		
	}
}
