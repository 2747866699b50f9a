/*
 * Shows a PDF screen with a share button in the title bar that opens a share dialog, and the
 * dialog reports the user's choice back through the ShareCallback methods. The share data comes
 * from a PDFShareBean read from the launching intent, together with the fileUrl inherited from
 * PDFUI. Sharing to the in-app feed builds an article card. A SINA share sends one line of text,
 * and any other channel sends a link card with the share logo.
 */
package com.dordevo.app_core.pdf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.app_core.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.bean.share.PDFShareBean;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.share.core.ShareDialogFragment;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.weibo.bean.CmsArticle;
import com.draledor.stock.weibo.bean.ShareCardContentBean;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import share.ShareCallback;

import app.bitmap.BitmapUtils;

/**
 * Registered with ARouter under this path so the screen can be opened by route.
 */
@Route(path = "/app_core/pdf_share")
public class PDFShareUI extends PDFUI implements ShareCallback {

    /**
     * Read once in onCreate; both share callbacks dereference it without a null check, so the
     * intent must carry the "hs_pdf_shareBean" extra.
     */
    private PDFShareBean shareBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace start and end calls bracket the whole setup, so the measured span includes
        // super.onCreate and the title bar changes.
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        shareBean = getIntent().getParcelableExtra("hs_pdf_shareBean");
        tittle.setRightButtonVisble();
        tittle.setRightImage(R.drawable.icon_action_share_white);

        bindTitleListener();
        ActivityInfo.endTraceActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a request to the runtime to collect garbage, with no guarantee that memory is
        // freed.
        System.gc();
    }

    private void bindTitleListener(){
        tittle.setOnRightClickListener(view -> onShareClicked(view));
    }

    @SensorsDataInstrumented
    private void onShareClicked(View view) {
        // The enter and end instrumentation calls bracket the click handling, and the analytics
        // pair and view-click tracking are recorded after the dialog is shown.
        MethodInfo.onClickEventEnter(view, PDFShareUI.class);
        showShareDialog();
        EventTracker2.logPair("IPO_NoticeSharing", "\u65b0\u80a1\u8be6\u60c5\u9875_\u62db\u80a1\u4e66\u5206\u4eab\u70b9\u51fb");
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void showShareDialog(){
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.create();
        // Registers this activity as the callback so that the dialog's choice lands in onHstShare
        // or onShare.
        shareDialogFragment.setCallback(this);
        shareDialogFragment.show(getSupportFragmentManager(), "PDFShareUI");
    }

    @Override
    public void onHstShare() {
        // The article carries the PDF url and title, and the card carries the title and
        // description; the redirect value is the article serialized to JSON, with redirect type 1.
        ShareHstInfo shareHstInfo = new ShareHstInfo();
        CmsArticle cmsArticle = new CmsArticle();
        cmsArticle.url = fileUrl;
        cmsArticle.title = shareBean.getTitle();
        ShareCardContentBean shareCardContentBean = new ShareCardContentBean();
        shareCardContentBean.title = shareBean.getTitle();
        shareCardContentBean.desc = shareBean.getDescription();
        shareHstInfo.setShareCardContentBean(shareCardContentBean);
        shareHstInfo.setCmsArticle(cmsArticle);
        shareHstInfo.setRedirectType(1);
        shareHstInfo.setRedirectValue(FastJsonInstrumentation.toJSONString(cmsArticle));
        WeiboLauncher.postShareHstInfo(getActivity(), shareHstInfo);

    }

    @Override
    public void onShare(ShareChannel channel) {
        Drawable drawable = ResourceUtils.getDrawable(this, R.drawable.icon_share_logo);
        // Stays null when the logo drawable cannot be loaded, and is then passed on as null.
        Bitmap bmp = null;
        if (drawable != null) {
            bmp = BitmapUtils.drawableToBitmap(drawable);
        }
        // SINA gets a single text made of description, url and suffix joined without separators:
        // description "D" and url "U" give "DU @ExampleBroker". Every other channel gets a link
        // card with a separate title and description.
        if (channel == ShareChannel.SINA) {
            ShareManager.shareImageWithText(this, channel,
                    bmp, shareBean.getDescription() + fileUrl + " @ExampleBroker");
        } else {
            ShareManager.shareBitmapLink(this, channel,
                    bmp, fileUrl, shareBean.getTitle(), shareBean.getDescription());
        }
    }
}
