package com.elreza.sadvideostatus;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elreza.sadvideostatus.Activity.DetailActivity;
import com.elreza.sadvideostatus.Activity.MainActivity;
import com.elreza.sadvideostatus.Utils.Api;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the API stand-in from stubs/ on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyStorageRequest.class)
public abstract class AppRobolectric {
    protected ApiServer api;

    @Before
    public void startApi() throws Exception {
        // FileProvider keeps the folders of the first test, and Robolectric makes new ones for each test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        api = new ApiServer(0);
        Api.baseurl = api.url();
    }

    @After
    public void stopApi() {
        api.stop();
    }

    /** Runs the main looper, where Volley hands its answers, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lays the list out and returns the text of the view with the given id in each row shown. */
    protected static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Lays the screen out on a 480×800 px phone and checks that the view shows, inside the screen. */
    protected static void assertShownOnPhoneScreen(Activity screen, int id) {
        ViewGroup root = screen.findViewById(android.R.id.content);
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        View view = screen.findViewById(id);
        Rect place = new Rect(0, 0, view.getWidth(), view.getHeight());
        root.offsetDescendantRectToMyCoords(view, place);
        assertTrue(place.toString(), place.height() > 0 && place.top >= 0 && place.bottom <= 800);
    }

    /** Starts the app, waits for the Latest list and taps the row at the given position. */
    protected static MainActivity tapLatest(int row) throws InterruptedException {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.listLatest);
        waitFor(() -> list.getAdapter() != null);
        texts(list, R.id.txtName);
        list.getChildAt(row).performClick();
        return main;
    }

    /** Opens the video at the given row of the Latest list as a tap on it does. */
    protected static DetailActivity openLatest(int row) throws InterruptedException {
        return Robolectric.buildActivity(DetailActivity.class,
                shadowOf(tapLatest(row)).getNextStartedActivity()).setup().get();
    }

    protected static void setOnline(boolean online) {
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.clearAllNetworks();
        connectivity.setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Grants what DetailActivity and NotificationDetailActivity ask for before a download. */
    protected static void grantDownloadPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.GET_TASKS);
    }

    /** Waits for the download that the screen queues and returns where it is to be saved. */
    protected static Uri queuedDownload(Context screen) throws InterruptedException {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> downloads.getRequestCount() == 1);
        Uri saved = shadowOf(downloads.getRequest(0)).getDestination();
        assertTrue(saved.getPath().matches(".*/SadVideoStatus/\\d+\\.mp4"));
        return saved;
    }

    /** Tells the screen, as DownloadManager does, that the download with the given id is done. */
    protected static void finishDownload(Context screen, long id) {
        screen.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
