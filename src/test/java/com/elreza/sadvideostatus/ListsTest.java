/*
 * Drives MainActivity against the local API server and checks its three tabs. It covers the Latest
 * list's order, counts and tap through to DetailActivity, the Popular list's order by downloads,
 * the offline connection layout and its retry, loading dialogs that close on empty or failed
 * answers, and the Download tab's listing and playback of saved .mp4 files. The lists fill in
 * asynchronously, so each test polls with waitFor before reading rows. The static
 * UtilsFile.category is restored in a finally block so later tests still query "Sad".
 */
package com.elreza.sadvideostatus;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.elreza.sadvideostatus.Activity.DetailActivity;
import com.elreza.sadvideostatus.Activity.MainActivity;
import com.elreza.sadvideostatus.Utils.UtilsFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The three tabs of the main screen: Latest, Popular and Download. */
public class ListsTest extends AppRobolectric {
    @Test
    public void latestListsNewestFirstAndTapOpensTheVideo() throws Exception {
        // The intent checked below is for Empty Chair, the second row of the newest-first list, so
        // the row index passed here must match the row the asserts expect.
        MainActivity main = tapLatest(1);
        RecyclerView list = main.findViewById(R.id.listLatest);
        // This is the server's getvideo order, highest "order" value first; changing those values
        // in data.tsv changes the expected list.
        assertEquals(Arrays.asList("Last Goodbye", "Empty Chair", "Missing You", "Tears at Midnight",
                "Broken Promises", "Alone in the Rain"), texts(list, R.id.txtName));
        // Index 1 is the same Empty Chair row, and its detail intent below carries the same counts
        // as the plain strings "60" and "5".
        assertEquals("60 Views", texts(list, R.id.txtView).get(1));
        assertEquals("5 Downloads", texts(list, R.id.txtDownload).get(1));
        NetworkImageView thumbnail = list.getChildAt(1).findViewById(R.id.imgThumb);
        // Polls until the NetworkImageView has fetched the thumbnail from the server's files/ path
        // and set it as a drawable.
        waitFor(() -> thumbnail.getDrawable() != null);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Empty Chair", detail.getStringExtra("VideoName"));
        // The server builds the link as its base URL plus files/ plus the video_name field, so the
        // test rebuilds it the same way from api.url().
        assertEquals(api.url() + "files/video105.mp4", detail.getStringExtra("VideoLink"));
        assertEquals("105", detail.getStringExtra("videoId"));
        assertEquals("60", detail.getStringExtra("view"));
        assertEquals("5", detail.getStringExtra("download"));
    }

    @Test
    public void popularListsMostDownloadedFirst() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = main.findViewById(R.id.listPopular);
        waitFor(() -> list.getAdapter() != null);
        // The rows are sorted by user_download, highest first, which the server does for
        // getrandomvideo only when most_download is "1"; without that flag it shuffles and no
        // fixed order could be asserted.
        assertEquals(Arrays.asList("Missing You", "Last Goodbye", "Broken Promises", "Alone in the Rain",
                "Tears at Midnight", "Empty Chair"), texts(list, R.id.txtName));
    }

    @Test
    public void offlineListsShowTheConnectionLayoutAndRetryLoads() throws Exception {
        // Going offline before the activity is created makes both lists find no connection on
        // their first load.
        setOnline(false);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        RecyclerView latest = main.findViewById(R.id.listLatest);
        RecyclerView popular = main.findViewById(R.id.listPopular);
        View latestConnection = ((View) latest.getParent()).findViewById(R.id.layoutConnection);
        assertEquals(View.VISIBLE, latestConnection.getVisibility());
        assertEquals(View.VISIBLE, ((View) popular.getParent()).findViewById(R.id.layoutConnection).getVisibility());
        // Going back online before the click lets the reload started by retry reach the server.
        setOnline(true);
        ((View) latest.getParent()).findViewById(R.id.txtRetry).performClick();
        waitFor(() -> latest.getAdapter() != null);
        assertEquals(View.GONE, latestConnection.getVisibility());
        // Six is every video in the Sad category, the same rows the Latest test lists.
        assertEquals(6, latest.getAdapter().getItemCount());
    }

    @Test
    public void emptyOrFailedAnswersCloseTheLoadingDialogs() throws Exception {
        // No video has this category, so each list's request gets back an empty data array instead
        // of rows.
        UtilsFile.category = "Nothing";
        try {
            MainActivity main = Robolectric.setupActivity(MainActivity.class);
            // Waits until every dialog shown so far has been closed, which checks that an empty
            // answer still dismisses the loading dialog.
            waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            // There are two dialogs because the Latest and Popular lists each open one for their
            // own load.
            assertEquals(2, ShadowDialog.getShownDialogs().size());
            // Stopping the server makes the retry's request fail, which tests the error path
            // rather than the empty one.
            api.stop();
            RecyclerView latest = main.findViewById(R.id.listLatest);
            ((View) latest.getParent()).findViewById(R.id.txtRetry).performClick();
            // The dialog is already showing right after the click, before the failed request has
            // come back.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // A failed load sets no adapter on the list.
            assertNull(latest.getAdapter());
        } finally {
            // UtilsFile.category is static and outlives this test, so it goes back to the category
            // the other tests expect.
            UtilsFile.category = "Sad";
        }
    }

    @Test
    public void downloadsListSavedFilesAndTapOpensThePlayer() throws Exception {
        // The Download tab lists this folder on external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "SadVideoStatus");
        folder.mkdirs();
        // An empty file is enough because the row shows only the file name.
        new File(folder, "1700000000000.mp4").createNewFile();
        RecyclerView list = downloadTab().findViewById(R.id.listDownload);
        assertEquals(Arrays.asList("1700000000000.mp4"), texts(list, R.id.txtName));
        list.getChildAt(0).performClick();
        Intent play = shadowOf((MainActivity) list.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/mp4", play.getType());
        // The player gets a content URI rather than a file path, so it also needs the read grant
        // checked next.
        assertEquals("content", play.getData().getScheme());
        // The flags are masked so that other flags set on the intent don't fail the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void noDownloadsShowTheEmptyLayout() throws Exception {
        // The folder exists but holds no files; the empty state reuses the layoutConnection view.
        new File(Environment.getExternalStorageDirectory(), "SadVideoStatus").mkdirs();
        View list = downloadTab().findViewById(R.id.listDownload);
        assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.layoutConnection).getVisibility());
    }

    /**
     * Selects page 2, the Download tab, then idles the main looper so the work queued by the page
     * change runs before the caller looks up listDownload.
     */
    private static MainActivity downloadTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
