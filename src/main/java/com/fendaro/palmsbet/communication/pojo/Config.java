/*
 * Holds the app configuration that Gson fills from JSON. The fields carry the client id, API host,
 * colour scheme id and object, welcome title and text in _bg, _en and unsuffixed form, two
 * language codes, feature switches, profile display switches and a nested Meta object. Each field
 * is bound to a JSON key by @SerializedName and marked @Expose, so it is still mapped when Gson is
 * set to skip fields without that annotation. A key missing from the JSON leaves its field at the
 * Java default: false for the switches, 0 for the ids and null for strings and nested objects.
 */
package com.fendaro.palmsbet.communication.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson builds the object through the implicit no-argument
 * constructor and then sets fields by reflection.
 */
public class Config {

    //@formatter:off
    @Expose
    @SerializedName("client_id")
    private int clientId;

    /**
     * Stored as sent; this class does not check or change its form.
     */
    @Expose
    @SerializedName("api_host")
    private String apiHost;

    /**
     * Kept apart from the colorScheme object further down; nothing in this class makes the two
     * agree.
     */
    @Expose
    @SerializedName("color_scheme_id")
    private int colorSchemeId;

    /**
     * The _bg and _en title and text fields are plain strings with no fallback between them, so
     * one variant can be null while the other is set.
     */
    @Expose
    @SerializedName("welcome_title_bg")
    private String welcomeTitleBg;
    @Expose
    @SerializedName("welcome_text_bg")
    private String welcomeTextBg;

    @Expose
    @SerializedName("welcome_title_en")
    private String welcomeTitleEn;
    @Expose
    @SerializedName("welcome_text_en")
    private String welcomeTextEn;

    /**
     * The two codes are stored side by side; this class does not choose between them or check
     * them.
     */
    @Expose
    @SerializedName("app_language_code_1")
    private String appLanguageCode1;

    @Expose
    @SerializedName("app_language_code_2")
    private String appLanguageCode2;


    /**
     * Primitive booleans cannot be null, so a switch missing from the JSON reads as off.
     */
    @Expose
    @SerializedName("enable_news")
    private boolean enableNews;

    @Expose
    @SerializedName("enable_notifications")
    private boolean enableNotifications;

    @Expose
    @SerializedName("enable_favorites")
    private boolean enableFavorites;

    @Expose
    @SerializedName("enable_promo")
    private boolean enablePromo;

    @Expose
    @SerializedName("enable_phone")
    private boolean enablePhone;

    @Expose
    @SerializedName("enable_terms")
    private boolean enableTerms;

    @Expose
    @SerializedName("enable_about_us")
    private boolean enableAboutUs;


    /**
     * Profile display switches, each read through its own getter; like the feature switches they
     * default to false when the key is absent.
     */
    @Expose
    @SerializedName("enable_profile_status_level")
    private boolean enableProfileStatusLevel;

    @Expose
    @SerializedName("enable_profile_credit_money")
    private boolean enableProfileCreditMoney;

    @Expose
    @SerializedName("enable_profile_noncashable_credit_money")
    private boolean enableProfileNoncashableCreditMoney;

    @Expose
    @SerializedName("enable_profile_promo_points")
    private boolean enableProfilePromoPoints;

    @Expose
    @SerializedName("enable_profile_bonus_points")
    private boolean enableProfileBonusPoints;

    @Expose
    @SerializedName("enable_profile_tier_points")
    private boolean enableProfileTierPoints;

    @Expose
    @SerializedName("enable_profile_draw_points")
    private boolean enableProfileDrawPoints;

    @Expose
    @SerializedName("enable_profile_active_non_redeemed_vouchers")
    private boolean enableProfileActiveNonRedeemedVouchers;

    @Expose
    @SerializedName("enable_profile_active_lottery_tickets")
    private boolean enableProfileActiveLotteryTickets;

    @Expose
    @SerializedName("enable_profile_free_bet")
    private boolean enableProfileFreeBet;


    /**
     * Kept separately from the _bg and _en variants; nothing here derives one from the others.
     */
    @Expose
    @SerializedName("welcome_title")
    private String welcomeTitle;

    @Expose
    @SerializedName("welcome_text")
    private String welcomeText;

    /**
     * Gson fills Meta from the nested "meta" object, and the field is null when that key is
     * absent.
     */
    @Expose
    @SerializedName("meta")
    private Meta meta;

    /**
     * Filled from the nested "color_scheme" object and independent of colorSchemeId.
     */
    @Expose
    @SerializedName("color_scheme")
    private ColorScheme colorScheme;
    //@formatter:on

    public boolean isEnablePhone() {
        // Getters return the parsed value as is, with no default beyond the Java one.
        return enablePhone;
    }

    /**
     * Setters change only this object and do not write anything back to the JSON source.
     */
    public void setEnablePhone(boolean enablePhone) {
        this.enablePhone = enablePhone;
    }

    public boolean isEnableNews() {
        return enableNews;
    }

    public boolean isEnableFavorites() {
        return enableFavorites;
    }

    public boolean isEnableNotifications() {
        return enableNotifications;
    }

    public boolean isEnablePromo() {
        return enablePromo;
    }

    public boolean isEnableTerms() {
        return enableTerms;
    }

    public boolean isEnableAboutUs() {
        return enableAboutUs;
    }

    public boolean isEnableProfileStatusLevel() {
        return enableProfileStatusLevel;
    }

    public void setEnableProfileStatusLevel(boolean enableProfileStatusLevel) {
        this.enableProfileStatusLevel = enableProfileStatusLevel;
    }

    /**
     * The profile getters and setters come in pairs, one pair for each profile switch declared
     * above.
     */
    public boolean isEnableProfileCreditMoney() {
        return enableProfileCreditMoney;
    }

    public void setEnableProfileCreditMoney(boolean enableProfileCreditMoney) {
        this.enableProfileCreditMoney = enableProfileCreditMoney;
    }

    public boolean isEnableProfileNoncashableCreditMoney() {
        return enableProfileNoncashableCreditMoney;
    }

    public void setEnableProfileNoncashableCreditMoney(boolean enableProfileNoncashableCreditMoney) {
        this.enableProfileNoncashableCreditMoney = enableProfileNoncashableCreditMoney;
    }

    public boolean isEnableProfilePromoPoints() {
        return enableProfilePromoPoints;
    }

    public void setEnableProfilePromoPoints(boolean enableProfilePromoPoints) {
        this.enableProfilePromoPoints = enableProfilePromoPoints;
    }

    public boolean isEnableProfileBonusPoints() {
        return enableProfileBonusPoints;
    }

    public void setEnableProfileBonusPoints(boolean enableProfileBonusPoints) {
        this.enableProfileBonusPoints = enableProfileBonusPoints;
    }

    public boolean isEnableProfileTierPoints() {
        return enableProfileTierPoints;
    }

    public void setEnableProfileTierPoints(boolean enableProfileTierPoints) {
        this.enableProfileTierPoints = enableProfileTierPoints;
    }

    public boolean isEnableProfileDrawPoints() {
        return enableProfileDrawPoints;
    }

    public void setEnableProfileDrawPoints(boolean enableProfileDrawPoints) {
        this.enableProfileDrawPoints = enableProfileDrawPoints;
    }

    public boolean isEnableProfileActiveNonRedeemedVouchers() {
        return enableProfileActiveNonRedeemedVouchers;
    }

    public void setEnableProfileActiveNonRedeemedVouchers(boolean enableProfileActiveNonRedeemedVouchers) {
        this.enableProfileActiveNonRedeemedVouchers = enableProfileActiveNonRedeemedVouchers;
    }

    public boolean isEnableProfileActiveLotteryTickets() {
        return enableProfileActiveLotteryTickets;
    }

    public void setEnableProfileActiveLotteryTickets(boolean enableProfileActiveLotteryTickets) {
        this.enableProfileActiveLotteryTickets = enableProfileActiveLotteryTickets;
    }

    public boolean isEnableProfileFreeBet() {
        return enableProfileFreeBet;
    }

    public void setEnableProfileFreeBet(boolean enableProfileFreeBet) {
        this.enableProfileFreeBet = enableProfileFreeBet;
    }

    /**
     * Returns 0 when "client_id" was absent, since the field is a primitive int.
     */
    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    /**
     * Returns null when "api_host" was absent from the JSON.
     */
    public String getApiHost() {
        return apiHost;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    /**
     * Returns 0 when "color_scheme_id" was absent, even if a colour scheme object was sent.
     */
    public int getColorSchemeId() {
        return colorSchemeId;
    }

    public void setColorSchemeId(int colorSchemeId) {
        this.colorSchemeId = colorSchemeId;
    }

    public String getWelcomeTitleBg() {
        return welcomeTitleBg;
    }

    public void setWelcomeTitleBg(String welcomeTitleBg) {
        this.welcomeTitleBg = welcomeTitleBg;
    }

    public String getWelcomeTextBg() {
        return welcomeTextBg;
    }

    public void setWelcomeTextBg(String welcomeTextBg) {
        this.welcomeTextBg = welcomeTextBg;
    }

    public String getWelcomeTitleEn() {
        return welcomeTitleEn;
    }

    public void setWelcomeTitleEn(String welcomeTitleEn) {
        this.welcomeTitleEn = welcomeTitleEn;
    }

    public String getWelcomeTextEn() {
        return welcomeTextEn;
    }

    public void setWelcomeTextEn(String welcomeTextEn) {
        this.welcomeTextEn = welcomeTextEn;
    }

    public String getAppLanguageCode1() {
        return appLanguageCode1;
    }

    public void setAppLanguageCode1(String appLanguageCode1) {
        this.appLanguageCode1 = appLanguageCode1;
    }

    public String getAppLanguageCode2() {
        return appLanguageCode2;
    }

    public void setAppLanguageCode2(String appLanguageCode2) {
        this.appLanguageCode2 = appLanguageCode2;
    }

    /**
     * The setters for the general feature switches sit here, apart from their getters near the top
     * of the class.
     */
    public void setEnableNews(boolean enableNews) {
        this.enableNews = enableNews;
    }

    public void setEnableNotifications(boolean enableNotifications) {
        this.enableNotifications = enableNotifications;
    }

    public void setEnableFavorites(boolean enableFavorites) {
        this.enableFavorites = enableFavorites;
    }

    public void setEnablePromo(boolean enablePromo) {
        this.enablePromo = enablePromo;
    }

    public void setEnableTerms(boolean enableTerms) {
        this.enableTerms = enableTerms;
    }

    public void setEnableAboutUs(boolean enableAboutUs) {
        this.enableAboutUs = enableAboutUs;
    }

    /**
     * The unsuffixed welcome text is read on its own; callers that want a language variant use the
     * _bg or _en getters.
     */
    public String getWelcomeTitle() {
        return welcomeTitle;
    }

    public void setWelcomeTitle(String welcomeTitle) {
        this.welcomeTitle = welcomeTitle;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    /**
     * Returns the held Meta object itself, so changes made through it are seen by every later
     * caller of this getter.
     */
    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }

    /**
     * Returns the held ColorScheme itself, and returns null if the configuration carried no
     * "color_scheme" object.
     */
    public ColorScheme getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(ColorScheme colorScheme) {
        this.colorScheme = colorScheme;
    }
}
