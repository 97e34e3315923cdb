/*
 * Holds one casino's details (contacts, address, coordinates, three jackpot amounts, promo lists,
 * image data) and moves them between Android components through the Parcelable contract.
 * writeToParcel writes the fields in a fixed sequence, and the Parcel constructor reads them back
 * in that same sequence, so the two must change together. Images arrive as an Image array, and
 * initImages turns them into the filename list that getImages returns. The jackpots list is not
 * written to the parcel, so a copy rebuilt from a Parcel has jackpots set to null.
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
 * Listable and WithGallery are served by getThumb, getCover and getImages, and Parcelable by
 * describeContents, writeToParcel and CREATOR.
 */
public class Casino implements Listable, WithGallery, Parcelable {
    private String contact_name;

    /**
     * Raw image records; only their filenames reach the list view of the images, through
     * initImages.
     */
    private Image[] images;
    /**
     * Stays null until initImages runs or a parcel copy brings a list, so getImages can return
     * null.
     */
    private List<String> imageNames;

    private String address;

    /**
     * Boxed like the other jackpot fields and the coordinates, so a missing amount stays null
     * rather than becoming 0.
     */
    private Float jackpot_bronze;

    private List<Promo> promo_month;

    private Double lng;

    private Float jackpot_gold;

    private String description;

    private String wikimapia_url;

    private List<Promo> promo;

    private String city_name;

    private String filename;

    private String cms_id;

    private Float jackpot_silver;

    private String phone;

    private String group_id;

    private String name;

    private Integer id;

    private Double lat;

    private String email;

    private String city_id;

    /**
     * Starts as null and is left out of writeToParcel and the Parcel constructor.
     */
    private ArrayList<Jackpot> jackpots = null;

    public Casino() {
    }

    /**
     * Each read must match writeToParcel at the same position; swapping two reads of the same kind
     * would silently put values in the wrong fields.
     */
    protected Casino(Parcel in) {
        contact_name = in.readString();
        // A null array written by writeTypedArray comes back as null here, not as an empty array.
        images = in.createTypedArray(Image.CREATOR);
        address = in.readString();
        // readValue gives back the boxed numeric fields as written, null included.
        jackpot_bronze = (Float) in.readValue(Float.class.getClassLoader());
        // createTypedArrayList gives null for a list that was written as null, so promo_month and
        // promo may be null after a round trip.
        promo_month = in.createTypedArrayList(Promo.CREATOR);
        lng = (Double) in.readValue(Double.class.getClassLoader());
        jackpot_gold = (Float) in.readValue(Float.class.getClassLoader());
        description = in.readString();
        wikimapia_url = in.readString();
        promo = in.createTypedArrayList(Promo.CREATOR);
        city_name = in.readString();
        filename = in.readString();
        cms_id = in.readString();
        jackpot_silver = (Float) in.readValue(Float.class.getClassLoader());
        phone = in.readString();
        group_id = in.readString();
        name = in.readString();
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        lat = (Double) in.readValue(Double.class.getClassLoader());
        email = in.readString();
        city_id = in.readString();
        // Read last because writeToParcel writes the name list last; a list built by initImages
        // before parceling survives the trip.
        imageNames = in.createStringArrayList();
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    /**
     * Returns filenames, not Image objects, and returns null if initImages has not yet been called
     * on an object built with the no-argument constructor.
     */
    public List<String> getImages() {
        return imageNames;
    }

    /**
     * Builds the name list only once: if imageNames already exists, nothing changes. For example,
     * two images with filenames "a.jpg" and "b.jpg" give ["a.jpg", "b.jpg"], and a null images
     * array gives an empty list, not null.
     */
    public void initImages() {
        if (imageNames == null) {
            imageNames = new ArrayList<>();
            if (images != null) {
                for (Image image : this.images) {
                    imageNames.add(image.getFilename());
                }
            }
        }
    }

    /**
     * Replaces only the array; if initImages has already run, the name list keeps the old
     * filenames.
     */
    public void setImages(Image[] images) {
        this.images = images;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Float getJackpot_bronze() {
        return jackpot_bronze;
    }

    public void setJackpot_bronze(Float jackpot_bronze) {
        this.jackpot_bronze = jackpot_bronze;
    }

    public List<Promo> getPromo_month() {
        return promo_month;
    }

    public void setPromo_month(List<Promo> promo_month) {
        this.promo_month = promo_month;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public Float getJackpot_gold() {
        return jackpot_gold;
    }

    public void setJackpot_gold(Float jackpot_gold) {
        this.jackpot_gold = jackpot_gold;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWikimapia_url() {
        return wikimapia_url;
    }

    public void setWikimapia_url(String wikimapia_url) {
        this.wikimapia_url = wikimapia_url;
    }

    public List<Promo> getPromo() {
        return promo;
    }

    public void setPromo(List<Promo> promo) {
        this.promo = promo;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getCms_id() {
        return cms_id;
    }

    public void setCms_id(String cms_id) {
        this.cms_id = cms_id;
    }

    public Float getJackpot_silver() {
        return jackpot_silver;
    }

    public void setJackpot_silver(Float jackpot_silver) {
        this.jackpot_silver = jackpot_silver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    @Override
    public String getThumb() {
        // The thumbnail address is built from filename by Utils.imageUrlThumb, while getCover
        // hands back filename unchanged.
        return Utils.imageUrlThumb(filename);
    }

    @Override
    public String getCover() {
        return filename;
    }

    public ArrayList<Jackpot> getJackpots() {
        return jackpots;
    }

    public void setJackpots(ArrayList<Jackpot> jackpots) {
        this.jackpots = jackpots;
    }

    @Override
    public String toString() {
        // The images array prints through Object.toString (type and hash), not its contents, and
        // imageNames and jackpots are not printed.
        return "ClassPojo [contact_name = " + contact_name + ", images = "
                + images
                + ", address = "
                + address
                + ", jackpot_bronze = "
                + jackpot_bronze
                + ", promo_month = "
                + promo_month
                + ", lng = "
                + lng
                + ", jackpot_gold = "
                + jackpot_gold
                + ", description = "
                + description
                + ", wikimapia_url = "
                + wikimapia_url
                + ", promo = "
                + promo
                + ", city_name = "
                + city_name
                + ", filename = "
                + filename
                + ", cms_id = "
                + cms_id
                + ", jackpot_silver = "
                + jackpot_silver
                + ", phone = "
                + phone
                + ", group_id = "
                + group_id
                + ", name = "
                + name
                + ", id = "
                + id
                + ", lat = "
                + lat
                + ", email = " + email + ", city_id = " + city_id + "]";
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout that the Parcel constructor reads back.
        dest.writeString(contact_name);
        dest.writeTypedArray(images, flags);
        dest.writeString(address);
        // writeValue keeps the three jackpot fields, lng, lat and id boxed, so a null survives.
        dest.writeValue(jackpot_bronze);
        // writeTypedList accepts a null list and marks it, so the reader gets null back.
        dest.writeTypedList(promo_month);
        dest.writeValue(lng);
        dest.writeValue(jackpot_gold);
        dest.writeString(description);
        dest.writeString(wikimapia_url);
        dest.writeTypedList(promo);
        dest.writeString(city_name);
        dest.writeString(filename);
        dest.writeString(cms_id);
        dest.writeValue(jackpot_silver);
        dest.writeString(phone);
        dest.writeString(group_id);
        dest.writeString(name);
        dest.writeValue(id);
        dest.writeValue(lat);
        dest.writeString(email);
        dest.writeString(city_id);
        // Parcels the derived name list, not the Image array alone, so a receiver can call
        // getImages without calling initImages again.
        dest.writeStringList(imageNames);
    }

    /**
     * Android calls createFromParcel to rebuild a Casino, which runs the protected Parcel
     * constructor.
     */
    public static final Creator<Casino> CREATOR = new Creator<Casino>() {
        @Override
        public Casino createFromParcel(Parcel in) {
            return new Casino(in);
        }

        @Override
        public Casino[] newArray(int size) {
            // The new array holds only null slots for the caller to fill.
            return new Casino[size];
        }
    };
}
