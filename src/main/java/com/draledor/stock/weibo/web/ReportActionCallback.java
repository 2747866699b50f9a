/*
 * Opens a report dialog for the post shown in a web page. onClick passes the activity and page
 * info stored by onCustomAction to showReportDialog. That method checks for report menu data and
 * login, then builds a minimal Status from the report id and forum user id. It shows ReportDialog
 * through the stored activity's support fragment manager.
 */
package com.draledor.stock.weibo.web;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.report.ReportDialog;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.tool.LoginStateUtil;
import com.draledor.stock.ui.webview.extra.IWebCustomActionCallback;
import com.draledor.stock.weibo.api.bean.ForumUser;

@Route(path = "/community/web_share_report_callback")
public class ReportActionCallback implements IWebCustomActionCallback {

    private Activity activity;
    private WebPageInfo pageInfo;
    @Override
    public void init(Context context) {

    }

    @Override
    public IWebCustomActionCallback clone() {
        return new ReportActionCallback();
    }

    @Override
    public void onCustomAction(Activity activity, WebPageInfo pageInfo) {
        this.activity = activity;
        this.pageInfo = pageInfo;
    }

    public void showReportDialog(Activity activity, WebPageInfo info) {

        // Missing page info, menu or report data ends with a failure toast and no dialog.
        if (info == null || info.menu == null || info.menu.report == null) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_report_fail));
            return;
        }
        // When needLogin returns true, the method returns without a toast or dialog.
        if (LoginStateUtil.needLogin()) {
            return;
        }
        // Only statisticsId, an empty source and the user id are filled in, all taken from the
        // report section of the menu.
        Status mStatus = new Status();
        mStatus.user = new ForumUser();
        mStatus.statisticsId = info.menu.report.id;
        mStatus.source = "";
        mStatus.user.id = info.menu.report.forumuserId;
        // The stored field is cast rather than the parameter, so the stored activity must be an
        // AppCompatActivity or the cast throws ClassCastException.
        ReportDialog.Companion.of(mStatus,"1").show(
                ((AppCompatActivity)this.activity).getSupportFragmentManager(),
                "ReportDialog");
    }

    @Override
    public void onClick() {
        // If onCustomAction has not run, info is null and this shows the failure toast.
        showReportDialog(activity, pageInfo);
    }
}
