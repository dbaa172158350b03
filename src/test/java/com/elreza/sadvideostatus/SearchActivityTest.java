/*
 * Exercises SearchActivity against the server's searchvideo endpoint. It covers submitted and
 * typed queries, the tap through to DetailActivity, the no-record and connection layouts, and the
 * back button. Typed text searches only once it is longer than three letters. Later keystrokes
 * must not start more Volley NetworkDispatcher threads, which the test checks by counting them
 * before and after.
 */
package com.elreza.sadvideostatus;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SearchView;

import com.android.volley.NetworkDispatcher;
import com.elreza.sadvideostatus.Activity.DetailActivity;
import com.elreza.sadvideostatus.Activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppRobolectric {
    @Test
    public void submittedQueryListsMatchesAndTapOpensTheVideo() throws Exception {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.listLatest);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("THE", true);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Alone in the Rain"), texts(list, R.id.txtName));
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // 101 is the id of Alone in the Rain, the only row shown.
        assertEquals("101", detail.getStringExtra("videoId"));
    }

    @Test
    public void typedTextSearchesOnlyWhenLongerThanThreeLetters() throws Exception {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        RecyclerView list = search.findViewById(R.id.listLatest);
        SearchView searchView = search.findViewById(R.id.searchView);
        // Three letters without submit keep the searchVideo layout visible and start no search, so
        // no adapter is set.
        searchView.setQuery("goo", false);
        assertEquals(View.VISIBLE, search.findViewById(R.id.searchVideo).getVisibility());
        assertNull(list.getAdapter());
        // Four letters start a search, and "good" matches only Last Goodbye.
        searchView.setQuery("good", false);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("Last Goodbye"), texts(list, R.id.txtName));
        // Later keystrokes start no more Volley worker threads.
        long workers = volleyWorkers();
        for (String text : new String[]{"goodb", "goodby"}) {
            RecyclerView.Adapter<?> shown = list.getAdapter();
            searchView.setQuery(text, false);
            // Waiting for a different adapter object shows that this keystroke's answer has
            // arrived before the threads are counted.
            waitFor(() -> list.getAdapter() != shown);
            texts(list, R.id.txtName);
        }
        assertEquals(workers, volleyWorkers());
    }

    private static long volleyWorkers() {
        // Counts the live threads that are Volley NetworkDispatcher instances; each started
        // RequestQueue adds its own dispatchers, so a new queue per keystroke would raise the
        // count.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void noMatchShowsNoRecordOfflineShowsConnectionAndBackCloses() throws Exception {
        SearchActivity search = Robolectric.setupActivity(SearchActivity.class);
        SearchView searchView = search.findViewById(R.id.searchView);
        // First Dance is a video of another category.
        searchView.setQuery("dance", true);
        waitFor(() -> search.findViewById(R.id.layoutNorecord).getVisibility() == View.VISIBLE);
        setOnline(false);
        searchView.setQuery("rain", true);
        // Offline, the connection layout shows and the no-record layout hides straight after
        // submit, with no wait for an answer.
        assertEquals(View.VISIBLE, search.findViewById(R.id.layoutConnection).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.layoutNorecord).getVisibility());
        search.findViewById(R.id.btnBack).performClick();
        assertTrue(search.isFinishing());
    }
}
