/*
 * Two-option check button built on the parent's allowBtn and notAllowBtn, with the parent's
 * selectedTV label hidden once constructed. setSelectableStatus keeps both options usable and only
 * moves the check. setUnSelectableStatus locks the choice by dimming the other option and then
 * reports it to the registered callback.
 */
package com.dordevo.trade.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.dordevo.trade.R;

public class BuyOrSellCheckButton extends AllowCheckButton {

    public BuyOrSellCheckButton(Context context) {
        this(context, null);
    }

    public BuyOrSellCheckButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyOrSellCheckButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path ends here, because the one- and two-argument constructors chain
        // to this one.
        hideSelectedText();
    }

    private void hideSelectedText(){
        selectedTV.setVisibility(GONE);
    }
    /**
     * Left empty, so this subclass adds no setup on the parent's view-created hook.
     */
    @Override
    protected void onViewCreated() {

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_buy_sell_check_button;
    }

    public void setSelectTVColor(int color){
        selectedTV.setTextColor(color);
    }

    /**
     * Both options stay enabled at full alpha and only the checked one follows allow; unlike
     * setUnSelectableStatus, no callback is fired.
     */
    @Override
    protected void setSelectableStatus(boolean allow) {
        this.allow = allow;
        allowBtn.setEnabled(true);
        notAllowBtn.setEnabled(true);
        allowBtn.setAlpha(1f);
        notAllowBtn.setAlpha(1f);
        if (allow) {
            allowBtn.setChecked(true);
        } else {
            notAllowBtn.setChecked(true);
        }
    }

    @Override
    protected void setUnSelectableStatus(boolean allow, int result) {
        this.allow = allow;
        if (allow){
            allowBtn.setChecked(true);
            allowBtn.setEnabled(true);
            allowBtn.setAlpha(1f);
            notAllowBtn.setEnabled(false);
            notAllowBtn.setAlpha(0.5f);
        }else {
            notAllowBtn.setAlpha(1f);
            notAllowBtn.setChecked(true);
            notAllowBtn.setEnabled(true);
            allowBtn.setEnabled(false);
            allowBtn.setAlpha(0.5f);
        }
        SelectionCallback callback = getCallback();
        if (callback!=null){
            callback.onAllowChanged(allow);
        }
    }
}
