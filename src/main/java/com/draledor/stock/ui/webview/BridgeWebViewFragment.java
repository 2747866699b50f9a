/*
 * Hosts a web page in a fragment and connects it to native features through a JavaScript bridge.
 * onCreateView reads the launch arguments and URL flags, builds the views, installs a page client
 * and a chrome client, and loads the start URL, possibly through a failover domain or IP address;
 * bridge handlers are registered 64 ms later. Page start, progress and finish events post messages
 * to one Handler, which sizes the progress bar, and each page finish schedules the bridge script
 * injection and the replay of startup messages. Every navigation passes an allow-list check and
 * then a chain of scheme and suffix rules that route some URLs to native actions. The camera,
 * gallery and file chooser flows share the pending callbacks and photoUri, and every one of these
 * paths either answers a callback once or resets it, so the page is not left waiting.
 */
package com.draledor.stock.ui.webview;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleOwnerKt;

import com.alibaba.fastjson.JSON;
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.bizlog.VLogExtKt;
import com.dordevo.network.dns.LocalDns;
import com.dordevo.report.crash.customcrash.CustomCrashReport;
import com.dordevo.share_business.helper.ScreenShotListenManager;
import com.dordevo.share_business.helper.ShareLinkHelper;
import com.dordevo.web.R;
import com.dordevo.web.bridge.ActionButtonHandler;
import com.dordevo.web.bridge.DownloadFileHandler;
import com.dordevo.web.bridge.FragmentHandler;
import com.dordevo.web.bridge.LiveDetectHandler;
import com.dordevo.web.bridge.PermissionRequestHandler;
import com.dordevo.web.bridge.ThirdHandler;
import com.dordevo.web.bridge.WebViewConfigHandler;
import com.dordevo.web.error.ErrorHandler;
import com.dordevo.web.error.WebError;
import com.dordevo.web.otc.OTCExtKt;
import com.dordevo.webkit.WebKitFactory;
import com.dordevo.webkit.WebView;
import com.dordevo.webkit.WebViewEngine;
import com.draledor.activity.QuoteTabController;
import com.draledor.common.tools.AppUtil;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.PhoneCallManager;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.RxUtils;
import com.draledor.common.tools.StatusBarUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.AppConfigBean;
import com.draledor.stock.bean.H5ShareBean;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.bus.BizFinishedBus;
import com.draledor.stock.db.StockDao;
import com.draledor.stock.global.AppGlobals;
import com.draledor.stock.jsbridge.BridgeWebView;
import com.draledor.stock.jsbridge.DefaultJsMessageHandler;
import com.draledor.stock.jsbridge.JsCallDispatcher;
import com.draledor.stock.jsbridge.JsCallback;
import com.draledor.stock.jsbridge.JsMessage;
import com.draledor.stock.jsbridge.BridgeScriptInjector;
import com.draledor.stock.tool.AppVariantUtil;
import com.draledor.stock.ui.base.PhotoPickerPopupWindow;
import com.draledor.stock.ui.base.SavePhotoPopupWindow;
import com.draledor.stock.ui.share.core.ShareDialogFragment;
import com.draledor.stock.ui.share.entity.CustomShareMenu;
import com.draledor.stock.ui.share.entity.ShareEmptyPlaceholder;
import com.draledor.stock.ui.share.entity.ShareResult;
import com.draledor.stock.ui.share.entity.SpeechCallBackBean;
import com.draledor.stock.ui.utils.PackageUtils;
import com.draledor.stock.ui.webview.bridgeHandlers.ActivityResultHandler;
import com.draledor.stock.ui.webview.bridgeHandlers.CameraBridgeHandler;
import com.draledor.stock.ui.webview.bridgeHandlers.IntentHandler;
import com.draledor.stock.ui.webview.bugfix.AndroidBug5497Workaround;
import com.draledor.stock.ui.webview.extra.ICommunityBottomBar;
import com.draledor.stock.ui.webview.extra.upload.H5ImageUploader;
import com.draledor.stock.ui.webview.extra.upload.H5UploadBean;
import com.draledor.stock.ui.webview.func.WebFunc;
import com.draledor.stock.weibo.bean.SelectableItem;
import com.draledor.stock.weibo.bean.WeiboConfig;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stock.badge.BadgeManager;
import callback.JsCallbackUtils;
import factory.SzcaScanHandlerFactory;
import common.json.GsonUtils;
import app.loading.LoadingDialog;
import app.log.Logger;
import app.network2.NoticeCondition;
import app.ui2.PermissionHelper2;
import router.ProviderHub;
import screen.ActivityHelper;
import storage.StorageUtils;
import app.quotes.ThemeMode;
import webview.callback.JsConfirmResult;
import webview.callback.PermissionRequestHandler2;
import webview.callback.ResourceErrorInfo;
import webview.callback.ResourceRequestInfo;
import webview.callback.ResourceResponseData;
import webview.callback.ResultCallback;
import webview.callback.SslErrorDecision;
import webview.callback.SslErrorDetails;
import webview.callback.WebChromeClientListener;
import webview.callback.WebViewClientListener;
import app.webview.UrlPermissionHelper;
import app.webshare.ShareHandler;
import app.webshare.WebPageLinkShare;
import app.whitelist.WhiteListGate;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The page stays inside this fragment, and the fragment answers clicks on the back and close
 * views. needShow supplies NoticeCondition from an argument flag. showCustomMenu always returns
 * false. requestWriteStoragePermission lets DownloadFileHandler ask for storage access through
 * this fragment's permission result.
 */
@Instrumented
public class BridgeWebViewFragment extends BaseFragment implements
        View.OnClickListener, NoticeCondition, CustomMenuCallback, DownloadFileHandler.PermissionRequester {

    /**
     * handlers的集合
     */
    public static class Handlers {

        /**
         * Each key is used twice: setBridge registers a handler under it, and onActivityResult
         * later fetches that same handler with getBridgeHandler and casts it to pass on a scan or
         * camera result.
         */
        public static final String GENERAL_CALLBACK = "HS:JSBRIDGE:GENERAL:CALLBACK";
        public static final String SCAN_IDCARD = "HS:JSBRIDGE:SZCA:SCAN:IDCARD";
        public static final String LIVEDETECT = "HS:JSBRIDGE:SZCA:SCAN:LIVEDETECT";
        public static final String TO_NATIVE = "HS:JSBRIDGE:TO:NATIVE";
        public static final String GDCALIVEDETECT = "HS:JSBRIDGE:GDCA:SCAN:LIVEDETECT";
        public static final String THIRD_CONFIG = "HS:JSBRIDGE:THIRD:CONFIG";
        public static final String BAR_USERINFO = "HS:JSBRIDGE:TITLEBAR:USERINFO";
        public static final String WEBVIEW_CONFIG = "HS:JSBRIDGE:WEBVIEW:CONFIG";
        public static final String WEB_TEST = "HS:JSBRIDGE:OPERATR:CONFIG";
        public static final String WAKE_UP_SCORE = "HS:JSBRIDGE:WAKE_UP:SCORE";
    }

    protected static final String HANDLER_ACTIVE_SHARE_PANEL = "ACTIVE:SHARE:PANEL";
    /**
     * Sent back to the page by onShare and onSharePopDismiss whenever an EventBus share result or
     * a dismiss placeholder arrives.
     */
    protected static final String HANDLER_ACTIVE_SHARE_CALLBACK = "HS:JSBRIDGE:SHARE:CALLBACK";
    protected static final String HANDLER_REAL_TRADE_CALLBACK = "HS:JSBRIDGE:REAL_TRADE:CALLBACK";
    protected static final String HANDLER_SPEECH_CALLBACK = "HS:JSBRIDGE:SPEECH:CALLBACK";
    protected static final String HANDLER_TOPIC_EDITOR_CALLBACK = "HS:JSBRIDGE:TOPIC_EDITOR:CALLBACK";
    /**
     * The handler registered under this name answers with the web view's app config as a JSON
     * string, built with eventTrackingJson from the launch arguments.
     */
    protected static final String HANDLER_getHsAppConfig = "HS:JSBRIDGE:CONFIG";

    public static final String HANDLER_ACTION_FINISH_CALLBACK = "HS:JSBRIDGE:LOAD_FINISHED:CALLBACK";

    protected static final String HANDLER_searchStock = "HS:JSBRIDGE:STOCK:SEARCH";

    public static final String HANDLER_ACTION_TEXTFONE_CALLBACK = "HS:JSBRIDGE:ACTION_TEXTFONE:CALLBACK";

    public static final String HANDLER_ACTION_BUTTONS_CALLBACK = "HS:JSBRIDGE:ACTION_BUTTONS:CALLBACK";
    protected static final String HANDLER_action_buttons = "HS:JSBRIDGE:ACTION:BUTTONS";

    private H5ShareBean h5ShareBean;

    protected static final String HANDLER_hsh5CloseWebView = "HS:JSBRIDGE:CLOSE";
    /**
     * When the page calls this handler, waitH5ClosePage is set. After that the back key and
     * closePage ask the page through HANDLER_hsh5CloseWebView before they close anything.
     */
    protected static final String HANDLER_hsh5CloseWebView_WAIT = "HS:JSBRIDGE:CLOSE:WAIT";


    private static final String URL_SCHEMA_TEL = "tel:";

    /**
     * These request codes come back through onActivityResult. Codes 100 and 101 belong to the
     * mFilePathCallback flow and codes 102 and 103 to the mUploadMsg flow. When a launch fails,
     * the failure paths in doTakePhotoByCamera and pickFile use the code to decide which callback
     * to reset.
     */
    public static final int REQUEST_SELECT_PHOTO_FROM_GALLERY_ABOVE_LOLLIPOP = 100;

    public static final int REQUEST_TAKE_PHOTO_FROM_CAMEAR_ABOVE_LOLLIPOP = 101;

    public static final int REQUEST_TAKE_PHOTO_FROM_CAMEAR_4_1 = 102;

    public static final int REQUEST_SELECT_PHOTO_FROM_GALLERY_4_1 = 103;

    public static final int REQUEST_SCAN_ID_CARD_FRONT = 104;

    public static final int REQUEST_SCAN_ID_CARD_BACK = 105;

    public static final int REQUEST_DETECT_FACE = 106;

    //GDCA 人脸检测比对页面
    public static final int REQUEST_GDCA_DETECT_FACE = 107;

    /**
     * requestWriteStoragePermission uses this code, and onRequestPermissionsResult only passes a
     * result on to downloadFileHandler when the code matches it.
     */
    public static final int REQUEST_CODE_WRITE_STORAGE = 200;

    /**
     * Used for the camera, album and picker paths that the upload bridge handler starts. Its
     * result goes to uploadImage and the JS upload callback, not to the file chooser callbacks.
     */
    public static final int REQUEST_NATIVE_OPEN_CAMERA = 23333;

    /**
     * A result with this code only resets the pending multi-file chooser callback and does nothing
     * else.
     */
    public static final int RESPONSE_CODE_FROM_SETTING = 1000;


    protected static final String GUESS_AWARD_SHARE = "STOCKGUESS_MEMBERBADGE";

    public static final String REAL_TRADE_SHARE = "REAL_TRADE_SHARE";

    public static final String BOASTING_WALL_SHARE = "BOASTING_WALL_SHARE";

    public static final String CMS_CONTENT_SHARE = "CMS_CONTENT_SHARE";

    public static final String CMS_COMBINATION = "CMS_COMBINATION";

    public static final String CMS_724_PICTURE_SHARE = "CMS_724_PICTURE_SHARE";

    public static final String SNS_STATUS_FORUM = "SNS_STATUS_FORUM";

    public static final String SNS_STATUS_LONG = "SNS_STATUS_LONG";

    /**
     * parseArguments reads these argument keys and Builder writes them, so the two sides must use
     * the same names.
     */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_HIDE_TITLE_BAR = "hide_title_bar";
    public static final String EXTRA_HIDE_PROGRESS_BAR = "hide_progress_bar";
    public static final String EXTRA_HIDE_NOTICE_VIEW = "hide_notice_view";

    public static final String IS_ECONOMIC = "FINANCE_WORD_CONTENT";
    public static final String IS_CONCEPT = "is_concept";
    public static final String CMS = "CMS";
    public static final String ANNUAL_BILL = "ANNUAL_BILL";

    protected TextView titleTV;
    protected RelativeLayout header_layout;
    protected LinearLayout webview_content;
    protected ImageView backTV;
    protected TextView closeTV;

    /**
     * Pull-to-refresh wrapper. Refresh only starts when isshowdownrefesh is true and the page is
     * scrolled to the top.
     */
    protected PtrClassicFrameLayout ptr_frame;


    /**
     * Listener returned by the keyboard-resize workaround in onViewCreated. onDestroyView removes
     * it again from the view tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener;

    protected BridgeWebView bridgeWebView;

    protected View progressBar;

    /**
     * Last vertical scroll offset of the web view. It is only updated while pull-to-refresh is
     * enabled, and a value of 0 or less allows a refresh.
     */
    protected int topPosition;

    private View noDataView;

    private View forbidAccessView;

    private View content;

    /**
     * Created in onCreateView before the first load, so it is set by the time any page callback
     * arrives. Code that can run earlier, or after destroy, checks it for null.
     */
    private ErrorHandler errorHandler;
    protected boolean isshowdownrefesh = false;//是否下拉刷新

    /**
     * Becomes false when the URL carries _app_closeable=n or N. This class only exposes it through
     * isCloseable.
     */
    protected boolean closeable = true;

    /**
     * Only onPageFinished assigns it, and only to true. Once a page has finished, closing the
     * forbid view returns to that page; before that, closing it finishes the activity because no
     * page is behind it.
     */
    private boolean isPageFinish = false;


    /**
     * Adds further bridge providers to the web view as the last step of setBridge's own handler
     * registration.
     */
    private final BridgeWebViewInitializer bridgeHelper = new BridgeWebViewInitializer();


    protected String title;
    /**
     * Starts as the launch URL and is then overwritten on every page start and finish, so it
     * tracks the current page. getInitialUrl reads the original argument instead.
     */
    protected String url;

    /**
     * Chooser callbacks waiting for a result. The web view supplies them, and each must receive
     * exactly one value, either a URI or null; it is cleared after use so the next chooser starts
     * clean.
     */
    public ResultCallback<Uri> mUploadMsg;
    public ResultCallback<Uri[]> mFilePathCallback;
    /**
     * Either the camera output target set before the camera starts, or the URI taken from the
     * result Intent. It is cleared after each delivery or reset so that a stale image is not sent
     * again.
     */
    private Uri photoUri;


    //h5上传的图片大小的配置
    private H5UploadBean mH5UploadBean;

    /**
     * JS callback stored by the upload bridge handler. It is answered once, with the uploaded URL
     * or a failure, and then set to null.
     */
    private JsCallback mH5UploadCallback;

    protected boolean hideTitleBar;

    protected boolean hideProgressBar;


    /**
     * Container for the native action buttons. ActionButtonHandler fills it when the page sends a
     * button configuration.
     */
    private ViewGroup containerBtn;

    protected PhotoPickerPopupWindow photoPickerPopupWindow;

    private SavePhotoPopupWindow savePhotoPopupWindow;

    /**
     * Created in setBridge with the fragment's lifecycle scope. onRequestPermissionsResult hands
     * it the result of the write-storage request.
     */
    private DownloadFileHandler downloadFileHandler;
    // 注入 JsBridge 脚本并分发启动消息
    private final Runnable injectJsBridgeRunnable = new Runnable() {
        @Override
        public void run() {
            // Loads the bridge script from the app assets into the current page. It has to run
            // again after each page finish, because a new document loses the earlier injection.
            BridgeScriptInjector.injectJavascriptFile(bridgeWebView, "jsapi/WebViewJavascriptBridge.js");
            // if set, clears startup message after the injection.
            if (bridgeWebView.getStartupMessage() != null) {
                for (JsMessage m : bridgeWebView.getStartupMessage()) {
                    bridgeWebView.dispatchMessage(m);
                }
                // Clearing the list means the queued startup messages are dispatched only once,
                // even though this runnable runs again after later page loads.
                bridgeWebView.setStartupMessage(null);
            }
        }
    };


    /**
     * Last progress value reported by the chrome client, from 0 to 100.
     */
    protected int progress = 0;
    /**
     * Set by the CLOSE:WAIT handler and cleared on every http or https navigation, so the request
     * to wait only applies to the page that made it.
     */
    private boolean waitH5ClosePage = false;

    /**
     * Main-thread message handler keyed by msg.what. 0 resets and shows the progress bar, 1 sets
     * its width from arg1, 2 hides it, 3 finishes the activity, and 4 asks the page to jump to
     * comments.
     */
    protected Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            switch (msg.what) {
                case 0:
                    ViewGroup.LayoutParams lp0 = progressBar.getLayoutParams();
                    lp0.width = 0;
                    progressBar.setLayoutParams(lp0);
                    progressBar.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    if (getActivity() != null) {
                        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
                        // The width is a share of the screen width. For example, with progress 40
                        // on a 1080 px screen the bar becomes 1080 * 40 / 100 = 432 px. The
                        // multiplication happens before the division, so integer division does not
                        // round small values down to zero.
                        lp.width = UiUtil.getScreenWidth(getActivity()) * msg.arg1 / 100;
                        progressBar.setLayoutParams(lp);
                    }
                    break;
                case 2:
                    progressBar.setVisibility(View.GONE);
                    break;
                case 3:
                    finish("handleMessage");
                    break;
                case 4:
                    // Message 4 is sent only from onPageFinished, two seconds after the page
                    // loads, when the fragment was opened with switch_to_comment. The fixed JSON
                    // payload tells the page to show the forum status comments.
                    bridgeWebView.callHandler("HS:JSBRIDGE:REFRESHJUMP", "{\"success\":true,\"type\":\"FORUM_STATUS\",\"top\":\"0\",\"comment\":\"1\"}", new JsCallback() {
                        @Override
                        public void onCallBack(final String data) {
                            Logger.debug("web", "web----跳转评论");
                        }
                    });
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }


    };
    /**
     * Comes from the switch_to_comment argument. onPageFinished clears it after scheduling message
     * 4, so the jump to comments happens on the first finished page only.
     */
    private boolean isSwitch2Comment;
    private String eventTrackingJson;

    /**
     * Read by needShow. It becomes false only when the hide-notice-view argument is true.
     */
    private boolean needShowNoticeViewStub = true;

    /**
     * Registered as the bridge's permission-request handler. onDestroyView cancels it and
     * onDestroy releases it.
     */
    private final PermissionRequestHandler permissionRequestHandler = new PermissionRequestHandler(this);

    /**
     * Set from the WEBVIEW_CONFIG handler's button status. When it is false, checkCanGoBack keeps
     * the close view hidden even if there is history to go back to.
     */
    private boolean isCloseVisible = true;

    /**
     * The upload bridge handler looks up the upload type in this map. If no entry is found, it
     * falls back to the photo picker popup.
     */
    private final Map<String, WebFunc> webFunc = new HashMap<>();


    /**
     * Receives the web view's page-level callbacks. It drives the progress messages, the bridge
     * script injection, error and SSL handling, and the routing of URLs to native actions.
     */
    private class HSWebViewClient implements WebViewClientListener {

        @Override
        public void onPageFinished(WebView view, String url) {
            Logger.info("WebDomainFailover", "page-finished url=" + url);
            if (errorHandler != null) {
                errorHandler.onPageFinished(url);
            }
            BridgeWebViewFragment.this.onPageFinished();
            BridgeWebViewFragment.this.url = url;
            isPageFinish = true;
            Message message = handler.obtainMessage();
            message.what = 2;
            // Removing the pending injection before posting it again means that several finish
            // events close together, such as redirects, lead to only one injection 500 ms after
            // the last one.
            handler.removeCallbacks(injectJsBridgeRunnable);
            handler.postDelayed(injectJsBridgeRunnable, 500);
            // Hiding the progress bar is delayed by the same 100 ms as the progress updates, so it
            // reaches the queue after any update already posted and the bar stays hidden.
            handler.sendMessageDelayed(message, 100);

            if (isSwitch2Comment) {
                handler.sendEmptyMessageDelayed(4, 2 * 1000);
                isSwitch2Comment = false;
            }

            // Clears the comment bottom bar state for the new page. The page can then configure
            // the bar again through the action-buttons handler.
            resetBottomBar();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Logger.info("WebDomainFailover", "page-started url=" + url);
            if (errorHandler != null) {
                errorHandler.onPageStarted(url);
            }
            BridgeWebViewFragment.this.onPageStarted((BridgeWebView) view, url, favicon);
            // Removes these three named JavaScript interfaces at every page start, so that no page
            // loaded in this view can call them.
            removeAccessibility();

            BridgeWebViewFragment.this.url = url;

            // Message 0 resets the bar width to zero and shows the bar. It uses the same 100 ms
            // delay as the progress messages, so it stays in order with them.
            if (!hideProgressBar) {
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessageDelayed(message, 100);
            }


        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.info(
                "WebDomainFailover",
                "web-error url=" + failingUrl + " code=" + errorCode + " mainFrame=legacy"
            );
            addErrorLog(errorCode, description, failingUrl, null);
            if (Build.VERSION.SDK_INT < 23) {
                if (failingUrl.equals(url)) {
                    handleError(failingUrl, new WebError(errorCode, description));
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, ResourceRequestInfo request, ResourceErrorInfo error) {
            Logger.info(
                "WebDomainFailover",
                "web-error url=" + request.getUrl() + " code=" + error.getErrorCode()
                    + " mainFrame=" + request.isForMainFrame()
            );
            addErrorLog(error.getErrorCode(), error.getDescription(), request.getUrl().toString(), request.isForMainFrame());
            if (request.isForMainFrame())
                handleError(request.getUrl().toString(),
                        new WebError(error.getErrorCode(), String.valueOf(error.getDescription())));
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorDecision handler, SslErrorDetails error) {
            String url = error.getUrl();
            String certError = BridgeWebViewFragment.this.getString(R.string.txt_ssl_certificate_error);
            if (AppVariantUtil.isFeatureOff()) {
                AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
                certError = getString(R.string.txt_ssl_certificate_error);
                switch (error.getPrimaryError()) {
                    case SslError.SSL_UNTRUSTED:
                        certError = getString(R.string.txt_ssl_certificate_not_trusted);
                        break;
                    case SslError.SSL_EXPIRED:
                        certError = getString(R.string.txt_ssl_certificate_expired);
                        break;
                    case SslError.SSL_IDMISMATCH:
                        certError = getString(R.string.txt_ssl_certificate_hostname_mismatch);
                        break;
                    case SslError.SSL_NOTYETVALID:
                        certError = getString(R.string.txt_ssl_certificate_not_valid);
                        break;
                }
                b.setTitle(R.string.txt_ssl_certificate_error);
                b.setMessage(certError);
                b.setPositiveButton(R.string.txt_ok, new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                b.setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                final AlertDialog dialog = b.create();
                dialog.show();
            } else {
                handler.cancel();
            }
            // Logging and crash reporting are wrapped so that a failure in them cannot break SSL
            // handling, which has already decided to cancel.
            try {
                BridgeWebViewFragment.this.addWebSSLErrorLog(url, certError);
                CustomCrashReport.instance.uploadCrash(new RuntimeException("SSL error:" + certError + ",url=" + view.getUrl()));
            } catch (Exception e) {
                //
            }
        }

        /**
         * Lets the lambdas below reach the outer fragment without shadowing problems inside the
         * anonymous class.
         */
        private BridgeWebViewFragment getOuterFragment() {
            return BridgeWebViewFragment.this;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, ResourceRequestInfo request) {
            // The request-based overload passes the URL string to the string overload, so both API
            // levels follow the same routing rules.
            return this.shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.debug("BridgeWebView", "shouldOverrideUrlLoading url=" + url);
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Every http or https navigation clears the page's request to wait before closing and
            // writes a redirect log entry, before the allow-list check runs.
            boolean isHttpUrl = url.startsWith("http://") || url.startsWith("https://");
            if (isHttpUrl) {
                waitH5ClosePage = false;
                addWebLog(url);
            }
            // 校验地址是否在白名单中
            if (isHttpUrl && !isUrlWhite(url)) {
                // The URL is blocked. isUrlWhite has already shown the forbid-access view and told
                // errorHandler about the interception.
                return true;
            }
            if (url.startsWith("yy://return/")) {
                bridgeWebView.handlerReturnData(url);
                return true;
            } else if (url.startsWith("yy://")) {
                bridgeWebView.flushMessageQueue();
                return true;
            } else if (url.endsWith(".PDF") || url.endsWith(".pdf")) {
                ProviderHub.openPdf(BridgeWebViewFragment.this.getActivity(), "", url);
                return true;
            } else if (url.endsWith(".apk") || url.endsWith(".APK")) {
                AppUtil.openUrl(BridgeWebViewFragment.this.getContext(), url);
                return true;
            } else if (url.startsWith("hsjyjump://") && url.contains("webview/register")) {
                String uri = url.substring(url.lastIndexOf("=") + 1);
                final String loginUrl = url;
                ProviderHub.getUserinfoProvider().getLoginActions().launchLoginToWeb(false, uri, true,
                        () -> {
                            getOuterFragment().finish("launchLoginToWeb_" + loginUrl);
                            return null;
                        });
                return true;
            } else if (url.startsWith("hsjyjump://") && url.contains("webview/login")) {
                String uri = url.substring(url.lastIndexOf("=") + 1);
                final String loginUrl = url;
                ProviderHub.getUserinfoProvider().getLoginActions().launchLoginToWeb(false, uri, true,
                        () -> {
                            getOuterFragment().finish("launchLoginToWeb_" + loginUrl);
                            return null;
                        });
                return true;
            } else if (url.endsWith("hsh5_closeWebView")) {
                BridgeWebViewFragment.this.finish(url);
                return true;
            } else if (url.startsWith(URL_SCHEMA_TEL)) {
                try {
                    // substring(4) removes the "tel:" prefix and trim removes spaces, so "tel:
                    // 12345 " becomes "12345". Call failures are caught so that navigation still
                    // counts as handled.
                    PhoneCallManager.instance.call(url.substring(4).trim());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("http://weibo.com/u/")) {
                // The profile id is the text after the 19-character http prefix. The https branch
                // below cuts 20 characters for the same path.
                String weiBoId = url.substring(19);
                openSinaWeiboClient(weiBoId);
                return true;
            } else if (url.startsWith("https://weibo.com/u/")) {
                String weiBoId = url.substring(20);
                openSinaWeiboClient(weiBoId);
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                //判断设备是否有相应的应用来处理该Intent，避免Activity找不到异常
                if (getActivity().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    startActivity(intent);
                } else {
                    //提示未安装
                    ToastUtil.showShortToast(R.string.nowx_app);
                }
                return true;
            } else if (url.startsWith("tg:resolve")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    ToastUtil.showShortToast(R.string.notg_app);
                }
                return true;
            } else {
                // 检查本地域名故障切换
                if (WebKitFactory.getUrlUtil().isFailoverUrl(url)) {
                    // WebPageInfo should reset first, because it is not matched with new url.
                    resetActionButtons();
                }

                // Ordinary URLs load in place. When the URL belongs to a failover domain, the
                // action buttons are cleared first so they do not describe the new page.
                return false;
            }

        }

        @Nullable
        @Override
        public ResourceResponseData shouldInterceptRequest(WebView view, ResourceRequestInfo request) {
            // Returning null means no request is intercepted, so the web view loads every resource
            // itself.
            return null;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            // History changes update errorHandler's view of the navigation and set whether the
            // close view is shown.
            if (errorHandler != null) {
                errorHandler.onHistoryVisited(url);
            }
            checkCanGoBack();
        }
    }

    /**
     * Receives chrome-level callbacks: progress, alerts, titles, full-screen video, media
     * permissions and file choosers.
     */
    private class HSWebChromeClient implements WebChromeClientListener {
        private View fullView;
        private CustomViewDismissListener customViewCallback;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Posts message 1 with the new progress in arg1. The handler then resizes the bar
            // after 100 ms.
            progress = newProgress;
            Message message = handler.obtainMessage();
            message.what = 1;
            message.arg1 = newProgress;
            handler.sendMessageDelayed(message, 100);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsConfirmResult result) {
            // Replaces the default alert with a dialog that cannot be dismissed, so the only way
            // out is OK, which confirms the result. Returning true tells the web view this alert
            // is handled here.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            builder.setMessage(message);
            builder.setPositiveButton(getString(R.string.txt_ok), (dialog, which) -> {
                result.confirm();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            });
            builder.setCancelable(false);
            builder.create();
            builder.show();
            return true;

        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        }

        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {

            // A launch title takes priority unless it is blank or equals the important-news string
            // resource; in those cases the page's own title is shown.
            if (StringUtils2.isNonBlank(title)) {
                String titleStr = title;
                if (titleStr.equals(getString(R.string.txt_title_important_news))){
                    titleTV.setText(receivedTitle);
                }else {
                    titleTV.setText(titleStr);
                }
            } else {
                titleTV.setText(receivedTitle);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewDismissListener callback) {

            if (fullView != null) {
                // Is there already an active full-screen view (video) frame?
                // Another video/full-screen view active -> hide it
                callback.onCustomViewHidden();
                return;
            }

            // The full-screen view and its callback are kept so that onHideCustomView can remove
            // the view and notify the engine. The view is added to the web view's parent and the
            // web view is hidden.
            fullView = view;
            customViewCallback = callback;

            ViewGroup parent = (ViewGroup) bridgeWebView.getParent();
            bridgeWebView.setVisibility(View.GONE);
            view.setBackgroundColor(Color.BLACK);
            parent.addView(view);
        }

        @Override
        public void onHideCustomView() {
            // The web view is shown again before the null check, so it is visible even if no
            // full-screen view was active.
            bridgeWebView.setVisibility(View.VISIBLE);
            if (fullView == null) {
                // Is there no active full-screen view (video) frame?
                // No active full-screen view -> do nothing
                return;
            }

            fullView.setVisibility(View.GONE);
            ((ViewGroup) fullView.getParent()).removeView(fullView);

            // Did the frame callback the view?
            // No -> end action harmlessly
            customViewCallback.onCustomViewHidden();
            fullView = null;
        }

        @Override
        public void onPermissionRequest(PermissionRequestHandler2 request) {
            // Media requests are denied while the fragment is detached, paused or missing its
            // context or web view, because no permission can be checked reliably then.
            if (!isAdded()
                    || !isResumed()
                    || getContext() == null
                    || bridgeWebView == null) {
                request.deny();
                return;
            }
            String[] resources = request.getResources();
            // Keeps only the requested media resources that pass both the allow-list check on the
            // origin and current URL and the app's own runtime permission check. Only that subset
            // is granted.
            String[] grantResources = UrlPermissionHelper.filterMediaPermissions(
                    request.getOrigin(),
                    bridgeWebView.getUrl(),
                    resources,
                    WhiteListGate::isUrlInWhiteList,
                    permission -> ContextCompat.checkSelfPermission(
                            getOuterFragment().requireContext(),
                            permission
                    ) == PackageManager.PERMISSION_GRANTED
            );
            if (grantResources.length == 0) {
                request.deny();
            } else {
                request.grant(grantResources);
            }
            Logger.info("WebMediaPermission", "requested=" + resources.length + ", granted=" + grantResources.length);
        }


        private BridgeWebViewFragment getOuterFragment() {
            return BridgeWebViewFragment.this;
        }

        /*******************以下为5.0以下系统的兼容处理*****************/
        protected void openFileChooser(ResultCallback uploadMsg, String acceptType) {
            openFileChooser(uploadMsg, "image/*", "");
        }

        protected void openFileChooser(ResultCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, "image/*", "");
        }


        @Override
        public void openFileChooser(ResultCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Any chooser still pending is answered with null first, so the web view is not left
            // waiting. A capture value of "*" opens the camera directly.
            resetUploadMsg();
            mUploadMsg = uploadMsg;
            if (capture.equals("*")) {
                //说明是系统调用起来的拍照
                takePhotoByCamera(REQUEST_TAKE_PHOTO_FROM_CAMEAR_4_1);
            } else {
                //说明调用的是图片选择器
                showPopByOpenFileChooser();
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(
                WebView webView,
                ResultCallback<Uri[]> filePathCallback,
                FileChooserOptions fileChooserParams
        ) {
            // Answers any earlier callback with null before storing the new one. Returning true
            // tells the web view that this fragment will deliver the result.
            resetFilePathCallback();
            mFilePathCallback = filePathCallback;
            if (fileChooserParams.isCaptureEnabled()) {
                //说明调用的是拍照
                takePhotoByCamera(REQUEST_TAKE_PHOTO_FROM_CAMEAR_ABOVE_LOLLIPOP);
            } else {
                //说明调用的是图片选择器
                showPopByOnShowFileChooser();
            }
            return true;
        }
    }


    /**
     * Private, so instances are created through Builder, which passes its argument bundle in.
     */
    private static BridgeWebViewFragment newInstance(Bundle args) {
        BridgeWebViewFragment fragment = new BridgeWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void handleError(WebError error) {
        handleError(this.url, error);
    }

    private void handleError(String url, WebError error) {
        Logger.info(
            "WebDomainFailover",
            "handle error url=" + url + " code=" + error.getErrorCode()
        );
        try {
            CustomCrashReport.instance.uploadCrash(new RuntimeException("web error:code=" + error.getErrorCode() + ",msg=" + error.getErrorInfo() + ",url=" + this.url));
        } catch (Exception e) {
            //
        }
        // This relies on errorHandler having been created in onCreateView. When it accepts the
        // error, the page is replaced with about:blank; when it declines, the error view is shown.
        if (errorHandler.onReceivedError(url, error)) {
            bridgeWebView.loadUrl("about:blank");
        } else {
            showErrorView();
        }
    }

    protected void onCallBack(JsCallback callback, boolean success, Object obj) {
        // Shared way to answer a JS callback with a success flag and a payload. Bridge handlers
        // and subclasses use it.
        JsCallbackUtils.invokeCallback(callback, success, obj);
    }

    @CallSuper
    protected void onPageStarted(BridgeWebView webView, String url, Bitmap favicon) {

    }

    /**
     * Updates the close view, then marks as read the badge named by the host activity's
     * badgeBizCode extra, if there is one.
     */
    public void onPageFinished() {
        checkCanGoBack();
        Activity act = getActivity();
        if (act != null) {
            String badgeCode = act.getIntent().getStringExtra("badgeBizCode");
            if (!TextUtils.isEmpty(badgeCode)) {
                BadgeManager.getInstance().markRead(badgeCode);
            }
        }
    }


    private void showSavePhotoPopupWindow(String imageUrl) {
        // The popup is created once and reused. Only its image URL is replaced on each long press.
        if (savePhotoPopupWindow == null) {
            savePhotoPopupWindow = new SavePhotoPopupWindow(getActivity());
        }
        savePhotoPopupWindow.setImageUrl(imageUrl);
        if (!savePhotoPopupWindow.isShowing()) {
            savePhotoPopupWindow.showAtLocation(bridgeWebView, Gravity.BOTTOM, 0, 0);
        }
    }


    protected void parseArguments(Bundle arguments) {
        // The URL flags are plain substring checks in both cases. For example, a URL containing
        // "_app_naviShow=N" hides the title bar, and "_app_dFresh=y" turns on pull-to-refresh.
        if (arguments != null) {
            url = arguments.getString(EXTRA_URL);
            title = arguments.getString(EXTRA_TITLE);
            eventTrackingJson = arguments.getString("web_extra_source_module");
            hideTitleBar = arguments.getBoolean(EXTRA_HIDE_TITLE_BAR, false);
            hideProgressBar = arguments.getBoolean(EXTRA_HIDE_PROGRESS_BAR, false);
            //H5页面根据 url 参数中携带 naviShow=n 隐藏标题用户栏
            if (StringUtils2.isNonBlank(url)) {
                // Full screen also hides the title bar and picks the light or dark full-screen
                // style from the current theme.
                if (url.contains("_app_fullScreen=y") || url.contains("_app_fullScreen=Y")) {
                    hideTitleBar = true;
                    if (ThemeMode.isLightTheme()) {
                        ActivityHelper.setLightFullScreen(getActivity());
                    } else {
                        ActivityHelper.setDarkFullScreen(getActivity());
                    }
                }
                if (url.contains("_app_naviShow=n") || url.contains("_app_naviShow=N")) {
                    hideTitleBar = true;
                }
                //设置webview是否下拉刷新
                if (url.contains("_app_dFresh=y") || url.contains("_app_dFresh=Y")) {
                    isshowdownrefesh = true;
                }
                //设置webview是否可以马上返回退出
                if (url.contains("_app_closeable=n") || url.contains("_app_closeable=N")) {
                    closeable = false;
                }

            }
            isSwitch2Comment = arguments.getBoolean("switch_to_comment", false);
            boolean hideShowNoticeViewStub = arguments.getBoolean(EXTRA_HIDE_NOTICE_VIEW, false);
            if (hideShowNoticeViewStub) {
                needShowNoticeViewStub = false;
            }
        }
    }


    @Override
    public boolean needShow() {
        return needShowNoticeViewStub;
    }

    @Override
    public boolean showCustomMenu(WebPageInfo webPageInfo) {
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: arguments must be read before initViews uses hideTitleBar, and
        // errorHandler must exist before the first load so that early errors can reach it.
        content = XMLParseInstrumentation.inflate(inflater,R.layout.fragment_bridge_webview, container, false);
        parseArguments(getArguments());
        initViews();
        setWebView();
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        errorHandler = new ErrorHandler(url, bridgeWebView, this::showErrorView);
        // A failover URL may be loaded on a cached or currently valid alternative host instead of
        // its own host.
        if (WebKitFactory.getUrlUtil().isFailoverUrl(url)) {
            Logger.debug("BridgeWebViewFragment", "url:" + url);
            replaceDomain(url);
        } else {
            bridgeWebView.loadUrl(url);
        }

        return content;
    }

    private void replaceDomain(String url) {
        // A cached domain wins. Otherwise a valid domain is used if it differs from the original
        // host, and otherwise the URL loads unchanged. For example, if origin a.example has no
        // cached domain and the valid domain is b.example, the URL is loaded through b.example.
        String originHost = HttpUrl.parse(url).host();
        String cachedDomain = errorHandler.getCachedDomain(url);
        addLoadUrl(url, originHost, cachedDomain);
        if (!TextUtils.isEmpty(cachedDomain)) {
            replaceDomain(url, cachedDomain, originHost);
            return;
        }
        String validDomain = errorHandler.getValidDomain(url);
        if (!TextUtils.isEmpty(validDomain) && !validDomain.equalsIgnoreCase(originHost)) {
            replaceDomain(url, validDomain, originHost);
            return;
        }
        Logger.info("WebDomainFailover", "load url=" + url + " source=initial");
        bridgeWebView.loadUrl(url);
    }

    private void replaceDomain(String url, String domain, String originHost) {
        // An IP address needs the original host passed along too. A domain name only replaces the
        // host.
        if (LocalDns.instance.isIpAddress(domain)) {
            JsCallbackUtils.loadUrlWithIp(bridgeWebView, url, domain, originHost);
            return;
        }
        JsCallbackUtils.loadUrlWithDomain(bridgeWebView, url, domain);
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Installs the keyboard-resize workaround on the root view and keeps the listener so it
        // can be removed later.
        onGlobalLayoutListener = AndroidBug5497Workaround.instance.fixAndroidBug5497(activity, view);
    }

    @Override
    public void onDestroyView() {
        permissionRequestHandler.cancel();
        if (errorHandler != null) {
            errorHandler.destroy();
        }
        super.onDestroyView();
        if (onGlobalLayoutListener != null && getView() != null) {
            getView().getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (downloadFileHandler != null) {
            downloadFileHandler.onDestroy();
        }
        if (permissionRequestHandler != null) {
            permissionRequestHandler.onDestroy();
        }
        if (errorHandler != null) {
            errorHandler.destroy();
        }
        handler.removeCallbacksAndMessages(null);
        if (bridgeWebView != null) {
            bridgeWebView.setVisibility(View.GONE);
            bridgeWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
        if (wbBottomBar != null) {
            wbBottomBar.onDetach();
        }
    }

    protected void setWebView() {
        if (bridgeWebView == null) {
            return;
        }
        bridgeWebView.setBackgroundColor(ResourceUtils.getColor(R.color.hs_foreground));
        bridgeWebView.setWebViewClient(new HSWebViewClient());
        HSWebChromeClient webChromeClient = new HSWebChromeClient();
        bridgeWebView.setWebChromeClient(webChromeClient);
        // Bridge handlers are registered 64 ms later through a post on the web view. A listener
        // set with setAllBridgeHandler before then is still picked up.
        bridgeWebView.postDelayed(this::setBridge, 64);
    }


    protected void initViews() {
        if (content == null) {
            return;
        }
        titleTV = content.findViewById(R.id.titleTV);
        header_layout = content.findViewById(R.id.header_layout);
        webview_content = content.findViewById(R.id.webview_content);
        backTV = content.findViewById(R.id.backTV);
        closeTV = content.findViewById(R.id.closeTV);
        containerBtn = content.findViewById(R.id.ll_buttons);
        backTV.setOnClickListener(this);
        closeTV.setOnClickListener(this);


        bridgeWebView = content.findViewById(R.id.bridge_webview);
        // 获取焦点,否则输入框弹不出键盘
        bridgeWebView.requestFocus();

        progressBar = content.findViewById(R.id.progress_bar);
        // On API 35 and above, the header gets a top margin equal to the status bar height so it
        // is not drawn under the status bar.
        if (hideTitleBar) {
            header_layout.setVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 35) {
            setMargin4StatusBar2(header_layout);
        }

        if (hideProgressBar) {
            progressBar.setVisibility(View.GONE);
        }

        // 长按图片弹出保存图片的对话框
        bridgeWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebViewEngine.HitTestResult hitTestResult = bridgeWebView.getHitTestResult();
                // 5/6/7/8: 图片、图片链接、链接、带图片的链接
                if (hitTestResult.getType() == 5 ||
                        hitTestResult.getType() == 6 ||
                        hitTestResult.getType() == 7 ||
                        hitTestResult.getType() == 8) {
                    //获取图片中的URL地址
                    showSavePhotoPopupWindow(hitTestResult.getExtra());
                    return true;
                }
                return false;
            }
        });
        // The scroll listener only exists on API 23 and above. Below that, topPosition stays 0, so
        // pull-to-refresh depends only on the flag.
        if (Build.VERSION.SDK_INT >= 23) {
            bridgeWebView.getWebView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if(isshowdownrefesh){
                        topPosition = scrollY;
                    }
                }
            });
        }

        // init PtrClassicFrameLayout
        ptr_frame = content.findViewById(R.id.ptr_frame);

        ptr_frame.setLastUpdateTimeRelateObject(this);
        ptr_frame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the URL enabled it and the page is at the top.
                // Otherwise the gesture goes to the web view.
                return isshowdownrefesh && topPosition<=0;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                bridgeWebView.reload();
                // The pull state is completed straight after reload is requested, so the header
                // does not wait for the page to finish loading.
                ptr_frame.refreshComplete();
            }
        });

        ptr_frame.setKeepHeaderWhenRefresh(false);

        ptr_frame.disableWhenHorizontalMove(false);

        ptr_frame.setPullToRefresh(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, BridgeWebViewFragment.class);
        int id = v.getId();
        // Back first closes a visible forbid view, then goes back in history, and only closes the
        // page when there is no history.
        if (id == R.id.backTV) {
            if(!interceptBack()) {

                if (canGoBack()) {
                    resetActionButtons();
                    resetBottomBar();
                    goBack();
                } else {
                    closePage(false);
                }
            }
        } else if (id == R.id.closeTV) {
            // The close button always asks the page first through closePage(true).
            closePage(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    public void goBack() {
        if (canGoBack()) {
            bridgeWebView.goBack();
        }
    }

    public boolean canGoBack() {
        ErrorHandler errorHandler = this.errorHandler;
        // While errorHandler has a navigation pending, the history is treated as empty, so back
        // closes the page rather than stepping into that navigation.
        if (errorHandler != null && errorHandler.hasPendingNavigation()) {
            return false;
        }
        return bridgeWebView.canGoBack();
    }



    private String cookieHeader(List<Cookie> cookies) {
        // Joins cookies as name=value pairs separated by "; ". For example, cookies a=1 and b=2
        // give "a=1; b=2", and null gives "".
        if (cookies == null) return "";

        StringBuilder cookieHeader = new StringBuilder();



        for (int i = 0, size = cookies.size(); i < size; i++) {
            if (i > 0) {
                cookieHeader.append("; ");
            }
            Cookie cookie = cookies.get(i);
            cookieHeader.append(cookie.name()).append('=').append(cookie.value());
        }
        return cookieHeader.toString();
    }


    /**
     * 点击close按钮，或在特定页面忽略点击后退，调用这个方法
     */
    public void closePage(boolean closeByCloseButton) {
        if (closeByCloseButton || waitH5ClosePage) {
            // Asks the page for permission to close. An empty or "undefined" answer closes the
            // page. A JSON answer closes it unless "closable" is exactly false, so "{}" closes and
            // {"closable":false} keeps the page open.
            bridgeWebView.callHandler(HANDLER_hsh5CloseWebView, "", (data) -> {
                String message = "closePage: " + closeByCloseButton + "_" + waitH5ClosePage + "_" + data;
                if (!StringUtils2.isNonBlank(data)) {
                    finish(message);
                    return;
                }
                if (data.equals("undefined")) {
                    finish(message);
                    return;
                }
                boolean closable = !Boolean.FALSE.equals(JSON.parseObject(data).getBoolean("closable"));
                if (closable) {
                    finish(message);
                }
            });
        } else {
            finish("closePage");
        }
    }


    private void finish(String reason) {
        // Does nothing when the host is the quote tab activity or when there is no activity.
        // Otherwise it logs the reason and URL and finishes the activity.
        if (!(activity instanceof QuoteTabController) && activity != null) {
            Map<String, Object> extra = new HashMap<>();
            extra.put("message", reason);
            extra.put("url", BridgeWebViewFragment.this.url);
            VLogExtKt.vlogAt("webview_page_finish", extra);
            activity.finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code goes to its own consumer: the chooser callbacks, a bridge handler
        // looked up by name, or the upload flow.
        switch (requestCode) {
            case RESPONSE_CODE_FROM_SETTING:
                resetFilePathCallback();
                break;
            case REQUEST_TAKE_PHOTO_FROM_CAMEAR_ABOVE_LOLLIPOP:
            case REQUEST_SELECT_PHOTO_FROM_GALLERY_ABOVE_LOLLIPOP:
            case REQUEST_TAKE_PHOTO_FROM_CAMEAR_4_1:
            case REQUEST_SELECT_PHOTO_FROM_GALLERY_4_1:
                resolvePhotoPickerIntent(resultCode, data);
                break;
            case REQUEST_SCAN_ID_CARD_FRONT:
                /**
                 * 身份证扫描返回结果
                 */
                IntentHandler idCardFrontHandler = (IntentHandler) bridgeWebView.getBridgeHandler(Handlers.SCAN_IDCARD);
                idCardFrontHandler.onIntentOpen(data);
                break;
            case REQUEST_SCAN_ID_CARD_BACK:
                /**
                 * 身份证扫描返回结果
                 */
                IntentHandler idCardBanckHandler = (IntentHandler) bridgeWebView.getBridgeHandler(Handlers.SCAN_IDCARD);
                idCardBanckHandler.onIntentClose(data);
                break;
            case REQUEST_DETECT_FACE:
                CameraBridgeHandler cameraBridgeHandler = (CameraBridgeHandler) bridgeWebView.getBridgeHandler(Handlers.LIVEDETECT);
                cameraBridgeHandler.onCameraResult(resultCode, data);
                break;
            case REQUEST_GDCA_DETECT_FACE:
                Logger.debug("Zjw", "GDCA录制页面回调，在这里将视频链接传递给H5");
                //GDCA 录制人脸识别之后回调保存的结果 将 视频链接传递给H5
                ActivityResultHandler gdcaCameraBridgeHandler = (ActivityResultHandler) bridgeWebView.getBridgeHandler(Handlers.GDCALIVEDETECT);
                gdcaCameraBridgeHandler.onActivityResult(resultCode, data);
                break;
            case REQUEST_NATIVE_OPEN_CAMERA:
                // The upload runs only on success with a parsed upload bean. Any other result
                // answers the JS callback with a failure. photoUri is cleared in every case.
                if (resultCode == Activity.RESULT_OK && mH5UploadBean != null) {
                    uploadImage(data);
                } else {
                    sendUploadCallbackFail();
                }
                photoUri = null;
                break;
        }
    }

    protected void uploadImage(Intent data) {
        // Camera results already have photoUri set as the output target. Gallery results supply
        // the URI through the Intent's data.
        if (data != null && photoUri == null) {
            photoUri = data.getData();
        }
        if (photoUri != null) {
            LoadingDialog.show(AppGlobals.getCurrentActivity2());
            // Shows a loading dialog, uploads using the bean's settings, then answers the JS
            // callback with the URL, or "" when it is null, and clears the callback.
            H5ImageUploader.uploadImage(this.mH5UploadBean, photoUri, new H5ImageUploader.UploadResultCallback() {
                @Override
                public void onUploadResult(boolean success, String url) {
                    JsCallbackUtils.invokeCallbackWithExtra(mH5UploadCallback, success, url == null ? "" : url, null);
                    mH5UploadCallback = null;
                    LoadingDialog.dismiss();
                }
            });
        } else {
            sendUploadCallbackFail();
        }
    }

    protected void sendUploadCallbackFail() {
        // Answers the stored upload callback with failure and an empty payload, at most once,
        // because the callback is cleared afterwards.
        if (mH5UploadCallback != null) {
            JsCallbackUtils.invokeCallback(mH5UploadCallback, false, "");
            mH5UploadCallback = null;
        }
    }

    private void resolvePhotoPickerIntent(int resultCode, Intent data) {
        // A cancel answers both chooser callbacks with null. If neither callback is pending, the
        // result is ignored.
        if (resultCode == Activity.RESULT_CANCELED) {
            resetUploadMsg();
            resetFilePathCallback();
            return;
        }
        if (mUploadMsg == null && mFilePathCallback == null) {
            return;
        }
        if (data != null && photoUri == null) {
            photoUri = data.getData();
        }
        if (photoUri != null) {
            // The multi-file callback takes priority. It receives a one-item array, while the
            // legacy callback receives the single URI.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(new Uri[]{photoUri});
                //拍照或者选择图片完成时候设置为空，等待下次使用
                photoUri = null;
                mFilePathCallback = null;
            } else if (mUploadMsg != null) {
                //单个图片的回调
                mUploadMsg.onReceiveValue(photoUri);
                mUploadMsg = null;
                photoUri = null;
            }
        } else {
            resetUploadMsg();
            resetFilePathCallback();
        }
    }

    protected void resetUploadMsg() {
        // Answers the legacy chooser with null, drops photoUri, and also fails any pending upload
        // callback, so cancelling the picker answers the bridge upload as well.
        if (mUploadMsg != null) {
            mUploadMsg.onReceiveValue(null);
        }
        mUploadMsg = null;
        photoUri = null;

        sendUploadCallbackFail();
    }

    protected void resetFilePathCallback() {
        // Answers the multi-file chooser with null. Unlike resetUploadMsg, it leaves the upload
        // callback untouched.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        //当前次选择完成或者拍完之后要设置为空，等待下次使用。
        photoUri = null;
        mFilePathCallback = null;
    }

    @Override
    public void onResume() {
        // The font scale is reset before resuming so the page text uses the app's scale, and the
        // comment bar is hidden again.
        LanguageUtils.resetFontScale(getContext(), getResources());
        if(wbBottomBar != null) {
            wbBottomBar.hideBar();
        }
        super.onResume();
    }

    /**
     * 设置通用回调事件
     */
    protected void setBridge() {
        // The dispatcher takes effect only if it was set before this method runs, which is 64 ms
        // after setWebView.
        if (allHandlerListener != null) {
            bridgeWebView.setAllBridgeHandler(allHandlerListener);
        }
        bridgeWebView.setDefaultHandler(new DefaultJsMessageHandler());
        bridgeWebView.registerHandler(HANDLER_getHsAppConfig, (data, function) ->
                function.onCallBack(FastJsonInstrumentation.toJSONString(BridgeWebViewFragment.this.bridgeWebView.getHsAppConfig(eventTrackingJson))));

        // 身份证扫描
        bridgeWebView.registerHandler(Handlers.SCAN_IDCARD, SzcaScanHandlerFactory.getInstance().createIdCardHandler(BridgeWebViewFragment.this));
        bridgeWebView.registerHandler(Handlers.LIVEDETECT, new CameraBridgeHandler(BridgeWebViewFragment.this));

        bridgeWebView.registerHandler(Handlers.TO_NATIVE, new FragmentHandler(BridgeWebViewFragment.this));
        //GDCA 人脸检测比对页面
        bridgeWebView.registerHandler(Handlers.GDCALIVEDETECT, new LiveDetectHandler(BridgeWebViewFragment.this));
        bridgeWebView.registerHandler(Handlers.THIRD_CONFIG, new ThirdHandler(BridgeWebViewFragment.this));

        // 搜索内容
        bridgeWebView.registerHandler(HANDLER_searchStock, (data, bridgeJsCallback) -> RxUtils.runOnNewThread(() -> {
            String tempStr = JSON.toJSONString(StockDao.searchByKeyword(JSON.parseObject(data).getString("search")));
            return tempStr.replace("'", "||||");
        }, result -> onCallBack(bridgeJsCallback, true, result)));


        bridgeWebView.registerHandler(HANDLER_action_buttons, new ActionButtonHandler(this, containerBtn, bridgeWebView) {
            @Override
            public void handleBean(WebPageInfo webPageInfo, JsCallback callback) {
                super.handleBean(webPageInfo, callback);
                if (webPageInfo != null) {
                    // Besides the base button handling, a page description with a comment panel
                    // also sets up the native bottom bar.
                    updateBottomBarByCommentPanel(webPageInfo);
                }
            }
        });

        // 关闭webview
        bridgeWebView.registerHandler(HANDLER_hsh5CloseWebView, (rawData, bridgeJsCallback) -> {
            // An optional bizFinished id is posted on EventBus. The page is then answered and the
            // activity finished.
            if (!TextUtils.isEmpty(rawData)) {
                String bizId = JSON.parseObject(rawData).getString("bizFinished");
                if (!TextUtils.isEmpty(bizId)) {
                    EventBus.getDefault().post(new BizFinishedBus(bizId));
                }
            }
            BridgeWebViewFragment.this.onCallBack(bridgeJsCallback, true, rawData);
            BridgeWebViewFragment.this.finish("registerHandler_closeWebView: " + rawData + "_" + bridgeJsCallback);
        });

        // 关闭webview前等待H5确认
        bridgeWebView.registerHandler(HANDLER_hsh5CloseWebView_WAIT, (rawData, bridgeJsCallback) -> {
            waitH5ClosePage = true;
            BridgeWebViewFragment.this.onCallBack(bridgeJsCallback, true, rawData);
        });

        // share
        bridgeWebView.registerHandler(HANDLER_ACTIVE_SHARE_PANEL, (rawData, bridgeJsCallback) -> {
            // Keeps the parsed share data, opens the share dialog, and gives the same data to the
            // action button handler for its share menu.
            H5ShareBean shareBean = FastJsonInstrumentation.parseObject(rawData, H5ShareBean.class);
            h5ShareBean = shareBean;
            webviewshare(shareBean, bridgeJsCallback, "");
            getActionButtonHandler().setH5ShareBean(shareBean);
        });

        bridgeWebView.registerHandler(Handlers.WEBVIEW_CONFIG, new WebViewConfigHandler(header_layout, bridgeWebView, activity, this) {
            @Override
            public void buttonsStatus(WebViewConfigInfo.BtnStatus statusInfo) {
                if (statusInfo == null) {
                    return;
                }

                // Only the close view's visibility is kept from the status. checkCanGoBack applies
                // it on the next history change or page finish.
                isCloseVisible = statusInfo.isCloseVisible();
            }
        });
        bridgeWebView.registerHandler(Handlers.WAKE_UP_SCORE, (data, callback) -> ProviderHub.getCommunityProvider().clearPostCache());

        bridgeHelper.registerProviders(bridgeWebView);


        // Falls back to the application context when the fragment has no context yet.
        downloadFileHandler = new DownloadFileHandler(getContext() != null ? getContext() : AppGlobals.getApplication(), this, LifecycleOwnerKt.getLifecycleScope(this));
        bridgeWebView.registerHandler("HS:JSBRIDGE:DOWNLOADFILE", downloadFileHandler);
        bridgeWebView.registerHandler("HS:JSBRIDGE:PERMISSION:REQUEST", permissionRequestHandler);

        bridgeWebView.registerHandler(Handlers.WEB_TEST, (data, bridgeJsCallback) -> {

            try {

                String decoded = URLDecoder.decode(data, "UTF-8");
                String unescaped = decoded.replaceAll("\\\\", "");
                mH5UploadCallback = bridgeJsCallback;
                mH5UploadBean = FastJsonInstrumentation.parseObject(unescaped, H5UploadBean.class);
                if (TextUtils.equals(mH5UploadBean.type, "Camera")) {
                    takePhotoByCamera(REQUEST_NATIVE_OPEN_CAMERA);
                    return;
                }
                if (TextUtils.equals(mH5UploadBean.type, "OpenAlbum")) {
                    pickPhotoFromGallery(REQUEST_NATIVE_OPEN_CAMERA);
                    return;
                }
                // This type only stops the screenshot listener, and only when the payload sets
                // permitShot to false. It sends no answer to the stored callback.
                if(TextUtils.equals(mH5UploadBean.type, "ScreenShotsShare")){
                    if(mH5UploadBean != null && mH5UploadBean.data != null && !mH5UploadBean.data.permitShot){
                        ScreenShotListenManager.get().stop();
                        return;
                    }
                    return;
                }
                if(webFunc.get(mH5UploadBean.type) == null){
                    showPopByOnShowFileChooser(REQUEST_NATIVE_OPEN_CAMERA);
                    return;
                }
                WebFunc webFunc =  BridgeWebViewFragment.this.webFunc.get(mH5UploadBean.type);
                try {
                    // A registered function parses the same unescaped JSON and answers the
                    // callback itself. Any exception it throws is caught and printed.
                    webFunc.handle(webFunc.parseData(unescaped), bridgeJsCallback);
                    return;
                }catch (Exception e){
                    e.printStackTrace();
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Created the first time a page reports a comment panel, then reused for later pages. onResume
     * hides it, and onDestroy detaches it.
     */
    private ICommunityBottomBar wbBottomBar;
    private void updateBottomBarByCommentPanel(WebPageInfo webPageInfo) {
        // Without a comment panel the bar is hidden. With one, the bar is created if needed and
        // filled according to the panel type.
        if (webPageInfo.weiboCommentPanel == null) {
            if (wbBottomBar != null) {
                wbBottomBar.setVisibility(View.GONE);
            }
            return;
        } else {
            String logTitle = "";
            // The share content name becomes the bar's log title, but only when the whole nested
            // chain is present; otherwise it stays "".
            if (webPageInfo.menu != null && webPageInfo.menu.share != null && webPageInfo.menu.share.exts != null && webPageInfo.menu.share.exts.trackData_V2_4_200 != null) {
                logTitle = webPageInfo.menu.share.exts.trackData_V2_4_200.contentName;
            }
            if (!TextUtils.isEmpty(webPageInfo.weiboCommentPanel.statusId + "")) {
                if (wbBottomBar == null) {
                    wbBottomBar = SzcaScanHandlerFactory.createBottomBar();
                    wbBottomBar.bind(this, webview_content, bridgeWebView, logTitle);

                    wbBottomBar.setOnMenuListener(new ICommunityBottomBar.OnMenuListener() {
                        @Override
                        public void onShowMenu(
                                boolean addMenu,
                                boolean shareMenu,
                                String shareIcon,
                                String barType,
                                ImageView shareButton,
                                String shareTitle,
                                int eventSource
                        ) {
                            final ActionButtonHandler actionButtonHandler = getActionButtonHandler();
                            actionButtonHandler.showMenu(
                                addMenu,
                                shareMenu,
                                shareIcon,
                                "bottom",
                                shareButton,
                                shareTitle,
                                eventSource);
                        }

                        @Override
                        public void onShowQuickShare(String shareTitle, int eventSource) {
                            final ActionButtonHandler actionButtonHandler = getActionButtonHandler();
                            actionButtonHandler.showQuickShare(getActivity(), shareTitle, eventSource);
                        }
                    });
                    // A subclass that implements the click listener interface receives the bar's
                    // clicks directly.
                    if (this instanceof ICommunityBottomBar.OnBottomBarClickListener) {
                        wbBottomBar.setOnBottomBarClickListener((ICommunityBottomBar.OnBottomBarClickListener) this);
                    }
                }

                // The panel type decides which setter receives statusId: hint for forum posts,
                // link for CMS content, share info for trade shares, and title for express
                // content. Other types leave the bar's content unchanged.
                if ("FORUM_STATUS".equals(webPageInfo.weiboCommentPanel.type)) { //区分类型
                    wbBottomBar.setHint(webPageInfo.weiboCommentPanel.statusId + "");
                } else if ("CMS_CONTENT".equals(webPageInfo.weiboCommentPanel.type)) {
                    wbBottomBar.setLink(webPageInfo.weiboCommentPanel.statusId + "");
                } else if ("REAL_TRADE_SHARE".equals(webPageInfo.weiboCommentPanel.type)) {
                    wbBottomBar.setShareInfo(webPageInfo.weiboCommentPanel.statusId + "", webPageInfo.weiboCommentPanel.marketType + "", webPageInfo.weiboCommentPanel.options);
                } else if ("CMS_EXPRESS_CONTENT".equals(webPageInfo.weiboCommentPanel.type)) {
                    wbBottomBar.setTitle(webPageInfo.weiboCommentPanel.statusId + "");
                }
            } else {
                if (wbBottomBar != null) {
                    wbBottomBar.setVisibility(View.GONE);
                }
            }
        }
    }

    private void resetBottomBar() {
        if (wbBottomBar != null) {
            wbBottomBar.reset();
        }
    }

    public ICommunityBottomBar getWbBottomBar() {
        return wbBottomBar;
    }

    /**
     * 注册所有的js方法
     * 和Webview同生命周期
     */
    private JsCallDispatcher allHandlerListener;

    public void setAllBridgeHandler(JsCallDispatcher listener) {
        this.allHandlerListener = listener;
    }

    /**
     * Returns the bridge web view typed as a plain View. It is null before onCreateView has run.
     */
    public View getBridgeWebView() {
        return bridgeWebView;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void refreshUA() {
        if (bridgeWebView != null) {
            bridgeWebView.refreshUA();
        }
    }

    public void reloadUrl() {
        // Cookies are synced before reloading so the new request carries the current session.
        bridgeWebView.synCookies();
        bridgeWebView.reload();
    }

    public void removeAccessibility() {
        bridgeWebView.removeJavascriptInterface("accessibility");
        bridgeWebView.removeJavascriptInterface("accessibilityTraversal");
        bridgeWebView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    protected void showErrorView() {
        // The no-data view is inflated from its stub the first time and only shown again after
        // that. Tapping it reloads the page and hides it.
        if (errorHandler != null) {
            errorHandler.onErrorViewShown();
        }
        if (noDataView == null) {
            ViewStub viewStub = content.findViewById(R.id.nodataStub);
            noDataView = viewStub.inflate();
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }

        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BridgeWebViewFragment.class);
                bridgeWebView.reload();
                hiddenErrorView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    protected void showForbidAccessView(String url) {
        // The view is inflated once. Its image and back views hide it again, its text view
        // finishes the page, and a customer-service entry opens the configured link.
        if (forbidAccessView == null) {
            ViewStub viewStub = content.findViewById(R.id.forbid_access);
            forbidAccessView = viewStub.inflate();
        } else {
            forbidAccessView.setVisibility(View.VISIBLE);
        }

        View forbidContainer = content.findViewById(R.id.forbid_container);
        forbidContainer.setVisibility(View.VISIBLE);
        forbidContainer.findViewById(R.id.forbid_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BridgeWebViewFragment.class);
                hiddenForbidAccessView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        forbidContainer.findViewById(R.id.forbid_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BridgeWebViewFragment.class);
                finish("closePage");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        forbidAccessView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BridgeWebViewFragment.class);
                hiddenForbidAccessView();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        final String startServiceLink = AppConfigBean.getH5Url().onlineCustomerService;
        View textService = forbidAccessView.findViewById(R.id.start_service);
        // INVISIBLE rather than GONE keeps the service entry's space in the layout when no link is
        // configured.
        textService.setVisibility(TextUtils.isEmpty(startServiceLink) ? View.INVISIBLE : View.VISIBLE);
        textService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, BridgeWebViewFragment.class);
                ProviderHub.openLiveUrl(activity, startServiceLink);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
    }

    protected void hiddenErrorView() {
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    protected void hiddenForbidAccessView() {
        // Hiding only makes sense when a finished page is behind the view. Otherwise the activity
        // is finished.
        if (isPageFinish) {
            if (forbidAccessView != null){
                forbidAccessView.setVisibility(View.GONE);
            }
            content.findViewById(R.id.forbid_container).setVisibility(View.GONE);
        } else {
            finish("closePage");
        }
    }

    private boolean interceptBack() {
        // Back only closes the forbid view when it is visible over a finished page. In every other
        // case the normal back handling continues.
        if (isShowForbidAccessView() && isPageFinish) {
            hiddenForbidAccessView();
            return true;
        }
        return false;
    }

    private boolean isShowForbidAccessView() {
        return forbidAccessView != null && forbidAccessView.getVisibility() == View.VISIBLE;
    }

    private boolean isUrlWhite(String url) {
        // Besides returning the result, a blocked URL shows the forbid view and tells errorHandler
        // about the security interception.
        boolean isWhiteUrl = WhiteListGate.isUrlInWhiteList(url);
        Logger.info("BridgeWebViewFragment", "isUrlWhite: " + isWhiteUrl + ", url: " + url);
        if (!isWhiteUrl) {
            showForbidAccessView(url);
            if (errorHandler != null) {
                errorHandler.onSecurityIntercept();
            }
        }
        return isWhiteUrl;

    }

    private void openSinaWeiboClient(String weiBoId) {
        //判断微博是否安装
        if (!PackageUtils.isPackageInstalled(getActivity(), "com.sina.weibo")) {
            ToastUtil.showShortToast(R.string.txt_app_not_installed);
            return;
        }
        Intent intent = new Intent();
        ComponentName comp = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(comp);
        intent.putExtra("uid", weiBoId);
        startActivity(intent);
    }

    protected void showPopByOpenFileChooser() {
        // Legacy chooser picker. The file option is not turned on here, and cancelling answers the
        // single-URI callback with null.
        if (photoPickerPopupWindow == null) {
            photoPickerPopupWindow = new PhotoPickerPopupWindow(getContext());
        }
        photoPickerPopupWindow.setPickerListener(new PhotoPickerPopupWindow.PhotoPickerListener() {

            @Override
            public void onPhotoTakenFromCamera() {
                takePhotoByCamera(REQUEST_TAKE_PHOTO_FROM_CAMEAR_4_1);
            }

            @Override
            public void onPhotoPickedFromGallery() {
                pickPhotoFromGallery(REQUEST_SELECT_PHOTO_FROM_GALLERY_4_1);
            }

            @Override
            public void onFileFromStorage() {
            }

            @Override
            public void onCanceled() {
                resetUploadMsg();
            }
        });
        if (!photoPickerPopupWindow.isShowing()) {
            photoPickerPopupWindow.showAtLocation(bridgeWebView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * for >= android L
     */
    protected void showPopByOnShowFileChooser() {
        // Turns on the file option. A PDF chosen from storage returns through request code 100,
        // like a gallery image.
        if (photoPickerPopupWindow == null) {
            photoPickerPopupWindow = new PhotoPickerPopupWindow(getContext());
        }
        photoPickerPopupWindow.setFileOptionVisible(true);
        photoPickerPopupWindow.setPickerListener(new PhotoPickerPopupWindow.PhotoPickerListener() {

            @Override
            public void onPhotoTakenFromCamera() {
                takePhotoByCamera(REQUEST_TAKE_PHOTO_FROM_CAMEAR_ABOVE_LOLLIPOP);
            }

            @Override
            public void onPhotoPickedFromGallery() {
                pickPhotoFromGallery(REQUEST_SELECT_PHOTO_FROM_GALLERY_ABOVE_LOLLIPOP);
            }

            @Override
            public void onFileFromStorage() {
                pickPdfFile(REQUEST_SELECT_PHOTO_FROM_GALLERY_ABOVE_LOLLIPOP);
            }

            @Override
            public void onCanceled() {
                resetFilePathCallback();
            }
        });
        if (!photoPickerPopupWindow.isShowing()) {
            photoPickerPopupWindow.showAtLocation(bridgeWebView, Gravity.BOTTOM, 0, 0);
        }
    }

    protected void showPopByOnShowFileChooser(final int requestCode) {
        // Upload-flow picker. Camera and gallery both use the caller's request code, and the file
        // option does nothing.
        if (photoPickerPopupWindow == null) {
            photoPickerPopupWindow = new PhotoPickerPopupWindow(getContext());
        }
        photoPickerPopupWindow.setPickerListener(new PhotoPickerPopupWindow.PhotoPickerListener() {

            @Override
            public void onPhotoTakenFromCamera() {
                takePhotoByCamera(requestCode);
            }

            @Override
            public void onPhotoPickedFromGallery() {
                pickPhotoFromGallery(requestCode);
            }

            @Override
            public void onFileFromStorage() {
            }

            @Override
            public void onCanceled() {
                resetFilePathCallback();
            }
        });
        if (!photoPickerPopupWindow.isShowing()) {
            photoPickerPopupWindow.showAtLocation(bridgeWebView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 拍照
     */
    protected void takePhotoByCamera(final int requestCode) {
        // Returns early when the fragment is not live. On denial, both chooser callbacks and the
        // upload callback are answered with null or failure.
        if (!isLive()) {
            return;
        }
        new PermissionHelper2(1000)
            .requestPermissions(
            getContext(),
            getString(R.string.cm_camera_permission_desc),
            new String[]{Manifest.permission.CAMERA},
            new callback.ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean hasPermission) {
                    if (hasPermission) {
                        doTakePhotoByCamera(requestCode);
                    } else {
                        ToastUtil.showShortToastIn(
                            getActivity(),
                            R.string.please_grant_camera_permission
                        );
                        resetFilePathCallback();
                        resetUploadMsg();
                    }
                }
            }
        );
    }

    /**
     * 拍照
     */
    public void doTakePhotoByCamera(final int requestCode) {
        // photoUri is set to the output file before the camera starts, so the result handlers can
        // read it. The file is named from the current time as yyyyMMdd_HHmmss.JPEG in the public
        // DCIM directory.
        try {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String imageFileName = timeStampFormat.format(new Date()) + ".JPEG";

            File picturesDirectory = StorageUtils.getPublicDirectory(
                activity,
                Environment.DIRECTORY_DCIM,
                null
            );
            File photoFile = new File(picturesDirectory, imageFileName);
            // On API 24 and above, a content URI from FileProvider with read permission replaces a
            // plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                photoUri = FileProvider.getUriForFile(
                    activity,
                    AppGlobals.getFileProviderAuthority(),
                    photoFile
                );
            } else {
                photoUri = Uri.fromFile(photoFile);
            }
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(
                Intent.createChooser(
                    takePhotoIntent,
                    getResources().getString(R.string.txt_please_select_camera)
                ),
                requestCode
            );
        } catch (Exception e) {
            // If preparing or starting the camera fails, code 101 resets the multi-file chooser.
            // Every other code resets the legacy chooser and fails the upload callback.
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO_FROM_CAMEAR_ABOVE_LOLLIPOP:
                    resetFilePathCallback();
                    break;
                default:
                    resetUploadMsg();
                    break;
            }
        }
    }

    protected void pickPhotoFromGallery(int requestCode) {
        pickFile(requestCode, "image/*", getResources().getString(R.string.txt_select_from_gallery));
    }

    private void pickPdfFile(int requestCode) {
        pickFile(requestCode, "application/pdf", getResources().getString(R.string.txt_select_from_folder));
    }

    /**
     * Needs storage permission, then opens a chooser for the MIME type. When no app can handle it,
     * or permission is refused, code 100 resets the multi-file chooser and any other code resets
     * the legacy and upload callbacks.
     */
    private void pickFile(final int requestCode, final String mimeType, final String label) {
        new PermissionHelper2(1000).requestStoragePermissions(
            getContext(),
            new callback.ResultCallback<Boolean>() {
                @Override
                public void onResult(Boolean hasPermission) {
                    if (hasPermission) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.setType(mimeType);
                        List<ResolveInfo> resolveInfoList = getActivity().getPackageManager().queryIntentActivities(
                            intent,
                            PackageManager.MATCH_DEFAULT_ONLY
                        );
                        if (resolveInfoList != null && resolveInfoList.size() > 0) {
                            startActivityForResult(
                                Intent.createChooser(intent, label),
                                requestCode
                            );
                        } else {
                            if (requestCode == REQUEST_SELECT_PHOTO_FROM_GALLERY_ABOVE_LOLLIPOP) {
                                resetFilePathCallback();
                            } else {
                                resetUploadMsg();
                            }
                        }
                    } else {
                        if (requestCode == REQUEST_SELECT_PHOTO_FROM_GALLERY_ABOVE_LOLLIPOP) {
                            resetFilePathCallback();
                        } else {
                            resetUploadMsg();
                        }
                    }
                }
            }
        );
    }

    @Override
    public void requestWriteStoragePermission() {
        // The answer comes back through onRequestPermissionsResult with
        // REQUEST_CODE_WRITE_STORAGE.
        requestPermissions(
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            REQUEST_CODE_WRITE_STORAGE
        );
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_WRITE_STORAGE && downloadFileHandler != null) {
            // An empty result array, for example after an interrupted request, counts as denied.
            downloadFileHandler.onPermissionResult(
                grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
            );
        }
    }

    /**
     * Returns true when the back key was handled here. The order is: close the forbid view, go
     * back in history, then ask the page when it requested to wait. false lets the host handle
     * back.
     */
    public boolean onKeyDown() {
        if (interceptBack()) {
            return true;
        }
        if (canGoBack()) {
            resetActionButtons();
            resetBottomBar();
            goBack();
            return true;
        }
        if (waitH5ClosePage) {
            closePage(false);

            return true;
        }
        return false;
    }

    public void setHeaderlayoutHide(boolean flag) {
        if (flag) {
            header_layout.setVisibility(View.GONE);
        } else {
            header_layout.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= 35) {
                setMargin4StatusBar2(header_layout);
            }
        }
    }

    public void setMargin4StatusBar2(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && view != null) {
            // Sets the top margin to the status bar height, for example 96 px gives topMargin 96.
            // Layout params without margins are applied again unchanged.
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(view.getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = statusBarHeight;
            }
            if (lp != null) {
                view.setLayoutParams(lp);
            }
        }
    }

    private void checkCanGoBack() {
        // The close view is shown only when the page config allows it and there is history to go
        // back to.
        if (!isCloseVisible) {
            closeTV.setVisibility(View.INVISIBLE);
            return;
        }
        if (canGoBack()) {
            closeTV.setVisibility(View.VISIBLE);
        } else {
            closeTV.setVisibility(View.INVISIBLE);
        }
    }

    private ActionButtonHandler getActionButtonHandler() {
        // Returns null until setBridge has registered the action-buttons handler.
        return (ActionButtonHandler) bridgeWebView.getBridgeHandler(HANDLER_action_buttons);
    }

    protected void resetActionButtons() {
        ActionButtonHandler actionButtonHandler = getActionButtonHandler();
        if (actionButtonHandler != null) {
            actionButtonHandler.reset();
        }
    }

    /**
     * Relies on setBridge having registered the action-buttons handler.
     */
    public WebPageInfo getWebPageInfo() {
        ActionButtonHandler actionButtonHandler = getActionButtonHandler();
        return actionButtonHandler.getWebPageInfo();
    }

    public void webviewshare(H5ShareBean shareBean, JsCallback callback, String source) {
        ShareDialogFragment shareDialog = ShareDialogFragment.create();
        // For boasting-wall shares, the dialog gets a custom copy-link action built from the share
        // link. Otherwise the default dialog is used. The JS callback, if any, is answered as soon
        // as the dialog is shown.
        if (shareBean != null && shareBean.share != null && shareBean.isBoastingWall) {
            CustomShareMenu.CustomShareMenuBuilder menuBuilder = new CustomShareMenu.CustomShareMenuBuilder();
            String oneLinkFormCode = ShareLinkHelper.getOneLinkFormCode(shareBean.share.link, "DYNAMIC_DETAILS");
            menuBuilder.setLinkCopyAction(new WebPageLinkShare(getActivity(), oneLinkFormCode, "", "", new WebPageInfo()));
            shareDialog = ShareDialogFragment.create(menuBuilder.build());
        }
        shareDialog.setCallback(new ShareHandler(activity, url, title, source, getWebPageInfo(), shareBean));
        shareDialog.show(getChildFragmentManager(), "webview_share");
        if (callback != null) {
            onCallBack(callback, true, null);
        }
    }

    private void addErrorLog(int errorCode, CharSequence description, CharSequence failingUrl, Boolean isMainFrame) {
        Map<String, Object> extra = new HashMap<>();
        // Builds a single message. For example, code -2 with description "timeout" on page u gives
        // "errorCode(-2)-description(timeout)-failingUrl(u)". The main-frame part is added only
        // when that flag is known.
        String errorMsg = "errorCode(" + errorCode + ")-description(" + description + ")-failingUrl(" + failingUrl + ")" +
                (isMainFrame != null ? ("-isMainFrame(" + isMainFrame + ")") : "");
        extra.put("errorMsg", errorMsg);
        extra.put("url", BridgeWebViewFragment.this.url);
        VLogExtKt.vlogAt("WebLoadError", extra);
        OTCExtKt.otcRecord(getInitialUrl(), "web_load_error", "web加载失败", extra);
    }


    private void addWebSSLErrorLog(String errorUrl, String msg) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("errorUrl", errorUrl);
        extra.put("message", msg);
        extra.put("url", BridgeWebViewFragment.this.url);
        VLogExtKt.vlogAt("WebSSLError", extra);
        OTCExtKt.otcRecord(getInitialUrl(), "web_ssl_error", "web-ssl链接失败", extra);
    }

    /**
     * Records the original and replacement hosts for a failover load under the loaded URL.
     */
    private void addLoadUrl(String url ,String originHost, String newHost) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("originHost", originHost);
        extra.put("newHost", newHost);
        extra.put("url", url);
        VLogExtKt.vlogAt("WebLoadUrl", extra);
        OTCExtKt.otcRecord(url, "WebLoadUrl", "web加载页面", extra);
    }

    private void addWebLog(String url) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("redirectUrl", url);
        extra.put("url", BridgeWebViewFragment.this.url);
        VLogExtKt.vlogAt("WebLoading", extra);
        OTCExtKt.otcRecord(getInitialUrl(), "web_redirect", "web重定向", extra);
    }

    /**
     * Returns the launch URL from the arguments, which stays fixed while the url field follows
     * navigation.
     */
    private String getInitialUrl() {
        if (getArguments() != null) {
            return getArguments().getString(BridgeWebViewFragment.EXTRA_URL);
        }
        return null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(String refreshWebView) {
        if (refreshWebView.equals("refresh_web_view") || refreshWebView.equals(WeiboConfig.bindWeiboSuccessEvent)) {
            bridgeWebView.updataTheme();
            bridgeWebView.synCookies();
            bridgeWebView.reload();
        }
        if (refreshWebView.equals(WeiboConfig.topicEditorSuccessEvent)) {
            bridgeWebView.callHandler(HANDLER_TOPIC_EDITOR_CALLBACK, "", (data) -> {
            });
        }

        EventBus.getDefault().removeStickyEvent(refreshWebView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShare(ShareResult shareResult) {
        bridgeWebView.callHandler(HANDLER_ACTIVE_SHARE_CALLBACK, FastJsonInstrumentation.toJSONString(shareResult), (data) -> {
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSharePopDismiss(ShareEmptyPlaceholder shareResult) {
        bridgeWebView.callHandler(HANDLER_ACTIVE_SHARE_CALLBACK, FastJsonInstrumentation.toJSONString(shareResult), (data) -> {
            Logger.debug("lpx", "回传给H5 弹窗消失的回调");
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeiboDataRefresh(SelectableItem selectableItem) {
        if (selectableItem != null) {
            bridgeWebView.callHandler("HS:JSBRIDGE:REFRESHCOMMENTS", selectableItem.getData() == null ? "" : GsonUtils.toJson(new H5BackData(true, new H5BackData.Data(selectableItem.getData()))), (data) -> {
            });

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSpeech(SpeechCallBackBean speechCallBackBean) {
        bridgeWebView.callHandler(HANDLER_SPEECH_CALLBACK, FastJsonInstrumentation.toJSONString(speechCallBackBean), (data) -> {
        });
    }

    /**
     * Collects launch arguments into a Bundle. The Bundle constructor uses the caller's bundle
     * directly, so later builder calls add to that same bundle.
     */
    public static class Builder {
        private final Bundle args;

        public Builder() {
            args = new Bundle();
        }

        public Builder(Bundle args) {
            this.args = args;
        }

        public BridgeWebViewFragment build() {
            return BridgeWebViewFragment.newInstance(args);
        }

        public Builder hideProgressBar(boolean hide) {
            args.putBoolean(EXTRA_HIDE_PROGRESS_BAR, hide);
            return this;
        }

        public Builder hideShowNoticeViewStub(boolean hide) {
            args.putBoolean(EXTRA_HIDE_NOTICE_VIEW, hide);
            return this;
        }

        public Builder hideTitleBar(boolean hide) {
            args.putBoolean(EXTRA_HIDE_TITLE_BAR, hide);
            return this;
        }

        public Builder title(String title) {
            args.putString(EXTRA_TITLE, title);
            return this;
        }

        public Builder url(String url) {
            args.putString(EXTRA_URL, url);
            return this;
        }
    }


}
