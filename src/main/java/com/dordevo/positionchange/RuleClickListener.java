/*
 * Handles a click on the concentration tab's question icon. It picks the tip text for the current
 * app language: English, then simplified Chinese, otherwise traditional Chinese. It shows that
 * text in a one-button dialog on the fragment's activity.
 */
package com.dordevo.positionchange;

import android.view.View;

import com.dordevo.router.ads.bean.ADImgesBean;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.controls.dialog.DialogWidget;

import app.ui.click.SingleClickListener;

class RuleClickListener extends SingleClickListener {
    final ConcentrationTabFragment fragment;
    final ADImgesBean.DataBean bean;

    RuleClickListener(ConcentrationTabFragment concentrationTabFragment, ADImgesBean.DataBean bannerData) {
        this.fragment = concentrationTabFragment;
        this.bean = bannerData;
    }

    @Override
    public void onMultiClick(View v) {
        String str = LanguageUtils.isEnglishSelected() ? bean.getContentEn() : LanguageUtils.isSimplifiedChineseSelected() ? bean.getContent() : bean.getContentTc();
        // The button uses a localized acknowledge label and a null listener.
        new DialogWidget(this.fragment.activity).showMessageWithButton(str, ResourceUtils.getStringById(R.string.dialog_tittle_know), null);
    }
}
