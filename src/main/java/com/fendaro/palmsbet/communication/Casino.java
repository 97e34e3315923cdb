/*
 * Carries a casino's details, gallery, promos and jackpots between screens as a Parcelable, and
 * acts as a list row and a gallery source through Listable and WithGallery. The Parcel constructor
 * must read the fields in exactly the order writeToParcel writes them. Weekly and monthly promos
 * travel as typed lists through their CREATORs, while jackpots go through Java serialization.
 */
package com.fendaro.palmsbet.communication;

import android.os.Parcel;
import android.os.Parcelable;

import com.fendaro.palmsbet.Utils;
import com.fendaro.palmsbet.communication.pojo.Jackpot;
import com.fendaro.palmsbet.communication.pojo.Promo;

import java.util.ArrayList;
import java.util.List;

/**
 * The casino as the screens use it, built from the API's pojo.Casino and passed between activities
 * in the "casino" and "gallery" extras. Casinos sort by name.
 */
public class Casino implements Parcelable, Comparable<Casino>, Listable, WithGallery {
    /**
     * Compared with the favourites, which store ids as text through String.valueOf.
     */
    public int id;
    public String name;
    public String description;
    public String address;
    public String city;
    /**
     * Parsed from the API's city_id string by Utils.generateCasino.
     */
    public int cityId;
    public String phone;
    /**
     * The cover image name. getThumb turns it into the thumbnail URL, and getCover returns it
     * unchanged.
     */
    public String filename;
    public List<String> images;
    public double lat;
    public double lng;
    public ArrayList<WeeklyPromo> weeklyPromos;
    public ArrayList<Promo> monthlyPromos;
    public ArrayList<Jackpot> jackpots;

    public Casino(int id, String name, String description, String address, String city, int cityId, String phone,
                  String filename, List<String> images, double lat, double lng, ArrayList<WeeklyPromo> weeklyPromos,
                  ArrayList<Promo> monthlyPromos, ArrayList<Jackpot> jackpots) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.address = address;
        this.city = city;
        this.cityId = cityId;
        this.phone = phone;
        this.filename = filename;
        this.images = images;
        this.lat = lat;
        this.lng = lng;
        this.weeklyPromos = weeklyPromos;
        this.monthlyPromos = monthlyPromos;
        this.jackpots = jackpots;
    }

    /**
     * The unchecked cast is needed because readSerializable returns a plain Serializable.
     * writeToParcel writes the ArrayList of Jackpot that this cast expects.
     */
    @SuppressWarnings("unchecked")
    protected Casino(Parcel in) {
        // Reads in the same order writeToParcel writes. Adding or moving a field means changing
        // both methods, or every later value is read from the wrong place.
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        address = in.readString();
        city = in.readString();
        cityId = in.readInt();
        phone = in.readString();
        filename = in.readString();
        images = in.createStringArrayList();
        lat = in.readDouble();
        lng = in.readDouble();
        // Requires WeeklyPromo and Promo to be Parcelable with CREATORs, and Jackpot to be
        // Serializable for the readSerializable call below.
        weeklyPromos = in.createTypedArrayList(WeeklyPromo.CREATOR);
        monthlyPromos = in.createTypedArrayList(Promo.CREATOR);
        jackpots = (ArrayList<Jackpot>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeInt(cityId);
        dest.writeString(phone);
        dest.writeString(filename);
        dest.writeStringList(images);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        // A null list is written as length -1 and read back as null, not as an empty list.
        dest.writeTypedList(weeklyPromos);
        dest.writeTypedList(monthlyPromos);
        dest.writeSerializable(jackpots);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    public static final Creator<Casino> CREATOR = new Creator<Casino>() {
        @Override
        public Casino createFromParcel(Parcel in) {
            return new Casino(in);
        }

        @Override
        public Casino[] newArray(int size) {
            return new Casino[size];
        }
    };

    @Override
    public int compareTo(Casino other) {
        // String order is case-sensitive, so "Zeta" sorts before "alpha". A null name throws.
        return name.compareTo(other.name);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Integer getId() {
        // Boxes the int id into the Integer that Listable expects.
        return id;
    }

    @Override
    public String getThumb() {
        // Null when the casino has no cover file.
        return Utils.imageUrlThumb(filename);
    }

    @Override
    public List<String> getImages() {
        return images;
    }

    @Override
    public String getCover() {
        return filename;
    }

    /**
     * Returns the list object the casino holds, so changes made to it change the casino.
     */
    public ArrayList<Jackpot> getCasinoJackpots() {
        return jackpots;
    }
}
