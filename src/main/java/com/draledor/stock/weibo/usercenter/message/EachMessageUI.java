/*
 * Hosts a single NewMessagesWeiboFragment in a full-screen activity and turns a quick second tap
 * on the title into a scroll-to-top broadcast. onCreate inflates the layout, wires the title
 * click, adds the fragment and logs a tracking pair, bracketed by trace start and end calls. The
 * click handler compares the current time with mLastTime and, inside 800 ms, posts a StatusCode on
 * the default EventBus for list screens to act on.
 */
package com.draledor.stock.weibo.usercenter.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.annotation.Redirect;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.draledor.activity.BaseActivity;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.weibo.information.heated.NewMessagesWeiboFragment;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 互动消息页面
 */
@Route(path = "/interactive/myPost")
@Redirect(androidType = "/interactive/myPost", redirectType = "interactiveMessage\n我的帖子")
public class EachMessageUI extends BaseActivity {
    private void initView() {
        findViewById(R.id.tittle).setOnClickListener(this::onTitleClick);
    }
    /**
     * Time of the last tap that armed the double tap; starting at 0 means the first tap only
     * records the time.
     */
    protected long mLastTime = 0;
    @SensorsDataInstrumented
    private void onTitleClick(View v) {
        MethodInfo.onClickEventEnter(v, EachMessageUI.class);
        // Example: a tap at 1000 ms stores 1000, and a tap at 1500 ms is within 800 ms, so it
        // posts; mLastTime is not updated on a post, so a third tap at 1700 ms posts again.
        if (System.currentTimeMillis() - mLastTime > 800) {
            mLastTime = System.currentTimeMillis();
        } else {
            //双击标题时通知列表滚动到顶部
            StatusCode info = new StatusCode(true, StatusCode.SCROLL_TOP_MESSAGES);
            EventBus.getDefault().post(info);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Launches the screen with no extras, so the hosted fragment gets no user or mode from the
     * intent.
     */
    public static void start(Activity context) {
        Intent myIntent = new Intent(context, EachMessageUI.class);
        context.startActivity(myIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wb_each_message_status_content_ui);
        initView();
        addFragment(R.id.allListContainer, new NewMessagesWeiboFragment(), false);
        EventTracker2.logPair("Hot_Message_Reminder", "互动消息提醒");
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }
}
