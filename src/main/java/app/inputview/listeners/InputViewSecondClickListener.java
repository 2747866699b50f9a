package app.inputview.listeners;

import android.view.View;

import com.dordevo.hs_design_token.widget.inputview.DTInputView;

/**
 * 输入框点击事件监听
 */
public final class InputViewSecondClickListener implements View.OnClickListener {


    private final DTInputView.OnNumberInputListener onAddClickListeners;

    public InputViewSecondClickListener(DTInputView.OnNumberInputListener onAddClickListeners) {
        this.onAddClickListeners = onAddClickListeners;
    }

    /**
     * Clicks go to DTInputView.onAddStartClick with the listener passed to the constructor as
     * the first argument.
     */
    @Override
    public final void onClick(View v) {
        DTInputView.onAddStartClick(onAddClickListeners,v);
    }
}
