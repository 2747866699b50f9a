/*
 * Draws a player control overlay on top of a video view: top and bottom bars, a play/pause button,
 * a seek bar, loading and status indicators, a cover image and a watermark. The player drives it
 * through the IController methods (updatePlayType, updatePlayState, updateVideoProgress). Taps,
 * seek bar drags and swipe gestures are turned into calls on the IControllerCallback. mPlayType
 * selects on-demand (1), live (2) or time-shifted live (3) handling, and the live modes map the
 * seek bar onto a window of at most two hours ending at mMaxPlayTime. Shown controls are hidden
 * again by a runnable posted five seconds after interaction, and an optional UiExtendsCallback may
 * veto single visibility changes or a whole show call.
 */
package com.dordevo.live.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.dordevo.live.R;
import com.dordevo.live.gio.LiveGrowingioManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.image.ImageLoaderHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.liteav.demo.play.bean.TCPlayImageSpriteInfo;
import com.tencent.liteav.demo.play.bean.TCPlayKeyFrameDescInfo;
import com.tencent.liteav.demo.play.bean.TCVideoQuality;
import com.tencent.liteav.demo.play.bean.TCVideoRate;
import com.tencent.liteav.demo.play.controller.HideViewControllerViewRunnable;
import com.tencent.liteav.demo.play.controller.IController;
import com.tencent.liteav.demo.play.controller.IControllerCallback;
import com.tencent.liteav.demo.play.controller.IToggleListener;
import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.tencent.liteav.demo.play.utils.TCVideoGestureUtil;
import com.tencent.liteav.demo.play.view.TCPointSeekBar;
import com.tencent.liteav.demo.play.view.TCVideoProgressLayout;
import com.tencent.liteav.demo.play.view.TCVolumeBrightnessProgressLayout;

import java.util.List;

import com.bumptech.glide.Glide;

import com.draledor.guide.listener.AnimationListenerAdapter;
import app.live.binding.WindowBinding;

public class LiveRoomTCControllerWindow extends RelativeLayout implements IController, View.OnClickListener, TCPointSeekBar.OnSeekBarChangeListener {
    /**
     * Last state passed to updatePlayState: 1 playing, 2 paused, 3 loading, 4 ended. The initial
     * -1 matches none of these, so onPlayPauseClicked takes its default branch until a state
     * arrives.
     */
    private int mPlayState = -1;
    /**
     * Whether the controller counts as shown; toggleControllerView reads it to choose between hide
     * and show.
     */
    private boolean mShowing;
    /**
     * Direction of the last requested bottom animation, so setBottomVisible animates only on a
     * real change.
     */
    private boolean bottomVisible;
    private Animation mRefreshAnimation;
    private LinearLayout mControllerTop;
    private LinearLayout mControllerBottom;
    private ImageView mPausePlay;
    private ImageView mFullScreenPlay;
    private TextView mTitle;
    private TextView mBackToLive;
    private ImageView smallBackground;
    private ImageView alphaBackground;
    private ImageView smallWaterMark;
    private TextView mCurrent;
    private TextView mDuration;
    private TCPointSeekBar mSeekbar;

    private LinearLayout mLayoutReplay;

    private LottieAnimationView loadingView;
    private TextView statusTv;
    private TCVolumeBrightnessProgressLayout gestureProgress;
    private IControllerCallback callback;
    private IToggleListener toggleListener;
    private HideViewControllerViewRunnable hideRunnable;
    private GestureDetector gestureDetector;
    private TCVideoGestureUtil gestureUtil;

    /**
     * Last clamped position and length from updateVideoProgress. In live modes mDurationTime is
     * stored capped at two hours, which the code writes as 2 * 60 * 60, i.e. 7200.
     */
    private long mCurrentTime;
    private long mDurationTime;
    /**
     * Furthest position seen while live, used as the right end of the seekable window. It is reset
     * to 0 whenever a position of 0 arrives.
     */
    private long mMaxPlayTime;
    /**
     * 1 on-demand, 2 live, 3 live time shift, as set by updatePlayType.
     */
    private int mPlayType;
    /**
     * Position captured when a swipe seek begins, so gesture offsets are measured from where the
     * drag started rather than from the moving playback position.
     */
    private long mSeekTime;
    /**
     * True from the first swipe-seek callback until the finger lifts. While it is set,
     * updateVideoProgress leaves the seek bar where the gesture put it.
     */
    private boolean mUserSeeking;

    private TCVideoProgressLayout videoProgressLayout;


    private Bitmap background;
    private Bitmap watermark;
    private float watermarkX;
    private float watermarkY;

    private WindowBinding uiHelper;
    private LiveRoomTCControllerWindow.UiExtendsCallback uiExtendsCallback;
    /**
     * Time of the last accepted click, used by the 300 ms debounce in onClick.
     */
    private long lastClickTime;

    public LiveRoomTCControllerWindow(Context context) {
        this(context, null);
    }

    public LiveRoomTCControllerWindow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. Views must exist before gestures are wired, which initGestures
     * ensures by calling initViews first.
     */
    public LiveRoomTCControllerWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initGestures(context);
    }

    /**
     * Acts on the state stored by updatePlayState: while playing or loading it pauses, and while
     * paused or ended it resumes unless the callback intercepts. Every branch shows the controls
     * and restarts the five-second hide timer.
     */
    private void onPlayPauseClicked() {
        switch (this.mPlayState) {
            case 1: // playing
            case 3: // loading
                if (callback != null) {
                    callback.onPause();
                }
                // Pausing hides the replay layout so it does not linger after the user stops
                // playback.
                mLayoutReplay.setVisibility(GONE);
                show();
                postHideDelayed(true);

                break;
            case 2: // paused
            case 4: // ended
                if (callback != null) {
                    // A true return from onPlayIntercept blocks the resume, but the controls still
                    // appear.
                    if (!callback.onPlayIntercept()) {
                        callback.onResume();
                    }
                }
                show();
                postHideDelayed(true);
                break;
            default:
                show();
                postHideDelayed(true);
        }
    }

    /**
     * Routes visibility through the extension callback first; when interceptVisibility returns
     * true the view is left untouched. Views changed directly with setVisibility elsewhere bypass
     * this hook.
     */
    private void setViewVisible(View view, boolean visible) {
        if (this.uiExtendsCallback != null && this.uiExtendsCallback.interceptVisibility(this.uiHelper, view, visible)) {
            return;
        }

        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Built lazily once and then cached: a single 300 ms spin from 0 to 359 degrees about the
     * view's own centre. Pivot type 1 is relative to self, and 0.5 is half the size.
     */
    private Animation getRefreshAnimation() {
        if (mRefreshAnimation == null) {
            mRefreshAnimation = new RotateAnimation(0.0f, 359.0f, 1, 0.5f, 1, 0.5f);
            mRefreshAnimation.setDuration(300);
            mRefreshAnimation.setRepeatCount(0);
        }
        return mRefreshAnimation;
    }

    /**
     * Slides the bottom bar and fades the play button in or out. The equality check stops repeated
     * show or hide calls from restarting the animation partway through.
     */
    private void setBottomVisible(boolean visible) {
        if (bottomVisible == visible) {
            return;
        }
        bottomVisible = visible;
        Animation bottomAnim;
        if (visible) {
            bottomAnim = AnimationUtils.loadAnimation(getContext(), R.anim.wb_player_bottom_show);
        } else {
            bottomAnim = AnimationUtils.loadAnimation(getContext(), R.anim.wb_player_bottom_hide);
        }
        bottomAnim.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing on end detaches the finished animation so later visibility changes
                // apply without it.
                mControllerBottom.clearAnimation();
            }
        });
        mControllerBottom.startAnimation(bottomAnim);

        // Live mode (2) keeps the play button hidden in show, so it is not animated here either.
        if (mPlayType != 2) { // hasn't playButton
            Animation playAnim;
            if (visible) {
                playAnim = AnimationUtils.loadAnimation(getContext(), R.anim.wb_player_btn_fade_show);
            } else {
                playAnim = AnimationUtils.loadAnimation(getContext(), R.anim.wb_player_btn_fade_hide);
            }
            playAnim.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    mPausePlay.clearAnimation();
                }
            });
            mPausePlay.startAnimation(playAnim);
        }
    }

    /**
     * Inflates the views, then creates the hide runnable and a gesture detector whose scroll
     * events go to TCVideoGestureUtil. That helper reports brightness, volume or seek changes back
     * through the listener set here.
     */
    private void initGestures(Context context) {
        initViews(context);

        hideRunnable = new HideViewControllerViewRunnable(this);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each new touch resets the helper, using the view width and the current seek bar
                // progress as the baseline for any swipe that follows.
                if (gestureUtil != null) {
                    gestureUtil.reset(getWidth(), mSeekbar.getProgress());
                }
                // Returning true on down keeps the detector receiving the rest of the touch
                // sequence.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                toggleControllerView();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A scroll can arrive without a starting event; skipping it keeps null out of the
                // helper.
                if (e1 == null || e2 == null) {
                    return false;
                }
                if (gestureUtil != null && null != gestureProgress) {
                    gestureUtil.check(gestureProgress.getHeight(), e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
        // With long-press detection off, a finger held still before moving still produces scroll
        // events.
        gestureDetector.setIsLongpressEnabled(false);

        gestureUtil = new TCVideoGestureUtil(getContext());
        gestureUtil.setVideoGestureListener(new TCVideoGestureUtil.VideoGestureListener() {
            @Override
            public void onBrightnessGesture(float newBrightness) {
                if (gestureProgress != null) {
                    // Brightness arrives as a fraction; for example, 0.42 becomes 42 on the 0–100
                    // indicator.
                    gestureProgress.setProgress((int) (100 * newBrightness));
                    gestureProgress.setImageResource(R.drawable.ic_light_max);
                    gestureProgress.show();
                }
            }

            @Override
            public void onSeekGesture(float seekTimeOffset, int newProgress) {
                // Swipe seeking is handled only in on-demand mode; in the other modes a seek swipe
                // updates nothing here.
                if (mPlayType == 1) {
                    if (!mUserSeeking) {
                        // Only the first callback of a swipe captures the start position, because
                        // mUserSeeking is still false at that point.
                        mSeekTime = mCurrentTime;
                    }
                    mUserSeeking = true;
                    if (videoProgressLayout != null) {
                        // Clamps the helper's progress into 0..max before it becomes a fraction.
                        if (newProgress > mSeekbar.getMax()) {
                            newProgress = mSeekbar.getMax();
                        }
                        if (newProgress < 0) {
                            newProgress = 0;
                        }
                        float progressSeek = newProgress * 1.0f / mSeekbar.getMax();
                        float targetTime;
                        if (mPlayType == 2
                                || mPlayType == 3) {
                            // 正在看的时间最多为2小时
                            if (mMaxPlayTime > 2 * 60 * 60) {
                                targetTime = (int) (mMaxPlayTime - 2 * 60 * 60 * (1 - progressSeek));
                            } else {
                                targetTime = progressSeek * mMaxPlayTime;
                            }
                            videoProgressLayout.setTimeText(TCTimeUtil.formattedTime((long) targetTime));
                        } else {
                            // The on-demand target time is computed by the helper from the offset,
                            // the start position and the duration. Example: a target of 30 with a
                            // duration of 120 gives secProgress 0.25, so the indicator shows 25
                            // and the seek bar 25 of 100.
                            targetTime = gestureUtil.calcVideoTime(seekTimeOffset, mSeekTime, mDurationTime);
                            String wholeTimeString = TCTimeUtil.formattedTime(mDurationTime);
                            videoProgressLayout.setTimeText(TCTimeUtil.formattedTime((long) targetTime) + " / " + wholeTimeString);
                        }

                        float secProgress = targetTime / mDurationTime;
                        videoProgressLayout.setProgress((int) (secProgress * 100));
                        videoProgressLayout.show();

                        // Moves the seek bar as a preview only; the real seek is issued when the
                        // finger lifts, in onTouchEvent.
                        mSeekbar.setProgress((int) (secProgress * mSeekbar.getMax()));
                    }
                }
            }

            @Override
            public void onVolumeGesture(float volumeProgress) {
                if (gestureProgress != null) {
                    gestureProgress.setImageResource(R.drawable.ic_volume_max);
                    gestureProgress.setProgress((int) (volumeProgress));
                    gestureProgress.show();
                }
            }
        });
    }

    /**
     * Inflates the layout into this view, binds it, looks up every child that later methods use,
     * and attaches this as click and seek bar listener. The seek bar range of 0–100 is set here,
     * and later progress maths divides by getMax.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_room_vod_controller_window, this);

        this.uiHelper = WindowBinding.bind(this);

        mControllerTop = (LinearLayout)findViewById(R.id.layout_top);
        mControllerBottom = (LinearLayout)findViewById(R.id.layout_bottom);
        mControllerBottom.setOnClickListener(this);
        mLayoutReplay = findViewById(R.id.layout_replay);
        mTitle = findViewById(R.id.tv_title);
        mPausePlay = findViewById(R.id.iv_pause);
        mCurrent = (TextView)findViewById(R.id.tv_current);
        mDuration = (TextView)findViewById(R.id.tv_duration);
        mSeekbar = (TCPointSeekBar)findViewById(R.id.seekbar_progress);
        mSeekbar.setProgress(0);
        mSeekbar.setMax(100);
        mFullScreenPlay = (ImageView)findViewById(R.id.iv_fullscreen);
        mBackToLive = findViewById(R.id.tv_backToLive);
        loadingView = findViewById(R.id.loading_lav);
        // The Lottie loading animation reads its images from this assets folder.
        loadingView.setImageAssetsFolder("recommendliveload");
        statusTv = findViewById(R.id.status_tv);
        mBackToLive.setOnClickListener(this);
        mPausePlay.setOnClickListener(this);
        mFullScreenPlay.setOnClickListener(this);
        mLayoutReplay.setOnClickListener(this);
        mSeekbar.setOnSeekBarChangeListener(this);
        gestureProgress = (TCVolumeBrightnessProgressLayout)findViewById(R.id.gesture_progress);
        videoProgressLayout = (TCVideoProgressLayout)findViewById(R.id.video_progress_layout);

        smallBackground = findViewById(R.id.small_iv_background);
        // Resolves to the Bitmap overload. During construction the field has not yet been
        // assigned, so that overload's null check returns without applying anything.
        setBackground(background);

        alphaBackground = findViewById(R.id.alpha_bg_iv);
        smallWaterMark = findViewById(R.id.small_iv_water_mark);
    }

    /**
     * Schedules the hide runnable five seconds ahead. With removeOldTask true, any pending run is
     * cancelled first, which restarts the countdown. With false, an earlier post stays queued and
     * may fire sooner. Without a handler, as before the view is attached, nothing is scheduled.
     */
    private void postHideDelayed(boolean removeOldTask) {
        Handler handler = this.getHandler();
        if (handler != null) {
            if (removeOldTask) {
                handler.removeCallbacks(this.hideRunnable);
            }

            handler.postDelayed(this.hideRunnable, 5000L);
        }
    }

    /**
     * Wraps the bitmap with the context's resources and sets it as the view background, so it
     * draws behind any image content. A null view or bitmap leaves the view unchanged.
     */
    private void applyBitmap(ImageView target, Bitmap bitmap) {
        if (target == null || bitmap == null) {
            return;
        }
        Drawable d = new BitmapDrawable(getContext().getResources(), bitmap);
        target.setBackground(d);
    }

    @Override
    public void setBackground(String url) {
        // An empty string is ignored, which keeps whatever cover is already shown.
        if ("".equals(url)) {
            return;
        }
        smallBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide shows the default cover until the image has loaded.
        Glide.with(smallBackground).load(url)
                .placeholder(R.drawable.wb_live_default_cover)
                .into(smallBackground);
    }

    @Override
    public void setRoundBackground(String url) {
        // FIT_XY stretches the image to the view bounds; the default cover is passed for both
        // drawable arguments of the loader.
        smallBackground.setScaleType(ImageView.ScaleType.FIT_XY);
        Context context = getContext();
        ImageLoaderHolder.getLoader().loadImage(context, smallBackground, url, R.drawable.wb_live_default_cover
                , R.drawable.wb_live_default_cover);
    }

    /**
     * Flips between hide and show, restarting the hide timer when showing, then reports the
     * resulting mShowing to the toggle listener. If hide is refused because the callback wants the
     * controller to stay, mShowing remains true and onShow is reported.
     */
    private void toggleControllerView() {
        if (mShowing) {
            hide();
        } else {
            show();
            if (hideRunnable != null) {
                postHideDelayed(true);
            }
        }
        if (toggleListener != null) {
            if (mShowing) {
                toggleListener.onShow();
            } else {
                toggleListener.onHide();
            }
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void setCallback(IControllerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setToggleListener(IToggleListener listener) {
        this.toggleListener = listener;
    }

    /**
     * Binds the extension at once so it can adjust the views before any visibility change it might
     * intercept.
     */
    public void setUIExtendsCallBack(UiExtendsCallback uiExtendsCallback) {
        this.uiExtendsCallback = uiExtendsCallback;
        if (uiExtendsCallback != null) {
            uiExtendsCallback.onBind(this.uiHelper);
        }
    }

    /**
     * Stores the type that every later progress and seek calculation uses, and adjusts the bars
     * for it. Values other than 1, 2 and 3 are only stored.
     */
    @Override
    public void updatePlayType(int type) {
        mPlayType = type;
        switch (type) {
            case 1: // vod
                mBackToLive.setVisibility(GONE);
                mDuration.setVisibility(VISIBLE);
                findViewById(R.id.layoutProgress).setVisibility(VISIBLE);
                break;
            case 2: // live
                mBackToLive.setVisibility(GONE);
                mDuration.setVisibility(GONE);
                // Live mode shows a full bar; INVISIBLE hides the progress row but keeps its space
                // in the layout.
                mSeekbar.setProgress(100);
                findViewById(R.id.layoutProgress).setVisibility(INVISIBLE);
                break;
            case 3: // live time shift
                // Time-shift shows the back-to-live button only while the bottom bar is on screen;
                // otherwise show adds it later.
                if (mControllerBottom.getVisibility() == VISIBLE) {
                    mBackToLive.setVisibility(VISIBLE);
                }
                mDuration.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void updateTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Updates the icon, the loading animation and the overlays for the new state, then stores the
     * state for onPlayPauseClicked. Unknown states change no views but are still stored.
     */
    @Override
    public void updatePlayState(int state) {
        switch (state) {
            case 2: // paused
                mPausePlay.setImageResource(R.drawable.icon_play);
                loadingView.cancelAnimation();
                alphaBackground.setVisibility(GONE);
                setViewVisible(loadingView, false);
                setViewVisible(statusTv, false);
                setViewVisible(mLayoutReplay, false);
                break;
            case 1: // playing
                mPausePlay.setImageResource(R.drawable.icon_pause);
                loadingView.cancelAnimation();
                alphaBackground.setVisibility(GONE);
                setViewVisible(loadingView, false);
                setViewVisible(statusTv, false);
                setViewVisible(mLayoutReplay, false);
                setViewVisible(mFullScreenPlay, true);
                // When playback starts, the cover fades out and the controls are scheduled to hide
                // without cancelling an earlier pending hide.
                hideBackground();
                postHideDelayed(false);
                break;
            case 4: // ended
                mPausePlay.setImageResource(R.drawable.icon_play);
                loadingView.cancelAnimation();
                alphaBackground.setVisibility(GONE);
                setViewVisible(loadingView, false);
                setViewVisible(statusTv, false);
                // Ended is the only state that shows the replay layout; tapping it resumes through
                // the callback.
                setViewVisible(mLayoutReplay, true);
                break;
            case 3: // loading
                mPausePlay.setImageResource(R.drawable.icon_pause);
                loadingView.setRepeatCount(LottieDrawable.INFINITE);
                loadingView.playAnimation();
                statusTv.setText(ResourceUtils.getStringById(R.string.sc_live_transmission));
                alphaBackground.setVisibility(VISIBLE);
                setViewVisible(statusTv, true);
                setViewVisible(loadingView, true);
                setViewVisible(mLayoutReplay, false);
                break;
            default:
                break;
        }
        mPlayState = state;
    }

    /**
     * Shows the same loading overlay as play state 3, but leaves the icon, the replay layout and
     * the stored state unchanged.
     */
    public void showLoading(boolean show) {
        if (show) {
            loadingView.setRepeatCount(LottieDrawable.INFINITE);
            loadingView.playAnimation();
            statusTv.setText(ResourceUtils.getStringById(R.string.sc_live_transmission));
            alphaBackground.setVisibility(VISIBLE);
            setViewVisible(loadingView, true);
            setViewVisible(statusTv, true);
        } else {
            loadingView.cancelAnimation();
            alphaBackground.setVisibility(GONE);
            setViewVisible(loadingView, false);
            setViewVisible(statusTv, false);
        }
    }

    /**
     * Clamps negative values to 0, stores position and length, then works out a 0..1 fraction for
     * the seek bar. A position of 0 forces the fraction to 0 and resets mMaxPlayTime; a duration
     * of 0 leaves the fraction at 1.
     */
    @Override
    public void updateVideoProgress(long current, long duration) {
        if (current < 0) {
            current = 0;
        }
        mCurrentTime = current;
        if (duration < 0) {
            duration = 0;
        }
        mDurationTime = duration;
        mCurrent.setText(TCTimeUtil.formattedTime(mCurrentTime));
        float progress = 1;
        if (mDurationTime > 0) {
            progress = mCurrentTime / (float)mDurationTime;
        }
        if (mCurrentTime == 0) {
            mMaxPlayTime = 0;
            progress = 0;
        }
        // 直播过程中
        if (mPlayType == 2
                || mPlayType == 3) {
            // In live modes the fraction measures how far the position sits from the end of a
            // window of at most two hours, and mMaxPlayTime keeps the largest position seen.
            // Example: duration 9000 and current 8000 give leftTime 1000. The window is capped to
            // 7200, so the fraction is 1 - 1000/7200 ≈ 0.86 and the bar shows 86.
            mMaxPlayTime = mMaxPlayTime <= mCurrentTime ? mCurrentTime : mMaxPlayTime;
            // Uses the clamped argument rather than mDurationTime, which may be capped just below.
            long leftTime = duration - mCurrentTime;
            if (mDurationTime > 2 * 60 * 60) {
                // 正在看的时间最多为2小时
                mDurationTime = 2 * 60 * 60;
            }

            progress = 1 - leftTime / (float) mDurationTime;
        }
        // A fraction outside 0..1, as when the gap exceeds the window, returns before the bar and
        // the duration text change. The current time text has already been updated by then.
        if (progress < 0 || progress > 1) {
            return;
        }
        int videoProgress = Math.round(progress * mSeekbar.getMax());
        // While a swipe seek is in progress the bar stays where the gesture put it; live mode pins
        // it to the end.
        if (!mUserSeeking) {
            if (mPlayType == 2) {
                mSeekbar.setProgress(mSeekbar.getMax());
            } else {
                mSeekbar.setProgress(videoProgress);
            }
        }
        mDuration.setText(TCTimeUtil.formattedTime(mDurationTime));
    }

    @Override
    public void updateKeyFrameDescInfo(List<TCPlayKeyFrameDescInfo> frameDescInfoList) {
    }

    @Override
    public void updateImageSpriteInfo(TCPlayImageSpriteInfo spriteInfo) {

    }

    @Override
    public void setVideoRateList(List<TCVideoRate> list) {
    }

    @Override
    public void updateVideoQuality(TCVideoQuality quality){
    }

    @Override
    public void setVideoQualityList(List<TCVideoQuality> list) {
    }

    /**
     * x and y are fractions of this view's size that give the watermark's centre. The work is
     * posted so it runs once layout has set the width and height. Example: width 1000, x 0.9 and a
     * bitmap 100 pixels wide put the left edge at 900 - 50 = 850. A null bitmap hides the
     * watermark.
     */
    @Override
    public void setWatermark(Bitmap bitmap, float x, float y) {
        this.watermark = bitmap;
        this.watermarkX = x;
        this.watermarkY = y;
        if (bitmap != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    int w = getWidth();
                    int h = getHeight();
                    int tempX = (int)(w * watermarkX);
                    int tempY = (int)(h * watermarkY);
                    tempX -= bitmap.getWidth() / 2;
                    tempY -= bitmap.getHeight() / 2;
                    smallWaterMark.setX(tempX);
                    smallWaterMark.setY(tempY);
                    smallWaterMark.setVisibility(VISIBLE);
                    applyBitmap(smallWaterMark, bitmap);
                }
            });
        } else {
            smallWaterMark.setVisibility(GONE);
        }
    }

    /**
     * Keeps the bitmap so showBackground(false) can reapply it; null is ignored and the stored
     * bitmap stays.
     */
    @Override
    public void setBackground(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        this.background = bitmap;
        applyBitmap(smallBackground, bitmap);
    }

    /**
     * Posted so it runs after pending layout. It fades the cover from alpha 1 to 0 over 200 ms and
     * marks it GONE on the last frame. A cover that is not visible is left alone.
     */
    @Override
    public void hideBackground() {
        post(new Runnable() {
            @Override
            public void run() {
                if (smallBackground.getVisibility() != VISIBLE) {
                    return;
                }
                ValueAnimator va = ValueAnimator.ofFloat(1f, 0f);
                va.setDuration(200);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float value = (float)valueAnimator.getAnimatedValue();
                        smallBackground.setAlpha(value);
                        if (value == 0f) {
                            smallBackground.setVisibility(GONE);
                        }
                    }
                });
                va.start();
            }
        });
    }

    /**
     * false restores the cover at once, at full alpha with the stored bitmap, and stops the
     * loading animation. true fades the alpha from 0 to 1 over 200 ms.
     */
    @Override
    public void showBackground(boolean show) {
        if (!show) {
            smallBackground.setAlpha(1f);
            smallBackground.setVisibility(VISIBLE);
            applyBitmap(smallBackground, background);
            loadingView.cancelAnimation();
            setViewVisible(loadingView, false);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator va = ValueAnimator.ofFloat(0f, 1f);
                va.setDuration(200);
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float value = (float)valueAnimator.getAnimatedValue();
                        smallBackground.setAlpha(value);
                        if (value == 1f) {
                            // Visibility is set only on the final frame, so a cover that is GONE
                            // when the fade starts appears only once it reaches full alpha.
                            smallBackground.setVisibility(VISIBLE);
                        }
                    }
                });
                va.start();
            }
        });
    }

    /**
     * Passes every event to the gesture detector and consumes all of them, so this view receives
     * the whole touch sequence. On lift after a swipe seek, it converts the helper's progress into
     * a time and seeks. A down event cancels the auto-hide and an up event schedules it again.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (gestureUtil != null && gestureUtil.isVideoProgressModel()) {
                LiveGrowingioManager.INSTANCE.trackModuleClick("播放器", "进度条", "");
                int videoProgress = gestureUtil.getVideoProgress();
                if (videoProgress > mSeekbar.getMax()) {
                    videoProgress = mSeekbar.getMax();
                }
                if (videoProgress < 0) {
                    videoProgress = 0;
                }
                // Live modes map the fraction onto the window ending at mMaxPlayTime. Example:
                // mMaxPlayTime 10000 and fraction 0.5 give 10000 - 7200 × 0.5 = 6400; with
                // mMaxPlayTime 3600 the same fraction gives 1800.
                float progressSeek = videoProgress * 1.0f / mSeekbar.getMax();
                int targetTime;
                if (mPlayType == 2
                        || mPlayType == 3) {
                    // 正在看的时间最多为2小时
                    if (mMaxPlayTime > 2 * 60 * 60) {
                        targetTime = (int) (mMaxPlayTime - 2 * 60 * 60 * (1 - progressSeek));
                    } else {
                        targetTime = (int) (progressSeek * mMaxPlayTime);
                    }
                } else {
                    // On-demand mode takes the target time from the gesture helper.
                    targetTime = (int) gestureUtil.getVideoTime();
                }
                if (callback != null) {
                    callback.onSeekTo(targetTime);
                }
                // Clearing the flag lets updateVideoProgress drive the seek bar again.
                mUserSeeking = false;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getHandler().removeCallbacks(hideRunnable);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            postHideDelayed(false);
        }
        return true;
    }

    /**
     * Does nothing when the callback asks for the controller to stay. Otherwise it hides the bars
     * and the play button at once and starts the bottom hide animation.
     */
    @Override
    public void hide() {
        if (callback != null && callback.alwaysShowController()) {
            return;
        }
        mShowing = false;
        mControllerTop.setVisibility(GONE);
        mControllerBottom.setVisibility(GONE);
        mPausePlay.setVisibility(GONE);
        if (mPlayType == 3) {
            mBackToLive.setVisibility(GONE);
        }

        setBottomVisible(false);
    }

    /**
     * mShowing is set before the extension check, so an intercepted show still counts as shown for
     * the next toggle.
     */
    @Override
    public void show() {
        mShowing = true;
        if (this.uiExtendsCallback != null && this.uiExtendsCallback.interceptShow(this.uiHelper)) {
            return;
        }
        mControllerTop.setVisibility(VISIBLE);
        mControllerBottom.setVisibility(VISIBLE);
        // Live mode has no play button.
        mPausePlay.setVisibility(mPlayType == 2 ? GONE : VISIBLE);
        if (mPlayType == 3) {
            mBackToLive.setVisibility(VISIBLE);
        }

        setBottomVisible(true);
    }

    /**
     * Sends taps on the controller's buttons to the callback. Clicks within 300 ms of the last
     * accepted one are dropped. lastClickTime changes only on accepted clicks, so a rapid series
     * is timed from its first click. Both paths report the click to the analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (System.currentTimeMillis() - lastClickTime < 300) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        int id = v.getId();
        if (id == R.id.iv_pause) {
            onPlayPauseClicked();
        } else if (id == R.id.iv_fullscreen) { // 切换全屏
            if (callback != null) {
                // The callback receives mode 2 as the fullscreen target.
                callback.onSwitchPlayMode(2);
            }
        } else if (id == R.id.layout_replay) { // 重新播放
            if (callback != null) {
                callback.onResume();
            }
        } else if (id == R.id.tv_backToLive) { // 返回直播
            if (callback != null) {
                callback.onResumeLive();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public int getmPlayType() {
        return mPlayType;
    }

    /**
     * Only drags by the user preview a time; programmatic updates from updateVideoProgress are
     * ignored. On-demand example: a duration of 600 and progress 30 of 100 show 180 out of 600.
     */
    @Override
    public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {
        if (videoProgressLayout != null && fromUser) {
            videoProgressLayout.show();
            float progressSeek = progress / (float) seekBar.getMax();
            float targetTime = progressSeek * mDurationTime;
            if (mPlayType == 2
                    || mPlayType == 3) {
                // 正在看的时间最多为2小时
                if (mMaxPlayTime > 2 * 60 * 60) {
                    targetTime = (int) (mMaxPlayTime - 2 * 60 * 60 * (1 - progressSeek));
                } else {
                    targetTime = progressSeek * mMaxPlayTime;
                }
                videoProgressLayout.setTimeText(TCTimeUtil.formattedTime((long) targetTime));
            } else {
                videoProgressLayout.setTimeText(TCTimeUtil.formattedTime((long) targetTime) + " / " + TCTimeUtil.formattedTime(mDurationTime));
            }
            videoProgressLayout.setProgress(progress);
        }
    }

    /**
     * The controls do not auto-hide while the thumb is being dragged.
     */
    @Override
    public void onStartTrackingTouch(TCPointSeekBar seekBar) {
        getHandler().removeCallbacks(hideRunnable);
    }

    /**
     * Seeks when the thumb is released. On-demand mode seeks to the matching fraction of the
     * duration and resumes. Live modes show loading and seek into the window ending at
     * mMaxPlayTime. The hide timer restarts in every case.
     */
    @Override
    public void onStopTrackingTouch(TCPointSeekBar seekBar) {
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        switch (mPlayType) {
            case 1:
                // 结束拖动小球，seek进度条
                if (progress >= 0 && progress <= max) {
                    setViewVisible(mLayoutReplay, false);
                    // Example: a duration of 600 and progress 25 of 100 give 150.
                    int targetTime = (int)(mDurationTime * ((float) progress / max));
                    if (callback != null) {
                        callback.onSeekTo(targetTime);
                        callback.onResume();
                    }
                    LiveGrowingioManager.INSTANCE.trackModuleClick("播放器", "进度条", "");
                }
                break;
            case 2:
            case 3:
                loadingView.playAnimation();
                setViewVisible(loadingView, true);
                // Example: max 100 and progress 75. With mMaxPlayTime 3000 the target is 2250;
                // with 10000 the cap applies, giving 10000 - 7200 × 25 / 100 = 8200.
                int targetTime = (int) (mMaxPlayTime * progress * 1.0f / max);
                // 正在看的时间最多为2小时
                if (mMaxPlayTime > 2 * 60 * 60) {
                    targetTime = (int) (mMaxPlayTime - 2 * 60 * 60 * (max - progress) * 1.0f / max);
                }
                if (callback != null) {
                    callback.onSeekTo(targetTime);
                }
                break;
        }
        postHideDelayed(false);
    }

    /**
     * Lets a host customise the bound views: onBind runs when the callback is set,
     * interceptVisibility may take over single visibility changes, and interceptShow may replace
     * the whole show.
     */
    public interface UiExtendsCallback {
        boolean interceptVisibility(WindowBinding binding, View view, boolean visible);

        void onBind(WindowBinding binding);

        boolean interceptShow(WindowBinding binding);
    }

}
