/*
 * Builds the exit screen's promoted-app grid. The constructor posts the app id and token to the ad
 * endpoint, and the response listener turns each entry of the data array into a map of name, icon
 * URL and package, then refreshes the list. Rows show the icon through the shared image loader,
 * and a tap opens the store page for that row's package. The list is empty until the answer
 * arrives and stays empty if the request fails.
 */
package com.elreza.sadvideostatus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.elreza.sadvideostatus.R;
import com.elreza.sadvideostatus.Utils.Api;
import com.elreza.sadvideostatus.Utils.CustomRequest;
import com.elreza.sadvideostatus.Utils.UtilsFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * ExitActivity's grid of promoted apps, fetched from the getadsapp endpoint; a tap opens the app's
 * store page.
 */
public class AdvListAdapter extends RecyclerView.Adapter<AdvListAdapter.ViewHolder> {
    Context con;
    /**
     * Filled only by the response listener, and getItemCount reads its size, so it is 0 until
     * then.
     */
    ArrayList<HashMap<String, String>> appData = new ArrayList<>();
    ImageLoader imageLoader;

    public AdvListAdapter(Context con) {
        this.con = con;
        imageLoader = LatestListAdapter.imageLoader(con);
        // Starts the request as soon as the adapter exists; rows appear once the answer is parsed.
        getAppList();
    }

    private void getAppList() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", UtilsFile.AppId);
        params.put("secure_token_key", UtilsFile.token);
        CustomRequest request = new CustomRequest(Request.Method.POST, Api.baseurl + Api.adv, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A response without a data array, or an entry missing app_name,
                            // app_icon or app_package, throws here and ends the parse. Entries
                            // added before it stay in appData, but notifyDataSetChanged is
                            // skipped.
                            JSONArray dataArray = response.getJSONArray("data");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject object = dataArray.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                map.put("AppName", object.getString("app_name"));
                                map.put("AppIcon", object.getString("app_icon"));
                                map.put("AppPackage", object.getString("app_package"));
                                appData.add(map);
                            }
                            // Called once after the whole array is read, so the grid redraws a
                            // single time rather than once per entry.
                            notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Each new adapter fetches from the network instead of Volley's response cache.
        request.setShouldCache(false);
        UtilsFile.getRequestQueue(con).add(request);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(con).inflate(R.layout.row_adv, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HashMap<String, String> map = appData.get(position);
        holder.imgIcon.setImageUrl(map.get("AppIcon"), imageLoader);
        holder.txtName.setText(map.get("AppName"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is set on each bind and captures that row's map, so a recycled row
                // opens the package it shows now.
                con.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + map.get("AppPackage"))));
            }
        });
    }

    @Override
    public int getItemCount() {
        return appData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView imgIcon;
        TextView txtName;

        ViewHolder(View view) {
            super(view);
            imgIcon = (NetworkImageView) view.findViewById(R.id.imgIcon);
            txtName = (TextView) view.findViewById(R.id.txtName);
        }
    }
}
