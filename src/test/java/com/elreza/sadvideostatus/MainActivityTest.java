/*
 * Checks MainActivity's start: it shows three tabs, creates both interstitial ad fields, and
 * starts SearchActivity from the search button and ExitActivity on back. The second test follows a
 * pushed video from MainActivity's intent extras into NotificationDetailActivity. That screen
 * plays the link, asks for permissions before a download, queues the download only once they are
 * granted, and starts a WhatsApp share only when the download finishes with status 0. Back from
 * that screen starts MainActivity again.
 */
package com.elreza.sadvideostatus;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.elreza.sadvideostatus.Activity.ExitActivity;
import com.elreza.sadvideostatus.Activity.MainActivity;
import com.elreza.sadvideostatus.Activity.NotificationDetailActivity;
import com.elreza.sadvideostatus.Activity.SearchActivity;
import com.elreza.sadvideostatus.Utils.UtilsFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppRobolectric {
    @Test
    public void startShowsTabsLoadsAdsAndOpensSearchAndExit() {
        // Both fields are static, so they are cleared first to make the asserts below prove that
        // this start created them.
        UtilsFile.mInterstitialAd = null;
        UtilsFile.interstitialAd = null;
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Latest Popular Download", pager.getAdapter().getPageTitle(0) + " "
                + pager.getAdapter().getPageTitle(1) + " " + pager.getAdapter().getPageTitle(2));
        assertNotNull(UtilsFile.mInterstitialAd);
        assertNotNull(UtilsFile.interstitialAd);
        main.findViewById(R.id.btnSearch).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Back on the main screen starts ExitActivity rather than only finishing.
        main.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushedVideoOpensItsScreenThatDownloadsAndSharesIt() throws Exception {
        // These extras on MainActivity's own intent make it start NotificationDetailActivity and
        // forward the video to it.
        Intent pushed = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("VideoName", "Missing You").putExtra("VideoLink", api.url() + "files/video104.mp4")
                .putExtra("videoId", "104");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, pushed).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NotificationDetailActivity.class.getName(), opened.getComponent().getClassName());
        NotificationDetailActivity screen = Robolectric.buildActivity(NotificationDetailActivity.class, opened).setup().get();
        assertEquals("Missing You", screen.<android.widget.TextView>findViewById(R.id.txtName).getText().toString());
        assertEquals(api.url() + "files/video104.mp4",
                shadowOf((android.widget.VideoView) screen.findViewById(R.id.VideoView)).getVideoURIString());

        screen.findViewById(R.id.imgDownload).performClick();
        // Without the permissions granted, the download click starts the platform's permission
        // request instead of a download.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(screen).getNextStartedActivity().getAction());
        PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Each result is -1, PackageManager.PERMISSION_DENIED, so the screen neither downloads nor
        // asks again.
        screen.onRequestPermissionsResult(111, asked.requestedPermissions, new int[]{-1, -1, -1, -1});
        // The same request object shows that the denial led to no new permission request.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        grantDownloadPermissions();
        screen.findViewById(R.id.imgDownload).performClick();
        Uri saved = queuedDownload(screen);
        // The file is created at the queued destination so that a file exists there when the
        // finished download is handled and shared.
        new File(saved.getPath()).createNewFile();
        // A finish with status 7 starts nothing; only status 0, below, leads to the share intent.
        finishDownload(screen, 7);
        assertNull(shadowOf(screen).getNextStartedActivity());
        finishDownload(screen, 0);
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        // The text carries the app's store link with a space after the id.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.elreza.sadvideostatus "));
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
