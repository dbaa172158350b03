/*
 * Fetches the latest videos for the app's category from the server and shows them in a vertical
 * list through LatestListAdapter. onCreateView wires the views, builds a non-cancelable progress
 * dialog and starts the first load, and the retry text runs the same load again. getLatestList
 * checks the network and posts the category and token. Its response listener turns the JSON data
 * array into one string map per video before setting the adapter. Both listeners dismiss the
 * dialog that was shown just before the request.
 */
package com.elreza.sadvideostatus.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.elreza.sadvideostatus.Adapter.LatestListAdapter;
import com.elreza.sadvideostatus.R;
import com.elreza.sadvideostatus.Utils.Api;
import com.elreza.sadvideostatus.Utils.CustomRequest;
import com.elreza.sadvideostatus.Utils.UtilsFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLatest extends Fragment {

    public FragmentLatest() {
        // Required empty public constructor
    }


    TextView txtRetry;
    Context con;
    /**
     * One map per video with the keys videoId, VideoName, VideoImage, VideoLink, view and
     * download, which LatestListAdapter is given; replaced by a new list on each response that has
     * a data array.
     */
    ArrayList<HashMap<String, String>> videoData;
    RelativeLayout layoutConnection;
    RecyclerView listLatest;
    ProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        con = getActivity();
        layoutConnection = (RelativeLayout) view.findViewById(R.id.layoutConnection);
        listLatest =(RecyclerView) view.findViewById(R.id.listLatest);
        txtRetry = (TextView) view.findViewById(R.id.txtRetry);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listLatest.setLayoutManager(mLayoutManager);
        listLatest.setItemAnimator(new DefaultItemAnimator());
        dialog=new ProgressDialog(con);
        dialog.setMessage("Loading Data");
        // Not cancelable, so the dialog covers the screen until one of the request listeners
        // dismisses it.
        dialog.setCancelable(false);

        txtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLatestList();
            }
        });

        getLatestList();
        return view;
    }

    private void getLatestList() {
        // Without a connection no request is made and only the connection layout is shown; its
        // retry text calls this method again.
        if (UtilsFile.hasConnection(con)) {
            layoutConnection.setVisibility(View.GONE);
            dialog.show();
            String url = Api.baseurl + Api.video;
            Map<String, String> params = new HashMap();
            // Form parameters for the POST: the category_name and secure_token_key values both
            // come from static fields in UtilsFile.
            params.put("category_name", UtilsFile.category);
            params.put("secure_token_key", UtilsFile.token);
            CustomRequest request = new CustomRequest(Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A response without a data array throws here, and the catch only
                                // dismisses the dialog, leaving the list as it was.
                                JSONArray jsonArray = response.getJSONArray("data");
                                videoData = new ArrayList<>();
                                for (int i = 0; i <jsonArray.length() ; i++) {
                                    JSONObject object=jsonArray.getJSONObject(i);
                                    HashMap<String,String> map=new HashMap<>();
                                    map.put("videoId",object.getString("video_id"));
                                    map.put("VideoName",object.getString("video_disp_name"));
                                    map.put("VideoImage",object.getString("video_thumbnail"));
                                    map.put("VideoLink",object.getString("video_name"));
                                    map.put("view",object.getString("user_view"));
                                    map.put("download",object.getString("user_download"));
                                    videoData.add(map);

                                    // The adapter is set once, after the last item is added; for
                                    // three items it is set when i is 2. If any item lacks one of
                                    // the six fields, getString throws before this point, so no
                                    // adapter is set and the list keeps its earlier contents.
                                    if(i==jsonArray.length()-1){
                                        LatestListAdapter adapter = new LatestListAdapter(con,videoData);
                                        listLatest.setAdapter(adapter);
                                        dialog.dismiss();
                                    }
                                }
                                // With an empty array the loop body never runs, so the dialog has
                                // to be dismissed here, and no adapter is set.
                                if (jsonArray.length() == 0) {
                                    dialog.dismiss();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network or server errors only close the dialog; the connection layout stays
                    // hidden and the list keeps what it showed before.
                    dialog.dismiss();
                }
            }) {

            };
            // Caching is off, so each call, retries included, goes to the server instead of
            // returning a stored reply.
            request.setShouldCache(false);
            // Uses the app's one request queue on every call.
            UtilsFile.getRequestQueue(con).add(request);
        } else {
            layoutConnection.setVisibility(View.VISIBLE);
        }
    }


}
