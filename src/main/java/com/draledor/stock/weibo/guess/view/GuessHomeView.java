/*
 * Variant of the guess card for the home screen. It supplies its own content layout id and, after
 * the parent's binding, picks the rise and fall button backgrounds by the active theme.
 */
package com.draledor.stock.weibo.guess.view;

import android.content.Context;
import android.util.AttributeSet;

import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.StockGuessDataBean;

import theme.ThemeUtils;

public class GuessHomeView extends GuessViewNew {
    public GuessHomeView(Context context) {
        super(context);
    }

    public GuessHomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuessHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(StockGuessDataBean dataBean, boolean isDayGuess) {
        // The parent bind runs first, so the backgrounds set below win over any it applied.
        super.bindData(dataBean, isDayGuess);
        // The default theme uses the plain drawables; any other theme uses the variants ending in
        // 1, and the same check decides both buttons.
        if (ThemeUtils.isDefaultTheme()) {
            btnRise.setBackgroundResource(R.drawable.wb_guess_rise_btn_bg);
        } else {
            btnRise.setBackgroundResource(R.drawable.wb_guess_rise_btn_bg1);
        }

        if (ThemeUtils.isDefaultTheme()) {
            btnFall.setBackgroundResource(R.drawable.wb_guess_fall_btn_bg);
        } else {
            btnFall.setBackgroundResource(R.drawable.wb_guess_fall_btn_bg1);
        }
    }

    @Override
    protected int getContentLayoutId() {
        // Overrides the layout id the parent class asks for, so this subclass can change its
        // content without touching the parent.
        return R.layout.guess_home_view_layout;
    }
}
