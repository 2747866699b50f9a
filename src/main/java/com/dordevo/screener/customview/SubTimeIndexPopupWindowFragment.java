/*
 * Concrete dialog whose custom area is a date-range picker. createCustomView creates one
 * TimeTypeSubSelectionView and reuses it. applyCustomSelection checks the start and end dates and
 * stores them as yyyyMMdd strings in a custom bean, and fillCustomValues feeds those strings back
 * into the picker when the choice is restored.
 */
package com.dordevo.screener.customview;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.dordevo.screener.R;
import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.bean.SelectBean;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.DateUtil2;
import com.draledor.stock.ui.widget.dialogpop.HstDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import handler.HandlerUtil;

/**
 * 选股 -- 时间选项
 */

public class SubTimeIndexPopupWindowFragment extends SubIndexBasePopupWindowsFragment {

    @Override
    public View createCustomView() {
        // The picker is created once and reused, so both createCustomView calls in setupCustomView
        // return the same picker, and timeView is set before bindCustomView runs.
        if(timeView == null){
            timeView = new TimeTypeSubSelectionView(getContext());
            timeView.setStartAndEnd("", "");
        }
        return timeView;
    }

    @Override
    protected boolean applyCustomSelection() {
        if (customSelected) {
            // 校验计算正确性
            Date startDate = timeView.getStartDate();
            Date stopDate = timeView.getEndDate();
            if (!validateDateRange(startDate, stopDate)) {
                return true;
            }

            // 选中配置
            String checkInfoStr = formatDate(startDate) + " - " +
                    formatDate(stopDate);
            // The label joins the two formatted dates with " - ", and the same yyyyMMdd strings go
            // in as min and max, which fillCustomValues later hands back to setStartAndEnd.
            SelectBean selectBean = new SelectBean(checkInfoStr, "",
                    formatDate(startDate), formatDate(stopDate));
            selectBean.setChecked(true);
            selectBean.setCustomize(true);
            entry.setSelectionCustomBean(selectBean);
        }
        return false;
    }

    @Override
    protected void bindCustomView(String unit) {
        timeView.onFromClicked();
    }

    @Override
    protected void onCustomVisibilityChanged(boolean show) {
        // Hiding does nothing here, so the picker keeps its dates; showing opens the start field
        // and scrolls after 300 ms.
        if(show){
            timeView.onFromClicked();
            HandlerUtil.postDelayed(this::scrollToTimeView, 300);
        }
    }

    @Override
    protected void fillCustomValues(String existMin, String existMax) {
        timeView.setStartAndEnd(existMin, existMax);
        timeView.onFromClicked();
    }


    private String formatDate(Date date) {
        // A fixed locale keeps the yyyyMMdd digits independent of the device's default locale.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(date);
    }



    TimeTypeSubSelectionView timeView;

    /**
     * 校验日期范围
     *
     * @param startDate 开始日期
     * @param stopDate  结束日期
     * @return true(合法); false(不合法)
     */
    private boolean validateDateRange(Date startDate, Date stopDate) {
        if (startDate == null || stopDate == null) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.stockselection_pricelimit_adderr_none));
            return false;
        } else if (DateUtil2.isAfter(startDate, stopDate)) {
            ToastUtil.showShortToast(R.string.capital_record_dilog_start_bigger_than_stop);
            return false;
        }
        return true;
    }

    /**
     * 带指定参数的构造方法
     */
    public static SubTimeIndexPopupWindowFragment getInstance(PickIndexEntry entry, String areaKey) {
        SubTimeIndexPopupWindowFragment fragment = new SubTimeIndexPopupWindowFragment();
        fragment.setArguments(getConfigBundle(entry, areaKey));
        return fragment;
    }

    private void scrollToTimeView() {
        // Scrolling to the screen height, which ScrollView clamps to its largest offset, brings
        // the bottom of the content into view.
        scrollView.smoothScrollTo(0, UiUtil.getScreenHeight(getContext()));
    }

    /**
     * 带指定参数的构造方法
     */
    public static SubTimeIndexPopupWindowFragment getInstance(PickIndexEntry entry, String areaKey, String confirmBtn) {
        SubTimeIndexPopupWindowFragment fragment = new SubTimeIndexPopupWindowFragment();
        fragment.setArguments(getConfigBundle(entry, areaKey, confirmBtn));
        return fragment;
    }

    public static void show(FragmentManager fm, PickIndexEntry entry, String areaKey, HstDialogFragment.OnDialogListener onClickListener) {
        SubTimeIndexPopupWindowFragment dialog = getInstance(entry, areaKey);
        dialog.setOnDialogListener(onClickListener);
        dialog.show(fm, "");
    }

    public static void show(FragmentManager fm, PickIndexEntry entry, String areaKey, String confirmBtn, HstDialogFragment.OnDialogListener onClickListener) {
        SubTimeIndexPopupWindowFragment dialog = getInstance(entry, areaKey, confirmBtn);
        dialog.setOnDialogListener(onClickListener);
        dialog.show(fm, "");
    }

}
