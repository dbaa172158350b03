/*
 * Checks the exit screen that Back on MainActivity opens: its promoted-app grid from the server,
 * the fallback banner, and which buttons close it.
 */
package com.elreza.sadvideostatus;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.elreza.sadvideostatus.Activity.ExitActivity;
import com.elreza.sadvideostatus.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExitActivityTest extends AppRobolectric {
    /**
     * Three promoted apps load in server order, and tapping the second opens its store page. Back
     * on the exit screen does nothing, Rate us opens this app's store page, and Cancel finishes
     * only the exit screen, leaving MainActivity open.
     */
    @Test
    public void exitScreenListsPromotedAppsUnderTheFallbackBanner() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        RecyclerView grid = exit.findViewById(R.id.listAdv);
        // The adapter fetches when it is built and stays empty until the answer arrives, so the
        // test waits on the item count.
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Love Status", "Birthday Wishes", "Funny Clips"), texts(grid, R.id.txtName));
        grid.getChildAt(1).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.birthdaywishes"),
                shadowOf(exit).getNextStartedActivity().getData());
        // The Facebook banner fails, as no ad network is reachable, and an AdMob banner takes its place.
        ViewGroup banner = exit.findViewById(R.id.layoutAdv);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // On a 480 by 800 px screen the exit button must still lie fully inside.
        assertShownOnPhoneScreen(exit, R.id.btnExit);

        exit.onBackPressed();
        assertFalse(exit.isFinishing());
        exit.findViewById(R.id.btnRateus).performClick();
        Intent rate = shadowOf(exit).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.elreza.sadvideostatus"), rate.getData());
        exit.findViewById(R.id.btnCancel).performClick();
        assertTrue(exit.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void exitClosesTheApp() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.onBackPressed();
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        exit.findViewById(R.id.btnExit).performClick();
        assertTrue(exit.isFinishing());
    }
}
