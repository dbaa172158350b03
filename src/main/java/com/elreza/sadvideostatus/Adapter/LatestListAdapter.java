/*
 * Binds a list of video maps to rows: each row shows the VideoImage thumbnail, the VideoName text
 * and, where the layout has them, the view and download counts. The public constructor uses the
 * full row layout, and the package-private one lets DetailVideoListAdapter pass its smaller
 * related-video row. A tap packs the row's name, link, counts and id into extras for
 * DetailActivity.
 */
package com.elreza.sadvideostatus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.elreza.sadvideostatus.Activity.DetailActivity;
import com.elreza.sadvideostatus.R;
import com.elreza.sadvideostatus.Utils.UtilsFile;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per video: thumbnail, name, views and downloads; a tap opens the video in DetailActivity.
 */
public class LatestListAdapter extends RecyclerView.Adapter<LatestListAdapter.ViewHolder> {
    Context con;
    /**
     * The caller's list, held as is; rows read it on each bind, so a caller that changes it must
     * notify the adapter.
     */
    ArrayList<HashMap<String, String>> videoData;
    ImageLoader imageLoader;
    int rowLayout;

    public LatestListAdapter(Context con, ArrayList<HashMap<String, String>> videoData) {
        this(con, videoData, R.layout.row_video);
    }

    LatestListAdapter(Context con, ArrayList<HashMap<String, String>> videoData, int rowLayout) {
        this.con = con;
        this.videoData = videoData;
        this.rowLayout = rowLayout;
        // Each adapter builds its own loader; AdvListAdapter uses the same factory.
        imageLoader = imageLoader(con);
    }

    /**
     * Thumbnails and icons are fetched with Volley, whose disk cache keeps them as the server's
     * headers allow; none is kept in memory.
     */
    static ImageLoader imageLoader(Context con) {
        return new ImageLoader(UtilsFile.getRequestQueue(con), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return null;
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // rowLayout picks the row; both layouts need imgThumb and txtName, which are used without
        // a null check.
        return new ViewHolder(LayoutInflater.from(con).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HashMap<String, String> map = videoData.get(position);
        holder.imgThumb.setImageUrl(map.get("VideoImage"), imageLoader);
        holder.txtName.setText(map.get("VideoName"));
        // The related list's smaller rows show no counts.
        if (holder.txtView != null) {
            // The server's count is shown as given: "540" becomes "540 Views", and a missing key
            // becomes "null Views".
            holder.txtView.setText(map.get("view") + " Views");
            holder.txtDownload.setText(map.get("download") + " Downloads");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(con, DetailActivity.class);
                // The extras carry the captured map's values, so a recycled row opens the video it
                // now shows; an absent key gives a null extra.
                intent.putExtra("VideoName", map.get("VideoName"));
                intent.putExtra("VideoLink", map.get("VideoLink"));
                intent.putExtra("download", map.get("download"));
                intent.putExtra("view", map.get("view"));
                intent.putExtra("videoId", map.get("videoId"));
                con.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        NetworkImageView imgThumb;
        TextView txtName, txtView, txtDownload;

        ViewHolder(View view) {
            super(view);
            imgThumb = (NetworkImageView) view.findViewById(R.id.imgThumb);
            txtName = (TextView) view.findViewById(R.id.txtName);
            // findViewById returns null when the row layout has no such view, and onBindViewHolder
            // uses that to tell the related row apart.
            txtView = (TextView) view.findViewById(R.id.txtView);
            txtDownload = (TextView) view.findViewById(R.id.txtDownload);
        }
    }
}
