/*
 * Receives the enterprise status from the polling query: it stores the live id, then reports
 * living when the live dot equals 1 and unread when the unread flag is true, with nulls treated as
 * false.
 */
package com.draledor.stock.ui.market.detail;

import androidx.annotation.NonNull;

import com.draledor.fragment.BaseFragment;
import com.draledor.stock.bean.market.hq.EnterpriseStatusBean;

    class EnterpriseStatusCallback extends BaseFragment.ValueObserver<EnterpriseStatusBean> {

        EnterpriseStatusCallback(BaseWrapFragment outer) {
            // The enclosing fragment instance is passed explicitly because ValueObserver is an
            // inner class of BaseFragment.
            outer.super();
            this.outer = outer;
        }

        final BaseWrapFragment outer;

        @Override
        public void onResult(@NonNull EnterpriseStatusBean data) {
            outer.liveId = data.getLiveId();
            outer.updateEnterpriseStatus(
                    data.getLiveDot() != null && 1 == data.getLiveDot(),
                    data.getUnread() != null && data.getUnread());
        }
    }
