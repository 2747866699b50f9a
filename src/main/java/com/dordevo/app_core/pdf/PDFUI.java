/*
 * Activity that shows a PDF given by an intent "url" extra. onCreate builds a cache path from that
 * URL and either loads the cached file or downloads it first. The download runs through
 * DownloadManager2 on an IO thread, and its progress and result arrive on the main thread; on
 * completion displayPdf loads the file into the PDFView. Page-scroll callbacks keep currentPage
 * and the page counter in step, and the toggle button forces the orientation and stores the choice
 * under "isLand". When the PDF_SHARE extra is true, a title-bar button opens a share panel whose
 * channel and menu callbacks build content from the share extras.
 */
package com.dordevo.app_core.pdf;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.github.barteksc.pdfviewer.PDFView;
import com.hs.kmp.baselib.logger.HSKLog;
import com.dordevo.annotation.Redirect;
import com.dordevo.app_core.R;
import com.dordevo.platformcomm.share.PdfCmsArticle;
import com.dordevo.share_business.helper.ShareLinkHelper;
import com.dordevo.share_business.template.ShareFactory;
import com.dordevo.share_business.template.bean.SharePanelMenuItem;
import com.dordevo.share_business.template.panel.SharePanelBuilder;
import com.draledor.activity.LandActivity;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UserTrackPreferences;
import com.draledor.controls.title.HeaderWidget;
import com.draledor.network.RetrofitProvider;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareContent;
import com.draledor.stock.ui.share.entity.ShareMenuType;
import com.draledor.stock.weibo.bean.ShareCardContentBean;
import com.draledor.stock.weibo.bean.ShareHstInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import share.ShareActionListener;

import app.web.UrlOpener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import router.ProviderHub;

import app.filecache.FileCache;

import app.log.Logger;

import download.DownloadManager2;

import zlc.season.rxdownload2.entity.DownloadStatus;

@Route(path = "/app_core/pdf")
@Redirect(androidType = "/app_core/pdf", redirectType = "stockDetailPositionNotice\n\u4e2a\u80a1\u516c\u544a\u6301\u4ed3\n{\n    \"url\": \"\"\n}\nandroidValue\n{\n    \"params\": [\n         {\n            \"classType\": \"String\",\n            \"key\": \"url\",\n            \"value\": \"#{url}\"\n        }\n    ],\n    \"hasTitle\": true,\n}")
public class PDFUI extends LandActivity {
    /**
     * Intent extra keys: PDF_SHARE turns on the share button in the title bar, and the other three
     * supply the title, description and image URL read in onShareChannelClick.
     */
    public static final String PDF_SHARE = "pdf_share";
    public static final String PDF_SHARE_TITLE = "pdf_share_title";
    public static final String PDF_SHARE_DESC = "pdf_share_desc";
    public static final String PDF_SHARE_IMAGE = "pdf_share_image";
    /**
     * Progress bar whose width is set in proportion to the download progress; it is hidden when
     * the download ends or fails.
     */
    private View progressView;
    private PDFView pdfView;
    private ImageView landToggleView;
    private TextView pageNoText;
    /**
     * Zero-based page index recorded from page-scroll callbacks; fitPageToWidth reads it, and it
     * stays 0 until the first scroll.
     */
    private int currentPage;
    /**
     * Mirrors the "isLand" preference and is flipped by the toggle button; it decides which
     * orientation the next tap requests.
     */
    private boolean landscape;
    /**
     * Absolute path of the cached PDF, made from the cache root, subDir and fileName; displayPdf
     * opens this file.
     */
    public String sdPath;
    /**
     * Name derived by getFileNameFromUrl; it is the key for the cache check, the download target
     * and cached-file deletion.
     */
    String fileName;
    String subDir;
    protected String fileUrl;
    FileCache futils;
    TextView downLoadBtn;
    protected HeaderWidget tittle;
    /**
     * Kept from onSubscribe so onDestroy can cancel a download that is still running.
     */
    private Disposable downloadDisposable;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reads the orientation from the current resources rather than from newConfig; landscape
        // hides the status bar and refits the page shown, while portrait restores the bar through
        // setStatusBar.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (pdfView != null) {
                pdfView.fitToWidth(pdfView.getCurrentPage());
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setStatusBar();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        // Restores the saved orientation choice, defaulting to portrait, so the first toggle tap
        // flips the right way.
        landscape = UserTrackPreferences.getTrackValue(PDFUI.this, "isLand", Boolean.FALSE).booleanValue();

        progressView = this.findViewById(R.id.v_progress);
        this.pdfView = (PDFView) findViewById(R.id.pdfview);

        landToggleView = findViewById(R.id.iv_pdf);
        pageNoText = findViewById(R.id.tvPageNo);
        tittle = findViewById(R.id.tittle);
        tittle.setTitle(getIntent().getStringExtra("uiName"));
        // The share icon and its click handler are added only when the caller asks for sharing.
        if (getIntent().getBooleanExtra(PDF_SHARE, false)) {
            tittle.setRightImage(R.drawable.ipo_icon_share);
            tittle.setOnRightClickListener(view -> showSharePanel(view));
        }
        futils = new FileCache();
        subDir = "/pdf/";
        fileUrl = getIntent().getStringExtra("url");
        fileName = getFileNameFromUrl(fileUrl);
        // For example, a cache root of "/c", subDir "/pdf/" and fileName "a.pdf42" give
        // "/c/pdf/a.pdf42"; hasFile below checks the same relative part.
        sdPath = futils.getCachePath() + subDir + this.fileName;

        // A file that is already cached is shown at once; otherwise displayPdf runs from
        // onComplete once the download has finished.
        if (futils.hasFile(subDir + this.fileName)) {
            displayPdf();
        } else {
            downloadPdf();
        }
        bindLandToggleClick();
        ActivityInfo.endTraceActivity(getClass().getName());
    }


    /**
     * Removes the files DownloadManager2 reports for fileName in the pdf cache folder, so a failed
     * download or a file that will not load is not picked up later. It runs after download errors,
     * load errors and exceptions in displayPdf, and any exception is only printed.
     */
    private void deleteCachedFiles() {

        File[] files = DownloadManager2.getInstance().getDownloadedFiles(fileName, futils.getCachePath() + subDir);
        try {
            if (files != null) {
                for (File file : files)
                    file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下载 pdf 文件
     */
    private void downloadPdf() {
        Logger.printStdout("pdf url：" + fileUrl);
        // Downloads into the same folder and name that hasFile and sdPath use, so a completed
        // download is found by displayPdf.
        DownloadManager2.getInstance().withRetrofit(RetrofitProvider.getSecondaryRetrofit())
                .download(fileUrl, fileName, futils.getCachePath() + subDir)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DownloadStatus>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        downloadDisposable = d;
                        progressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(DownloadStatus status) {

                        // The bar width is pdfView width times a() over c(), skipped when c() is
                        // not positive to avoid dividing by zero; with a() 50, c() 200 and a width
                        // of 1080 the bar becomes 270 px.
                        long bt = status.c();
                        if (bt > 0) {
                            double progress = status.a() * 1.0 / bt;
                            progressView.getLayoutParams().width = (int) (pdfView.getWidth() * progress);
                            progressView.requestLayout();
                        }
                    }

                    @Override
                    public void onError(Throwable exception) {
                        progressView.setVisibility(View.GONE);
                        ToastUtil.showShortTextIn(mThis, ResourceUtils.getStringById(R.string.load_fail));
                        // Clears any partial file so it is not mistaken for a cached PDF.
                        deleteCachedFiles();
                    }

                    @Override
                    public void onComplete() {

                        progressView.setVisibility(View.GONE);
                        displayPdf();
                    }
                });
    }

    /**
     * 绑定横竖屏切换点击事件
     */
    private void bindLandToggleClick() {
        landToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, PDFUI.class);
                // Each tap flips the flag, swaps the icon and commits the new choice, then
                // requests the new orientation only if it is not already requested, calling
                // displayPdf after each request.
                if (isLandscape()) {//横屏切换为竖屏
                    setLandscape(false);
                    landToggleView.setImageResource(R.drawable.pdf_land);
                    UserTrackPreferences.putValueCommit(PDFUI.this, "isLand", Boolean.FALSE);
                    if (getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏
                        displayPdf();
                    }

                } else {//竖屏切换为横屏
                    setLandscape(true);
                    landToggleView.setImageResource(R.drawable.pdf_hori);
                    UserTrackPreferences.putValueCommit(PDFUI.this, "isLand", Boolean.TRUE);

                    if (getRequestedOrientation() != android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //强制为横屏
                        displayPdf();
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    @SensorsDataInstrumented
    private void showSharePanel(final View view) {
        // Builds a panel with only the BROWSER and MORE menu items, clearing any defaults first,
        // and routes channel taps to onShareChannelClick and menu taps to onMenuItemClick.
        MethodInfo.onClickEventEnter(view, PDFUI.class);
        final PDFUI thiz = this;
        SharePanelBuilder builder = new SharePanelBuilder()
                .withMenus(
                        list -> {
                            list.clear();
                            list.add(new SharePanelMenuItem(ShareMenuType.BROWSER));
                            list.add(new SharePanelMenuItem(ShareMenuType.MORE));
                            return null;
                        }
                )
                .setOnChannelClickListener(thiz::onShareChannelClick)
                .setOnMenuClickListener(thiz::onMenuItemClick);
        ShareFactory.INSTANCE.createTemplateZero()
                .setPanelBuilder(builder)
                .withDismissCallBack(() -> {})
                .show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * 页面滚动时回调，记录并显示当前页码
     */
    private void onPageChanged(int page, float offset) {
        // Registered as the onPageScroll listener in displayPdf; it keeps currentPage for
        // fitPageToWidth and refreshes the counter.
        currentPage = page;
        setPageNo(page);
    }

    /**
     * 页面加载成功后调用，按宽度缩放当前页
     */
    private void fitPageToWidth(int page) {
        // Registered as the onRender callback; it fits the page held in currentPage, so before any
        // scroll the first page is fitted.
        pdfView.fitToWidth(currentPage);
    }

    /**
     * PDF加载错误
     */
    private void onLoadError(Throwable throwable) {
        // Registered as the PDFView error listener; it deletes the cached files so the next launch
        // downloads again instead of reopening a bad file.
        deleteCachedFiles();
    }

    /**
     * No-op listener passed to ShareManager, so share results are ignored.
     */
    public static class ShareCallbackStub implements ShareActionListener {
        @Override
        public void onCancel(ShareChannel channel) {

        }

        @Override
        public void onSuccess(ShareChannel channel) {

        }

        @Override
        public void onError(ShareChannel channel, Throwable throwable) {

        }
    }

    private void onShareChannelClick(ShareChannel shareChannel) {
        // Values may be null when the extras were not supplied; the branches below fall back to
        // the default drawable or the title.
        String title = getIntent().getStringExtra(PDF_SHARE_TITLE);
        String desc = getIntent().getStringExtra(PDF_SHARE_DESC);
        String shareImage = getIntent().getStringExtra(PDF_SHARE_IMAGE);

        switch (shareChannel) {
            // The in-app channel gets a card built from the extras plus a PdfCmsArticle serialized
            // to JSON as the redirect value; any exception is only logged.
            case DORDEVO:
                try {
                    ShareHstInfo shareHstInfo = new ShareHstInfo();
                    PdfCmsArticle cmsArticle = new PdfCmsArticle();
                    cmsArticle.imageUrl = shareImage;
                    cmsArticle.title = title;
                    cmsArticle.des = desc;
                    cmsArticle.url = fileUrl;
                    cmsArticle.setDrawableId(R.drawable.pdf_share_image_default);
                    ShareCardContentBean shareCardContentBean = new ShareCardContentBean();
                    shareCardContentBean.title = cmsArticle.title;
                    shareCardContentBean.img = cmsArticle.imageUrl;
                    shareCardContentBean.desc = cmsArticle.des;
                    shareHstInfo.setShareCardContentBean(shareCardContentBean);
                    shareHstInfo.setCmsArticle(cmsArticle);
                    shareHstInfo.setRedirectType(1);
                    shareHstInfo.setRedirectValue(FastJsonInstrumentation.toJSONString(cmsArticle));
                    ProviderHub.getWeiboHelper().openShare(
                            PDFUI.this,
                            shareHstInfo
                    );
                } catch (Exception ex) {
                    HSKLog.INSTANCE.d("PDFUI", "onChannelClick error: " + ex);
                }
                break;
            default:
                String channel = ShareLinkHelper.getOneLinkFormCode(fileUrl, "COMMON");
                // SINA and TWITTER share an image with text, and every other channel shares a link
                // with a bitmap.
                boolean isShareImage = shareChannel == ShareChannel.SINA || shareChannel == ShareChannel.TWITTER;

                if (isShareImage) {
                    ShareContent content = new ShareContent(R.drawable.pdf_share_image_default);
                    ShareManager.shareImageRequest(this,
                            shareChannel,
                            TextFormatUtils.isNonBlank(shareImage) ? new ShareContent(shareImage) : content,
                            TextFormatUtils.isNonBlank(desc) ? desc + channel : title + channel,
                            new ShareCallbackStub());
                } else {
                    String shareTitle = title, shareDesc = desc;
                    ShareContent content = new ShareContent(R.drawable.pdf_share_image_default);
                    // WEIXIN_CIRCLE reuses the title as its description, and MORE sends both as
                    // empty strings.
                    if (shareChannel == ShareChannel.WEIXIN_CIRCLE) {
                        shareDesc = shareTitle;
                    } else if (shareChannel == ShareChannel.MORE) {
                        shareTitle = shareDesc = "";
                    }
                    // The share image extra wins when it is not blank; otherwise QQ gets a fixed
                    // logo URL and every other channel keeps the bundled drawable.
                    if (TextFormatUtils.isNonBlank(shareImage)) {
                        content = new ShareContent(shareImage);
                    } else if (shareChannel == ShareChannel.QQ) {
                        content = new ShareContent("https://cdn.example/v2/commons/images/logo/logo_icon_120x120.png");
                    }
                    ShareManager.shareBitmapLinkRequest(this, shareChannel, content, channel, shareTitle, shareDesc, new ShareCallbackStub());
                }
        }
    }

    private void onMenuItemClick(ShareMenuType menuType) {
        switch (menuType) {
            // Opens the link from getOneLinkFormCode with "DYNAMIC_DETAILS", not the raw PDF URL;
            // MORE and any other type do nothing here.
            case BROWSER: {
                String link = ShareLinkHelper.getOneLinkFormCode(fileUrl, "DYNAMIC_DETAILS");
                UrlOpener.INSTANCE.openUrl(getContext(), link);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 显示PDF文档
     * (本地文件)
     */
    private void displayPdf() {

        // Both the cache-hit path and the download-complete path come through here, so this check
        // covers a missing file as well.
        if (!futils.hasFile(subDir + fileName)) {
            ToastUtil.showShortTextIn(getContext(), "文件不存在");
            return;
        }

        // 仅在 PDFView 尚未加载文档且页面未销毁时加载
        if (!pdfView.isRecycled() || isDestroyed()) {
            return;
        }
        try {
            // Vertical scrolling with no spacing, starting at page 0; page scrolls, rendering and
            // load errors are routed to the callbacks above.
            pdfView.fromFile(new File(sdPath))
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(false)
                    .password(null)
                    .scrollHandle(null)
                    .enableAntialiasing(true)
                    .spacing(0)
                    .onPageScroll(this::onPageChanged)
                    .onRender(this::fitPageToWidth)
                    .onError(this::onLoadError)
                    .load();
        } catch (Exception e) {
            e.printStackTrace();
            deleteCachedFiles();
        }
        // Runs even when the load was skipped or threw, so the counter shows the current page
        // index and whatever page count the view reports.
        setPageNo(pdfView.getCurrentPage());
    }

    @SuppressLint("DefaultLocale")
    private void setPageNo(int currentPage) {
        // Shows the one-based page over the total; index 0 of 12 pages prints "1/12".
        pageNoText.setText(String.format("%d/%d", (currentPage + 1), pdfView.getPageCount()));
    }

    private boolean isLandscape() {
        return landscape;
    }

    private void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Takes the text after the last "/" and appends the current time in milliseconds, so
     * "x/report.pdf" at millis 1234 gives "report.pdf1234". A URL with no "/" is used as it is,
     * and a blank or null URL gives "".
     */
    public String getFileNameFromUrl(String url) {
        String fileName = "";
        if (TextFormatUtils.isNonBlank(url)) {
            int idx = url.lastIndexOf("/");
            if (idx != -1)
                fileName = url.substring(idx + 1) + System.currentTimeMillis();
            else
                fileName = url;
        }
        return fileName;
    }

    //执行系统文件打开
    public Intent getPdfFileIntent(String url) {
        // Builds a VIEW intent for the given local file path with type application/pdf, in a new
        // task so it can start outside an activity stack.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(url));
        intent.setDataAndType(uri, "application/pdf");
        return intent;
    }

    /**
     * 页面统计
     */
    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(getClass().getName());
        super.onResume();
        // Starts page-time tracking under a fixed page label, ended with the same label in
        // onPause.
        EventTracker2.logContextPageStart(this, "pdf页面");
        ActivityInfo.endResumeTrace(getClass().getName());
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(getClass().getName());
        super.onPause();
        EventTracker2.logContextPageEnd(this, "pdf页面");
        ActivityInfo.endPauseActivity(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Cancels an unfinished download so its callbacks do not touch views after the activity is
        // gone.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
        }
        super.onDestroy();
    }
}
