/*
 * Moves every image one page on so that the cover can take position 0. With three images there are
 * four pages: the cover, then images 0, 1 and 2, each scaled to fit whole.
 */
package com.fendaro.palmsbet;

import android.content.Context;
import android.widget.ImageView;

import com.fendaro.palmsbet.communication.WithGallery;

/**
 * GalleryActivity's pages: the cover first, then every image, each shown whole.
 */
public class PhotoPageAdapter extends ImagePageAdapter {

    public PhotoPageAdapter(Context context, WithGallery gallery) {
        super(context, gallery, null);
    }

    @Override
    protected String getFilename(int position) {
        // Position 2 maps to images.get(1): the minus one undoes the cover's slot.
        return position == 0 ? gallery.getCover() : gallery.getImages().get(position - 1);
    }

    @Override
    protected ImageView.ScaleType getScaleType() {
        return ImageView.ScaleType.FIT_CENTER;
    }

    @Override
    public int getCount() {
        return gallery.getImages().size() + 1;
    }
}
