/*
 * Shows an IPO's placing result and lets the user share it, open the announcement, or open a
 * result-check page. onCreate reads the IPO code, header and listed flag from the intent, sets up
 * the title bar, starts queryPlacingResult and adds a placing-group fragment below it.
 * PlacingResultCallback formats each response field into a display string and stores it in a
 * field, then fillViews copies those fields into the binding and hides rows whose URLs are blank.
 * Each click handler wraps its action in MethodInfo enter/end calls and a Sensors click track.
 */
package com.dordevo.ipo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.dordevo.ipo.model.IpoPlacingResultBean;
import com.dordevo.ipos.R;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.share.core.ShareWithMarkDialogFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.bitmap.BitmapUtils;
import app.ipo.ApiProvider;
import router.ProviderHub;
import ui.binding.ActivityRationResultBinding;

/**
 * Callers start this screen through actionStart with a bundle carrying the IPO_CODE,
 * IS_FROM_LISTED and RESULT_HEADER keys.
 */
public class RationResultUI extends BaseActivity {
    public static final String IPO_CODE = "ipo_code";
    public static final String IS_FROM_LISTED = "is_from_listed";
    public static final String RESULT_HEADER = "result_header";

    private ActivityRationResultBinding binding;
    private String ipoCode;
    private String resultHeader;
    private String originalUrl;
    private String resultUrl;
    private String applyUserNumbers;
    private String bGroupApplyUserNumbers;
    private String oneLotSuccessRate;
    private String applyRate;
    private String headHammer;
    private String hitRateDesc;
    private String clawBackRate;
    private String resultPrepare;
    private boolean isFromListed;

    /**
     * Renders the current resultContainer into a bitmap, so the shared image shows whatever values
     * are filled in at tap time.
     */
    private Bitmap captureShareBitmap() {
        return BitmapUtils.snapshotView(binding.resultContainer);
    }

    @SensorsDataInstrumented
    private void onShareClick(View view) {
        // onClickEventEnter and onClickEventEnd bracket each handler, with trackViewOnClick placed
        // just before the end call.
        MethodInfo.onClickEventEnter(view, RationResultUI.class);
        EventTracker2.logPair("IPO_ResultsShareClick", "配售结果分享按钮点击");
        Bitmap bitmap = captureShareBitmap();
        ShareWithMarkDialogFragment.create(getContext(), bitmap).show(getSupportFragmentManager(), "marker");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onOriginalUrlClick(View view) {
        MethodInfo.onClickEventEnter(view, RationResultUI.class);
        onViewClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onResultClick(View view) {
        MethodInfo.onClickEventEnter(view, RationResultUI.class);
        onResultClicked();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Receives the placing-result response. Each text field is formatted here once, and fillViews
     * only copies the stored strings into the views.
     */
    class PlacingResultCallback extends GenericObserver<IpoPlacingResultBean> {
        @Override
        public void onResult(IpoPlacingResultBean t) {
            // Drops a response that arrives after the screen is no longer live, so the binding is
            // not touched.
            if (!isLive()) {
                return;
            }
            // A null response hides the whole result block, and the loading view is not switched
            // to success.
            if (t == null) {
                binding.resultRoot.setVisibility(View.GONE);
            } else {
                binding.loadingView.success();
                // A blank count shows "--". Otherwise the raw value gets the localized person unit
                // appended, except in English. For example, "1200" shows with the unit appended in
                // Chinese and as plain "1200" in English. The other count-like fields below follow
                // the same pattern with their own units.
                applyUserNumbers = StringUtils2.isBlank(t.getApplyUserNumbers()) ? "--" : t.getApplyUserNumbers() + (LanguageUtils.isEnglishSelected() ? "" : getString(R.string.unit_person));
                bGroupApplyUserNumbers = StringUtils2.isBlank(t.getbGroupApplyUserNumbers()) ? "--" : t.getbGroupApplyUserNumbers() + (LanguageUtils.isEnglishSelected() ? "" : getString(R.string.unit_person));
                // The value is parsed as a ratio (parseDoubleOrZero) and formatted as a percentage
                // with two decimals, so "0.25" is shown as 25 percent.
                oneLotSuccessRate = StringUtils2.isBlank(t.getOneLotSuccessRate()) ? "--" : StringUtils2.formatPercentFromRatio(StringUtils2.parseDoubleOrZero(t.getOneLotSuccessRate()), 2);
                applyRate = StringUtils2.isBlank(t.getApplyRate()) ? "--" : t.getApplyRate() + (LanguageUtils.isEnglishSelected() ? "" : getString(R.string.unit_times));
                // The URLs and resultPrepare are kept raw. fillViews uses them to decide
                // visibility, and the click handlers read them later.
                originalUrl = t.getOriginalUrl();
                resultUrl = t.getResultUrl();
                headHammer = StringUtils2.isBlank(t.getHeadHammer()) ? "--" : t.getHeadHammer() + (LanguageUtils.isEnglishSelected() ? "" : getString(R.string.trade_app_18_21));
                hitRateDesc = t.getHitRateDesc();
                clawBackRate = StringUtils2.isBlank(t.getClawBackRate()) ? "--" : StringUtils2.formatPercentFromRatio(StringUtils2.parseDoubleOrZero(t.getClawBackRate()), 2);
                resultPrepare = t.getResultPrepare();
                fillViews();
            }
        }

        @Override
        public void onFailed(String errorCode, String msg) {
            // On failure the result block is hidden, as for a null response.
            super.onFailed(errorCode, msg);
            binding.resultRoot.setVisibility(View.GONE);
        }
    }

    private void queryPlacingResult() {
        // With no IPO code the loading view shows its empty state and no request is sent.
        if (StringUtils2.isBlank(ipoCode)) {
            binding.loadingView.empty();
            return;
        }
        binding.loadingView.loading();
        ApiProvider.getFinanceApi().queryIpoPlacingResult(null, ipoCode).subscribe(new PlacingResultCallback());
    }

    private void fillViews() {
        binding.appNumberView.setText(applyUserNumbers);
        binding.specialNumberView.setText(bGroupApplyUserNumbers);
        binding.oneLotRateView.setText(oneLotSuccessRate);
        binding.subTimesView.setText(applyRate);
        binding.headHammerView.setText(headHammer);
        binding.hitRateDescView.setText(hitRateDesc);
        binding.clawBackRateView.setText(clawBackRate);

        // These rows are only ever hidden here, never re-shown. The result-check row is therefore
        // visible only when onCreate left it visible (not from the listed page) and resultUrl is
        // non-blank.
        if (StringUtils2.isBlank(originalUrl)) {
            binding.viewAnnView.setVisibility(View.GONE);
        }
        if (StringUtils2.isBlank(resultUrl)) {
            binding.resultCheckLayout.setVisibility(View.GONE);
        }
        // Only an exact "0" shows the preparing notice. Any other value, including null or blank,
        // hides it.
        if (StringUtils2.isEqualNonBlank("0", resultPrepare)) {
            binding.resultPrepareView.setVisibility(View.VISIBLE);
        } else {
            binding.resultPrepareView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the caller's bundle into the intent unchanged; onCreate reads the three key constants
     * from it.
     */
    public static void actionStart(Context context, Bundle bundle) {
        Intent intent = new Intent(context, RationResultUI.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startTraceActivity and endTraceActivity bracket the whole of onCreate for the
        // instrumentation agent.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        binding = ActivityRationResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        isFromListed = getIntent().getBooleanExtra(IS_FROM_LISTED, false);
        if (isFromListed) {
            binding.resultCheckLayout.setVisibility(View.GONE);
        } else {
            binding.resultCheckLayout.setVisibility(View.VISIBLE);
        }

        ipoCode = getIntent().getStringExtra(IPO_CODE);
        // A missing header becomes a string through toStringOrEmpty. The same header is reused as
        // the PDF page title in onViewClicked.
        resultHeader = StringUtils2.toStringOrEmpty(getIntent().getCharSequenceExtra(RESULT_HEADER));
        binding.titleBar.setTitleText(resultHeader);
        binding.titleBar.addIconForRight(R.drawable.icon_action_share_white, this::onShareClick);
        queryPlacingResult();
        // The group fragment is added only on first creation. After recreation the fragment
        // manager restores the existing instance, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frameGroup, IpoPlacingGroupFragment.newInstance(ipoCode)).commitAllowingStateLoss();
        }
        binding.viewAnnView.setOnClickListener(this::onOriginalUrlClick);
        binding.resultCheckLayout.setOnClickListener(this::onResultClick);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * Does nothing while resultUrl is blank, so a tap before the response arrives is ignored.
     */
    public void onResultClicked() {
        if (StringUtils2.isBlank(resultUrl)) {
            return;
        }
        ProviderHub.openLiveUrl(getContext(), resultUrl);
        EventTracker2.logPair("IPO_WinningEnquiry_Click", "配售结果页中签查询按钮点击");
    }

    public void onViewClicked() {
        if (!StringUtils2.isBlank(originalUrl)) {
            // Only the exact suffixes ".pdf" and ".PDF" open the PDF viewer; any other URL,
            // including other casings, opens as a web page.
            if (originalUrl.endsWith(".pdf") || originalUrl.endsWith(".PDF")) {
                ProviderHub.openPdfPage(mThis, resultHeader, originalUrl);
            } else {
                ProviderHub.openLiveUrl(this, originalUrl);
            }
        }
    }

    /**
     * Replaces the app bar's drag callback with one that always refuses, so the user cannot scroll
     * the app bar by dragging it. It does nothing when the layout has no behavior set.
     */
    public void setAppBarLayoutNoScroll() {
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) binding.resultAppBar.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) layoutParams.getBehavior();
        if (behavior != null) {
            behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                @Override
                public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                    return false;
                }
            });
        }
    }
}
