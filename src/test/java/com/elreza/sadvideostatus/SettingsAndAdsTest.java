/*
 * Checks SettingValue in two ways. Saved settings read back through getSetting and are copied into
 * static fields by loadSettingValue, and ad keys that were never saved fall back to UtilsFile's
 * Google keys. The second test checks that UtilsFile.ShowAdvertisment calls the interstitial's
 * show on every second call.
 */
package com.elreza.sadvideostatus;

import android.content.Context;

import com.elreza.sadvideostatus.Activity.MainActivity;
import com.elreza.sadvideostatus.Utils.SettingValue;
import com.elreza.sadvideostatus.Utils.UtilsFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsAndAdsTest extends AppRobolectric {
    @Test
    public void savedSettingsReadBackAndAdKeysFallBackToUtilsFile() {
        Context app = RuntimeEnvironment.getApplication();
        SettingValue.getInstance(app).saveSetting(SettingValue.str_nativeAdvKey, "native-1");
        SettingValue.getInstance(app).saveSetting(SettingValue.str_isRateus, true);
        SettingValue.getInstance(app).saveSetting(SettingValue.str_RateusCount, 3);
        SettingValue settings = SettingValue.getInstance(app);
        assertEquals("native-1", SettingValue.getSetting(SettingValue.str_nativeAdvKey, ""));
        // Copies the stored values into SettingValue's static fields that the asserts below read.
        settings.loadSettingValue();
        assertEquals("native-1", SettingValue.nativeAdvKey);
        assertTrue(SettingValue.isRateus);
        assertEquals(3, SettingValue.RateusCount);
        // No banner, interstitial or video key was saved, so these three asserts show that the
        // defaults come from UtilsFile.
        assertEquals(UtilsFile.GoogleBanner, SettingValue.bannerAdvKey);
        assertEquals(UtilsFile.GoogleInterstitial, SettingValue.interstitialAdvKey);
        assertEquals(UtilsFile.GoogleReward, SettingValue.videoAdvKey);
    }

    @Test
    public void anInterstitialShowsOnEverySecondCall() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        int[] shown = {0};
        // The anonymous subclass counts calls to show, so the test can see when ShowAdvertisment
        // decides to display the ad.
        UtilsFile.mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(main) {
            @Override
            public void show() {
                shown[0]++;
            }
        };
        // After calls one to four the count is 0, 1, 1, 2, so only the second and fourth calls
        // show the ad.
        int[] expected = {0, 1, 1, 2};
        for (int count : expected) {
            UtilsFile.ShowAdvertisment(main);
            assertEquals(count, shown[0]);
        }
    }
}
