/*
 * A search field built from an inflated layout holding an edit text, a clear button, a cancel
 * label and a focusable container. Typing drives a text watcher that shows or hides the clear
 * button and reveals the cancel label. Focus changes on the edit text are mirrored into the view's
 * activated state. setActivated in turn moves focus between the edit text and the view and reports
 * each change to the focus listener. Pressing Enter deactivates the field, and cancel() hides the
 * cancel label, empties the text and notifies the cancel listener.
 */
package com.dordevo.trade.condorder.girdextension.widget;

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
import com.dordevo.trade.R;
import com.draledor.common.tools.StringUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

import skin.support.widget.SkinCompatLinearLayout;

@Instrumented
public class SearchStockEditText extends SkinCompatLinearLayout {
    /**
     * When false, neither gaining focus nor typing makes the cancel label visible; defaults to
     * true.
     */
    private boolean needCancelBtn = true;
    private EditText editText;
    private TextView cancelView;
    private ImageButton clearButton;
    private LinearLayout searchLayout;
    private OnCancelListener cancelListener;
    private OnSearchFocusChangedListener searchFocusListener;

    /**
     * Every constructor ends in init, so the child views and listeners exist before any other
     * public method can be called.
     */
    public SearchStockEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public SearchStockEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchStockEditText(Context context) {
        super(context);
        init(context, null);
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * Emptying the text also runs the text watcher, which sees length 0 and hides the clear
     * button. Focus and the activated state are left as they are.
     */
    public void cancel() {
        cancelView.setVisibility(View.GONE);
        editText.setText("");
        if (cancelListener != null) {
            cancelListener.onCancel();
        }
    }

    public void focus() {
        editText.requestFocus();
    }

    public TextView getCancel() {
        return cancelView;
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * init calls this during construction, so an override can swap the layout, but the new layout
     * must still contain edit_search, search, clear_btn and cancel, because init looks all four
     * up.
     */
    protected int getLayoutResId() {
        return R.layout.ts_layout_search_stock_edit_text;
    }

    public LinearLayout getSearchLayout() {
        return searchLayout;
    }

    /**
     * Checks the button's own visibility, since isShown() is also false while an ancestor is not
     * visible. hideImage() hides it unconditionally.
     */
    public void hideBtn() {
        if (clearButton.getVisibility() != View.GONE) {
            clearButton.setVisibility(View.GONE);
        }
    }

    public void hideImage() {
        clearButton.setVisibility(View.GONE);
    }

    public void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutResId = getLayoutResId();
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(layoutResId, this, true);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, layoutResId, this, true);
        }
        // Each id must be present in the inflated layout, or the later setup calls on these fields
        // fail.
        editText = view.findViewById(R.id.edit_search);
        searchLayout = view.findViewById(R.id.search);
        clearButton = view.findViewById(R.id.clear_btn);
        cancelView = view.findViewById(R.id.cancel);
        // Making the container focusable, even in touch mode, gives focus somewhere to land other
        // than the edit text.
        searchLayout.setFocusable(true);
        searchLayout.setFocusableInTouchMode(true);

        // The textWatcher field initializer has already run by now, because instance initializers
        // run before the constructor body that calls init.
        editText.addTextChangedListener(textWatcher);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                MethodInfo.onClickEventEnter(view, SearchStockEditText.class);
                // setText("") runs the watcher, which hides the button as well; the cancel label
                // stays visible.
                hideBtn();
                editText.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                MethodInfo.onClickEventEnd();
            }
        });
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The check keeps the two from looping: setActivated(true) only requests focus
                // when the edit text does not already have it.
                if (hasFocus != isActivated()) {
                    setActivated(hasFocus);
                }
                // The cancel label appears on focus even while the text is still empty.
                if (hasFocus && isNeedCancelBtn() && cancelView.getVisibility() == View.GONE) {
                    cancelView.setVisibility(View.VISIBLE);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SearchStockEditText.class);
                cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The event action is not checked, so both the down and up events of Enter are
                // consumed, and each one deactivates the field. Other keys are passed on.
                if (keyCode != KeyEvent.KEYCODE_ENTER) {
                    return false;
                }
                setActivated(false);
                return true;
            }
        });
    }

    public boolean isNeedCancelBtn() {
        return needCancelBtn;
    }

    @Override
    public void setActivated(boolean activated) {
        // Work happens only on a real change, so the listener never hears the same state twice in
        // a row. Deactivating while focus is inside this view moves focus to the view itself,
        // pulling it off the edit text.
        if (activated != isActivated()) {
            super.setActivated(activated);
            if (activated) {
                if (!editText.hasFocus()) {
                    editText.requestFocus();
                }
            } else if (hasFocus()) {
                requestFocus();
            }
            if (searchFocusListener != null) {
                searchFocusListener.onFocusChanged(activated);
            }
        }
    }

    public void setHint(String hint) {
        // A blank hint is ignored and the current hint stays.
        if (StringUtils2.isNonBlank(hint)) {
            editText.setHint(hint);
        }
    }

    public void setNeedCancelBtn(boolean value) {
        needCancelBtn = value;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setOnClearListener(SearchStockEditText.OnClearListener onClearListener) {
    }

    public void setOnSearchFocusChangedListener(OnSearchFocusChangedListener listener) {
        searchFocusListener = listener;
    }

    public void showBtn() {
        // isShown() is also false while an ancestor is hidden, so this may set VISIBLE on a button
        // that is already visible.
        if (!clearButton.isShown()) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only afterTextChanged acts. Empty text hides the clear button; any text shows it, and also
     * shows the cancel label when needCancelBtn is set. The cancel label is never hidden here,
     * only by cancel().
     */
    TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
            if (editable.length() == 0) {
                hideBtn();
            } else {
                showBtn();
                if (isNeedCancelBtn()) {
                    if (cancelView.getVisibility() == View.GONE) {
                        cancelView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }
    };

    public interface OnCancelListener {
        public void onCancel();
    }

    public interface OnClearListener {
    }

    /**
     * Receives the new activated state from setActivated, once per change.
     */
    public interface OnSearchFocusChangedListener {
        public void onFocusChanged(boolean activated);
    }
}
