package app.inputview.listeners;

import android.view.View;

import com.dordevo.hs_design_token.widget.inputview.DTInputView;

/**
 * 输入框点击事件监听
 */
public final class InputViewThirdClickListener implements View.OnClickListener {

    private final DTInputView.OnNumberInputListener onAddClickListeners;

    public InputViewThirdClickListener(DTInputView.OnNumberInputListener onAddClickListeners) {
        this.onAddClickListeners = onAddClickListeners;
    }

    /**
     * Clicks go to DTInputView.onMinusClick with the listener passed to the constructor as the
     * first argument.
     */
    @Override
    public final void onClick(View v) {
        DTInputView.onMinusClick(onAddClickListeners,v);
    }
}
