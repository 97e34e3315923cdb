/*
 * Shows the gallery passed in the "gallery" extra as swipeable pages through PhotoPageAdapter. A
 * "N от M" counter under the pages is updated whenever a page is selected.
 */
package com.fendaro.palmsbet;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fendaro.palmsbet.communication.WithGallery;

public class GalleryActivity extends BaseActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		final WithGallery wg = getIntent().getParcelableExtra("gallery");
		findViewById(R.id.gallery_layout).setBackgroundColor(Utils.getPrimaryBackground());
		ViewPager viewPager = findViewById(R.id.pager);
		viewPager.setPageMargin(0);
		viewPager.setAdapter(new PhotoPageAdapter(this, wg));
		
		final TextView tv = findViewById(R.id.gallery_counter);
		// The total is getImages().size() + 1, one more than the image list holds, so with 4
		// images the counter starts at "1 от 5".
		tv.setText(String.format("1 от %d", wg.getImages().size() + 1));
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
			
			}
			
			@Override
			public void onPageSelected(int position)
			{
				// position is zero-based, so index 2 with four images reads "3 от 5".
				tv.setText(String.format("%d от %d", position + 1, wg.getImages().size() + 1));
			}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{
			
			}
		});
		
	}
	
	@Override
	protected void handleConnectivityErrorDismissal()
	{}
}
