/*
 * Backs a ViewPager with one ImageView per gallery file, each loaded asynchronously from its API
 * image URL through Universal Image Loader. instantiateItem calls getFilename and getScaleType for
 * every page it builds, and the pager asks getCount for the number of pages. Subclasses override
 * these three methods to change which file a position shows, how many pages there are and how
 * images scale.
 */
package com.fendaro.palmsbet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.fendaro.palmsbet.communication.WithGallery;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One page per image of a casino or news item. A tap on a page calls the listener, when there is
 * one.
 */
public class ImagePageAdapter extends PagerAdapter {
    /**
     * Protected so that subclasses can choose files from the same gallery.
     */
    protected final Context context;
    protected final WithGallery gallery;
    /**
     * May be null, in which case the pages get no click handler.
     */
    private final View.OnClickListener listener;

    public ImagePageAdapter(Context context, WithGallery gallery, View.OnClickListener listener) {
        this.context = context;
        this.gallery = gallery;
        this.listener = listener;
    }

    /**
     * The file name shown on the page at this position.
     */
    protected String getFilename(int position) {
        return gallery.getImages().get(position);
    }

    /**
     * Fills the page and crops the overflow. Subclasses return another mode.
     */
    protected ImageView.ScaleType getScaleType() {
        return ImageView.ScaleType.CENTER_CROP;
    }

    @Override
    public int getCount() {
        // Must agree with getFilename: every position below this count has to be a valid index
        // there.
        return gallery.getImages().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(getScaleType());
        if (listener != null) {
            image.setOnClickListener(listener);
        }
        // The loader fetches the image asynchronously, so the view is added to the container
        // before the image arrives.
        ImageLoader.getInstance().displayImage(Utils.imageUrl(getFilename(position)), image);
        container.addView(image);
        // The view itself serves as the page key. That is why isViewFromObject compares with ==
        // and destroyItem casts the object back to a View.
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
