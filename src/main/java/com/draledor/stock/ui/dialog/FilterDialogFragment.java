/*
 * Provides a base bottom-sheet dialog that hosts one FilterPage between a title bar and close,
 * reset and confirm buttons. onCreate gets the page from the subclass; onCreateView inflates the
 * shared frame and then the page's own layout into it; onViewCreated binds the buttons and lets
 * the page initialise that container, so this order must hold. A confirmed flag records whether
 * confirm was pressed, and onDismiss turns it into listener.onConfirm, or into a page reset
 * followed by listener.onCancel. Every show path clears the flag, so an instance that is shown
 * again starts unconfirmed. While an EditText has focus, the dialog also clears that focus and
 * hides the keyboard when the user touches outside it.
 */
package com.draledor.stock.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.common.R;
import com.draledor.base.dialog.BaseDialogFragment;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.text.CustomTextView;
import com.draledor.stock.ui.dialog.filter.FilterPage;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

@Instrumented
public abstract class FilterDialogFragment extends BaseDialogFragment implements DialogInterface.OnKeyListener {
    protected CustomTextView titleView;
    protected CustomTextView resetButton;
    protected CustomTextView confirmButton;
    protected View closeButton;
    protected View backButton;
    protected FrameLayout contentContainer;

    /**
     * Created in onCreate and needed by getLayoutRes, onViewCreated and onDismiss, all of which
     * run later.
     */
    private FilterPage filterContent;
    private FilterDialogListener listener;

    /**
     * Set only by the confirm button and read in onDismiss to choose between the two listener
     * callbacks.
     */
    private boolean confirmed;

    protected abstract FilterPage createFilterContent();

    protected abstract void onClose2();

    protected abstract void onReset();

    /**
     * The default dismisses, which leads onDismiss to report confirm. An override that does not
     * dismiss leaves the listener unnotified until the dialog closes some other way.
     */
    protected void onConfirm() {
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return onDialogKey(dialog, keyCode, event);
    }

    /**
     * Returning false leaves the key to the dialog's default handling, so Back still cancels it.
     */
    protected boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return false;
    }

    @LayoutRes
    private int getLayoutRes() {
        return filterContent.getLayoutResId();
    }

    protected FilterPage getFilterContent() {
        return filterContent;
    }

    public void setFilterDialogListener(FilterDialogListener listener) {
        this.listener = listener;
    }

    protected String getTitle() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        confirmed = false;
        filterContent = createFilterContent();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Checking each touch before it is dispatched lets a tap anywhere outside a focused input
        // drop the focus and the keyboard, and the tap still reaches its target.
        Dialog dialog = new Dialog(requireContext(), R.style.filter_dialog) {

            private boolean isEditTextTouchedOutside(View view, MotionEvent ev) {
                // getCurrentFocus may return null; instanceof is false for null, so no focus is
                // cleared then.
                if (view instanceof EditText) {
                    return !UiUtil.isTouchInView(view, ev);
                }
                return false;
            }

            @Override
            public boolean dispatchTouchEvent(@androidx.annotation.NonNull MotionEvent ev) {
                View currentFocus = getCurrentFocus();
                if (isEditTextTouchedOutside(currentFocus, ev)) {
                    currentFocus.clearFocus();
                    UiUtil.hideSoftInput(getContext(), currentFocus);
                }
                return super.dispatchTouchEvent(ev);
            }
        };
        // A dismissal caused by an outside touch still runs onDismiss, with confirmed false, so it
        // counts as a cancel.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window sticks to the bottom at full width; subclasses set its height by overriding
        // getWindowHeight.
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = getWindowHeight();
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomDialogWindowAnim);
        dialog.setOnKeyListener(this);
        return dialog;
    }

    protected int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.common_filter_dialog_layout, container, false);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.common_filter_dialog_layout, container, false);
        }
        contentContainer = view.findViewById(R.id.content_view);
        if (!Objects.nonNull(inflater)) {
            // The page's layout goes inside content_view of the shared frame, so the page must
            // exist before this view is built.
            inflater.inflate(getLayoutRes(), contentContainer);
        } else {
            XMLParseInstrumentation.inflate(inflater, getLayoutRes(), contentContainer);
        }

        return view;
    }

    @CallSuper
    @Override
    public void onDismiss(@androidx.annotation.NonNull DialogInterface dialog) {
        // If no listener is set, nothing is reported and the page is not reset.
        super.onDismiss(dialog);
        if (listener != null) {
            if (confirmed) {
                listener.onConfirm();
            } else {
                // On any exit other than confirm, the page goes back to its earlier checked state
                // before the cancel is reported.
                getFilterContent().resetChecked();
                listener.onCancel();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(R.id.type_name);
        // getTitle returns null unless a subclass overrides it.
        titleView.setText(getTitle());
        closeButton = view.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this::onCloseClicked);
        resetButton = view.findViewById(R.id.reset_btn);
        resetButton.setOnClickListener(this::onResetClicked);
        confirmButton = view.findViewById(R.id.confirm_btn);
        confirmButton.setOnClickListener(this::onConfirmClicked);
        backButton = view.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this::onBackClicked);

        filterContent.initContentView(contentContainer);
    }

    /**
     * Only reports the click to the tracking calls and does not dismiss.
     */
    private void onBackClicked(View v) {
        MethodInfo.onClickEventEnter(v, FilterDialogFragment.class);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onCloseClicked(View v) {
        MethodInfo.onClickEventEnter(v, FilterDialogFragment.class);
        // The subclass hook runs before dismiss; confirmed is still false, so onDismiss then
        // reports a cancel.
        onClose2();

        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onResetClicked(View v) {
        MethodInfo.onClickEventEnter(v, FilterDialogFragment.class);
        // Reset leaves the dialog open.
        onReset();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onConfirmClicked(View v) {
        MethodInfo.onClickEventEnter(v, FilterDialogFragment.class);
        // The flag must be set before onConfirm, whose dismissal makes onDismiss read it.
        confirmed = true;
        onConfirm();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void showNow(@NonNull FragmentManager fragmentManager, @Nullable String tag) {
        super.showNow(fragmentManager, tag);
        // The flag is cleared after showing, so a confirm left over from an earlier showing of
        // this instance is not reported again.
        confirmed = false;
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        super.show(manager, tag);
        confirmed = false;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        confirmed = false;
        return super.show(transaction, tag);
    }

    public interface FilterDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Both callbacks do nothing, so callers override only the ones they need.
     */
    public static class FilterDialogListenerAdapter implements FilterDialogListener {
        @Override
        public void onConfirm() {

        }

        @Override public void onCancel() {

        }
    }
}
