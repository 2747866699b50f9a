/*
 * Shows one ETF type's details in two interchangeable fragments, a grid and a tab view, both added
 * to the same container at creation and then toggled by hide/show rather than replaced. A
 * title-bar icon flips listMode, saves it, swaps the icon, swaps the visible fragment and logs the
 * change. On first attach the whole content view opens with a circular reveal centred on the point
 * the caller passed in.
 */
package com.draledor.stock.ui.market.homequotes.marketfragment.etf;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.AppSettings;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.title.HsTitleBar;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import router.ProviderHub;

public class EtfContainerActivity extends BaseActivity {

    /**
     * Intent extra keys written by start and read back in onCreate; the two point keys give the
     * reveal centre and MARKET_ETF_TYPE the ETF type code.
     */
    public static final String POINT_Y = "pointY";
    public static final String POINT_X = "pointX";
    public static final String MARKET_ETF_TYPE = "market_etf_type";
    HsTitleBar hsTitleBar;
    private BaseFragment gridFragment;
    private BaseFragment tabFragment;
    /**
     * True means the grid fragment is visible and the tab fragment hidden; it starts from the
     * saved setting and is flipped by the title-bar icon.
     */
    private boolean listMode;

    private String etfType;

    /**
     * Grows a circle from radius 0 to the screen height around (x, y) over 500 ms, speeding up as
     * it goes.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private Animator createCircularRevealAnimator(View contentView, int x, int y) {
        Animator circularRevealAnimator = ViewAnimationUtils.createCircularReveal(contentView, x, y, 0, UiUtil.getScreenHeight(getActivity()));
        circularRevealAnimator.setDuration(500);
        circularRevealAnimator.setInterpolator(new AccelerateInterpolator());
        return circularRevealAnimator;
    }

    /**
     * Reads listMode after the click handler has flipped it, so it hides the fragment that was
     * visible and shows the other; both stay added, so each keeps its state.
     */
    private void switchFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        BaseFragment hide = listMode ? tabFragment : gridFragment;
        BaseFragment show = listMode ? gridFragment : tabFragment;
        transaction.hide(hide);
        transaction.show(show);
        transaction.commitAllowingStateLoss();
    }

    /**
     * For example, start(ctx, code, 120, 300) opens this screen for that code with the reveal
     * centred at (120, 300).
     */
    public static void start(Context context, String code, int pointX, int pointY) {
        Intent intent = new Intent(context, EtfContainerActivity.class);
        intent.putExtra(POINT_X, pointX);
        intent.putExtra(POINT_Y, pointY);
        intent.putExtra(MARKET_ETF_TYPE, code);
        context.startActivity(intent);
    }

    @Override
    @RequiresApi(api = 21)
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with endTraceActivity on the last line so the trace covers all of onCreate.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        etfType = getIntent().getStringExtra(MARKET_ETF_TYPE);
        FontManager.changeAllQuoteActivity(this);
        setContentView(R.layout.etf_detail_container_layout);
        hsTitleBar = findViewById(R.id.hs_title_bar);

        // Defaults to true, the grid view, when no choice has been saved yet.
        listMode = AppSettings.getBooleanOr("market_etf_show_type", true);
        gridFragment = ProviderHub.getEtfProvider().startEtfDetailGridFragment(etfType);
        tabFragment = ProviderHub.getEtfProvider().startEtfDetailTabFragment(etfType);

        // Adds both fragments and hides one: with listMode true the tab fragment is hidden and the
        // grid fragment stays visible.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.f_container, gridFragment, "");
        transaction.add(R.id.f_container, tabFragment, "");
        transaction.hide(listMode ? tabFragment : gridFragment);
        transaction.commitAllowingStateLoss();
        hsTitleBar.setTitleText(getString(R.string.etf_detail_title));
        // The initial icon is chosen the same way as in the click handler, so it matches the mode
        // from the start.
        hsTitleBar.addIconForRight(listMode? R.drawable.icon_etf_list : R.drawable.icon_etf_grid, v -> {
            MethodInfo.onClickEventEnter(v, EtfContainerActivity.class);
            // The flip comes first because the icon, the saved setting, switchFragments and the
            // event log all read the new value.
            listMode = !listMode;
            ImageView img = (ImageView) hsTitleBar.firstIcon();
            img.setImageResource(listMode? R.drawable.icon_etf_list : R.drawable.icon_etf_grid);

            AppSettings.putValue("market_etf_show_type", listMode);
            switchFragments();
            EventTracker2.logEventArgs("etfsc_huanqiu_showmake", "ETF投资全球页面展示模式切换统计", new String[][]{
                    {"para", listMode ? "列表" : "平铺"}
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        // Missing extras default to 0, which puts the reveal centre at the top-left corner.
        int pointX = getIntent().getIntExtra(POINT_X, 0);
        int pointY = getIntent().getIntExtra(POINT_Y, 0);
        final View contentView = findViewById(android.R.id.content);
        // Play the reveal animation once, when the content view is attached
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // A reveal animator needs its view attached to a window, so it is created here
                // rather than directly in onCreate.
                createCircularRevealAnimator(contentView, pointX, pointY).start();
                contentView.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        ActivityInfo.endTraceActivity(getClass().getName());
    }
}
