package app.inputview.listeners;

import android.view.View;

import com.dordevo.hs_design_token.widget.inputview.DTInputView;

/**
 * 输入框点击事件监听
 */
public final class InputViewSecondClickListener implements View.OnClickListener {


    public InputViewSecondClickListener(DTInputView.OnNumberInputListener onAddClickListeners) {
    }

    /**
     * Clicks go to DTInputView.onAddStartClick with null as the first argument. The constructor
     * argument is not stored.
     */
    @Override
    public final void onClick(View v) {
        DTInputView.onAddStartClick(null,v);
    }
}
