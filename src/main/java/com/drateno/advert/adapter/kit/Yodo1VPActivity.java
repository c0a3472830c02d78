/*
 * Builds its layout in code: a full-screen video view with a Close button over its top end corner.
 * Playback of local_video.mp4 from the cache dir starts in onCreate, which reports the show at
 * once. The completion listener marks the video finished, and onDestroy reports the close with
 * that mark, so leaving by the button, the back key or an error ends in a single close report.
 */
package com.drateno.advert.adapter.kit;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.File;

/**
 * Plays the test network's downloaded video full screen, with a close button, and reports to
 * Yodo1VideoAds.yodo1VideoCallback.
 */
public class Yodo1VPActivity extends Activity {
    private Yodo1VideoView videoView;
    private boolean finished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any orientation extra other than landscape, or none at all, gives portrait.
        int orientation = getIntent().getIntExtra("orientation", Configuration.ORIENTATION_PORTRAIT);
        setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        FrameLayout root = new FrameLayout(this);
        videoView = new Yodo1VideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(this);
        close.setText("Close");
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing early leaves finished false, so no reward is reported.
                finish();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finished = true;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Read each time rather than cached, since the adapter replaces the callback on
                // every show.
                if (Yodo1VideoAds.yodo1VideoCallback != null) {
                    Yodo1VideoAds.yodo1VideoCallback.onVideoError("video error " + what);
                }
                finish();
                // Returning true marks the error as handled, so VideoView does not also call the
                // completion listener and finished stays false.
                return true;
            }
        });
        videoView.setVideoPath(new File(getCacheDir(), "local_video.mp4").getAbsolutePath());
        videoView.start();
        if (Yodo1VideoAds.yodo1VideoCallback != null) {
            Yodo1VideoAds.yodo1VideoCallback.onVideoShow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reached on every exit, including after an error, so an error report is followed by
        // onVideoClose(false).
        videoView.stopPlayback();
        if (Yodo1VideoAds.yodo1VideoCallback != null) {
            Yodo1VideoAds.yodo1VideoCallback.onVideoClose(finished);
        }
    }
}
