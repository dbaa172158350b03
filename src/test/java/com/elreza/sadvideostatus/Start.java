package com.elreza.sadvideostatus;

import android.content.Intent;
import android.support.v4.view.PagerTabStrip;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elreza.sadvideostatus.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start command (see README): with the API stand-in running, launches MainActivity with
 * the launcher intent and prints what its first screen shows. Surefire's name patterns skip it.
 */
public class Start extends AppRobolectric {
    @Test
    public void start() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elreza.sadvideostatus");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        PagerTabStrip tabs = main.findViewById(R.id.tabStrip);
        StringBuilder shown = new StringBuilder("Tabs:");
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (tabs.getChildAt(i) instanceof TextView && ((TextView) tabs.getChildAt(i)).length() > 0) {
                shown.append(' ').append(((TextView) tabs.getChildAt(i)).getText());
            }
        }
        RecyclerView list = main.findViewById(R.id.listLatest);
        waitFor(() -> list.getAdapter() != null);
        System.out.println(shown + "\nLatest:\n  " + String.join("\n  ", texts(list, R.id.txtName)));
    }
}
