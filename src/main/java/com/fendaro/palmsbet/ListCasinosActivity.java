/*
 * Lists the casinos of one city. The "city" extra sets the title, and a GetCasinosTask fetches
 * every casino. handleResult sorts the casinos, keeps those whose cityId equals the "city_id"
 * extra, and wraps each one so its row title shows name, city and address. Tapping a row opens
 * CasinoProfile with the wrapped casino. Without a network a connectivity dialog is shown instead
 * of fetching.
 */
package com.fendaro.palmsbet;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendaro.palmsbet.communication.Casino;
import com.fendaro.palmsbet.communication.GetCasinosTask;
import com.fendaro.palmsbet.communication.Listable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListCasinosActivity extends BaseActivity implements ListAdapter.ListSelectListener
{
	@Override
	 public void onItemSelected(List<Listable> items, Listable selected)
	{
		Intent i = new Intent(this, CasinoProfile.class);
		// The selected item is a CasinoWrapper, which is a Casino subclass, so the cast holds and
		// the extra carries the wrapper object.
		i.putExtra("casino", (Casino)selected);
		startActivity(i);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_bar_list_casinos);
		String city = getIntent().getStringExtra("city");
		// A missing "city_id" gives -1, which the filter below treats as no city, so the list
		// stays empty.
		final int cityId = getIntent().getIntExtra("city_id", -1);
		
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(city);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		final RecyclerView mRecyclerView = findViewById(R.id.casinos_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		Log.i("TESTAPI", "**** listing casinos in: " + city + " with id: " + cityId);
		
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		if (IsNetworkConnected(this))
		{
			new GetCasinosTask()
			{
				@Override
				protected void handleResult(List<Casino> data)
				{
					List<Listable> items = new ArrayList<>();
					// Sorts by Casino's natural ordering, in place on the task's list, before
					// filtering.
					Collections.sort(data);
					for (Casino c : data)
					{
						Log.i("TESTAPI", "adding casino: " + c.name + " city: " + c.city + " casino city id: " + c.cityId + " my city id: " + cityId);
						// With cityId -1 nothing is added; with cityId 7 only casinos whose cityId
						// is 7 are listed.
						if (cityId > -1 && cityId == c.cityId)
						{
							Log.w("TESTAPI", "adding matching casino: " + c.name + " city: " + c.city);
							items.add(new CasinoWrapper(c));
						}
					}
					mRecyclerView.setAdapter(new ListAdapter(items, ListCasinosActivity.this));
				}
			}.execute();
		}
		else
		{
			displayConnectivityDialog(this, getString(R.string.network_problem), getString(R.string.try_again_later));
		}
		// Runs straight after the task starts, before any results arrive; any exception while
		// styling the toolbar is swallowed.
		setupColors();
	}
	
	private void setupColors()
	{
		try
		{
			Toolbar toolbar = findViewById(R.id.toolbar);
			toolbar.setBackgroundDrawable(new ColorDrawable(Utils.getPrimaryBackground()));
			toolbar.setTitleTextColor(Utils.getPrimaryTextColor());
			toolbar.setSubtitleTextColor(Utils.getPrimaryTextColor());
		}
		catch (Throwable e)
		{}
	}
	
	@Override
	protected void handleConnectivityErrorDismissal()
	{}
	
	// Shows name, city and address as the list entry's title
	private class CasinoWrapper extends Casino
	{
		public CasinoWrapper(Casino c)
		{
			super(c.id, c.name, c.description, c.address, c.city, c.cityId, c.phone, c.filename, c.images, c.lat, c.lng, c.weeklyPromos, c.monthlyPromos, c.jackpots);
		}
		
		@Override
		public String getName()
		{
			return String.format("%s, %s, %s", name, city, address);
		}
	}
}
