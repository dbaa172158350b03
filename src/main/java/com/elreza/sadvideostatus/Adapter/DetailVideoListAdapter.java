package com.elreza.sadvideostatus.Adapter;

import android.content.Context;

import com.elreza.sadvideostatus.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * DetailActivity's horizontal list of related videos: thumbnail and name; a tap opens that video's
 * own DetailActivity.
 */
public class DetailVideoListAdapter extends LatestListAdapter {
    public DetailVideoListAdapter(Context con, ArrayList<HashMap<String, String>> videoData) {
        super(con, videoData, R.layout.row_related);
    }
}
