/*
 * Wraps one private SharedPreferences file in a lazily created singleton, with typed save and get
 * methods and static fields that mirror stored values. getInstance must run before any get or
 * save, since it opens the file and creates the single editor they all use. loadSettingValue then
 * copies stored values into the static fields, using defaults from UtilsFile or empty strings
 * where nothing is stored.
 */
package com.elreza.sadvideostatus.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingValue {
    /**
     * Same file name as UtilsFile.SettingsSharedName, so both classes read and write one
     * preference file.
     */
    public static final String SettingsSharedName = "VIDEOSTATUS";

    //key
    public static String str_RegistrationStatus = "RegistrationStatus";
    public static String str_RateusCount = "RateusCount";
    public static String str_isRateus = "isRateus";
    public static String str_token = "tokan";
    public static String str_bannerAdvKey = "bannerAdvKey";
    public static String str_interstitialAdvKey = "interstitialAdvKey";
    public static String str_nativeAdvKey = "nativeAdvKey";
    public static String str_videoAdvKey = "videoAdvKey";
    public static String str_fcmToken = "fcmToken";
    public static String str_first = "first";
    public static String str_currDate = "currDate";

    public static Boolean RegistrationStatus, isRateus;
    public static int RateusCount;
    public static String token;
    public static String bannerAdvKey;
    public static String interstitialAdvKey;
    public static String nativeAdvKey;
    public static String videoAdvKey;
    public static String fcmToken;
    public static int first;
    public static String currDate;


    public void saveSetting(String key, String value) {
        settingsEditor.putString(key, value);
        // commit writes synchronously, and every save reuses the one editor created in
        // getInstance.
        settingsEditor.commit();
    }
    public void saveSetting(String key, Boolean value) {
        settingsEditor.putBoolean(key, value);
        settingsEditor.commit();
    }
    public void saveSetting(String key, int value) {
        settingsEditor.putInt(key, value);
        settingsEditor.commit();
    }

    /**
     * Unlike the other getters this one is static, but it still needs getInstance to have set
     * settingsPreferences first.
     */
    public static String getSetting(String key, String defaultValue) {
        return settingsPreferences.getString(key, defaultValue);

    }
    public boolean getSetting(String key, boolean defaultValue) {
        return settingsPreferences.getBoolean(key, defaultValue);
    }
    public int getSetting(String key, int defaultValue) {
        return settingsPreferences.getInt(key, defaultValue);
    }

    /**
     * Only nine of the fields are filled here; token and currDate keep whatever was last assigned
     * to them.
     */
    public void loadSettingValue() {
        RegistrationStatus = getSetting(str_RegistrationStatus, false);
        RateusCount = getSetting(str_RateusCount, 0);
        isRateus = getSetting(str_isRateus, false);
        bannerAdvKey = getSetting(str_bannerAdvKey, UtilsFile.GoogleBanner);
        interstitialAdvKey = getSetting(str_interstitialAdvKey, UtilsFile.GoogleInterstitial);
        nativeAdvKey = getSetting(str_nativeAdvKey, "");
        videoAdvKey = getSetting(str_videoAdvKey, UtilsFile.GoogleReward);
        fcmToken = getSetting(str_fcmToken, "");
        first = getSetting(str_first, 0);
    }

    static Context userContext;
    public static SharedPreferences settingsPreferences;
    public static SharedPreferences.Editor settingsEditor;
    static SettingValue instance;

    public static SettingValue getInstance(Context userContext) {
        // Only the first call's context is kept; later calls return the same instance and ignore
        // their argument.
        if (instance == null) {
            SettingValue.userContext = userContext;
            settingsPreferences = SettingValue.userContext.getSharedPreferences(SettingsSharedName, Context.MODE_PRIVATE);
            settingsEditor = settingsPreferences.edit();
            instance = new SettingValue();
        }
        return instance;
    }


}
