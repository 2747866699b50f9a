/*
 * Shows a fixed tip for the HV or IV setting, chosen by the "NAME" argument; any other name leaves
 * the tip text as the layout defines it.
 */
package com.draledor.stock.ui.market.set;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.LazyFragment;

public class TextFragment extends LazyFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.qt_fragment_set_text;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String name = getArguments().getString("NAME");
        TextView textView=(TextView) view.findViewById(R.ViewIds.tip);
        // TextUtils.equals accepts null, so a missing "NAME" value simply matches neither case.
        if(TextUtils.equals(name,"HV")){
            textView.setText(ResourceUtils.getStringById(R.string.qt_hv_tip));
        }else if(TextUtils.equals(name,"IV")){
            textView.setText(ResourceUtils.getStringById(R.string.qt_iv_tip));
        }
    }
}
