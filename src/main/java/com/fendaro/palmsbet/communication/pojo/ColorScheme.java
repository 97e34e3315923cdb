/*
 * Gson fills the fields from the snake_case JSON keys named in @SerializedName. The getters return
 * the raw strings with no parsing or checks, so turning a "#RRGGBBAA" value into a colour is left
 * to the caller.
 */
package com.fendaro.palmsbet.communication.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The config's colours, each "#RRGGBBAA" (see Utils.rgba2argb). A colour the API leaves out is null.
 */
public class ColorScheme {
    /**
     * The field can be renamed safely while the annotation keeps the key. Changing the
     * annotation's string makes that colour arrive as null.
     */
    @SerializedName("primary_background")
    private String primaryBackground;
    @SerializedName("primary_text_color")
    private String primaryTextColor;
    @SerializedName("secondary_text_color")
    private String secondaryTextColor;
    @SerializedName("highlight_color")
    private String highlightColor;
    @SerializedName("welcome_gradient_start")
    private String welcomeGradientStart;
    @SerializedName("welcome_gradient_end")
    private String welcomeGradientEnd;

    public String getPrimaryBackground() {
        return primaryBackground;
    }

    public String getPrimaryTextColor() {
        return primaryTextColor;
    }

    public String getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public String getHighlightColor() {
        return highlightColor;
    }

    public String getWelcomeGradientStart() {
        return welcomeGradientStart;
    }

    public String getWelcomeGradientEnd() {
        return welcomeGradientEnd;
    }
}
