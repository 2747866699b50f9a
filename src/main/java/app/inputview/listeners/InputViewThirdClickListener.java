package app.inputview.listeners;

import android.view.View;

import com.dordevo.hs_design_token.widget.inputview.DTInputView;

/**
 * 输入框点击事件监听
 */
public final class InputViewThirdClickListener implements View.OnClickListener {


    public InputViewThirdClickListener(DTInputView.OnNumberInputListener onAddClickListeners) {
    }

    /**
     * Clicks go to DTInputView.onMinusClick with null as the first argument. The constructor
     * argument is not stored.
     */
    @Override
    public final void onClick(View v) {
        DTInputView.onMinusClick(null,v);
    }
}
