package com.fendaro.palmsbet;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendaro.palmsbet.communication.ApiCommunicator;
import com.fendaro.palmsbet.communication.RetrofitInitializer;
import com.fendaro.palmsbet.communication.WeeklyPromo;
import com.fendaro.palmsbet.communication.pojo.Casino;
import com.fendaro.palmsbet.communication.pojo.Jackpot;
import com.fendaro.palmsbet.communication.pojo.Promo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * App-wide helpers: the stored session and favourites, colours, promo and jackpot conversion and
 * image URLs.
 */
public class Utils {
    private static final String PREFERENCES = "palmsbet";
    private static final String USER = "user";
    private static final String USER_NAME = "user_name";
    private static final String FAVORITES = "favorites";

    /**
     * Splits a notification action "type:item" into {type, item}. For type "4" the item is a link
     * and everything after the type is joined again, with ':' put back only after its first piece,
     * so "4:https://a.b/c" gives "https://a.b/c". Other types keep only the second piece, so "2:7:x"
     * gives "7". With no ':' the item is empty.
     */
    public static String[] getActions(String action) {
        String[] actions = action.split(":");
        StringBuilder item = new StringBuilder();
        if (actions.length > 1) {
            if (actions[0].equals("4")) {
                for (int i = 1; i < actions.length; i++) {
                    item.append(actions[i]);
                    if (i == 1) {
                        item.append(":");
                    }
                }
            } else {
                item.append(actions[1]);
            }
        }
        return new String[]{actions[0], item.toString()};
    }

    /**
     * "#RRGGBBAA", as the API sends colours, to the "#AARRGGBB" that Color.parseColor reads. Any
     * other length is returned as it is.
     */
    public static String rgba2argb(String rgba) {
        if (rgba.length() != 9) {
            return rgba;
        }
        return "#" + rgba.substring(7, 9) + rgba.substring(1, 7);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The session token of the logged-in user, or null.
     */
    public static String getUser(Context context) {
        return preferences(context).getString(USER, null);
    }

    public static void setUser(Context context, String sessionToken) {
        preferences(context).edit().putString(USER, sessionToken).apply();
    }

    public static String getUserName(Context context) {
        return preferences(context).getString(USER_NAME, null);
    }

    public static void setUserName(Context context, String userName) {
        preferences(context).edit().putString(USER_NAME, userName).apply();
    }

    public static void logout(Context context) {
        preferences(context).edit().remove(USER).remove(USER_NAME).apply();
    }

    /**
     * The ids of the favourite casinos, as text.
     */
    public static Set<String> getFavs(Context context) {
        return new HashSet<>(preferences(context).getStringSet(FAVORITES, new HashSet<>()));
    }

    public static boolean isInFav(Context context, com.fendaro.palmsbet.communication.Casino casino) {
        return getFavs(context).contains(String.valueOf(casino.id));
    }

    public static void add2Fav(Context context, com.fendaro.palmsbet.communication.Casino casino) {
        Set<String> favs = getFavs(context);
        favs.add(String.valueOf(casino.id));
        preferences(context).edit().putStringSet(FAVORITES, favs).apply();
    }

    public static void removeFav(Context context, com.fendaro.palmsbet.communication.Casino casino) {
        Set<String> favs = getFavs(context);
        favs.remove(String.valueOf(casino.id));
        preferences(context).edit().putStringSet(FAVORITES, favs).apply();
    }

    /**
     * The API's casino as the communication Casino that the lists and CasinoProfile use, with its
     * image names built first. city_id arrives as a string and is parsed, so a non-numeric value
     * throws NumberFormatException.
     */
    public static com.fendaro.palmsbet.communication.Casino generateCasino(Casino casino) {
        casino.initImages();
        return new com.fendaro.palmsbet.communication.Casino(casino.getId(), casino.getName(), casino.getDescription(), casino.getAddress(),
                casino.getCity_name(), Integer.parseInt(casino.getCity_id()), casino.getPhone(), casino.getFilename(), casino.getImages(),
                casino.getLat(), casino.getLng(), generateWeeklyPromo(casino), generateMonthlyPromo(casino), generateJackpots(casino));
    }

    public static ArrayList<WeeklyPromo> generateWeeklyPromo(Casino casino) {
        ArrayList<WeeklyPromo> promos = new ArrayList<>();
        if (casino.getPromo() != null) {
            for (Promo promo : casino.getPromo()) {
                promos.add(new WeeklyPromo(promo.getDay(), promo.getStart_time(), promo.getEnd_time(), promo.getName()));
            }
        }
        return promos;
    }

    public static ArrayList<Promo> generateMonthlyPromo(Casino casino) {
        return casino.getPromo_month() == null ? new ArrayList<>() : new ArrayList<>(casino.getPromo_month());
    }

    public static ArrayList<Jackpot> generateJackpots(Casino casino) {
        return casino.getJackpots() == null ? new ArrayList<>() : new ArrayList<>(casino.getJackpots());
    }

    public static int getPrimaryBackground() {
        return PalmsBetApplication.getPrimaryBackground();
    }

    public static int getPrimaryTextColor() {
        return PalmsBetApplication.getPrimaryTextColor();
    }

    public static int getSecondaryTextColor() {
        return PalmsBetApplication.getSecondaryTextColor();
    }

    /**
     * The name of a day in Calendar's numbering, 1 (Sunday) to 7 (Saturday).
     */
    public static String getDayName(Context context, int calendarDay) {
        return context.getResources().getStringArray(R.array.days)[calendarDay - 1];
    }

    /**
     * The loaded casino with this id, or null when none is loaded.
     */
    public static Casino findCasinoById(Integer id) {
        return ApiCommunicator.getInstance().getCasinoById(String.valueOf(id));
    }

    public static String imageUrl(String filename) {
        return filename == null ? null : RetrofitInitializer.baseUrl() + "images/" + filename;
    }

    public static String imageUrlThumb(String filename) {
        return filename == null ? null : RetrofitInitializer.baseUrl() + "images/thumb/" + filename;
    }
}
