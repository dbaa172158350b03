/*
 * Plays one video whose address and title come from the static fields url and VideoName, shows a
 * banner ad, and lets the user save the video to the app folder on external storage. Tapping the
 * download icon checks a fixed set of permissions and asks for them if any is missing.
 * onRequestPermissionsResult then resumes the same download path once the answer arrives. The
 * download runs on a background AsyncTask that hands a request to the system DownloadManager, and
 * the file name is kept in fileName so a completion receiver can rebuild the path and share the
 * file. The flag field links onPause and onResume so playback resumes only if it was paused here.
 */
package com.elreza.sadvideostatus.Activity;

import android.Manifest;
import android.app.DownloadManager;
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
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.elreza.sadvideostatus.R;
import com.elreza.sadvideostatus.Utils.SettingValue;
import com.elreza.sadvideostatus.Utils.UtilsFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class NotificationDetailActivity extends AppCompatActivity implements View.OnClickListener {

    RelativeLayout btnBack;
    VideoView videoView;
    int color;
    ImageView imgDownload;
    TextView txtVideoName;
    private DownloadManager downloadManager;
    private static final int PERMISSION_CODE = 111;
    private String[] permission;
    /**
     * True unless onPause stopped a playing video; onResume uses it to restart only playback this
     * activity paused, so a video the user had already paused stays paused.
     */
    boolean flag = true;
    /**
     * Static inputs read in onCreate and by downloadVideo; url and VideoName must be assigned
     * before this activity starts, since onCreate reads them at once and a null url makes Uri.parse
     * throw, which the try block below only logs.
     */
    public static String VideoName;
    public static String url;
    public static String download;
    public static String views;
    public static String videoId;
    Context con;
    /**
     * Name of the most recent download, written by downloadVideo on the background thread and read
     * by the completion receiver to locate the saved file.
     */
    String fileName;
    SettingValue settingValue;
    /**
     * Set to 1 once the download icon is tapped; the completion receiver shares the file when it
     * is 1 and the completed download is this screen's, and otherwise only shows a toast.
     */
    int downloadRequested = 0;
    /** Id that DownloadManager gave this screen's most recent download. */
    long downloadId = -1;
    BroadcastReceiver onComplete;
    LinearLayout layoutAdv;
    ArrayList<HashMap<String, String>> videoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        con = NotificationDetailActivity.this;
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();
        // Every entry must be granted before a download starts, and the same array is passed to
        // requestPermissions so the user is asked for all of them at once.
        permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.GET_TASKS};
        // Resolves colorPrimary from the current theme; passing true follows attribute references
        // down to the final colour value.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        color = typedValue.data;
        btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        imgDownload = (ImageView) findViewById(R.id.imgDownload);
        txtVideoName = (TextView) findViewById(R.id.txtName);
        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        videoView = (VideoView) this.findViewById(R.id.VideoView);
        // Only the URI is set here; playback begins in the prepared callback below, once the
        // player is ready to start.
        try {
            Uri video = Uri.parse(url);
            videoView.setVideoURI(video);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoView.setOnPreparedListener(new OnPreparedListener() {
            public void onPrepared() {
                videoView.start();

            }
        });
        txtVideoName.setText(VideoName);
        imgDownload.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        layoutAdv = (LinearLayout) findViewById(R.id.layoutAdv);
        // The ad area is filled only when a connection is available. A com.facebook.ads banner is
        // tried first, and if it reports an error it is removed and replaced by a Google Mobile
        // Ads smart banner using the bannerAdvKey loaded from settings above, so at most one
        // banner is shown.
        if (UtilsFile.hasConnection(this)) {
            layoutAdv.setVisibility(View.VISIBLE);
            layoutAdv.removeAllViews();
            final AdView adView = new AdView(this, UtilsFile.FbBanner, AdSize.BANNER_HEIGHT_50);
            layoutAdv.addView(adView);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError error) {
                    layoutAdv.removeAllViews();
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(NotificationDetailActivity.this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(SettingValue.bannerAdvKey);
                    layoutAdv.addView(adView);
                    com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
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
        onNewIntent(getIntent());
        registerBroadcast();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(onComplete);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts only when onPause set flag to false, then resets it so a later resume without a
        // pause does nothing.
        if (!flag) {
            videoView.start();
            flag = true;
        }
    }

    @Override
    protected void onPause() {
        if (videoView.isPlaying()) {
            videoView.pause();
            flag = false;
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity, then MainActivity is started
        // explicitly so leaving this screen always lands on the main screen, whatever was beneath
        // it in the task.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is handled the same way as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                onBackPressed();
                break;
            case R.id.imgDownload:
                // Marks that a download was requested from this screen, which the completion
                // receiver checks.
                downloadRequested = 1;
                try {
                    // With all permissions granted the download starts at once; otherwise the
                    // system dialog is shown and the download continues from
                    // onRequestPermissionsResult.
                    if (checkPermission()) {
                        Toast.makeText(getApplicationContext(), "Download Started.", Toast.LENGTH_LONG).show();
                        new DownloadTask().execute();
                    } else {
                        ActivityCompat.requestPermissions(this, permission, PERMISSION_CODE);
                    }
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Moves downloadVideo off the main thread; onPostExecute does nothing because progress and
     * completion are reported by DownloadManager, not by this task.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            downloadVideo(url);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }

    /**
     * Creates the app folder if needed, picks a time-based file name and enqueues the download;
     * DownloadManager performs the transfer itself, so this returns right after enqueue.
     */
    public void downloadVideo(String url) {
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + UtilsFile.appFolder);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The name is the current millisecond count plus .mp4, for example a count of 1234 gives
        // 1234.mp4, so successive downloads get distinct names; it is stored in a field so the
        // receiver can find the file later.
        fileName = (System.currentTimeMillis() + ".mp4").replaceAll(" ", "");
        Uri downloadUri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
        // Allows Wi-Fi or mobile data but not roaming, uses the video title for the notification
        // text, and saves under the same app folder created above so the receiver's rebuilt path
        // matches.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false).setTitle(VideoName).setDescription(VideoName)
                .setDestinationInExternalPublicDir("/" + UtilsFile.appFolder, fileName);
        // Lets the media scanner index the finished file so gallery apps can list it, and keeps
        // the system notification visible after completion.
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * Builds a receiver for DownloadManager completion broadcasts; its handler reads the download
     * id, which defaults to -1 when the extra is absent, and relies on the downloadRequested,
     * downloadId and fileName fields set by onClick and downloadVideo.
     */
    public void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);

        onComplete = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {

                long referenceId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

                if (downloadRequested == 1 && referenceId == downloadId) {
                    // The path is rebuilt from the app folder and the last file name, so only the
                    // most recent download is shared, and nothing is shared if that file is not
                    // present.
                    File videoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + UtilsFile.appFolder + "/" + fileName);
                    if (videoFile.exists()) {
                        Uri videoUri = null;
                        // From API 24 on, a file URI placed in an intent throws
                        // FileUriExposedException, so a FileProvider content URI is used there;
                        // older releases accept the plain file URI.
                        if (Build.VERSION.SDK_INT > 23) {
                            videoUri = FileProvider.getUriForFile(con, getString(R.string.file_provider_authority), videoFile);
                        } else {
                            videoUri = Uri.parse(String.valueOf(videoFile.toURI()));
                        }
                        // Sends the video with a promotional text to one fixed target app;
                        // FLAG_GRANT_READ_URI_PERMISSION lets that app open the content URI, and a
                        // missing target app is reported with a toast instead of crashing.
                        Intent share = new Intent();
                        share.setAction(Intent.ACTION_SEND);
                        share.setPackage("com.whatsapp");
                        String shareBody = "\nDownload " + con.getResources().getString(R.string.app_name) + " App for Lattest Video Status\n\n";
                        share.putExtra(Intent.EXTRA_TEXT, shareBody + "https://play.google.com/store/apps/details?id=com.elreza.sadvideostatus \n\n");
                        share.putExtra(Intent.EXTRA_STREAM, videoUri);
                        share.setType("video/mp4");
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivity(share);
                        } catch (ActivityNotFoundException ex) {
                            Toast.makeText(getApplicationContext(), "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Download Completed.", Toast.LENGTH_LONG).show();
                }
            }
        };
        registerReceiver(onComplete, intentFilter);
    }

    private boolean checkPermission() {
        // Returns false at the first permission not granted, so true means every entry in
        // permission is granted.
        for (String p : permission) {
            if (ContextCompat.checkSelfPermission(con, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The grant state is re-read with checkPermission rather than from grantResults, then the
        // download starts or the refusal is told; the next download tap asks again.
        switch (requestCode) {
            case PERMISSION_CODE:
                if (checkPermission()) {
                    Toast.makeText(getApplicationContext(), "Download Started.", Toast.LENGTH_LONG).show();
                    new DownloadTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Permission Denied.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
