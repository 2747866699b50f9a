/*
 * A RelativeLayout that shows the first of a list of previous-day trade records as a price and a
 * filled/total amount, with a revoke label and a Lottie animation whose image folder reflects the
 * buy/sell state of the whole list. The same content is written to a left and a right panel.
 * setLeft() or setRight() shows one side with a slide animation and marks the view expanded, and
 * contract() slides both back and reports completion through a callback. setData takes one of two
 * paths depending on whether the view's tag is a DealTag, mapping each record through
 * EntrustListManager to a status code that picks the asset folder. Clicks on either revoke label
 * go to an optional CancelListener.
 */
package com.draledor.stock.ui.market.chart.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.DateUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.ui.widget.kChart.entity.basebean.LastDayTradeListBean;

import callback.ResultCallback;
import app.ui.click.SingleClickListener;
import tag.DealTag;
import app.entrust.EntrustListManager;
import user.settings.AppSettings;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

@Instrumented
public class LastDayDealView extends RelativeLayout {


    /**
     * Left and right halves hold the same texts; after setLeft() or setRight(), only one container
     * is visible.
     */
    private LinearLayout leftValueLayout, rightValueLayout;
    private View leftContainer,rightContainer;
    private TextView leftText, rightText, leftCancelText, rightCancelText;
    private LottieAnimationView animationView;

    /**
     * Records which side was last expanded; it is written only through setLeft(boolean).
     */
    private boolean left = false;
    /**
     * Becomes true when either side expands and false when a contract() animation ends.
     */
    private boolean expanded;
    /**
     * Asset folder chosen on the previous setData call; it is null until the first call and
     * decides whether the Lottie images must be reloaded.
     */
    private String currentAssetFolder;

    private CancelListener cancelListener;

    /**
     * Called when either revoke label is clicked.
     */
    public interface CancelListener{
        void cancel();
    }

    public void setCancelListener(CancelListener cancelListener){
        this.cancelListener = cancelListener;
    }

    public LastDayDealView(Context context) {
        super(context);
        initViews();
    }

    public LastDayDealView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LastDayDealView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the shared layout into this view, binds the child views and attaches one click
     * listener to both revoke labels; every constructor calls this after super.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        int layoutId = R.layout.qt_k_lastday_deal;
        // inflation is routed through the APM agent when an inflater is present
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this);
        }
        leftValueLayout = findViewById(R.id.value_left);
        leftContainer = findViewById(R.id.container_left);
        rightValueLayout = findViewById(R.id.value_right);
        rightContainer = findViewById(R.id.container_right);
        leftText = findViewById(R.id.tv_left);
        leftCancelText = findViewById(R.id.cancel_left);
        rightText = findViewById(R.id.tv_right);
        rightCancelText = findViewById(R.id.cancel_right);
        animationView = findViewById(R.id.image);
        // One listener instance serves both sides, and it looks up cancelListener at click time,
        // so setCancelListener can be called after construction.
        SingleClickListener singleClick = new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (cancelListener != null) cancelListener.cancel();
            }
        };
        leftCancelText.setOnClickListener(singleClick);
        rightCancelText.setOnClickListener(singleClick);
    }

    /**
     * Shows only the right panel, slides its values out, and records right as the active side.
     */
    public void setRight() {
        rightContainer.setVisibility(VISIBLE);
        rightValueLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_right_out));
        leftContainer.setVisibility(GONE);
        setLeft(false);
        expanded = true;
    }

    public void setLeft() {
        leftContainer.setVisibility(VISIBLE);
        leftValueLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.view_left_out));
        rightContainer.setVisibility(GONE);
        setLeft(true);
        expanded = true;
    }

    /**
     * Slides both value layouts back in, and each animation hides its own container when it ends.
     * Only the left animation calls resultCallback, passing an empty string, so resultCallback
     * must be non-null. The left container is hidden even when the right side was the one
     * expanded.
     */
    public void contract(ResultCallback<String > resultCallback) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.view_left_in);
        leftValueLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                leftContainer.setVisibility(GONE);
                expanded = false;
                resultCallback.onResult("");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        Animation animationRight = AnimationUtils.loadAnimation(getContext(), R.anim.view_right_in);
        rightValueLayout.startAnimation(animationRight);
        animationRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rightContainer.setVisibility(GONE);
                expanded = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Does nothing when the list is empty or its first element is null; otherwise the first record
     * supplies the texts and the whole list decides the animation's status code.
     */
    public void setData(ArrayList<LastDayTradeListBean> tradeBeans, int entrustType) {
        if (!CollectionUtils2.isEmptyCollection(tradeBeans)) {
            LastDayTradeListBean item = tradeBeans.get(0);
            if (item != null) {
                // With a DealTag the animation is enabled and loops; with any other tag it is
                // disabled and plays once from the trade asset folders.
                if (getTag() instanceof DealTag) {
                    animationView.setEnabled(true);
                    String now = DateUtil2.formatNow("yyyy-MM-dd");
                    String lastDate = AppSettings.getInstance().getStringCache("qt_k_entrust_lottie");
                    String status = resolveDealCode(entrustType,tradeBeans);
                    String assetFolder = "qt_k_lastday_deal_buy_part";
                    // Codes 1 to 6 each select a deal folder; a blank or unmatched code keeps the
                    // buy_part default.
                    if (StringUtils2.isNonBlank(status)) {
                        switch (status) {
                            case "1":
                                assetFolder = "qt_k_lastday_deal_buy_part";
                                break;
                            case "2":
                                assetFolder = "qt_k_lastday_deal_sell_part";
                                break;
                            case "3":
                                assetFolder = "qt_k_lastday_deal_buy_all";
                                break;
                            case "4":
                                assetFolder = "qt_k_lastday_deal_sell_all";
                                break;
                            case "5":
                                assetFolder = "qt_k_lastday_deal_buy_sell_part";
                                break;
                            case "6":
                                assetFolder = "qt_k_lastday_deal_buy_sell_all";
                                break;
                        }
                    }

                    // On the first call the animation is loaded directly. Later calls reload it
                    // only when the folder changes, first decoding img_0.png from the new folder
                    // and setting it as image_0; a failed read is printed and the reload still
                    // happens. An unchanged folder leaves the current animation as it is.
                    if (StringUtils2.isBlank(currentAssetFolder)) {
                        playDealAnimation(now, lastDate, assetFolder);
                    } else if (!StringUtils2.isEqualNonBlank(currentAssetFolder, assetFolder)) {
                        AssetManager assets = getContext().getAssets();
                        try (InputStream open = assets.open(assetFolder + "/img_0.png")) {
                            Bitmap bitmap = BitmapFactoryInstrumentation.decodeStream(open);
                            if (bitmap != null) animationView.updateBitmap("image_0", bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playDealAnimation(now, lastDate, assetFolder);
                    }
                    currentAssetFolder = assetFolder;
                } else {
                    animationView.setEnabled(false);
                    String status = resolveEntrustCode(entrustType,tradeBeans);
                    String assetFolder = "qt_k_lastday_trade_buy_all";
                    // Codes are folded in pairs: 1 and 3 give buy_all, 2 and 4 give sell_all, 5
                    // and 6 give buy_sell_all; anything else keeps buy_all.
                    if (StringUtils2.isNonBlank(status)) {
                        switch (status) {
                            case "1":
                            case "3":
                                assetFolder = "qt_k_lastday_trade_buy_all";
                                break;
                            case "2":
                            case "4":
                                assetFolder = "qt_k_lastday_trade_sell_all";
                                break;
                            case "5":
                            case "6":
                                assetFolder = "qt_k_lastday_trade_buy_sell_all";
                                break;
                        }
                    }
                    // On this path the folder is applied only once; later calls with a different
                    // code update currentAssetFolder but do not reload the animation.
                    if (StringUtils2.isBlank(currentAssetFolder)) {
                        animationView.setImageAssetsFolder(assetFolder);
                        animationView.setAnimation("qt_k_lastday_deal.json");
                        animationView.setRepeatCount(0);
                    }
                    currentAssetFolder = assetFolder;
                }

                // The revoke label is shown unless the record's can-be-canceled value equals "0".
                if (!StringUtils2.isEqualNonBlank(item.getCanBeCanceled(), "0")) {
                    leftCancelText.setText(ResourceUtils.getStringById(R.string.com_ts_revoke));
                    rightCancelText.setText(ResourceUtils.getStringById(R.string.com_ts_revoke));
                } else {
                    leftCancelText.setText("");
                    rightCancelText.setText("");
                }
                // For example, price 10.5, business amount 200 and entrust amount 500 give "10.5
                // 200/500" followed by the share-unit string and a trailing space.
                String dealText = item.getEntrustPrice() + " " + item.getBusinessAmount() + "/" + item.getEntrustAmount() + ResourceUtils.getStringById(R.string.common_stock) + " ";
                leftText.setText(dealText);
                rightText.setText(dealText);
                return;
            }
        }
    }

    /**
     * Loads the folder with endless repeat. It stays stopped when the cached value equals today's
     * yyyy-MM-dd date with "1" appended, and plays otherwise, so the stored marker holds the loop
     * off only for that day.
     */
    private void playDealAnimation(String now, String lastDate, String assetFolder) {
        animationView.setImageAssetsFolder(assetFolder);
        animationView.setAnimation("qt_k_lastday_deal.json");
        animationView.setRepeatCount(-1);
        if (StringUtils2.isNonBlank(lastDate) && StringUtils2.isEqualNonBlank(lastDate, now + "1")) {
            animationView.cancelAnimation();
        } else {
            animationView.playAnimation();
        }
    }

    /**
     * Maps the first record to the base code. With more than one record it scans them all: if any
     * code is 1 or 3 (buy) and any is 2 or 4 (sell), it returns 5 when a 1 or 2 was seen, else 6.
     * For example, codes 3 and 4 give 6, codes 1 and 4 give 5, and codes 3 and 3 keep the first
     * record's 3.
     */
    private String resolveDealCode(int tabEntrustIndex, ArrayList<LastDayTradeListBean> tradeBeans) {
        if (CollectionUtils2.isEmptyCollection(tradeBeans)) return "";
        LastDayTradeListBean item = tradeBeans.get(0);
        String status = EntrustListManager.getInstance().mapDirectionForEntrust(tabEntrustIndex,item.getStatus(),item.getEntrustBs());
        if (tradeBeans.size() != 1) {
            boolean buy = false;
            boolean sell = false;
            boolean specialBuy = false;
            for (int i = 0; i < tradeBeans.size(); i++) {
                LastDayTradeListBean bean = tradeBeans.get(i);
                String st = EntrustListManager.getInstance().mapDirectionForEntrust(tabEntrustIndex,bean.getStatus(),bean.getEntrustBs());
                switch (st) {
                    case "1":
                        buy = true;
                        specialBuy = true;
                        break;
                    case "2":
                        sell = true;
                        specialBuy = true;
                        break;
                    case "4":
                        sell = true;
                        break;
                    case "3":
                        buy = true;
                        break;
                }
            }
            if (buy && sell) {
                if (specialBuy) {
                    status = "5";
                } else {
                    status = "6";
                }
            }
        }
        return status;
    }

    /**
     * Works the same way but uses the cancel mapping. A first record whose entrust BS is "10"
     * returns 6 at once. Otherwise, a list holding both a buy code (1 or 3) and a sell code (2 or
     * 4) becomes 6, and any other list keeps the first record's code.
     */
    private String resolveEntrustCode(int tabEntrustIndex, ArrayList<LastDayTradeListBean> tradeBeans) {
        if (CollectionUtils2.isEmptyCollection(tradeBeans)) return "";
        LastDayTradeListBean item = tradeBeans.get(0);
        if ("10".equalsIgnoreCase(item.getEntrustBs())) {
            return "6";
        }
        String status = EntrustListManager.getInstance().mapDirectionForCancel(tabEntrustIndex,item.getStatus(),item.getEntrustBs());
        if (tradeBeans.size() != 1) {
            boolean buy = false;
            boolean sell = false;
            for (int i = 0; i < tradeBeans.size(); i++) {
                LastDayTradeListBean bean = tradeBeans.get(i);
                String st = EntrustListManager.getInstance().mapDirectionForCancel(tabEntrustIndex,bean.getStatus(),bean.getEntrustBs());
                switch (st) {
                    case "1":
                    case "3":
                        buy = true;
                        break;
                    case "2":
                    case "4":
                        sell = true;
                        break;
                }
            }
            if (buy && sell) {
                status = "6";
            }
        }
        return status;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }

    public boolean isLeft() {
        return left;
    }

    /**
     * Builds a horizontal jitter from -3 to 3 px whose interpolator runs counts cycles per
     * duration, repeating endlessly in reverse; the caller has to start it.
     */
    public Animation shakeAnimation(int counts) {
        Animation translateAnimation = new TranslateAnimation(-3f, 3f, 0f, 0f);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(300000);
        translateAnimation.setRepeatCount(-1);
        translateAnimation.setRepeatMode(Animation.REVERSE);
        return translateAnimation;
    }

    public LottieAnimationView getImage() {
        return animationView;
    }

    public float getImageWidth() {
        return animationView.getMeasuredWidth();
    }

    /**
     * Width in pixels of the left price text plus the left revoke text, each measured with its
     * TextView's paint; the right side is not measured because setData writes the same strings to
     * both sides.
     */
    public float getTextWidth() {
        float weight = leftText.getPaint().measureText(leftText.getText().toString());
        float weight2 = leftCancelText.getPaint().measureText(leftCancelText.getText().toString());
        return weight + weight2;
    }

    /**
     * Clears both revoke labels and leaves the price text and the listener as they are.
     */
    public void cancelEntrust() {
        leftCancelText.setText("");
        rightCancelText.setText("");
    }

    public boolean isExpand() {
        return expanded;
    }
}
