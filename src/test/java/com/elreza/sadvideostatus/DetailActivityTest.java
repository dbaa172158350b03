/*
 * Drives DetailActivity and the privacy screen through Robolectric against the local API server,
 * checking both what a user sees and what the server records. Each test opens a video from the
 * Latest list, taps views, then reads back screen text, started intents, toasts, queued downloads
 * and the server's counters and reports. The asserted file names and ids show that row 0 is video
 * 106 and row 2 is video 104.
 */
package com.elreza.sadvideostatus;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.elreza.sadvideostatus.Activity.DetailActivity;
import com.elreza.sadvideostatus.Activity.MainActivity;
import com.elreza.sadvideostatus.Activity.PrivacyPolicyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailActivityTest extends AppRobolectric {
    /**
     * Row 2 opens video 104 with 540 views. After playback is prepared, the test polls until the
     * server count reaches 541 and a fresh Latest list shows it. The related list then holds six
     * videos, and tapping its first row opens another DetailActivity with that row's name.
     */
    @Test
    public void videoScreenPlaysCountsTheViewAndListsRelatedVideos() throws Exception {
        DetailActivity detail = openLatest(2);
        assertEquals("Missing You", text(detail, R.id.txtName));
        assertEquals("540", text(detail, R.id.txtView));
        assertEquals("210", text(detail, R.id.txtDownloads));
        assertShownOnPhoneScreen(detail, R.id.layoutInfo);
        VideoView video = detail.findViewById(R.id.VideoView);
        assertEquals(api.url() + "files/video104.mp4", shadowOf(video).getVideoURIString());
        // Fires the prepared listener the screen set, as a real player would once ready; the test
        // expects playback to begin in it.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertTrue(video.isPlaying());

        waitFor(() -> api.video("104").get("user_view").equals("541"));
        RecyclerView latest = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.listLatest);
        waitFor(() -> latest.getAdapter() != null);
        assertEquals("541 Views", texts(latest, R.id.txtView).get(2));

        RecyclerView related = detail.findViewById(R.id.relatedRecyclerView);
        waitFor(() -> related.getAdapter() != null);
        assertEquals(6, related.getAdapter().getItemCount());
        String first = texts(related, R.id.txtName).get(0);
        related.getChildAt(0).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(first, opened.getStringExtra("VideoName"));
    }

    /**
     * The arrow toggles the related list between GONE and VISIBLE. Opening the menu pauses a
     * playing video, Rate us opens the app's store page, and a tap on the upper area closes the
     * menu and resumes playback.
     */
    @Test
    public void arrowHidesAndShowsRelatedAndTheMenuPausesAndOffersRateUs() throws Exception {
        DetailActivity detail = openLatest(0);
        View related = detail.findViewById(R.id.relatedRecyclerView);
        detail.findViewById(R.id.brnArrow).performClick();
        assertEquals(View.GONE, related.getVisibility());
        detail.findViewById(R.id.brnArrow).performClick();
        assertEquals(View.VISIBLE, related.getVisibility());

        VideoView video = detail.findViewById(R.id.VideoView);
        video.start();
        detail.findViewById(R.id.btnMenu).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layoutMenu).getVisibility());
        assertFalse(video.isPlaying());
        detail.findViewById(R.id.btnRateus).performClick();
        assertEquals(Uri.parse("market://details?id=com.elreza.sadvideostatus"),
                shadowOf(detail).getNextStartedActivity().getData());
        detail.findViewById(R.id.layoutUpper).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.layoutMenu).getVisibility());
        assertTrue(video.isPlaying());
    }

    /**
     * Downloading from the first screen queues video 106's file and raises its download count to
     * 131. Only a completion broadcast with the queued id leads to a share aimed at com.whatsapp,
     * carrying the store link and the saved file.
     */
    @Test
    public void downloadQueuesTheFileCountsItAndSharesItToWhatsapp() throws Exception {
        DetailActivity detail = openLatest(0);
        // A second video screen, as a related video opens, leaves this one's video as it was.
        openLatest(2);
        grantDownloadPermissions();
        detail.findViewById(R.id.imgDownload).performClick();
        Uri saved = queuedDownload(detail);
        assertEquals(Uri.parse(api.url() + "files/video106.mp4"), shadowOf(shadowOf(
                (DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(0)).getUri());
        waitFor(() -> api.video("106").get("user_download").equals("131"));
        // An empty file is made at the saved path so the share step finds one.
        new File(saved.getPath()).createNewFile();
        // Id 7 is not the queued download, so no activity starts; the test expects the request
        // queued above to have id 0.
        finishDownload(detail, 7);
        assertNull(shadowOf(detail).getNextStartedActivity());
        finishDownload(detail, 0);
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("com.whatsapp", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.elreza.sadvideostatus "));
        assertEquals(saved.getLastPathSegment(), ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    /**
     * Tapping download without permissions asks for them with request code 111. Denying all four
     * (-1 is PERMISSION_DENIED) shows a toast and asks no second time. After a second tap,
     * granting them (an all-zero array is PERMISSION_GRANTED for each) queues the download.
     */
    @Test
    public void missingPermissionsAreAskedForThenTheDownloadStarts() throws Exception {
        DetailActivity detail = openLatest(0);
        detail.findViewById(R.id.imgDownload).performClick();
        PermissionsRequest asked = shadowOf(detail).getLastRequestedPermission();
        assertEquals(111, asked.requestCode);
        detail.onRequestPermissionsResult(111, asked.requestedPermissions, new int[]{-1, -1, -1, -1});
        assertSame(asked, shadowOf(detail).getLastRequestedPermission());
        assertEquals("Permission Denied.", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.imgDownload).performClick();
        grantDownloadPermissions();
        detail.onRequestPermissionsResult(111, asked.requestedPermissions, new int[4]);
        queuedDownload(detail);
        assertEquals("Download Started.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * After recreate, a completion broadcast yields exactly one Download Completed toast, so only
     * the new screen answers. With startActivity set to fail when nothing resolves, the share
     * fails and a toast says so.
     */
    @Test
    public void completedDownloadsToastWithoutATapOrWithoutWhatsapp() throws Exception {
        ActivityController<DetailActivity> screen = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(tapLatest(0)).getNextStartedActivity()).setup();
        // Turning the phone makes a new screen, and the old one answers no more.
        screen.recreate();
        DetailActivity detail = screen.get();
        finishDownload(detail, 7);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Download Completed.", ShadowToast.getTextOfLatestToast());

        grantDownloadPermissions();
        detail.findViewById(R.id.imgDownload).performClick();
        new File(queuedDownload(detail).getPath()).createNewFile();
        // From here startActivity throws when no installed activity matches the intent, as on a
        // phone without the share target.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        finishDownload(detail, 0);
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Submitting a report with a reason chosen but no description shows a toast and posts nothing.
     * With a description, the popup closes after the post, and the server receives video id 106,
     * the reason Sexual for rButton2, the text and the category Sad.
     */
    @Test
    public void reportNeedsADescriptionThenIsSentAndCloses() throws Exception {
        DetailActivity detail = openLatest(0);
        // As in the download test, the second screen must not change which video this screen
        // reports.
        openLatest(2);
        detail.findViewById(R.id.btnMenu).performClick();
        detail.findViewById(R.id.btnReport).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        content.findViewById(R.id.rButton2).performClick();
        content.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Description.", ShadowToast.getTextOfLatestToast());
        assertTrue(api.reports.isEmpty());
        ((EditText) content.findViewById(R.id.txtDesc)).setText("Not a sad video");
        content.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !popup.isShowing());
        Map<String, String> report = api.reports.get(0);
        assertEquals("106", report.get("video_id"));
        assertEquals("Sexual", report.get("video_report"));
        assertEquals("Not a sad video", report.get("report_description"));
        assertEquals("Sad", report.get("video_report_cat"));
    }

    /**
     * Privacy in the menu starts PrivacyPolicyActivity, which loads the bundled privacypolicy.html
     * asset, sets the title in the bold asset font, and finishes on its back button.
     */
    @Test
    public void privacyPolicyFromTheMenuShowsThePageWithTheBoldTitle() throws Exception {
        DetailActivity detail = openLatest(0);
        detail.findViewById(R.id.btnMenu).performClick();
        detail.findViewById(R.id.btnPrivacy).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        PrivacyPolicyActivity privacy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertEquals("file:///android_asset/privacypolicy.html",
                shadowOf((WebView) privacy.findViewById(R.id.webview1)).getLastLoadedUrl());
        assertTrue(privacy.getAssets().open("privacypolicy.html").available() > 0);
        assertEquals(Typeface.createFromAsset(privacy.getAssets(), "fonts/bold_font_29.ttf"),
                ((TextView) privacy.findViewById(R.id.title)).getTypeface());
        privacy.findViewById(R.id.btnBack).performClick();
        assertTrue(privacy.isFinishing());
    }

    private static String text(DetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
