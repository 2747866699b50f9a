/*
 * Shows a company's finance grade as a row of five star slots with a rank word and a description,
 * inside a card that is hidden when no grade arrives. onCreateView reads StockBaseInfo from the
 * arguments, binds the views, requests marks through ApiLocator and registers the click.
 * GradeCallback then shows or hides rootLayout and passes the first mark's detail to showGrade
 * through the static accessors. Visibility changes post or cancel a shared F10ProfileLogTask with
 * a 3-second delay, and pull-to-refresh repeats the request.
 */
package com.draledor.stock.ui.market.fragment.consult.finance;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.dordevo.quotes.ui.detail.util.StockDetailTracker;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.bean.quotation.StockBaseInfo;
import com.draledor.stock.ui.market.FinanceGradeUI;
import com.draledor.stock.ui.market.ScrollStockUI;
import com.draledor.stock.ui.market.fragment.consult.VisibleRectFragment;

import in.srain.cube.views.ptr.PtrRefresh;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import handler.HandlerUtil;
import skin.support.widget.SkinCompatImageView;

import app.api.market.ApiLocator;
import app.ui.click.SingleClickListener;
import stats.F10ProfileLogTask;

@Instrumented
public class FinanceGradeFragment extends VisibleRectFragment implements PtrRefresh {

    private View rootView;
    private CustomTextView rankText;    //排名
    private LinearLayout starContainer; //动态添加的星星图标view容器
    private TextView descText;   //评价描述
    private LinearLayout rootLayout;

    private StockBaseInfo stockInfo;
    private LinearLayout noDataLayout;

    /**
     * Created on the first visibility change and then reused, so removeCallbacks cancels the same
     * instance that was posted.
     */
    private F10ProfileLogTask refreshTask;

    /**
     * Package-level static accessors let GradeCallback reach this fragment's private state.
     */
    static LinearLayout getRootLayout(FinanceGradeFragment fragment) {
        return fragment.rootLayout;
    }

    static F10ProfileLogTask getRefreshTask(FinanceGradeFragment fragment) {
        return fragment.refreshTask;
    }

    static void updateGrade(FinanceGradeFragment fragment, String f10Grade) {
        fragment.showGrade(f10Grade);
    }

    private void showGrade(String f10Grade) {
        if (TextFormatUtils.isNonBlank(f10Grade)) {
            float gradeVal = TextFormatUtils.parseFloatOrZero(f10Grade);
            // floor gives the count of full stars and ceil the slots used before gray ones: 3.5
            // gives floor 3 and ceil 4, so three full stars, one half star and one gray star.
            int maxStutus = (int) Math.floor(gradeVal);
            int minStatus = (int) Math.ceil(gradeVal);

            // Clears the stars from any earlier load so a refresh does not add a second row.
            starContainer.removeAllViews();
            // A value in (0, 1) has no full star, so a single half star is added with no left
            // margin.
            if (maxStutus == 0 && gradeVal > 0) {
                ImageView imageView = new SkinCompatImageView(getActivity());
                imageView.setImageResource(R.drawable.star_half_big);
                starContainer.addView(imageView);
            } else {
                for (int i = 0; i < maxStutus; i++) {
                    SkinCompatImageView imageView = new SkinCompatImageView(getActivity());
                    imageView.setImageResource(R.drawable.star_normal_big);
                    if (i > 0) {//第一个无margin
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(UiUtil.dipToPxInt(5), 0, 0, 0);
                        layoutParams.setMarginStart(UiUtil.dipToPxInt(5));
                        imageView.setLayoutParams(layoutParams);
                    }
                    starContainer.addView(imageView);
                }
                //半颗星特殊处理
                if (gradeVal > maxStutus) {
                    // Any fraction past the full stars adds one half star; a whole value such as
                    // 3.0 adds none and later gets two gray stars.
                    SkinCompatImageView imageView = new SkinCompatImageView(getActivity());
                    imageView.setImageResource(R.drawable.star_half_big);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(UiUtil.dipToPxInt(5), 0, 0, 0);
                    layoutParams.setMarginStart(UiUtil.dipToPxInt(5));
                    imageView.setLayoutParams(layoutParams);
                    starContainer.addView(imageView);
                }
            }

            //补齐剩下的灰色星星
            for (int i = 0; i < (5 - minStatus); i++) {
                // Gray stars fill the slots up to five, counted from ceil, so for values in (0, 5]
                // the row always has five stars; a grade of 0 gives five gray stars, each with a
                // left margin, and a grade above 5 adds none.
                SkinCompatImageView imageView = new SkinCompatImageView(getActivity());
                imageView.setImageResource(R.drawable.star_gray_big);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(UiUtil.dipToPxInt(5), 0, 0, 0);
                layoutParams.setMarginStart(UiUtil.dipToPxInt(5));
                imageView.setLayoutParams(layoutParams);
                starContainer.addView(imageView);
            }

            if (descText != null && rankText != null) {
                // The ranges are (n - 1, n], so 3.0 reads as the third level and 3.01 as the
                // fourth; values at or below 0 or above 5 leave both texts as they were.
                if (gradeVal > 0 && gradeVal <= 1) {
                    rankText.setText(R.string.finance_cha);
                    descText.setText(R.string.finance_grade_cha);
                } else if (gradeVal > 1 && gradeVal <= 2) {
                    rankText.setText(R.string.finance_jiaocha);
                    descText.setText(R.string.finance_grade_jiaocha);
                } else if (gradeVal > 2 && gradeVal <= 3) {
                    rankText.setText(R.string.finance_yiban);
                    descText.setText(R.string.finance_grade_yiban);
                } else if (gradeVal > 3 && gradeVal <= 4) {
                    rankText.setText(R.string.finance_lianghao);
                    descText.setText(R.string.finance_grade_lianghao);
                } else if (gradeVal > 4 && gradeVal <= 5) {
                    rankText.setText(R.string.finance_youxiu);
                    descText.setText(R.string.finance_grade_youxiu);
                }
            }


        }
    }

    private void loadGrade() {
        // Needs stockInfo from the arguments; the result arrives in GradeCallback, which toggles
        // rootLayout and calls showGrade.
        ApiLocator.getFuturesApi().getFinanceMarks(stockInfo.stockCode).subscribe(new GradeCallback(this));
    }

    private void bindClick() {
        rootLayout.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the detail screen only when the card is shown and the no-data layout is
                // gone, passing the same StockBaseInfo under "stock_base_info", then reports the
                // click.
                if (rootLayout.getVisibility() == View.VISIBLE && noDataLayout.getVisibility() == View.GONE) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FinanceGradeUI.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("stock_base_info", stockInfo);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    StockDetailTracker.reportStockModuleClick(stockInfo, "资料-财报", "财报评分");
                }
            }
        });
    }

    private void initView() {
        rankText = rootView.findViewById(R.id.finance_grade_rank);
        starContainer = rootView.findViewById(R.id.finance_grade_star);
        descText = rootView.findViewById(R.id.finance_grade_desc);
        rootLayout = rootView.findViewById(R.id.finance_grade_root);
        noDataLayout = rootView.findViewById(R.id.finance_chart_no_data_grade);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int qt_fragment_finance_grade = R.layout.qt_fragment_finance_grade;
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(qt_fragment_finance_grade, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, qt_fragment_finance_grade, container, false);
        }

        Bundle arguments = getArguments();
        // The arguments must carry "stock_base_info"; getArguments is not null-checked here.
        stockInfo = arguments.getParcelable("stock_base_info");
        // Views are bound before loadGrade and bindClick, because both use rootLayout and the
        // callback also uses the star container and text views.
        initView();
        loadGrade();
        bindClick();
        return rootView;
    }

    @NonNull
    @NotNull
    @Override
    public int[] getScrollableViewIds() {
        return new int[]{R.id.scrollableLayout, R.id.scroll_finance};
    }

    @Override
    public View getScrollContainer() {
        // Returns the root view of the host's current fragment when the host is a ScrollStockUI,
        // otherwise null.
        FragmentActivity activity = getActivity();
        if (activity instanceof ScrollStockUI)
            return ((ScrollStockUI) activity).getCurrentFragment().getView();
        return null;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Built here rather than in onCreateView; it needs stockInfo, which onCreateView reads
        // from the arguments.
        if (refreshTask == null)
            refreshTask = new F10ProfileLogTask(stockInfo.stockCode, stockInfo.dataType, "财报-财报评分");
        // The log task runs 3 seconds after the card becomes visible, unless another change
        // cancels it in between.
        if (visible && isFragmentVisible(this) && rootLayout.getVisibility() == View.VISIBLE) {
            HandlerUtil.postDelayed(refreshTask, 3000L);
        } else {
            HandlerUtil.getMainHandler().removeCallbacks(refreshTask);
        }
    }

    @Override
    public void onPtrRefresh() {
        // Repeats the same request; showGrade clears and rebuilds the stars when the result
        // arrives.
        loadGrade();
    }
}
