/*
 * Lists the files saved in the app's folder on external storage each time the fragment resumes,
 * and shows them through SavedListAdapter with one Album per file name. onCreateView sets up the
 * vertical list and finds the empty-state layout. onResume then calls getList, which either sets a
 * fresh adapter or shows that layout when nothing is found.
 */
package com.elreza.sadvideostatus.Fragment;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elreza.sadvideostatus.Adapter.SavedListAdapter;
import com.elreza.sadvideostatus.R;
import com.elreza.sadvideostatus.Utils.Album;
import com.elreza.sadvideostatus.Utils.UtilsFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentDownload extends Fragment {
    /**
     * Rebuilt from scratch on every getList call, so files removed from the folder drop out of the
     * list.
     */
    private List<Album> albumList;
    private RecyclerView recyclerView;
    private RelativeLayout layoutDownload;
    public FragmentDownload() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.listDownload);
        layoutDownload=(RelativeLayout)view.findViewById(R.id.layoutConnection);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView picks up files added or removed while the
        // fragment was paused.
        getList();
    }

    void getList(){
        albumList = new ArrayList<>();
        File dir = new File(Environment.getExternalStorageDirectory().getPath()+"/"+UtilsFile.appFolder);
        // list() gives bare names, not paths. It returns null when the folder does not exist or
        // cannot be read; that case throws at the length check below and ends in the catch, which
        // shows the empty-state layout.
        String[] filesList = dir.list();
        try {
            // An empty folder only shows layoutDownload and sets no new adapter, so whatever
            // adapter was set earlier stays on the RecyclerView.
            if(filesList.length==0){
                layoutDownload.setVisibility(View.VISIBLE);
            }else {
                layoutDownload.setVisibility(View.GONE);
                for (String filename : filesList){
                    // Each Album gets the file name and a full path built from the folder path
                    // plus that name, e.g. clip.mp4 becomes the storage root path followed by
                    // /SadVideoStatus/clip.mp4. The other constructor arguments are fixed values.
                    Album album = new Album(filename,1, "",dir.getPath()+"/"+filename,"1");
                    // Binding all file inside folder to object and adding
                    // them into list;
                    albumList.add(album);
                }
                // A new adapter is built on every resume instead of updating the old one, since
                // albumList is a new list each time.
                SavedListAdapter adapter = new SavedListAdapter(getActivity(), albumList);
                recyclerView.setAdapter(adapter);
            }

        } catch (Exception e) {
            layoutDownload.setVisibility(View.VISIBLE);
        }
    }

}
