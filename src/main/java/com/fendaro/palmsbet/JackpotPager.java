/*
 * Pages over a fixed list of prebuilt views. instantiateItem adds the view at a position to the
 * container and returns the view itself as the page key. destroyItem removes that view, and
 * isViewFromObject matches pages by identity.
 */
package com.fendaro.palmsbet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

@SuppressWarnings("deprecation")
public class JackpotPager extends PagerAdapter
{
	List<View> views = null;
	Context context = null;
	
	public JackpotPager(List<View> views, Context context)
	{
		this.views = views;
		this.context = context;
	}
	
	public View getView(int position)
	{
		return views.get(position);
	}
	
	@Override
	public int getCount()
	{
		return views.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView(views.get(position));
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View v = views.get(position);
		container.addView(v);
		return v;
	}
	
	/**
	 * Looks up the view's current index by identity, or returns POSITION_NONE when it is no longer
	 * in the list, so a data-set change drops views that were removed.
	 */
	@Override
	public int getItemPosition(Object object)
	{
		View v = (View) object;
		int count = getCount();
		for (int i = 0; i < count; i++)
		{
			if (v == views.get(i))
			{
				return i;
			}
		}
		return POSITION_NONE;
	}
	
	@Override
	public CharSequence getPageTitle(int position)
	{
		return "View " + (position + 1);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
