/*
 * Holds one news item. Through Listable it gives a name, id and thumbnail, and through WithGallery
 * a cover and image names. getImages returns null until initImageNames has run, or until the item
 * is rebuilt from a Parcel that carried the list. writeToParcel and the Parcel constructor both
 * handle the Image array and the derived name list, so a parcelled item keeps both.
 */
package com.fendaro.palmsbet.communication.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendaro.palmsbet.Utils;
import com.fendaro.palmsbet.communication.Listable;
import com.fendaro.palmsbet.communication.WithGallery;

import java.util.ArrayList;
import java.util.List;

/**
 * One news item. As with pojo.Casino, getImages returns the names that initImageNames builds from
 * the Image array.
 */
public class News implements Listable, WithGallery, Parcelable {
    /**
     * Being an Integer written with writeValue, a null id survives the Parcel round trip.
     */
    private Integer id;
    private String name;
    private String date_entered;
    private String description;
    private String filename;
    private Image[] images;
    /**
     * A cache derived from images. It stays null until initImageNames builds it.
     */
    private List<String> imageNames;

    protected News(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        date_entered = in.readString();
        description = in.readString();
        filename = in.readString();
        images = in.createTypedArray(Image.CREATOR);
        imageNames = in.createStringArrayList();
    }

    /**
     * Builds imageNames once from the Image array; a null array gives an empty list.
     */
    public void initImageNames() {
        // The null check means only the first call builds the list. Changes to images made after
        // that are not reflected.
        if (imageNames == null) {
            imageNames = new ArrayList<>();
            if (images != null) {
                // Keeps array order; for example, images "a.jpg" and "b.jpg" give the list
                // ["a.jpg", "b.jpg"].
                for (Image image : images) {
                    imageNames.add(image.getFilename());
                }
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public String getThumb() {
        // Turns the cover file name into a URL through Utils.imageUrlThumb, while getCover returns
        // the bare name.
        return Utils.imageUrlThumb(filename);
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    @Override
    public List<String> getImages() {
        return imageNames;
    }

    @Override
    public String getCover() {
        return filename;
    }

    public String getDate_entered() {
        return date_entered;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The order here (id as a value, four strings, the typed array, the string list) must match
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(date_entered);
        dest.writeString(description);
        dest.writeString(filename);
        dest.writeTypedArray(images, flags);
        dest.writeStringList(imageNames);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
}
