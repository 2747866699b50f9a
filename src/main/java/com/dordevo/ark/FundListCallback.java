/*
 * Handles the fund-list response for ArkRecordParticularFragment by rebuilding its radio group of
 * fund buttons. When more than one fund is returned, an "all" entry is put first. Each button gets
 * its list index as id and its fund code, or "" for "all", as tag. The check listener is installed
 * before buttons are added and checked, so the first check already sets selectedFund, reloads the
 * quote and notifies the child fragments.
 */
package com.dordevo.ark;

import android.text.TextUtils;
import android.widget.RadioButton;

import com.draledor.common.tools.CollectionUtils2;
import com.dordevo.ark.bean.StockHoldByBean;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.fragment.BaseFragment;

class FundListCallback extends BaseFragment.BeanObserver<StockHoldByBean> {
    final ArkRecordParticularFragment owner;

    FundListCallback(ArkRecordParticularFragment owner) {
        // Qualified super call: BeanObserver is an inner class of BaseFragment, so owner serves as
        // its outer instance.
        owner.super();
        this.owner = owner;
    }

    @Override
    public void onResult(StockHoldByBean value) {
        owner.radioGroup.removeAllViews();
        try {
            owner.radioGroup.clearCheck();
        } catch (Exception e) {
        }

        // An empty fund list leaves the group empty and the update date unchanged.
        if (!CollectionUtils2.isEmptyCollection(value.getFundList())) {
            if (value.getFundList().size() > 1) {
                //添加全部
                value.getFundList().add(0, ResourceUtils.getStringById(R.string.all));
            }

            owner.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // checkedId is the index set by setId(i), so getChildAt(checkedId) returns the
                // checked button.
                owner.selectedFund = (String) group.getChildAt(checkedId).getTag();
                ArkRecordParticularFragment.getShareModel(owner).fund = owner.selectedFund;
                ArkRecordParticularFragment.loadSnapshotFrom(owner, true);
                ArkRecordParticularFragment.notifyChildFragmentsFrom(owner);
            });
            owner.updateDateView.setText(value.getUpdateTime());
            ArkRecordParticularFragment.getShareModel(owner).updateTime = value.getUpdateTime();
            for (int i = 0; i < value.getFundList().size(); i++) {
                String fundCode = value.getFundList().get(i);
                RadioButton radioButton = (RadioButton) owner.getLayoutInflater().inflate(R.layout.item_etf_head_textview, owner.radioGroup, false);
                radioButton.setText(fundCode);
                // all所对应的etf代码，是“”，证券简称对应的是ARK
                if (TextUtils.equals(ResourceUtils.getStringById(R.string.all), fundCode)) {
                    radioButton.setTag("");
                } else {
                    radioButton.setTag(fundCode);
                }
                radioButton.setId(i);
                owner.radioGroup.addView(radioButton);
            }

            for (int i = 0; i < owner.radioGroup.getChildCount(); i++) {
                RadioButton rb = (RadioButton) owner.radioGroup.getChildAt(i);
                if (owner.radioGroup.getChildCount() == 1) {
                    rb.setChecked(true);//如果只有一个了，那么就默认选中，并且推出
                    break;
                }

                // With several buttons, the one whose tag equals selectedFund is checked, so ""
                // picks "all". If none matches, nothing is checked and no reload happens.
                if (owner.selectedFund.equals(rb.getTag())) {
                    rb.setChecked(true);
                    break;
                }
            }
        }
    }
}
