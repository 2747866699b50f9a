/*
 * Activity that plays one video URL full screen and switches the player between a portrait SHRINK
 * layout and a landscape EXPAND layout. start() passes the URL as an extra; onCreate reads it,
 * wires the player callback and a back button, and creates an AutoRotateListener that rotates the
 * screen with the device. Back presses, the player's full-screen and back buttons, and
 * configuration changes all route through the orientation, and onConfigurationChanged resizes the
 * player to the screen and sets the page type to match. Pause, resume and destroy are forwarded to
 * the player.
 */
package com.dordevo.player;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import app.ui.ScreenUtils;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.player.view.MediaController;
import com.dordevo.player.view.PlayerConfig;
import com.dordevo.player.view.SuperVideoPlayer;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.StringUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class VideoPlayerUI extends BaseActivity {

    private SuperVideoPlayer player;
    private AutoRotateListener orientationListener;
    private LinearLayout backLayout;
    private String videoUrl;

    /**
     * Callback handed to the player in onCreate; only the back and full-screen events react, the
     * others are ignored.
     */
    private SuperVideoPlayer.PlayerCallback playerCallback = new SuperVideoPlayer.PlayerCallback() {

        @Override
        public void onShareClick() {

        }

        @Override
        public void onBackClick() {
            // In landscape the back button first returns to portrait and SHRINK; only in portrait
            // does it close the activity.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                player.setPageType(MediaController.PageType.SHRINK);
            } else {
                finish();
            }
        }

        @Override
        public void onPlayCompleted() {
        }

        @Override
        public void onCloseVideo() {
        }

        // Toggles between landscape/EXPAND and portrait/SHRINK. The check uses the current
        // configuration, so reverse landscape counts as landscape.
        @Override
        public void onFullScreenToggle() {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                player.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                player.setPageType(MediaController.PageType.EXPAND);
            }
        }

        @Override
        public void onPlayerConfigChanged(PlayerConfig config) {
        }

        @Override
        public void onPlayError() {
        }

        @Override
        public void onReady() {
        }
    };

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, VideoPlayerUI.class);
        // The "url" key must match the one onCreate reads.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back from EXPAND collapses to portrait through the toggle instead of leaving; the null
        // check covers back presses before the player has been found.
        if (player != null && player.getPageType().equals(MediaController.PageType.EXPAND)) {
            playerCallback.onFullScreenToggle();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // Reads the resources' configuration, which already holds the new orientation after
            // super returns, and sizes the player to the whole screen in both branches; only the
            // page type and the back layout's visibility differ.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                backLayout.setVisibility(View.GONE);
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                float width = ScreenUtils.getScreenWidth(this);
                float height = ScreenUtils.getScreenHeight(this);
                player.getLayoutParams().height = (int) height;
                player.getLayoutParams().width = (int) width;
                player.setPageType(MediaController.PageType.EXPAND);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate();
                float width = ScreenUtils.getScreenWidth(this);
                float height = ScreenUtils.getScreenHeight(this);
                player.getLayoutParams().height = (int) height;
                player.getLayoutParams().width = (int) width;
                player.setPageType(MediaController.PageType.SHRINK);
                backLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉Activity上面的状态栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title request and full-screen flags are set before super.onCreate and
        // setContentView, since window features must be requested before content is added.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            videoUrl = getIntent().getStringExtra("url");

        }

        setContentView(R.layout.activity_video_player);
        player = findViewById(R.id.video_player);
        player.setVideoPlayCallback(playerCallback);
        player.hideShareButton();
        // Playback starts only for a non-blank URL; otherwise nothing is loaded.
        if (StringUtils2.isNonBlank(videoUrl)) {
            player.loadAndPlay(videoUrl, 0);
        }

        backLayout = findViewById(R.id.back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // finish() runs between the analytics enter and end calls, so the click is still
                // tracked after the activity starts closing.
                MethodInfo.onClickEventEnter(v, VideoPlayerUI.class);
                finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        // Created last, after the player exists; its constructor sets the system auto-rotate
        // setting to 0 and starts listening to the sensor.
        orientationListener = new AutoRotateListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lifecycle calls are forwarded only once the player has been found.
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }
}
