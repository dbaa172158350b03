/*
 * Plays one video passed in through the launching intent, shows its name, view and download
 * counts, and offers related videos, a download that can be shared, and a report form. onCreate
 * reads the extras, posts a view event, wires every clickable view to onClick, starts streaming,
 * sets up a banner and registers a receiver for download completion, and onResume fetches the
 * related list again each time. A download tap goes through checkPermission, possibly via the
 * system permission prompt and onRequestPermissionsResult, and then DownloadTask enqueues a
 * DownloadManager request whose id and file name are kept in fields. When that id completes, the
 * receiver reads the same fields to find the file and hand it to WhatsApp. Server calls are POST
 * requests with a token, added to a shared Volley queue.
 */
package com.elreza.sadvideostatus.Activity;

import android.Manifest;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.elreza.sadvideostatus.Adapter.DetailVideoListAdapter;
import com.elreza.sadvideostatus.R;
import com.elreza.sadvideostatus.Utils.Api;
import com.elreza.sadvideostatus.Utils.CustomRequest;
import com.elreza.sadvideostatus.Utils.SettingValue;
import com.elreza.sadvideostatus.Utils.UtilsFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity implements View.OnClickListener {

    VideoView videoView;
    TextView txtName, txtView, txtDownloads;
    RecyclerView relatedRecyclerView;
    LinearLayout layoutAdv, btnPrivacy, btnRateus, btnReport;
    RelativeLayout layoutMenu, layoutUpper, btnBack, btnArrow, btnMenu;
    Context con;
    ImageView imgArrow, imgDownload;
    PopupWindow popupWindow;
    /**
     * Rows for the related list, rebuilt from scratch on each response; each row uses the same key
     * names this screen reads from its own intent extras.
     */
    ArrayList<HashMap<String, String>> videoData;
    /**
     * False only between an onPause that found the video playing and the next onResume, which
     * restarts playback and sets it back to true.
     */
    boolean flag=true;
    private DownloadManager downloadManager;
    ProgressDialog dialog;
    public String videoId;
    public String VideoName;
    public String url;
    public String download;
    public String views;
    /**
     * All four must be granted before a download starts; checkPermission walks them in order.
     */
    private String[] permission;
    private static final int PERMISSION_CODE =111;
    /**
     * Name of the most recent download, set in downloadVideo on the background thread and read by
     * the receiver to find the saved file; a second download replaces it.
     */
    String fileName;
    /**
     * Set to 1 on the first download tap and never reset, so from then on this screen's completed
     * download makes the receiver try to share to WhatsApp instead of showing the toast.
     */
    int downloadRequested=0;
    /** Id that DownloadManager gave this screen's most recent download. */
    long downloadId=-1;
    BroadcastReceiver receiverDownloadComplete;
    /**
     * Report category from the last radio selection; it starts empty and is not cleared between
     * reports, so a report sent without a selection carries whatever was chosen before, or an
     * empty string.
     */
    String type="";

    SettingValue settingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        con=this;
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        // All five extras are read before setViewApi below, which needs videoId; a missing extra
        // leaves its field null.
        VideoName=getIntent().getStringExtra("VideoName");
        url=getIntent().getStringExtra("VideoLink");
        download=getIntent().getStringExtra("download");
        views=getIntent().getStringExtra("view");
        videoId=getIntent().getStringExtra("videoId");
        // One non-cancelable dialog, reused by every report submission.
        dialog=new ProgressDialog(con);
        dialog.setMessage("Please Wait.");
        dialog.setCancelable(false);
        UtilsFile.ShowAdvertisment(con);
        permission = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.GET_TASKS,
        };
        // Counts a view on the server once per create; offline, nothing is sent.
        setViewApi("view");
        txtName=(TextView)findViewById(R.id.txtName);
        txtView=(TextView)findViewById(R.id.txtView);
        txtDownloads=(TextView)findViewById(R.id.txtDownloads);
        relatedRecyclerView=(RecyclerView)findViewById(R.id.relatedRecyclerView);
        layoutAdv=(LinearLayout)findViewById(R.id.layoutAdv);
        videoView=(VideoView)findViewById(R.id.VideoView);
        layoutMenu=(RelativeLayout)findViewById(R.id.layoutMenu);
        layoutUpper=(RelativeLayout)findViewById(R.id.layoutUpper);
        btnBack=(RelativeLayout)findViewById(R.id.btnBack);
        btnArrow=(RelativeLayout)findViewById(R.id.brnArrow);
        btnMenu=(RelativeLayout)findViewById(R.id.btnMenu);
        btnPrivacy=(LinearLayout) findViewById(R.id.btnPrivacy);
        btnRateus=(LinearLayout) findViewById(R.id.btnRateus);
        btnReport=(LinearLayout) findViewById(R.id.btnReport);
        imgArrow=(ImageView)findViewById(R.id.imgArrow);
        imgDownload=(ImageView)findViewById(R.id.imgDownload);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // If parsing or setting the URI throws, the error is logged and the rest of the screen is
        // still set up.
        try{
            Uri videoUri = Uri.parse(url);
            videoView.setVideoURI(videoUri);
        }catch (Exception er){
            Log.e("Error", er.getMessage());
            er.printStackTrace();
        }
        // Playback starts on its own once the player is prepared.
        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();
            }
        });
        txtName.setText(VideoName);
        txtView.setText(views);
        txtDownloads.setText(download);
        btnBack.setOnClickListener(this);
        btnArrow.setOnClickListener(this);
        btnMenu.setOnClickListener(this);
        imgDownload.setOnClickListener(this);
        layoutUpper.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);
        btnRateus.setOnClickListener(this);
        btnReport.setOnClickListener(this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        // Related videos scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedRecyclerView.setLayoutManager(layoutManager);
        relatedRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Offline, no banner request of either kind is made.
        if (UtilsFile.hasConnection(this)) {
            layoutAdv.removeAllViews();
            AdView adView = new AdView(this, UtilsFile.FbBanner, AdSize.BANNER_HEIGHT_50);
            layoutAdv.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // Fall back to an AdMob banner when the Facebook banner fails
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(DetailActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(SettingValue.bannerAdvKey);
                    layoutAdv.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            adView.loadAd();
        }
        // The receiver is registered on every create and unregistered in onDestroy.
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate so completion broadcasts stop reaching this
        // destroyed screen.
        unregisterReceiver(receiverDownloadComplete);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume only if onPause was the one that paused playback; a video paused by the menu
        // stays paused.
        if (!flag) {
            videoView.start();
            flag=true;
        }
        // Runs on every resume, including the first one right after onCreate, so the related list
        // is fetched and replaced each time the screen returns.
        new VideoListTask().execute();

    }

    @Override
    protected void onPause() {
        // Remember that playback was running so onResume can restart it.
        if(videoView.isPlaying()){
            videoView.pause();
            flag=false;
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // One handler for all eight listeners set in onCreate, chosen by view id.
        switch (v.getId()){
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.btnMenu:
                // Menu and playback move in opposite directions: showing the menu pauses the
                // video, hiding it resumes.
                if (layoutMenu.getVisibility()==View.VISIBLE){
                    layoutMenu.setVisibility(View.GONE);
                    videoView.start();
                }
                else {
                    layoutMenu.setVisibility(View.VISIBLE);
                    videoView.pause();
                }
                break;
            case R.id.btnPrivacy:
                startActivity(new Intent(getApplicationContext(),PrivacyPolicyActivity.class));
                break;
            case R.id.btnRateus:
                Intent intent=new Intent(Intent.ACTION_VIEW);
                // The store link is built from the running package name.
                intent.setData(Uri.parse("market://details?id="+getPackageName()));
                startActivity(intent);
                break;
            case R.id.brnArrow:
                // The arrow icon points right while the list is shown and left while it is hidden.
                if (relatedRecyclerView.getVisibility()==View.GONE) {
                    relatedRecyclerView.setVisibility(View.VISIBLE);
                    imgArrow.setImageResource(R.drawable.ic_keyboard_arrow_right_black_24dp);
                }
                else {
                    relatedRecyclerView.setVisibility(View.GONE);
                    imgArrow.setImageResource(R.drawable.ic_keyboard_arrow_left_black_24dp);
                }
                break;
            case R.id.layoutUpper:
                // Tapping the area above the menu closes it and resumes playback, even when the
                // menu was already hidden.
                layoutMenu.setVisibility(View.GONE);
                videoView.start();
                break;
            case R.id.imgDownload:
                // Set before the permission check so the receiver still shares this download when
                // it starts only after the permission prompt.
                downloadRequested=1;
                try {
                    // With every permission held, the download starts at once; otherwise the
                    // system prompt is shown and onRequestPermissionsResult starts it if all are
                    // granted. Any exception in this block is swallowed.
                    if (checkPermission()) {
                        Toast.makeText(getApplicationContext(), "Download Started.", Toast.LENGTH_LONG).show();
                        new DownloadTask().execute();
                    } else {
                        ActivityCompat.requestPermissions(DetailActivity.this, permission, PERMISSION_CODE);
                    }
                }catch (Exception w){}
                // Posted on every tap, whether or not the download actually starts.
                setViewApi("download");
                break;
            case R.id.btnReport:
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // A new full-screen, focusable popup is inflated on each tap and kept in
                // popupWindow, which the success callback of setReport dismisses.
                final View popupView = layoutInflater.inflate(R.layout.resultpop, null);
                Animation animation= AnimationUtils.loadAnimation(DetailActivity.this,R.anim.popupanim);
                popupView.setAnimation(animation);
                popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,true);
                popupWindow.setTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.showAtLocation(popupView,Gravity.CENTER,0,0);
                popupWindow.setAnimationStyle(R.anim.popupanim);
                TextView submitButton = (TextView) popupView.findViewById(R.id.btnSubmit);
                TextView cancelButton = (TextView) popupView.findViewById(R.id.btnCancel);
                final EditText txtDesc = (EditText) popupView.findViewById(R.id.txtDesc);
                RadioGroup rGroup=(RadioGroup)popupView.findViewById(R.id.rGroup);
                RadioButton rButton1=(RadioButton)popupView.findViewById(R.id.rButton1);
                RadioButton rButton2=(RadioButton)popupView.findViewById(R.id.rButton2);
                RadioButton rButton3=(RadioButton)popupView.findViewById(R.id.rButton3);
                rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // rButton1 and rButton2 pick their own categories; any other checked id,
                        // rButton3 included, maps to Other.
                        if (checkedId==R.id.rButton1){
                            type="Copyright";
                        }
                        else if (checkedId==R.id.rButton2){
                            type="Sexual";
                        }
                        else {
                            type="Other";
                        }
                    }
                });
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only blank descriptions are rejected; the popup stays open until the
                        // server accepts the report.
                        if (txtDesc.getText().toString().length()>0){
                            setReport(type,txtDesc.getText().toString());
                        }
                        else {
                            Toast.makeText(getApplicationContext(),"Please Enter Description.",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * Runs downloadVideo off the main thread; that call only builds and enqueues the request while
     * DownloadManager does the transfer, so onPostExecute has nothing left to do.
     */
    private class DownloadTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            downloadVideo(url);
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    /**
     * Queues the file at url with DownloadManager and records the new id in downloadId and the
     * file name in fileName for the completion receiver.
     */
    public void downloadVideo(String url) {
        // Creates the app folder under the external storage root if it is absent.
        File direct = new File(Environment.getExternalStorageDirectory()+"/"+UtilsFile.appFolder);
        if (!direct.exists()) {
            direct.mkdirs();
        }
        // A millisecond count gives each download its own file name, for example
        // 1234567890123.mp4.
        fileName=System.currentTimeMillis()+".mp4";
        fileName=fileName.replaceAll(" ", "");
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // Wi-Fi or mobile data may carry the transfer, but not while roaming.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setTitle(VideoName);
        request.setDescription(VideoName);
        // Under the external storage root this is the same folder created above and the one the
        // receiver checks.
        request.setDestinationInExternalPublicDir("/"+UtilsFile.appFolder, fileName);
        request.allowScanningByMediaScanner();
        // The system notification stays up after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // enqueue returns the id that later comes back as EXTRA_DOWNLOAD_ID in the completion
        // broadcast.
        downloadId=downloadManager.enqueue(request);
    }

    /**
     * Only starts the request; the list arrives later through the response listener in
     * getVideoList.
     */
    private class VideoListTask extends AsyncTask<Void,Void,Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            getVideoList();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
        }
    }

    /**
     * Posts the category and token to the random-video endpoint and fills relatedRecyclerView from
     * the data array of the reply.
     */
    private void getVideoList() {
        Map<String, String> params = new HashMap<String, String>();
        String url= Api.baseurl +Api.randomVideo;
        params.put("category_name",UtilsFile.category);
        params.put("secure_token_key",UtilsFile.token);
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("RESPONSE", "==> " + response.toString());
                try {
                    JSONArray dataArray=response.getJSONArray("data");
                    // A fresh list for each response, so repeated resumes do not pile up duplicate
                    // rows.
                    videoData=new ArrayList<HashMap<String, String>>();
                    for (int i=0;i<dataArray.length();i++){
                        JSONObject finalObject=dataArray.getJSONObject(i);
                        HashMap<String, String> finalMap = new HashMap<String, String>();
                        finalMap.put("videoId",finalObject.getString("video_id"));
                        finalMap.put("VideoName",finalObject.getString("video_disp_name"));
                        finalMap.put("VideoImage",finalObject.getString("video_thumbnail"));
                        finalMap.put("VideoLink",finalObject.getString("video_name"));
                        finalMap.put("view",finalObject.getString("user_view"));
                        finalMap.put("download",finalObject.getString("user_download"));
                        videoData.add(finalMap);
                        // The adapter is attached once, after the last row is added: with 3 rows
                        // it is set when i is 2. An empty array never sets one, leaving any
                        // earlier adapter in place, and a missing key throws before the end, so
                        // that response leaves the list unchanged.
                        if (i==dataArray.length()-1){
                            relatedRecyclerView.setAdapter(new DetailVideoListAdapter(con,videoData));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
        };
        // Caching is off, so every request reaches the server instead of getting a stored reply.
        jsObjRequest.setShouldCache(false);
        UtilsFile.getRequestQueue(con).add(jsObjRequest);
    }


    /**
     * Creates the completion receiver and registers it for DownloadManager's completion broadcast;
     * onDestroy unregisters it.
     */
    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        receiverDownloadComplete = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // After a user-started download, share the saved video to WhatsApp once this
                // screen's own download is the one completed
                if (downloadRequested==1 && referenceId==downloadId) {
                    // Same folder and name that downloadVideo used, so this finds the file just
                    // saved; if it is missing, nothing is shown at all.
                    File videoFile = new File(Environment.getExternalStorageDirectory().getPath()+"/"+
                            UtilsFile.appFolder+"/"+fileName);
                    if (videoFile.exists())
                    {
                        Uri path=null;
                        // From API 24 on, a content URI from the FileProvider authority in
                        // resources is used; older versions get a plain file URI.
                        if (Build.VERSION.SDK_INT > 23) {
                            path= FileProvider.getUriForFile(con,getString(R.string.file_provider_authority),videoFile);
                        }
                        else {
                            path=Uri.parse(String.valueOf(videoFile.toURI()));
                        }
                        Intent whatsappIntent = new Intent();
                        whatsappIntent.setAction(Intent.ACTION_SEND);
                        // Limited to that one package; when it is not installed, startActivity
                        // throws and the catch below shows a toast.
                        whatsappIntent.setPackage("com.whatsapp");
                        String name = "\nDownload " + con.getResources()
                                .getString(R.string.app_name) + " App for Lattest Video Status\n\n";
                        String link = "https://play.google.com/store/apps/details?id=com.elreza.sadvideostatus \n\n";
                        // The share text carries the app name and store link alongside the video
                        // stream.
                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, name + link);
                        whatsappIntent.putExtra(Intent.EXTRA_STREAM,path);
                        whatsappIntent.setType("video/mp4");
                        // Lets the receiving app read the content URI without holding storage
                        // permission itself.
                        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivity(whatsappIntent);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                else {
                    // Any other completed id, or any completion before the first download tap,
                    // only gets this toast.
                    Toast.makeText(getApplicationContext(),"Download Completed.",Toast.LENGTH_LONG).show();
                }
            }
        };
        registerReceiver(receiverDownloadComplete, intentFilter);
    }

    /**
     * Returns false at the first permission not granted, so true means all four are granted.
     */
    private boolean checkPermission(){
        for(String p:permission){
            int result = ContextCompat.checkSelfPermission(con,p);
            if(result!= PackageManager.PERMISSION_GRANTED){
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            // A refusal is told and not asked again; the next download tap asks again.
            case PERMISSION_CODE:
                // grantResults is not read; all four permissions are checked again, so a partial
                // grant still counts as denied.
                if (checkPermission()) {
                    Toast.makeText(getApplicationContext(),"Download Started.", Toast.LENGTH_LONG).show();
                    new DownloadTask().execute();
                }
                else {
                    Toast.makeText(getApplicationContext(),"Permission Denied.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Records a view or download for videoId; offline, nothing is sent and no retry follows. The
     * reply is only logged and errors are dropped.
     */
    private void setViewApi(String type) {
        if (UtilsFile.hasConnection(con)) {
            String url= Api.baseurl +Api.setvideoviewdownload;
            Map<String, String> params = new HashMap<String, String>();
            params.put("action_status",type);
            params.put("video_id",videoId);
            params.put("secure_token_key",UtilsFile.token);
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.e("RESPONSE", "==> " + response.toString());
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
            };
            jsObjRequest.setShouldCache(false);
            UtilsFile.getRequestQueue(con).add(jsObjRequest);
        }
    }

    /**
     * The progress dialog and popup are closed on success; on error the popup stays open and the
     * user is told; offline, nothing happens and the popup stays open.
     */
    public void setReport(String reporttype, String desc) {
        if (UtilsFile.hasConnection(con)) {
            String url= Api.baseurl +Api.reportvideo;
            // The dialog is non-cancelable, so it covers the screen until one of the two callbacks
            // dismisses it.
            dialog.show();
            Map<String, String> params = new HashMap<String, String>();
            params.put("video_id",videoId);
            params.put("video_report",reporttype);
            params.put("report_description",desc);
            // Besides the user's input, the report carries the current category from UtilsFile and
            // the token.
            params.put("video_report_cat",UtilsFile.category);
            params.put("secure_token_key",UtilsFile.token);
            CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    dialog.dismiss();
                    popupWindow.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dialog.dismiss();
                    Toast.makeText(getApplicationContext(),"Please Try Again.",Toast.LENGTH_SHORT).show();
                }
            }) {
            };
            jsObjRequest.setShouldCache(false);
            UtilsFile.getRequestQueue(con).add(jsObjRequest);
        }
    }
}
