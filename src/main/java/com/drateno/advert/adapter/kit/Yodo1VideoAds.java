/*
 * Downloads one test video, chosen by the screen orientation, into the app cache on a background
 * thread, and reports progress through two static flags that every caller shares. loadYodo1Video
 * sets isDownloading before starting the thread, so further calls return while a download runs. A
 * finished download sets isVideoLoded, which isReady returns and which makes later loads return at
 * once. A cancelled or failed download clears isDownloading, so a later load can start again. The
 * callback is only stored here.
 */
package com.drateno.advert.adapter.kit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.drateno.nohttp.Headers;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.download.DownloadRequest;
import com.drateno.nohttp.download.SimpleDownloadListener;
import com.drateno.nohttp.download.SyncDownloadExecutor;
import com.drateno.sdk.kit.YLog;

public class Yodo1VideoAds {

    public final static String TAG = "[Yodo1VideoAds] ";

    public static boolean isVideoLoded = false;
    public static boolean isDownloading = false;

    public static Yodo1VideoCallback yodo1VideoCallback;

    public static String getVideoUrl(Context context) {
        String request = "media/ad-test-resource";
        // Any orientation other than portrait, including undefined, selects the landscape file. A
        // portrait device gets a URL ending in ad-test-resource/ad-video-portrait.mp4.
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            request = String.format("%s/ad-video-portrait.mp4", request);
        } else {
            request = String.format("%s/ad-video-landscape.mp4", request);
        }

        return String.format("https://docs.example/%s", request);
    }

    public static boolean isReady() {
        return isVideoLoded;
    }

    public static void loadYodo1Video(final Context context) {
        if (isVideoLoded) {
            YLog.d("Yodo1VideoAd  本地已有缓存的广告，忽略本次下载");
            return;
        }
        if (isDownloading) {
            return;
        } else {
            // The flag is set on the calling thread before the worker starts, so a second call
            // made before the download begins already sees it and returns.
            isDownloading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String cacheDir = context.getCacheDir().getAbsolutePath();
                    String url = getVideoUrl(context);
                    // Every download writes to the same local_video.mp4 in the cache directory.
                    DownloadRequest request = new DownloadRequest(url, RequestMethod.GET, cacheDir, "local_video.mp4", true, true);
                    // Blocks only the worker thread until the download finishes, is cancelled or
                    // fails.
                    syncDownloadExecutor(request);
                }
            }).start();
        }
    }

    public static void showVideoAds(Activity activity) {
        Intent intent = new Intent(activity, Yodo1VPActivity.class);
        // Passes the caller's current orientation as an int extra named orientation.
        intent.putExtra("orientation", activity.getResources().getConfiguration().orientation);
        activity.startActivity(intent);
    }

    public static void setYodo1VideoCallback(Yodo1VideoCallback yodo1VideoCallback) {
        Yodo1VideoAds.yodo1VideoCallback = yodo1VideoCallback;
    }

    public static void syncDownloadExecutor(DownloadRequest downloadRequest) {
        try {
            SyncDownloadExecutor.INSTANCE.execute(0, downloadRequest, new SimpleDownloadListener() {

                @Override
                public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                }

                @Override
                public void onProgress(int what, int progress, long fileCount, long speed) {
                }

                @Override
                public void onFinish(int what, String filePath) {
                    YLog.d("Yodo1VideoAd  下载完成 ： " + filePath + "   完成时间 ： " + System.currentTimeMillis());
                    // From here on, loadYodo1Video returns before any download and isReady reports
                    // true.
                    isVideoLoded = true;
                }

                @Override
                public void onCancel(int what) {
                    super.onCancel(what);
                    // Clearing the flag lets the next loadYodo1Video call start a new download.
                    isDownloading = false;
                }

                @Override
                public void onDownloadError(int what, Exception exception) {
                    super.onDownloadError(what, exception);
                    // Resets the flag after an error too, so a failed fetch can be tried again.
                    isDownloading = false;
                }
            });
        } catch (Exception e) {
            YLog.d(TAG + e.getMessage());
        }
    }

}
