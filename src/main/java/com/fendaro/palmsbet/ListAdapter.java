/*
 * Binds a list of Listable items to RecyclerView rows, each showing a name and an optional
 * thumbnail, and reports taps to a ListSelectListener. The click listener is set once per created
 * row and reads the holder's layout position at tap time. A recycled row therefore reports the
 * item it currently shows, not the one it was created for.
 */
package com.fendaro.palmsbet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fendaro.palmsbet.communication.Listable;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder>
{
	private List<Listable> items;
	private ListSelectListener listener;
	
	public ListAdapter(List<Listable> items, ListSelectListener listener)
	{
		this.items = items;
		this.listener = listener;
	}
	
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		View v = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.list_item, parent, false);
		final ViewHolder viewHolder = new ViewHolder(v);
		v.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				listener.onItemSelected(items, items.get(viewHolder.getLayoutPosition()));
			}
		});
		return viewHolder;
	}
	
	@Override
	public void onBindViewHolder(final ViewHolder holder, int position)
	{
		final Listable item = items.get(position);
		holder.mTextView.setText(item.getName());
		holder.mTextView.setTextColor(Utils.getSecondaryTextColor());
		String thumb = item.getThumb();
		if (thumb != null)
		{
			// Visibility is set back to VISIBLE because a recycled holder may still be hidden from
			// an earlier bind with a null thumb.
			holder.mImageView.setVisibility(View.VISIBLE);
			// a numeric thumb is a drawable resource id, anything else is an image URL
			try
			{
				holder.mImageView.setImageResource(Integer.valueOf(thumb));
			}
			catch (NumberFormatException e)
			{
				ImageLoader.getInstance().displayImage(item.getThumb(), holder.mImageView);
			}
		}
		else
		{
			// Without this, a recycled row would keep showing the previous item's picture.
			holder.mImageView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public int getItemCount()
	{
		return items.size();
	}
	
	public interface ListSelectListener
	{
		/**
		 * Called on each row tap with the adapter's whole backing list and the item at the tapped
		 * position.
		 */
		void onItemSelected(List<Listable> items, Listable selected);
	}
	
	public static class ViewHolder extends RecyclerView.ViewHolder
	{
		public TextView mTextView;
		public ImageView mImageView;
		public ViewHolder(View v)
		{
			super(v);
			mTextView = v.findViewById(R.id.name);
			mImageView = v.findViewById(R.id.thumb);
		}
	}
}
