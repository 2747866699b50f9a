/*
 * Vertical carousel that shows one topic at a time, each with its text and the author's avatar,
 * and advances every 3300 ms with a 500 ms slide. It is a ViewSwitcher that acts as its own
 * factory, so it holds two item views built by makeView; setDataForView fills the hidden one and
 * switches to it. setArticleList resets the position, shows the first topic and starts a
 * self-rescheduling runnable on the view's message queue. The runnable keeps going only while
 * there are at least two topics, and it is stopped by a new list or by detaching from the window.
 */
package com.draledor.stock.weibo.guess.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.community.R;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.draledor.stock.weibo.api.bean.TopicSimpleBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;

import imageloader.ImageLoader;

@Instrumented
public class GuessCustomScrollView extends ViewSwitcher
        implements ViewSwitcher.ViewFactory, View.OnClickListener {

    /**
     * 定义时间间隔,单位毫秒
     */
    private static final long TIME_INTERVAL = 3300L;
    private int currentIndex;
    private int itemCount;
    private List<TopicSimpleBean> articleList;
    private AttributeSet attrs;

    /**
     * The incoming view enters from one own height below (y from 1.0 to 0) while the outgoing one
     * leaves upward (0 to -1), giving an upward scroll.
     */
    private Animation createSlideInAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F,
                Animation.RELATIVE_TO_SELF, -0.0F);
        animation.setDuration(500L);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    private Animation createSlideOutAnimation() {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, -1.0F);
        animation.setDuration(500L);
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }

    /**
     * Shared by both constructors; setFactory has the switcher create its two child views, which
     * setDataForView needs before it can call getNextView.
     */
    private void initView() {
        currentIndex = 0;
        articleList = new ArrayList<>();
        setFactory(this);
        setInAnimation(createSlideInAnimation());
        setOutAnimation(createSlideOutAnimation());
        setOnClickListener(this);
    }

    public GuessCustomScrollView(Context context) {
        super(context);
        initView();
    }

    public GuessCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        initView();
    }

    private void setDataForView(TopicSimpleBean item) {
        if (item == null) {
            return;
        }
        // getNextView is the hidden child, so filling it before showNext leaves the visible item
        // unchanged until the slide starts.
        LinearLayout layout = (LinearLayout) GuessCustomScrollView.this.getNextView();
        TextView desc = layout.findViewById(R.id.txt_article_item);
        desc.setText(item.getText());
        ImageView userImg = layout.findViewById(R.id.image_guess_user);
        ImageLoader imageLoader = ImageLoaderHolder.getLoader();
        ForumUser user = item.getUser();
        // Throws NullPointerException when the topic has no user.
        imageLoader.display(userImg, Objects.requireNonNull(user).avatarLarge, R.drawable.icon_load_error_user, R.drawable.icon_load_error_user);
        this.showNext();
    }

    private Runnable autoScrollRunnable = new Runnable() {
        public void run() {
            // With one topic the runnable neither advances nor reschedules, so that item stays.
            // With three topics, index 2 becomes 3 % 3 = 0 and wraps to the first.
            if (itemCount > 1) {
                ++currentIndex;
                currentIndex %= itemCount;
                // Guards against the list having shrunk since itemCount was taken; that tick is
                // skipped but the loop still reschedules.
                if (null != articleList && articleList.size() > currentIndex) {
                    setDataForView(articleList.get(currentIndex));
                    onScrollTick();
                }

                postDelayed(this, TIME_INTERVAL);
            }
        }
    };

    @Override
    public View makeView() {
        View rootView = XMLParseInstrumentation.inflate(this.getContext(), R.layout.guess_carousel_item, null);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return rootView;
    }

    public void setArticleList(List<TopicSimpleBean> articleList) {
        // Removing the pending runnable first keeps repeated calls from running two scroll loops
        // at once.
        this.removeCallbacks(this.autoScrollRunnable);
        this.currentIndex = 0;
        this.itemCount = articleList != null ? articleList.size() : 0;
        this.articleList = articleList;
        if (this.itemCount > 0) {
            if (articleList != null && articleList.size() > 0) {
                this.setDataForView(this.articleList.get(this.currentIndex));
            }

            this.postDelayed(this.autoScrollRunnable, TIME_INTERVAL);
        } else {
            // setDataForView returns at once on null, so an empty or null list leaves the
            // previously shown item in place.
            this.setDataForView(null);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Stops the loop so no callbacks run after the view leaves the window.
            this.removeCallbacks(this.autoScrollRunnable);
            super.onDetachedFromWindow();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onScrollTick() {
    }

    public void setClickAndCurentInfoListener(ScrollInfoListener listener) {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only records the click for analytics and takes no other action.
        MethodInfo.onClickEventEnter(v, GuessCustomScrollView.class);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public interface ScrollInfoListener {
    }
}
