package com.elreza.sadvideostatus;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.elreza.sadvideostatus.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppRobolectric {
    @Test
    public void startShowsTabs() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals("Latest", pager.getAdapter().getPageTitle(0));
        RecyclerView list = main.findViewById(R.id.listLatest);
        waitFor(() -> list.getAdapter() != null);
        System.out.println(texts(list, R.id.txtName));
    }
}
