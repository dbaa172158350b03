/*
 * Searches videos by name within the category held in UtilsFile.category and lists the matches.
 * Each submitted query, or typed text longer than three characters, goes through searchVideos.
 * That method checks connectivity, posts the query with a token to the search endpoint, parses the
 * data array into one map per video and hands the list to LatestListAdapter. A modal progress
 * dialog covers each request and is dismissed on success, parse failure or network error, while
 * empty results and the offline state each get their own layout.
 */
package com.elreza.sadvideostatus.Activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class SearchActivity extends AppCompatActivity {

    RelativeLayout searchVideo;
    SearchView mSearchView;
    RelativeLayout layoutConnection;
    RelativeLayout layoutNorecord;
    RecyclerView listLatest;
    TextView txtRetry;
    ProgressDialog dialog;
    ArrayList<HashMap<String, String>> videoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        layoutConnection = (RelativeLayout) findViewById(R.id.layoutConnection);
        layoutNorecord = (RelativeLayout) findViewById(R.id.layoutNorecord);
        searchVideo = (RelativeLayout) findViewById(R.id.searchVideo);
        listLatest = (RecyclerView) findViewById(R.id.listLatest);
        txtRetry = (TextView) findViewById(R.id.txtRetry);

        // Not cancelable, so the user cannot dismiss it while a request runs; every response path
        // below dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading Data");
        dialog.setCancelable(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listLatest.setLayoutManager(layoutManager);
        listLatest.setItemAnimator(new DefaultItemAnimator());

        mSearchView = (SearchView) findViewById(R.id.searchView);
        // Expands the SearchView at once so the query field is ready without tapping the search
        // icon.
        mSearchView.onActionViewExpanded();

         mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

             // Returning false lets the SearchView also carry out its default submit action after
             // the search is sent.
             @Override
             public boolean onQueryTextSubmit(String searchtext) {
                 searchVideos(searchtext);
                 return false;
             }

             @Override
             public boolean onQueryTextChange(String newText) {
                 // Searches while typing once the text exceeds three characters: "love" (4) sends
                 // a request, "sad" (3) does not, and every qualifying keystroke sends a new one.
                 if (newText.length() > 3) {
                     searchVideos(newText);
                 }

                 return false;

             }
         });
    }

    public void backClick(View view){
        finish();
    }

    private void searchVideos(final String text) {
        // Both the no-record layout and the initial search prompt are hidden before each search so
        // only the current outcome is shown.
        layoutNorecord.setVisibility(View.GONE);
        searchVideo.setVisibility(View.GONE);
        if (UtilsFile.hasConnection(this)) {
            layoutConnection.setVisibility(View.GONE);
            dialog.show();

            // The POST body carries category_name from UtilsFile.category, search_name with the
            // query text, and secure_token_key from UtilsFile.token.
            String url = Api.baseurl + Api.searchvideo;
            Map<String, String> params = new HashMap<String, String>();
            params.put("category_name", UtilsFile.category);
            params.put("search_name", text);
            params.put("secure_token_key", UtilsFile.token);

            CustomRequest mRequest = new CustomRequest(Request.Method.POST, url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                // getJSONArray and getString throw JSONException when the data
                                // array or any listed field is missing, which abandons the whole
                                // result and leaves the previous list on screen.
                                JSONArray dataArray = response.getJSONArray("data");
                                videoData = new ArrayList<>();
                                for (int i = 0; i < dataArray.length(); i++) {
                                    JSONObject info = dataArray.getJSONObject(i);
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("videoId", info.getString("video_id"));
                                    map.put("VideoName", info.getString("video_disp_name"));
                                    map.put("VideoImage", info.getString("video_thumbnail"));
                                    map.put("VideoLink", info.getString("video_name"));
                                    map.put("view", info.getString("user_view"));
                                    map.put("download", info.getString("user_download"));
                                    videoData.add(map);
                                }
                                // An empty array shows the no-record layout instead of setting an
                                // adapter.
                                if (videoData.size() > 0) {
                                    listLatest.setAdapter(new LatestListAdapter(SearchActivity.this, videoData));
                                } else {
                                    listLatest.setAdapter(null);
                                    layoutNorecord.setVisibility(View.VISIBLE);
                                }

                                dialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                }
            }) {
            };

            // Caching is off so repeating the same query always reaches the server.
            mRequest.setShouldCache(false);
            // The app's one RequestQueue is used for each search, and adding the request to it
            // starts the network call; a search that has not answered yet is cancelled first, so
            // its answer cannot replace the newer one's.
            RequestQueue queue = UtilsFile.getRequestQueue(this);
            queue.cancelAll(this);
            mRequest.setTag(this);
            queue.add(mRequest);
        } else {
            // Offline, only the connection layout is shown and no request is made.
            layoutConnection.setVisibility(View.VISIBLE);
        }
    }
}
