/*
 * Loads the saved settings and both interstitial ads, then fills a ViewPager with three fragments
 * whose count and tab titles both come from TITLES. If the launching intent has a video name and
 * link, the video's fields are copied into NotificationDetailActivity's static fields and that
 * screen is started on top of this one.
 */
package com.elreza.sadvideostatus.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.elreza.sadvideostatus.Fragment.FragmentDownload;
import com.elreza.sadvideostatus.Fragment.FragmentLatest;
import com.elreza.sadvideostatus.Fragment.FragmentPopular;
import com.elreza.sadvideostatus.R;
import com.elreza.sadvideostatus.Utils.SettingValue;
import com.elreza.sadvideostatus.Utils.UtilsFile;

/**
 * The launcher: the Latest, Popular and Download tabs, a search button, and the exit screen on
 * Back. A tapped push notification launches it with the video's extras, which it hands on to
 * NotificationDetailActivity.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * The pages follow this order: getItem, getCount and getPageTitle all use the same position. A
     * fourth title would need a fourth case, or its page would get FragmentDownload.
     */
    static final String[] TITLES = {"Latest", "Popular", "Download"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        SettingValue.getInstance(this).loadSettingValue();
        // UtilsFile.ShowAdvertisment, called by the other screens, needs both interstitials.
        UtilsFile.loadGoogleAdvertisment(this);
        UtilsFile.loadFacebookAdvertisment(this);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new FragmentLatest();
                    case 1:
                        return new FragmentPopular();
                    // Position 2, and any higher one, falls here.
                    default:
                        return new FragmentDownload();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        Intent intent = getIntent();
        // Only these two extras are required; videoId, view and download are read even when
        // absent, and are then null.
        if (intent.hasExtra("VideoName") && intent.hasExtra("VideoLink")) {
            NotificationDetailActivity.VideoName = intent.getStringExtra("VideoName");
            NotificationDetailActivity.url = intent.getStringExtra("VideoLink");
            NotificationDetailActivity.videoId = intent.getStringExtra("videoId");
            NotificationDetailActivity.views = intent.getStringExtra("view");
            NotificationDetailActivity.download = intent.getStringExtra("download");
            // The new intent carries no extras, so the static fields above must be set before this
            // call.
            startActivity(new Intent(this, NotificationDetailActivity.class));
        }
    }

    public void searchClick(View view) {
        startActivity(new Intent(this, SearchActivity.class));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitActivity.class));
    }
}
