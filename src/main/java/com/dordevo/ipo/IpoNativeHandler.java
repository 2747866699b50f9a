/*
 * Opens native IPO pages on request from the bridge. startNative takes a page name and a fastjson
 * config, reads or converts the fields that page needs, and starts it against the host inherited
 * from BridgeHandler. It returns true for each name it knows and false otherwise.
 */
package com.dordevo.ipo;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.dordevo.ipo.fragment.IPODetailsTabFragment;
import com.dordevo.ipo.model.NewStockBean;
import com.dordevo.ipo.share.IPOApplySharePageFragment;
import com.dordevo.ipo.share.IPOShotSharePageFragment;
import com.draledor.stock.bean.trans.IPOApplyBean;
import com.draledor.stock.bean.trans.IPOShotBean;

import bridge.BridgeHandler;

public final class IpoNativeHandler extends BridgeHandler {

    public IpoNativeHandler(Fragment context) {
        super(context);
    }

    /**
     * Each case ends with break, so every handled name reaches the shared return true. Unknown
     * names return false straight from default, having opened nothing.
     */
    @Override
    protected boolean startNative(@NonNull String name, @NonNull JSONObject config) {
        switch (name) {
            case "IPO": {
                // Only the exact value "LIST_MY_HISTORY" selects index 1. A missing tab, whose
                // getString result fails equals, or any other value falls back to index 0.
                if ("LIST_MY_HISTORY".equals(config.getString("tab"))) {
                    IPOStocksActivity.startHKIPOWithIndex(host, 1);
                } else {
                    IPOStocksActivity.startHKIPOWithIndex(host, 0);
                }
            }
            break;
            case "CMS_IPO_CALENDAR": {
                String type = config.getString("type");
                // Only "HK" opens the HK calendar. Any other type, including an absent one, opens
                // the US calendar.
                if ("HK".equals(type)) {
                    IPOStocksActivity.startHKCalendar(host);
                } else {
                    IPOStocksActivity.startUSCalendar(host);
                }
            }
            break;
            case "ALLCATION_APPLY_SHARE": {
                // toJavaObject maps the whole config onto the bean by field name, so keys the bean
                // lacks are dropped and missing keys leave bean fields at their defaults.
                IPOApplyBean ipoApplyBean = config.toJavaObject(IPOApplyBean.class);
                IPOApplySharePageFragment.Companion.startInternalShare(host, ipoApplyBean, "internal_apply");
            }
            break;
            case "IPO_APPLY_SHARE":
                IPOApplyBean ipoApplyBean1 = config.toJavaObject(IPOApplyBean.class);
                IPOApplySharePageFragment.Companion.start(host, ipoApplyBean1, "ipo_apply");
                break;
            case "IPO_HIT_SHARE":
                IPOShotBean ipoShotBean = config.toJavaObject(IPOShotBean.class);
                // The two hit-share cases differ only in the share type string passed to start.
                // Both pass the same fixed label.
                IPOShotSharePageFragment.Companion.start(host, "share_type_lucky", ipoShotBean, "认购记录-中签");
                break;
            case "ALLCATION_HIT_SHARE":
                IPOShotBean shotBean = config.toJavaObject(IPOShotBean.class);
                IPOShotSharePageFragment.Companion.start(host, "share_type_placement", shotBean, "认购记录-中签");
                break;
            case "IPO_SUBSCRIPTION_DETAIL":
                // fastjson's getIntValue yields 0 when ipoID is absent, so the detail page can
                // receive id 0. The bean carries only id, name and code.
                final int ipoId = config.getIntValue("ipoID");
                final String name1 = config.getString("stockName");
                final String securityCode = config.getString("stockCode");
                NewStockBean newStockBean = new NewStockBean();
                newStockBean.securityCode = securityCode;
                newStockBean.name = name1;
                newStockBean.id = ipoId;
                IPODetailsTabFragment.start(host, newStockBean, false, false, -1);
                break;
            default:
                return false;
        }

        return true;
    }
}
