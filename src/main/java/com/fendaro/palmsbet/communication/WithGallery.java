package com.fendaro.palmsbet.communication;

import java.util.List;

/**
 * Something with a cover image and a list of image file names, shown by ImagePageAdapter and
 * GalleryActivity.
 */
public interface WithGallery {
    List<String> getImages();

    String getCover();
}
