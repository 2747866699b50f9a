/*
 * Carries out a share-menu choice for a web page and reports progress back to the page through
 * ShareResultUtils. onShare builds the payload for an external channel from the constructor
 * values, lets shareBean.share fields override them, and hands it to ShareManager. onHstShare
 * instead builds a CmsArticle card for the in-app share screen. The page receives code "2" once a
 * request has been handed off and "3" when the shared listener reports the outcome.
 */
package app.webshare;

import android.app.Activity;
import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.common.R;
import com.dordevo.share_business.helper.ShareLinkHelper;
import com.dordevo.web.bridge.ShareResultUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.stock.bean.H5ShareBean;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareContent;
import com.draledor.stock.weibo.bean.CmsArticle;
import com.draledor.stock.weibo.bean.ShareCardContentBean;
import com.draledor.stock.weibo.bean.ShareHstInfo;

import router.ProviderHub;
import share.ShareActionListener;
import share.ShareCallback;

@Instrumented
public class ShareHandler implements ShareCallback {

    private Activity activity;
    private String url;
    private WebPageInfo webPage;
    private H5ShareBean shareBean;
    private String title;
    private String imageUrl;

    public ShareHandler(Activity activity, String url, String title, String imageUrl,
                        WebPageInfo webPageInfoAndNavi, H5ShareBean shareBean) {
        this.activity = activity;
        this.url = url;
        this.title = title;
        this.imageUrl = imageUrl;
        this.webPage = webPageInfoAndNavi;
        this.shareBean = shareBean;
    }

    /**
     * Passed with the text and link requests so their outcome reaches the page as code "3"; the
     * last argument is true only on cancel.
     */
    private ShareActionListener listener = new ShareActionListener() {
        @Override
        public void onSuccess(ShareChannel channel) {
            ShareResultUtils.INSTANCE.sendShareResultToH5(channel, "3", false);
        }

        @Override
        public void onCancel(ShareChannel channel) {
            ShareResultUtils.INSTANCE.sendShareResultToH5(channel, "3", true);
        }

        @Override
        public void onError(ShareChannel channel, Throwable t) {
            ShareResultUtils.INSTANCE.sendShareResultToH5(channel, "3", false);
        }
    };

    @Override
    public void onShare(ShareChannel channel) {
        shareTo(channel);
    }

    @Override
    public void onHstShare() {
        shareToHst();
    }

    /**
     * 此页面统一分享方式
     *
     * @param channel 分享
     */
    private void shareTo(ShareChannel channel) {

        String shareTitle;
        String shareDesc;
        String shareUrl;
        // The default logo image stays unless the boasting-wall flag or a non-blank share image
        // replaces it; the share image wins because it is applied last.
        ShareContent content = new ShareContent(R.drawable.icon_share_logo);

        // A non-blank imageUrl makes this a plain image share with no text and no listener. The
        // method returns before code "2" is sent, so the page hears nothing on this path.
        if (StringUtils2.isNonBlank(imageUrl)) {
            content = new ShareContent(imageUrl);
            ShareManager.shareImageRequest(activity, channel, content, null, null);
            return;
        } else {
            // The page url is the link unless shareBean.share.link is non-blank.
            shareUrl = url;
            if (shareBean != null && shareBean.share != null) {
                if (StringUtils2.isNonBlank(shareBean.share.link)) {
                    shareUrl = shareBean.share.link;
                }
            }
            String clickableContent = ShareLinkHelper.getOneLinkFormCode(shareUrl, "COMMON");
            // SINA and TWITTER get an image plus one line of text with the converted link
            // appended. The text is the description, else the share title; when there is no
            // shareBean.share, it is the page title. Example: a blank desc and share title "A"
            // give "A" followed by the link.
            if (channel == ShareChannel.SINA || channel == ShareChannel.TWITTER) {
                String shareInfo = title;
                content = new ShareContent(R.drawable.icon_share_logo);
                if (shareBean != null && shareBean.share != null) {
                    if (shareBean.isBoastingWall) {
                        content = new ShareContent(R.drawable.icon_share_boasting_wall);
                    }
                    if (StringUtils2.isNonBlank(shareBean.share.image)) {
                        content = new ShareContent(shareBean.share.image);
                    }
                    shareInfo = StringUtils2.isNonBlank(shareBean.share.desc) ? shareBean.share.desc : shareBean.share.title;
                }
                shareInfo += clickableContent;
                ShareManager.shareImageRequest(activity, channel, content, shareInfo, listener);
            } else {
                shareTitle = title;
                shareDesc = title;
                if (shareBean != null && shareBean.share != null) {
                    if (shareBean.isBoastingWall) {
                        content = new ShareContent(R.drawable.icon_share_boasting_wall);
                    }
                    // For WEIXIN_CIRCLE with wxTimelineDescMode, only the title is replaced, by
                    // the description or else the share title, and the description stays the page
                    // title.
                    if (channel == ShareChannel.WEIXIN_CIRCLE) {
                        if (shareBean.share.wxTimelineDescMode) {
                            shareTitle = StringUtils2.isNonBlank(shareBean.share.desc) ? shareBean.share.desc : shareBean.share.title;
                        } else {
                            shareTitle = StringUtils2.isNonBlank(shareBean.share.title) ? shareBean.share.title : title;
                            shareDesc = StringUtils2.isNonBlank(shareBean.share.desc) ? shareBean.share.desc : shareBean.share.title;
                        }
                    } else {
                        // A blank share title falls back to the page title, but a blank
                        // description falls back to the share title.
                        shareTitle = StringUtils2.isNonBlank(shareBean.share.title) ? shareBean.share.title : title;
                        shareDesc = StringUtils2.isNonBlank(shareBean.share.desc) ? shareBean.share.desc : shareBean.share.title;
                    }

                    if (StringUtils2.isNonBlank(shareBean.share.image)) {
                        content = new ShareContent(shareBean.share.image);
                    }
                }
                ShareManager.shareBitmapLinkRequest(activity, channel, content, clickableContent, shareTitle, shareDesc, listener);
            }
        }
        // Reached on both the SINA/TWITTER path and the link-card path, once the request has been
        // handed to ShareManager.
        ShareResultUtils.INSTANCE.sendShareResultToH5(channel, "2", false);
    }

    /**
     * Code "2" for DORDEVO is sent before the card is built. Any exception while building or
     * opening is printed and swallowed, so the page may get "2" with no share screen.
     */
    private void shareToHst() {
        try {
            String shareUrl = null;
            ShareResultUtils.INSTANCE.sendShareResultToH5(ShareChannel.DORDEVO, "2", false);
            ShareHstInfo shareHstInfo = new ShareHstInfo();
            CmsArticle cmsContent = new CmsArticle();
            // shareBean.share values come first; without them only imageUrl is taken from the
            // constructor.
            if (shareBean != null && shareBean.share != null) {
                cmsContent.imageUrl = shareBean.share.image;
                cmsContent.title = shareBean.share.title;
                cmsContent.des = shareBean.share.desc;
                shareUrl = shareBean.share.link;
            } else {
                cmsContent.imageUrl = imageUrl;
            }
            // An empty share link, or no shareBean, falls back to the page url.
            cmsContent.url = TextUtils.isEmpty(shareUrl) ? url : shareUrl;

            // 从新的webPage中加载新的分享内容
            if (webPage != null) {
                if (webPage.menu != null) {
                    if (webPage.menu.share != null) {
                        // The id comes only from here; title, image and description from here only
                        // fill fields still empty after the shareBean step.
                        cmsContent.id = webPage.menu.share.id;
                        if (TextUtils.isEmpty(cmsContent.title)) {
                            cmsContent.title = webPage.menu.share.title;
                        }
                        if (TextUtils.isEmpty(cmsContent.imageUrl)) {
                            cmsContent.imageUrl = webPage.menu.share.image;
                        }
                        if (TextUtils.isEmpty(cmsContent.des)) {
                            cmsContent.des = webPage.menu.share.desc;
                        }
                    }
                }
            }
            ShareCardContentBean cardContentBean = new ShareCardContentBean();
            cardContentBean.title = cmsContent.title;
            cardContentBean.img = cmsContent.imageUrl;
            cardContentBean.desc = cmsContent.des;
            shareHstInfo.setShareCardContentBean(cardContentBean);
            shareHstInfo.setCmsArticle(cmsContent);
            shareHstInfo.setRedirectType(1);
            // Serialized after every field is set, so the redirect value matches the article
            // passed to setCmsArticle.
            shareHstInfo.setRedirectValue(FastJsonInstrumentation.toJSONString(cmsContent)); // 跳转参数就是资讯内容
            ProviderHub.getWeiboHelper().openShare(activity, shareHstInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
