/*
 * Handles a tap on the pre/after-hours bar: it switches the portrait chart to a period chosen from
 * the click type, shows the pre-market guide and logs a tracking event with the stock code. It
 * reaches the fragment through the PreHqResultCallback that created it.
 */
package com.draledor.stock.ui.market;

import android.text.TextUtils;
import android.view.View;

import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.k.fragment.TabBizFragment;

import app.ui.click.SingleClickListener;

class PreHqClickListener extends SingleClickListener {
    final PreHqResultCallback resultCallback;
    final String clickType;

    PreHqClickListener(PreHqResultCallback resultCallback, String clickType) {
        this.resultCallback = resultCallback;
        this.clickType = clickType;
    }

    @Override
    public void onMultiClick(View v) {
        int index;
        String para;
        // Only "-2" selects index 2 with para 盘前; any other value, null included, gives index 0
        // with 盘后.
        if (TextUtils.equals(clickType, "-2")) {
            para = "盘前";
            index = 2;
        } else {
            para = "盘后";
            index = 0;
        }
        TabBizFragment portraitFragment = resultCallback.fragment.portraitFragment;
        if (portraitFragment != null) {
            portraitFragment.setMinItemClickByPeriod(index);
        }
        SingleStockFragment.showPreGuide(resultCallback.fragment);

        EventTracker2.logEventArgs(
                "HQ_Details_Beforeandafter_click",
                "个股详情页-盘前盘后行情展示条点击",
                new String[]{"para", para},
                new String[]{"code", resultCallback.fragment.stockCode}
        );
    }
}
