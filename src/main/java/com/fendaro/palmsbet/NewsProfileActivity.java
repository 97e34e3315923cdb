/*
 * Shows one News item received as the "news" parcelable extra: its title and date, an image pager,
 * and the HTML description in a WebView. Tapping a pager image opens the gallery with the same
 * News object. Arrow icons appear only when there is more than one image to slide through. Toolbar
 * and banner colours are applied last.
 */
package com.fendaro.palmsbet;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.fendaro.palmsbet.communication.pojo.News;

public class NewsProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_profile);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The caller must supply this extra or the calls below fail. It is final so the pager's
        // click listener can capture it.
        final News news = getIntent().getParcelableExtra("news");
        getSupportActionBar().setTitle(news.getName());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView title = findViewById(R.id.title) ;
        title.setText(news.getName());
        TextView date = findViewById(R.id.date) ;
        date.setText(news.getDate_entered());

        // Both arrows are shown only for two or more images; with zero or one there is nothing to
        // slide to.
        findViewById(R.id.slider_arrow_right).setVisibility(news.getImages().size() > 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.slider_arrow_left).setVisibility(news.getImages().size() > 1 ? View.VISIBLE : View.GONE);

        ViewPager viewPager = findViewById(R.id.pager);
        viewPager.setPageMargin(0);
        ImagePageAdapter mPagerAdapter = new ImagePageAdapter(this, news, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsProfileActivity.this, GalleryActivity.class);
                intent.putExtra("gallery", news);
                startActivity(intent);
            }
        });
        viewPager.setAdapter(mPagerAdapter);

        WebView content=this.findViewById(R.id.webView);
        // The description is rendered as an HTML string with empty base and history URLs, decoded
        // as UTF-8.
        content.loadDataWithBaseURL("", news.getDescription(), "text/html", "UTF-8", "");
        setupColors();
    }
    /**
     * A failure at any step, including a missing tvGameOn view, skips the remaining steps
     * silently.
     */
    private void setupColors() {
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setBackgroundDrawable(new ColorDrawable(Utils.getPrimaryBackground()));
            toolbar.setTitleTextColor(Utils.getPrimaryTextColor());
            toolbar.setSubtitleTextColor(Utils.getPrimaryTextColor());
            TextView textView = findViewById(R.id.tvGameOn);
            textView.setBackgroundColor(Utils.getPrimaryBackground());
            textView.setTextColor(Utils.getPrimaryTextColor());
        } catch (Throwable e) {
            //ignore
        }
    }

    @Override
    protected void handleConnectivityErrorDismissal() {

    }
}
