/*
 * Activity that hosts a single VipStatusWeiboFragment in its list container. Two clicks on the
 * title view within 800 ms post a StatusCode event with TAB_VIP_STATUS, which that fragment
 * handles by scrolling its list to the top.
 */
package com.draledor.stock.weibo.information.vip;

import android.os.Bundle;
import android.view.View;

import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.community.R;
import com.dordevo.platformcomm.platform.bean.StatusCode;
import com.draledor.activity.BaseActivity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

public class VipStatusContentUI extends BaseActivity {
	/**
	 * Time of the last title click that did not post; starting at 0 makes the first click only
	 * record its time.
	 */
	protected long mLastTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wb_vip_status_content_ui);
		VipStatusWeiboFragment fragment = new VipStatusWeiboFragment();
		addFragment(R.id.allListContainer, fragment, false);
		findViewById(R.id.tittle).setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View view) {
				MethodInfo.onClickEventEnter(view, VipStatusContentUI.class);
				long now = System.currentTimeMillis();
				// Example: clicks at 2000 and 2600 ms; the second is 600 ms after the stored time
				// and posts. A click more than 800 ms later only stores the new time.
				if (now - mLastTime > 800) {
					mLastTime = System.currentTimeMillis();
				} else {
					StatusCode event = new StatusCode(true,StatusCode.TAB_VIP_STATUS);
					EventBus.getDefault().post(event);
				}
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				MethodInfo.onClickEventEnd();
			}
		});
	}
}
