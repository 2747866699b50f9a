/*
 * Click handler on the icon strip that builds the icon popup and shows it under the strip.
 * onMultiClick creates the EasyPopup, stores it in the fragment so row listeners can dismiss it,
 * and shows it as a drop-down. setupPopup then wires the background to close it and fills a
 * RecyclerView with an IconAdapter over the fragment's icons list.
 */
package com.draledor.stock.ui.market.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.popup.easy.EasyPopup;
import com.draledor.stock.tool.DrawableUtils2;
import com.draledor.stock.tool.QuotePrefs;

import app.ui.click.SingleClickListener;

class PopupOpenListener extends SingleClickListener {
    final BasicCommonFragment fragment;

    PopupOpenListener(BasicCommonFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMultiClick(View view) {
        // With no icons there is nothing to list, so no popup is created.
        if (fragment.icons.size() == 0) {
            return;
        }
        // While the flag is still true, which is also its default, the margin icon's image is
        // swapped and the flag is cleared, so this happens on the first open only.
        if (QuotePrefs.getLocalFlag(QuotePrefs.rongPrefKey, true)) {
            ImageView marginImageView = fragment.iconContainer.findViewById(R.id.stock_margin_icon);
            if (marginImageView != null)
                marginImageView.setImageResource(R.drawable.rong_tittle);
            QuotePrefs.setLocalFlag(QuotePrefs.rongPrefKey, false);
        }
        fragment.popup = EasyPopup.create().setContentView(fragment.getActivity(), R.layout.qt_popup_stock_detail)
            .setOnViewListener(this::setupPopup).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setFocusable(true).apply();
        fragment.popup.showAsDropDown(fragment.iconContainer, 0, 0);
    }

    private void setupPopup(View view, EasyPopup easyPop) {
        view.findViewById(R.id.bg).setOnClickListener(new PopupCloseListener(this, easyPop));
        RecyclerView recyclerView = view.findViewById(R.id.pop_recycler);
        // The radii 0, 0, 16dp and 16dp round two corners of the list background and leave the
        // other two square.
        recyclerView.setBackground(DrawableUtils2.solidRoundRectRadii(ResourceUtils
                .getColor(R.color.hs_foreground), 0, 0, UiUtil.dipToPxInt(16), UiUtil.dipToPxInt(16)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.getActivity());
        recyclerView.setLayoutManager(layoutManager);
        IconAdapter iconAdapter = new IconAdapter(this, fragment.getActivity(), fragment.icons, R.layout.item_stock_pop_icon);
        recyclerView.setAdapter(iconAdapter);
    }
}
