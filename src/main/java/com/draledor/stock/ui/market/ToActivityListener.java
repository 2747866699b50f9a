/*
 * Two callbacks a host implements, each handed a ToActivityBean.
 */
package com.draledor.stock.ui.market;

import com.draledor.stock.bean.ToActivityBean;

public interface ToActivityListener {
    void onToActivity(ToActivityBean bean);
    void onToActivityDirect(ToActivityBean bean);
}
