/*
 * Shows the saved videos by name and, on a tap, hands the file to whatever app views video/mp4.
 * The file is exposed through FileProvider under the app's authority string, and the intent grants
 * read access to that content URI.
 */
package com.elreza.sadvideostatus.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elreza.sadvideostatus.R;
import com.elreza.sadvideostatus.Utils.Album;

import java.io.File;
import java.util.List;

/**
 * One row per saved video file; a tap opens it in the phone's video player.
 */
public class SavedListAdapter extends RecyclerView.Adapter<SavedListAdapter.ViewHolder> {
    Context con;
    /**
     * Held as given; its order is the row order.
     */
    List<Album> albumList;

    public SavedListAdapter(Context con, List<Album> albumList) {
        this.con = con;
        this.albumList = albumList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(con).inflate(R.layout.row_saved, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Album album = albumList.get(position);
        holder.txtName.setText(album.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // getUriForFile throws IllegalArgumentException when the path lies outside the
                // provider's configured folders. The MIME type is always video/mp4, whatever the
                // file holds.
                intent.setDataAndType(FileProvider.getUriForFile(con, con.getString(R.string.file_provider_authority),
                        new File(album.getPath())), "video/mp4");
                // Without this grant the receiving player cannot open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                con.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName;

        ViewHolder(View view) {
            super(view);
            txtName = (TextView) view.findViewById(R.id.txtName);
        }
    }
}
