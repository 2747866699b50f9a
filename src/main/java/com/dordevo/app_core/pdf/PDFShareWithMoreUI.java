/*
 * Shows a PDF screen whose title-bar share button opens a share dialog with a custom menu, and the
 * dialog reports standard channel choices back through the ShareCallback methods. The share data
 * comes from a PDFShareBean in the launching intent plus the fileUrl inherited from PDFUI. The
 * menu adds two actions built around the same fileUrl and a fixed title string. Feed and channel
 * sharing follow the same rules as PDFShareUI.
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
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.bean.share.PDFShareBean;
import com.draledor.stock.ui.share.core.ShareDialogFragment;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.CustomShareMenu;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.weibo.bean.CmsArticle;
import com.draledor.stock.weibo.bean.ShareCardContentBean;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.draledor.stock.weibo.common.WeiboLauncher;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import share.ShareCallback;

import app.bitmap.BitmapUtils;
import app.webshare.PdfShareAction;
import app.webshare.WebPageLinkShare;

/**
 * Registered with ARouter under its own path, separate from the plain share screen.
 */
@Route(path = "/app_core/pdf_sharemore")
public class PDFShareWithMoreUI extends PDFUI implements ShareCallback {

    /**
     * Read once in onCreate and dereferenced in both share callbacks without a null check, so the
     * intent must carry the "hs_pdf_shareBean" extra.
     */
    private PDFShareBean shareBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace start and end calls bracket the whole setup, including super.onCreate and the
        // title bar changes.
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
        // Unlike PDFShareUI, no analytics pair is logged here; only the instrumentation bracket
        // and view-click tracking wrap the dialog.
        MethodInfo.onClickEventEnter(view, PDFShareWithMoreUI.class);
        showShareDialog();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void showShareDialog(){
        // The custom menu gets a PdfShareAction in the builder's pull-black slot and a
        // WebPageLinkShare in the favorite slot. Both use fileUrl and the same fixed title string,
        // and the link share also takes an empty string and a fresh WebPageInfo.
        CustomShareMenu.CustomShareMenuBuilder builder = new CustomShareMenu.CustomShareMenuBuilder();
        PdfShareAction pullBlackAction = new PdfShareAction(getActivity(), fileUrl, "標題");
        builder.setPullBlackAction(pullBlackAction);
        WebPageLinkShare favoriteAction = new WebPageLinkShare(getActivity(), fileUrl, "標題", "", new WebPageInfo());
        builder.setFavoriteAction(favoriteAction);
        CustomShareMenu shareMenu = builder.build();
        ShareDialogFragment shareDialogFragment = ShareDialogFragment.create(shareMenu);
        // Channel choices still come back to this activity, while the two custom actions were
        // given the activity when they were built.
        shareDialogFragment.setCallback(this);
        shareDialogFragment.show(getSupportFragmentManager(), "PDFSharewithmoreUI");
    }

    @Override
    public void onHstShare() {
        // Builds an article with the PDF url and title, and a card with the title and description;
        // the redirect value is the article serialized to JSON, with redirect type 1.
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
        // SINA gets description, url and suffix joined without separators, so "D" and "U" give "DU
        // @ExampleBroker"; every other channel gets a link card.
        if (channel == ShareChannel.SINA) {
            ShareManager.shareImageWithText(this, channel,
                    bmp, shareBean.getDescription() + fileUrl + " @ExampleBroker");
        } else {
            ShareManager.shareBitmapLink(this, channel,
                    bmp, fileUrl, shareBean.getTitle(), shareBean.getDescription());
        }
    }
}
