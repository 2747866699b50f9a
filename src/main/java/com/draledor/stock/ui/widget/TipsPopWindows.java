/*
 * A transparent, full-width popup that shows one tip line and then hides itself. The constructor
 * chains three animations on the tip: a 500 ms slide in from the top, a 2500 ms hold and a 500 ms
 * slide out. Each one is started from the previous one's end callback. When the slide out ends,
 * the tip is hidden and the popup dismisses itself. showTip only drops the popup below an anchor
 * when the owning activity is live and the popup is not already showing.
 */
package com.draledor.stock.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordevo.common.R;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.ui.utils.AnimationHelper;

public class TipsPopWindows extends PopupWindow {

    /**
     * Must be a BaseActivity, since showTip casts it to check whether the activity is live.
     */
    private Context context;
    private View contentView;
    private TextView tipView;

    public TipsPopWindows(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_show_top_tips, null);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        this.setContentView(contentView);

        tipView = contentView.findViewById(R.id.tv_tip);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        startAnimations();
    }

    /**
     * The first animation is attached with setAnimation. The hold and the slide out are started
     * directly with startAnimation from the end callbacks, which gives the fixed order in, hold,
     * out.
     */
    private void startAnimations() {
        final Animation inAnimation = AnimationHelper.slideInFromTop(500);
        final TranslateAnimation outAnimation = AnimationHelper.slideOutToTop(500);
        final TranslateAnimation holdAnimation = AnimationHelper.createHoldAnimation(2500);

        tipView.setVisibility(View.VISIBLE);
        tipView.setAnimation(inAnimation);
        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tipView.startAnimation(holdAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        holdAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tipView.startAnimation(outAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden before dismissing, so the popup closes only after the slide out has
                // finished.
                tipView.setVisibility(View.GONE);
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 设置显示提示的内容信息
     */
    public void setTipText(String tipText) {
        tipView.setText(tipText);
    }

    /**
     * 显示提示信息
     */
    public void showTip(View anchor) {

        // A context that isn't a BaseActivity makes this cast throw; the null check below only
        // covers a null context.
        BaseActivity baseActivity = ((BaseActivity) context);

        // The isShowing check stops a second show while a tip is still on screen.
        if (baseActivity == null || !(baseActivity.isLive()) || isShowing()) {
            return;
        }

        showAsDropDown(anchor);
    }
}
