/*
 * Singleton EventBus subscriber that turns pushed quote notifications into app updates. A status
 * push sets the HK status to BMP and passes the message to QuotePermission's offline notice. A
 * cooling-period push is copied into a CoolingPeriodBean and reposted on the default bus. A
 * permission push goes straight to QuotePermission. Nothing in this class registers the instance
 * with an EventBus, so these handlers run only once a caller does.
 */
package app.quote.bridge;

import com.dordevo.push.protobuf.response.HqQueryVcmTirggerDataResponseProto;
import com.dordevo.quote.permission.QuotePermission;
import com.dordevo.quotes.ui.detail.center.bean.CoolingPeriodBean;
import com.draledor.common.config.QuotesConfig;
import com.draledor.common.tools.ToastUtil;

import app.quotes.AppConfig;

import app.push.notify.EmptyNotifyData;

import app.push.notify.HqPermissionChangeNotifyData;

import app.push.notify.VcmTriggerResponseData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行情接收Push消息处理
 */
public final class QuotePushHandler {

	/**
	 * Created eagerly as the only instance, since the constructor is private.
	 */
	private static final QuotePushHandler instance = new QuotePushHandler();

	private QuotePushHandler() {
	}

	public static QuotePushHandler getInstance() {
		return instance;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onQuoteStatusChanged(EmptyNotifyData data) {
		// The toast appears only on first launch, but the status switch and notice below run
		// either way.
		if(AppConfig.isFirstLaunch) {
			ToastUtil.showShortText("Push消息，切换到BMP行情");
		}
		QuotesConfig.INSTANCE.updateHkStatus("BMP");
		QuotePermission.offlineNoticeForHKLV2(data.getMessage());
	}


	/**
	 * Runs off the main thread and is synchronized on the singleton, so it never overlaps the
	 * permission handler below.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public synchronized void onReceiveCoolingPeriod(VcmTriggerResponseData data) {
		// A push without a message posts nothing.
		if (data.getMessage() != null) {
			HqQueryVcmTirggerDataResponseProto.HqQueryVcmTirggerDataResponse date = data.getMessage();
			CoolingPeriodBean coolingPeriodBean = new CoolingPeriodBean(date.getCoolingOffStartTime(),
					date.getCoolingOffEndTime(),
					date.getVcmLowerPrice(),
					date.getVcmUpperPrice(),
					date.getCalmPeriodFlag(),
					date.getSecurityCode()
			);
			// Reposts the converted bean on the default bus for any subscribers interested in
			// cooling-period data.
			EventBus.getDefault().post(coolingPeriodBean);
		}
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public synchronized void onReceiveHqPermissionChange(HqPermissionChangeNotifyData data) {
		QuotePermission.onPermissionChangeNotify(data.getMessage());
	}


}
