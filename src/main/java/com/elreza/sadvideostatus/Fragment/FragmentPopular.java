/*
 * Fetches a list of videos from the random-video endpoint with most_download set to 1 and shows it
 * in a vertical list through LatestListAdapter. onCreateView wires the views, builds a
 * non-cancelable progress dialog and starts the first load, and the retry text runs the same load
 * again. getPopularList checks the network and posts the category, the most_download flag and the
 * token. The response listener maps each JSON item to a string map before setting the adapter. The
 * dialog is shown before each request and dismissed by the response or error listener.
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

public class FragmentPopular extends Fragment {
    /**
     * One map per video with keys videoId, VideoName, VideoImage, VideoLink, view and download,
     * the shape LatestListAdapter takes; a new list is made on every response that carries a data
     * array.
     */
    ArrayList<HashMap<String, String>> videoData;
    RecyclerView listPopular;
    RelativeLayout layoutConnection;
    TextView txtRetry;
    Context con;
    ProgressDialog dialog;
    public FragmentPopular() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        con = getActivity();
        layoutConnection = (RelativeLayout) view.findViewById(R.id.layoutConnection);
        listPopular =(RecyclerView) view.findViewById(R.id.listPopular);
        txtRetry = (TextView) view.findViewById(R.id.txtRetry);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        listPopular.setLayoutManager(mLayoutManager);
        listPopular.setItemAnimator(new DefaultItemAnimator());
        dialog=new ProgressDialog(con);
        dialog.setMessage("Loading Data");
        // Cannot be dismissed by the user, so only the listeners below close it.
        dialog.setCancelable(false);

        txtRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPopularList();
            }
        });

        getPopularList();
        return view;
    }

    private void getPopularList() {
        // With no network nothing is sent and the connection layout appears; tapping txtRetry
        // comes back here.
        if (UtilsFile.hasConnection(con)) {
            layoutConnection.setVisibility(View.GONE);
            dialog.show();
            String url = Api.baseurl + Api.randomVideo;
            Map<String, String> params = new HashMap();
            params.put("category_name", UtilsFile.category);
            // The only parameter that differs from the latest list besides the endpoint; it is
            // sent as the string 1.
            params.put("most_download","1");
            params.put("secure_token_key", UtilsFile.token);
            CustomRequest request = new CustomRequest(Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A reply with no data array throws JSONException, and the catch
                                // just closes the dialog.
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

                                    // The adapter is attached only after the final item, e.g. when
                                    // i is 4 for five items. A missing field in any item throws
                                    // first, so nothing is attached and the earlier list stays.
                                    if(i==jsonArray.length()-1){
                                        LatestListAdapter adapter = new LatestListAdapter(con,videoData);
                                        listPopular.setAdapter(adapter);
                                        dialog.dismiss();
                                    }
                                }
                                // An empty array skips the loop entirely, so the dialog is closed
                                // here and the adapter is left unchanged.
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
                    // On a failed request only the dialog closes; the connection layout stays
                    // hidden.
                    dialog.dismiss();
                }
            }) {

            };
            // Caching is switched off so a retry fetches a new reply from the server instead of a
            // stored one.
            request.setShouldCache(false);
            UtilsFile.getRequestQueue(con).add(request);
        } else {
            layoutConnection.setVisibility(View.VISIBLE);
        }
    }

}
