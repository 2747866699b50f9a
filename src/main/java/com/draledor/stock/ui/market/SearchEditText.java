/*
 * Wraps an EditText in a search bar whose clear button follows whether the text is empty, and
 * whose optional cancel button appears on focus or typing. Every constructor calls init, which
 * inflates the layout, looks up the four child views and wires the text watcher plus the click,
 * focus and key listeners; any other method that touches those views relies on that. The clear
 * button and cancel both empty the text, which makes the watcher hide the clear button, and then
 * call their own listener. Focus gain, focus loss and the Enter key all go through setActivated,
 * which keeps the last reported state in searchActive and notifies SearchFocusListener only when
 * it changes.
 */
package com.draledor.stock.ui.market;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.TextFormatUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import skin.support.widget.SkinCompatLinearLayout;

/**
 * 此类封装了一个搜索框，右方删除键，可自行添加删除回调函数、取消回调及focus回调
 * 右方是否显示取消，用this.setNeedCancelBtn(true)来设置
 */

@Instrumented
public class SearchEditText extends SkinCompatLinearLayout {

    private EditText editText;

    private LinearLayout searchLayout;

    private ImageButton clearButton;

    private TextView cancelButton;

    /**
     * Defaults to true, so the cancel button shows on focus or typing unless
     * setNeedCancelBtn(false) is called first.
     */
    private boolean needCancelBtn = true;


    private CancelListener cancelListener;

    private ClearListener clearListener;

    private SearchFocusListener searchFocusListener;

    /**
     * Last state passed to searchFocusListener; it starts false, so the first focus gain is
     * reported.
     */
    private boolean searchActive;

    /**
     * A field initializer, so it already exists when the constructors call init, which registers
     * it on editText.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including setText("") from cancel and from the clear button,
            // so emptying the text always hides the clear button.
            if (s.length() == 0) {
                hideBtn();
            } else {
                showBtn();
                // Typing also reveals the cancel button, for example after cancel() has hidden it
                // while focus stayed in the field and the focus listener had nothing new to
                // report.
                if (isNeedCancelBtn() && cancelButton.getVisibility() == GONE) {
                    cancelButton.setVisibility(VISIBLE);
                }
            }
        }
    };

    public SearchEditText(Context context) {
        super(context);
        init(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * 取消，并调用回调函数
     */
    public void cancel() {
        // The cancel button is hidden first; clearing the text then fires the watcher, which hides
        // the clear button, and the listener runs last with an empty field. Focus and searchActive
        // are not changed.
        cancelButton.setVisibility(GONE);
        editText.setText("");
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public void focus() {
        editText.requestFocus();
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Called from init during construction, so an override runs before the subclass's own fields
     * are initialized and must not rely on them.
     */
    protected int getLayoutResId() {
        return R.layout.view_edittext;
    }

    public LinearLayout getSearchLayout() {
        return searchLayout;
    }

    public TextView getCancel() {
        return cancelButton;
    }

    /**
     * 隐藏清除键
     */
    public void hideBtn() {
        if (clearButton.getVisibility() != GONE) {
            clearButton.setVisibility(GONE);
        }
    }

    /**
     * Unlike hideBtn, this hides the button without checking its current visibility.
     */
    public void hideImage() {
        clearButton.setVisibility(GONE);
    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the layout attached to this view; the ids looked up below must exist in it,
        // also when a subclass returns another layout.
        View view = Objects.nonNull(inflater) ? XMLParseInstrumentation.inflate(inflater, getLayoutResId(), this, true)
                : inflater.inflate(getLayoutResId(), this, true);

        editText = view.findViewById(R.id.edit_search);
        searchLayout = view.findViewById(R.id.search);
        clearButton = view.findViewById(R.id.clear_btn);
        cancelButton = view.findViewById(R.id.cancel);

        searchLayout.setFocusable(true);
        searchLayout.setFocusableInTouchMode(true);

        editText.addTextChangedListener(textWatcher);

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SearchEditText.class);
                // Same order as cancel(): hide, empty the text, then notify; focus and the cancel
                // button are left as they are.
                hideBtn();
                editText.setText("");
                if (clearListener != null) {
                    clearListener.onClear();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Compares against the last reported state, so only a focus change that
                // differs from it notifies the listener.
                if (hasFocus != searchActive) {
                    setActivated(hasFocus);
                }

                // Losing focus never hides the cancel button; only cancel() does that.
                if (hasFocus && isNeedCancelBtn()) {
                    if (cancelButton.getVisibility() == GONE) {
                        cancelButton.setVisibility(VISIBLE);
                    }
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SearchEditText.class);
                cancel();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });

        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both the down and the up event of Enter match; the second call finds
                // searchActive already false and does nothing. Returning true consumes Enter, so
                // the field itself never receives it.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    setActivated(false);
                    return true;
                }
                return false;
            }
        });
    }

    public boolean isNeedCancelBtn() {
        return needCancelBtn;
    }

    /**
     * This override never calls super, so the View's own activated flag is never changed here.
     * The last reported state is kept separately, and only a call whose argument differs from it
     * reaches the listener.
     */
    @Override
    public void setActivated(boolean activated) {
        // 只通知焦点回调，不改变View自身的activated状态
        if (activated != searchActive) {
            // Stored before the callback, so a listener that calls setActivated again with the
            // same value triggers nothing.
            searchActive = activated;
            if (searchFocusListener != null) {
                searchFocusListener.onFocusChanged(activated);
            }
        }
    }

    public void setHint(String text) {
        // A hint that fails this check leaves the current hint in place rather than clearing it.
        if (TextFormatUtils.isNonBlank(text)) {
            editText.setHint(text);
        }
    }

    public void setNeedCancelBtn(boolean needCancelBtn) {
        // Read only on later focus gains and text changes; a cancel button that is already showing
        // stays visible.
        this.needCancelBtn = needCancelBtn;
    }

    public void setOnCancelListener(CancelListener listener) {
        this.cancelListener = listener;
    }

    public void setOnClearListener(ClearListener listener) {
        this.clearListener = listener;
    }

    public void setOnSearchFocusChangedListener(SearchFocusListener listener) {
        this.searchFocusListener = listener;
    }

    /**
     * 显示删除键
     */
    public void showBtn() {
        // isShown is also false when this view or an ancestor is hidden, so the button may be set
        // VISIBLE while already VISIBLE, which changes nothing.
        if (!clearButton.isShown()) {
            clearButton.setVisibility(VISIBLE);
        }
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface ClearListener {
        void onClear();
    }

    public interface SearchFocusListener {
        /**
         * Receives true when the field gains focus and false on focus loss or Enter, and is called
         * only when the state changes.
         */
        void onFocusChanged(boolean focus);
    }
}
