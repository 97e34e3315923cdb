package com.fendaro.palmsbet.communication;

/**
 * One row of ListAdapter. getThumb is a drawable resource id as text, an image URL, or null for no
 * thumbnail.
 */
public interface Listable {
    String getName();

    Integer getId();

    String getThumb();
}
