/*
 * Shows a stock's financial-report score screen. onCreate reads the StockBaseInfo parcel from the
 * launching intent, derives stockCode and dataType from it, sets up a non-scrolling list and
 * requests the score detail. loadFinanceData feeds the reply into the star row and rating text
 * (showScoreHeader, drawStars), the five-value radar chart and a TongbiAdapter list, or shows a
 * failure tip that retries when tapped. onClick handles the back, peer-compare, explanation-dialog
 * and share buttons; sharing fetches a share bean, renders it to a bitmap with FinanceShareCreator
 * and opens a share dialog. Network callbacks touch binding only while isLive() returns true.
 */
package com.draledor.stock.ui.market;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding8.FinanceGradeBinding;
import app.network.BeanCallback;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.quotation.FinanceDetailMarkBean;
import com.draledor.stock.bean.quotation.FinanceShareBean;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.tool.SensorsTracker;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.adapter.TongbiAdapter;
import com.draledor.stock.ui.share.core.ShareHelper;
import com.draledor.stock.ui.share.core.ShareWithMarkDialogFragment;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import net.valnelor.JsonResponseCallback;

import java.util.List;

import skin.support.widget.SkinCompatImageView;

/*
 * 财报评分页面
 * */
public class FinanceGradeUI extends BaseActivity implements View.OnClickListener {

    /**
     * View binding inflated in onCreate; every method here reaches the views through it, so none
     * of them may run before onCreate sets it.
     */
    private FinanceGradeBinding binding;
    /**
     * Copied from stockBaseInfo in onCreate; a blank value makes loadFinanceData send no request
     * at all.
     */
    private String stockCode;
    /**
     * Market type from stockBaseInfo.dataType as text, sent with the exposure event and with the
     * share query.
     */
    private String dataType;
    /**
     * Rebuilt on each successful load from the third table of the reply.
     */
    private TongbiAdapter adapter;
    private StockBaseInfo stockBaseInfo;
    /**
     * Uptime in milliseconds of the last share click that was let through; starts at 0.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds between accepted share clicks; a click must come strictly more
     * than this after lastClickTime.
     */
    private long clickInterval = 1000;

    /**
     * Sends the exposure event with the data type and stock code as key/value pairs; it is called
     * from onResume, so it fires again every time the screen comes back to the front.
     */
    private void trackPageExposure() {
        SensorsTracker.trackEventWithPairs("StockPage_Fncl_gradingClick", "个股详情页-资料-财报评分页面曝光",
                new String[]{"Datatype", dataType},
                new String[]{"Stock_ID", stockCode}
        );
    }

    /**
     * Wires the back, compare, question and share buttons to onClick; the loading tip gets its own
     * listener so that tapping it after a failure repeats the request.
     */
    private void bindClickListeners() {
        binding.back.setOnClickListener(this);
        binding.financeGradeCompare.setOnClickListener(this);
        binding.financeGradeQuestion.setOnClickListener(this);
        binding.loadingTipGrade.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, FinanceGradeUI.class);
                loadFinanceData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        binding.financeShare.setOnClickListener(this);
    }

    /*
     * 加载请求数据
     * */
    private void loadFinanceData() {
        // A blank code skips the request entirely and leaves the views as inflated.
        if(StringUtils2.isNonBlank(stockCode)) {
            // Reply shape used below: data[0].detail is a list of tables; table 0 row 0 holds the
            // name and total score, table 1 row 0 holds the five dimension scores, and table 2
            // goes whole to the list adapter.
            MarketApi.queryFinMarkDetail(stockCode, null, new BeanCallback<FinanceDetailMarkBean>() {
                @Override
                public void onResult(FinanceDetailMarkBean bean) {
                    // The reply is dropped unless isLive() returns true.
                    if (isLive()) {
                        // The data area is shown and the no-data panel hidden as soon as any reply
                        // arrives, even when bean is null or has no rows; those cases end with an
                        // empty data area.
                        binding.financeGradeDataRoot.setVisibility(View.VISIBLE);
                        binding.financeChartNoDataGrade.setVisibility(View.GONE);
                        if (bean != null) {
                            List<FinanceDetailMarkBean.DataBean> data = bean.data;
                            if (data != null && data.size() > 0) {
                                // Only the first data entry is read; any further entries are
                                // ignored.
                                FinanceDetailMarkBean.DataBean dataBean = bean.data.get(0);
                                List<List<String>> detail0 = dataBean.detail.get(0);

                                List<String> headerVa = detail0.get(0);
                                showScoreHeader(headerVa);

                                List<List<String>> detail1 = dataBean.detail.get(1);
                                List<String> detailVa = detail1.get(0);
                                // Reorders the scores into radar slots: value 0 goes to slot 4 and
                                // values 1 to 4 move down to slots 0 to 3, e.g. [a,b,c,d,e]
                                // becomes [b,c,d,e,a]. Slot 4 is where FinanceShareCreator puts
                                // the cash mark, so both charts use one slot order. Values past
                                // index 4 are ignored, missing ones stay 0, and text that does not
                                // parse becomes 0.
                                double[] doubles = new double[5];
                                for (int i = 0; i < detailVa.size(); i++) {
                                    String text = detailVa.get(i);
                                    double d = StringUtils2.parseDoubleOrZero(text);
                                    if (i == 0) {
                                        doubles[4] = d;
                                    } else if (i == 1) {
                                        doubles[0] = d;
                                    } else if (i == 2) {
                                        doubles[1] = d;
                                    } else if (i == 3) {
                                        doubles[2] = d;
                                    } else if (i == 4) {
                                        doubles[3] = d;
                                    }
                                }
                                if (binding.financeGradeRadar != null) {
                                    binding.financeGradeRadar.setData(doubles, 180);
                                }

                                // A new adapter replaces any earlier one, so a retry shows only
                                // the rows of the latest reply.
                                adapter = new TongbiAdapter(FinanceGradeUI.this, dataBean.detail.get(2), stockBaseInfo, false);
                                binding.financeGradeRecycler.setAdapter(adapter);
                            }
                        }
                    }
                }

                @Override
                public void reportError(String s, String msg, @Nullable Exception e) {
                    if (isLive()) {
                        binding.financeGradeDataRoot.setVisibility(View.GONE);
                        showFailureState(false, R.string.report_failed_tips);
                    }
                }
            });
        }
    }

    private void initRecyclerView() {
        // The list's own vertical scrolling is switched off; this runs in onCreate before
        // loadFinanceData can attach an adapter.
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.financeGradeRecycler.setLayoutManager(myLayoutManager);
    }

    /**
     * Splits description at endIndex: characters before it get the bold typeface and the primary
     * text color, the rest up to length - 1 get the medium typeface and the other color, with font
     * family names read from the bold and medium string resources. endIndex must not exceed
     * description.length() - 1, or setSpan throws.
     */
    private void highlightDescription(String description, int endIndex, TextView textView) {
        SpannableString spanString = new SpannableString(description);
        spanString.setSpan(new TypefaceSpan(getString(R.string.bold)), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new TypefaceSpan(getString(R.string.medium)), endIndex, (description.length() - 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.hs_text_primary)), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.finance_calendar_remind_content)), endIndex, (description.length() - 1), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
    }

    /**
     * Shows the no-data panel with the given tip; isError true disables the tip so tapping it no
     * longer retries. The load failure path passes false.
     */
    private void showFailureState(boolean isError, int tipResId) {
        binding.financeChartNoDataGrade.setVisibility(View.VISIBLE);
        binding.loadingTipGrade.setText(tipResId);
        binding.loadingTipGrade.setEnabled(!isError);
    }

    /**
     * Needs at least two entries: index 0 is the stock name and index 1 the total score; a null or
     * shorter list leaves the name and stars untouched.
     */
    private void showScoreHeader(List<String> headerVa) {
        if (headerVa != null && headerVa.size() > 1) {
            String stockName = headerVa.get(0);
            String totalScore = headerVa.get(1);
            binding.financeGradeStockName.setText(stockName);
            drawStars(totalScore, binding.financeGradeStar, binding.financeGradeDesc);
        }
    }

    /**
     * Appends star images to starView: full stars for the whole part, one half star for any
     * fraction, then gray stars up to five, and sets the rating text. E.g. 3.5 gives floor 3 and
     * ceil 4, so three full, one half and 5 - 4 = 1 gray; 4.0 gives four full and one gray. A
     * score of 0, or text that does not parse, gives five gray stars and no rating text.
     */
    private void drawStars(String totalScore, LinearLayout starView, TextView descView) {
        if (StringUtils2.isNonBlank(totalScore)) {
            float floatVa = StringUtils2.parseFloatOrZero(totalScore);
            int floorVa = (int) Math.floor((double) floatVa);
            int ceilVa = (int) Math.ceil((double) floatVa);
            // Any score above 0 and below 1 starts with one half star instead of full ones.
            if (floorVa == 0 && floatVa > 0) {
                SkinCompatImageView imgView = new SkinCompatImageView(getActivity());
                imgView.setImageResource(R.drawable.star_half_mid);
                starView.addView(imgView);
            } else {
                //总分仍然是填实的
                for (int index = 0; index < floorVa; index++) {
                    SkinCompatImageView imgView = new SkinCompatImageView(getActivity());
                    imgView.setImageResource(R.drawable.star_normal_mid);
                    //不是第一个
                    if (index > 0) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The first full star sits flush; each one after it gets a 5dp left and
                        // start margin.
                        lp.setMargins(UiUtil.dipToPxInt(5), 0, 0, 0);
                        lp.setMarginStart(UiUtil.dipToPxInt(5));
                        imgView.setLayoutParams(lp);
                    }
                    starView.addView(imgView);
                }
                // A fractional part of any size, e.g. 3.1 or 3.9, draws exactly one half star; for
                // scores of 1 or more it follows the full stars, so it takes the margin too.
                if (floatVa > floorVa) {
                    //最后一个是半个的
                    SkinCompatImageView imgView = new SkinCompatImageView(getActivity());
                    imgView.setImageResource(R.drawable.star_half_mid);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(UiUtil.dipToPxInt(5), 0, 0, 0);
                    lp.setMarginStart(UiUtil.dipToPxInt(5));
                    imgView.setLayoutParams(lp);
                    starView.addView(imgView);
                }
            }

            //后面就是灰色的
            for (int index = 0; index < 5 - ceilVa; index++) {
                // Gray stars fill up to five using the ceiling, so a half star counts as used: 3.5
                // leaves 5 - 4 = 1. A score above 5 makes the count negative and the loop draws
                // none.
                SkinCompatImageView imgView = new SkinCompatImageView(getActivity());
                imgView.setImageResource(R.drawable.star_gray_mid);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(UiUtil.dipToPxInt(5), 0, 0, 0);
                lp.setMarginStart(UiUtil.dipToPxInt(5));
                imgView.setLayoutParams(lp);
                starView.addView(imgView);
            }

            // With a null descView the rating text is skipped; scores outside (0, 5] leave the
            // current text unchanged.
            if (descView != null) {
                // ( 0, 1]  （1, 2]  （2, 3]  （3, 4]  （4, 5] 各对应一个评级
                if (floatVa > 0 && floatVa <= 1) {
                    descView.setText(R.string.finance_grade_cha);
                } else if (floatVa > 1 && floatVa <= 2) {
                    descView.setText(R.string.finance_grade_jiaocha);
                } else if (floatVa > 2 && floatVa <= 3) {
                    descView.setText(R.string.finance_grade_yiban);
                } else if (floatVa > 3 && floatVa <= 4) {
                    descView.setText(R.string.finance_grade_lianghao);
                } else if (floatVa > 4 && floatVa <= 5) {
                    descView.setText(R.string.finance_grade_youxiu);
                }
            }
        }
    }


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Every branch falls through to the tracking calls at the end, so each click is reported
        // once whichever button it came from.
        MethodInfo.onClickEventEnter(v, this);
        int viewId = v.getId();
        if (viewId == R.ViewIds.back) {
            finish();
        } else if (viewId == R.ViewIds.finance_grade_compare) {
            // 同行比较
            Intent intent = new Intent();
            intent.setClass(getActivity(), TonghangCompareUi.class);
            Bundle bundle = new Bundle();
            // Opens the peer comparison screen, passing stockBaseInfo under the same
            // "stock_base_info" key that onCreate reads.
            bundle.putParcelable("stock_base_info", stockBaseInfo);
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        } else if (viewId == R.ViewIds.finance_grade_question) {
            // Builds the score explanation dialog: the view is inflated without a parent and
            // handed to the dialog, and the text views are then looked up through the dialog after
            // showCustomView.
            View view = XMLParseInstrumentation.inflate(this, R.layout.dialog_finance_grade, null);
            DialogWidget dialog = new DialogWidget(this);
            dialog.showCustomView(null, false, false, view);
            TextView xianjin = (TextView) dialog.findViewById(R.ViewIds.finance_xianjin);
            TextView yingli = (TextView) dialog.findViewById(R.ViewIds.finance_yingli);
            TextView chengzhang = (TextView) dialog.findViewById(R.ViewIds.finance_chengzhang);
            TextView changzhai = (TextView) dialog.findViewById(R.ViewIds.finance_changzhai);
            TextView yunying = (TextView) dialog.findViewById(R.ViewIds.finance_yunying);

            // The first 4 characters of the first text and the first 5 of each other text get the
            // bold primary style, the rest the medium style.
            highlightDescription(getString(R.string.finance_grade_xianjin_des), 4, xianjin);
            highlightDescription(getString(R.string.finance_grade_yinli_des), 5, yingli);
            highlightDescription(getString(R.string.finance_grade_chengzhang_des), 5, chengzhang);
            highlightDescription(getString(R.string.finance_grade_changzhai_des), 5, changzhai);
            highlightDescription(getString(R.string.finance_grade_yunying_des), 5, yunying);

            // The confirm button only dismisses the dialog.
            dialog.findViewById(R.ViewIds.finance_get_it).setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    MethodInfo.onClickEventEnter(v, FinanceGradeUI.class);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                }
            });
            dialog.show();
        } else if (viewId == R.ViewIds.finance_share) {
            //分享
            EventTracker2.logContextEvent(this, "Report score sharing button", "财报评分分享按钮");
            //点击间隔大于1000ms 才允许响应点击事件(防抖)
            long currentClickTime = SystemClock.uptimeMillis();
            // The event above is logged on every tap, but a request starts only when more than
            // clickInterval has passed. E.g. taps at 5000, 5600 and 6100 ms: 5600 - 5000 = 600 is
            // dropped, 6100 - 5000 = 1100 passes. lastClickTime is set before the request, so a
            // failed share still blocks taps for the next second.
            if ((currentClickTime - lastClickTime) > clickInterval) {
                lastClickTime = currentClickTime;
                MarketApi.queryFinShare(dataType, stockCode, null, new JsonResponseCallback<List<FinanceShareBean>>() {


                    @Override
                    public void onResult(List<FinanceShareBean> data) {
                        // An empty list shows nothing; otherwise only the first bean is drawn.
                        if (isLive() && !CollectionUtils2.isEmptyCollection(data)) {
                            FinanceShareBean financeShareBean = data.get(0);
                            // setShareBean must come before the bitmap is built, because
                            // FinanceShareCreator.initViews reads the bean without a null check.
                            FinanceShareCreator imgShareCreator = new FinanceShareCreator(FinanceGradeUI.this.getActivity());
                            imgShareCreator.setShareBean(financeShareBean);
                            Bitmap bitmap = imgShareCreator.createBitmap();

                            ShareWithMarkDialogFragment shareDialog = ShareWithMarkDialogFragment.create(FinanceGradeUI.this.getContext(),
                                                                                                         bitmap, true, true);
                            // When the dialog asks for share info it is built from the bitmap the
                            // dialog passes in, and tagged with the stock code, name and data type
                            // when stockBaseInfo is set.
                            shareDialog.setHstShareInfoProvider(sharedBitmap -> {
                                ShareHstInfo shareHstInfo = ShareHelper.createShareInfo(FinanceGradeUI.this.getActivity(), sharedBitmap, null);
                                if (stockBaseInfo != null) {
                                    shareHstInfo.setStockCode(stockBaseInfo.stockCode);
                                    shareHstInfo.setStockName(stockBaseInfo.stockName);
                                    shareHstInfo.setDataType(stockBaseInfo.dataType);
                                }
                                return shareHstInfo;
                            });
                            shareDialog.show(FinanceGradeUI.this.getSupportFragmentManager(), "ShareFinanceUI");
                        }
                    }

                    @Override
                    public void logError(String respCode, String respMsg, @Nullable Exception e) {
                        if (isLive()) {
                            // A failure only shows a short toast; lastClickTime keeps the value
                            // set before the request.
                            ToastUtil.showShortToast(R.string.shared_fail);
                        }
                    }

                });
            }

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ActivityInfo start and end calls bracket the whole of onCreate for tracing.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        FontManager.changeAllQuoteActivity(this);
        binding = FinanceGradeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The title bar is adjusted for the status bar only on VANILLA_ICE_CREAM and later API
        // levels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            StatusBarUtils.adjustForStatusBar(binding.titlebar);
        }
        Intent intent = getIntent();
        // The launching intent must carry the StockBaseInfo under "stock_base_info"; stockCode and
        // dataType are read from it straight away.
        stockBaseInfo = intent.getParcelableExtra("stock_base_info");
        stockCode = stockBaseInfo.stockCode;
        dataType = String.valueOf(stockBaseInfo.dataType);

        // The layout manager is set before loadFinanceData can attach an adapter; the retry
        // listener on the tip is bound after the first request has been started.
        initRecyclerView();
        loadFinanceData();
        bindClickListeners();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Exposure is logged on every resume, including a return from the compare screen.
        trackPageExposure();
        ActivityInfo.endResumeTrace(getClass().getName());
    }
}
