/*
 * Confirms and deletes the post shown in a web page. onClick opens a two-button dialog, and
 * confirming sends the share id from the page's menu data to ForumApi.destroyStatus. A successful
 * reply posts a StatusItem on EventBus, shows a toast and closes the activity. A failure only
 * shows the returned message. The activity and page info are shared state: onCustomAction stores
 * them, and both the dialog handlers and the asynchronous response callbacks read them later.
 */
package com.draledor.stock.weibo.web;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.Status;
import com.dordevo.platformcomm.platform.bean.StatusItem;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.controls.dialog.DialogWidget;
import com.draledor.stock.bean.information.WebPageInfo;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.webview.extra.IWebCustomActionCallback;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.network.ResponseCallback;
import forum.ForumApi;

import org.greenrobot.eventbus.EventBus;

/**
 * Router entry for the web page's delete action. The host is expected to call onCustomAction
 * before onClick, because onClick reads the stored activity and page info.
 */
@Route(path = "/community/web_share_delete_callback")
@Instrumented
public class DeleteActionCallback implements IWebCustomActionCallback {

    /**
     * The activity is held here from onCustomAction until this object is dropped, and the network
     * callback below uses it after the dialog is gone.
     */
    private Activity activity;
    private WebPageInfo pageInfo;

    @Override
    public void init(Context context) {

    }

    @Override
    public void onCustomAction(Activity activity, WebPageInfo pageInfo) {
        this.activity = activity;
        this.pageInfo = pageInfo;
    }

    /**
     * The clone carries no activity or page info, so it needs its own onCustomAction call before
     * onClick.
     */
    @Override
    public IWebCustomActionCallback clone() {
        return new DeleteActionCallback();
    }

    // Returns an empty id when the page has no share menu data.
    private String readShareId(){
        // Any exception here, such as a NullPointerException when pageInfo, menu or share is null,
        // turns into the empty id instead of ending the click.
        try {
            return pageInfo.menu.share.id;
        }catch (Exception e){
            return "";
        }
    }

    @Override
    public void onClick() {
        // The activity must be non-null here, since activity.getString below dereferences it.
        DialogWidget dialog = new DialogWidget(activity);
        dialog.addNoTitleView(ResourceUtils.getStringById(R.string.wb_comfirm_del_status),
                true);
        dialog.setDismissable(true);
        dialog.setLeftButton(activity.getString(R.string.cancel),
                v -> {
                    // MethodInfo enter and end calls bracket each click handler, and the analytics
                    // click is reported just before the end call.
                    MethodInfo.onClickEventEnter(v, DeleteActionCallback.class);
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    MethodInfo.onClickEventEnd();
                });
        dialog.setRightButton(ResourceUtils.getStringById(R.string.confirm),
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, DeleteActionCallback.class);
                        dialog.dismiss();
                        EventTracker2.logContextEvent(activity,
                                "Post_delete_button_clicks", "帖子删除按钮点击数");
                        // The id is read only after the user confirms. It is kept final so that
                        // onResult can stamp the same value onto the returned status.
                        final String shareId = readShareId();
                        // The reply arrives asynchronously, so the activity may have finished by
                        // the time either callback runs.
                        ForumApi.destroyStatus(shareId, new ResponseCallback<Status>() {
                            @Override
                            public void reportError(String s, String s1,
                                                    @Nullable Exception e) {
                                super.reportError(s, s1, e);
                                // The second error string is shown as the toast text, after the
                                // base class has handled the error.
                                ToastUtil.showShortText(s1);
                            }

                            @Override
                            public void onResult(Status status) {
                                // If the page was closed while the request was in flight, the
                                // result is ignored.
                                if (activity.isFinishing()
                                        || activity.isDestroyed()) {
                                    return;
                                }
                                // For example, an intent with a "target_bundle" holding
                                // bundle_feed_position 3 gives pos 3. A missing intent, bundle or
                                // key gives -1.
                                int pos =
                                        activity.getIntent() != null &&
                                                activity.getIntent().getBundleExtra("target_bundle") != null ?
                                                activity.getIntent().getBundleExtra("target_bundle")
                                                        .getInt("bundle_feed_position", -1) : -1;
                                // A null status posts nothing, shows no toast and leaves the page
                                // open.
                                if (status != null) {
                                    StatusItem si = new StatusItem(pos);
                                    // statisticsId is overwritten with the id that was sent,
                                    // whatever the server returned.
                                    status.statisticsId = shareId;
                                    si.setStatus(status);
                                    EventBus.getDefault().post(si);
                                    ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_del_status_success));
                                    // The page is closed only after the event and the toast are
                                    // sent.
                                    activity.finish();
                                }
                            }
                        });
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
        dialog.show();
    }
}
