/*
 * IPO variant of the screener's sub-index popup: it reuses SubIndexPopupWindowFragment and answers
 * false to isSpecialPickType. getInstance passes the parent index entry and the area key in as
 * fragment arguments, and show builds the popup, attaches the listener and displays it.
 */
package com.dordevo.ipo.select;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.dordevo.screener.bean.PickIndexEntry;
import com.dordevo.screener.customview.SubIndexPopupWindowFragment;
import com.draledor.stock.ui.widget.dialogpop.HstDialogFragment;

public class IPOSubIndexPopupWindowFragment extends SubIndexPopupWindowFragment {
    @Override
    protected boolean isSpecialPickType() {
        return false;
    }

    public static IPOSubIndexPopupWindowFragment getInstance(
            PickIndexEntry parentIndex, String a_areaKey) {
        IPOSubIndexPopupWindowFragment fragment = new IPOSubIndexPopupWindowFragment();
        Bundle args = new Bundle();
        args.putParcelable("PickIndexEntry", parentIndex);
        args.putString("areaKey", a_areaKey);// 地区
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 展示弹窗
     */
    public static void show(
            FragmentManager fragmentManager,
            PickIndexEntry parentIndex, String a_areaKey,
            HstDialogFragment.OnDialogListener listener) {
        IPOSubIndexPopupWindowFragment fragment = getInstance(parentIndex, a_areaKey);
        // The listener is set before show, so it is in place when the dialog starts.
        fragment.setOnDialogListener(listener);
        fragment.show(fragmentManager, "");
    }
}
