/*
 * Base for bottom-anchored dialogs built from a container layout with two ViewStubs. onCreate
 * passes any arguments to handleBundle. onViewCreated inflates an optional top bar (title and
 * close button) into one stub and the subclass content into the other, then calls initTitle and
 * initViews on the inflated roots. onActivityCreated anchors the window to the bottom at full
 * width and wrap height, dims what is behind it and applies the slide animation style. Every show
 * call goes through the transaction overload, which removes this fragment within that transaction
 * first and swallows failures.
 */
package com.draledor.stock.ui.widget.dialogpop;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.common.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Instrumented
public abstract class BottomDialogFragment extends HstDialogFragment {
    protected TextView titleView;
    protected ImageButton closeButton;
    protected View dividerView;
    /** A view a top layout may carry beside the title (subclasses hide it); the default top layout has none. */
    protected View titleExtraView;

    /**
     * Passes an empty tag, not null, to the two-argument show below.
     */
    public void show(FragmentManager manager) {
        show(manager, "");
    }

    @LayoutRes
    protected int getTopLayoutId() {
        return R.layout.dialog_round_top_layout;
    }

    /**
     * Both views are looked up as optional, so a custom top layout may leave out either one. The
     * title text is read from title() once, when the bar is inflated.
     */
    protected void initTitle(@NonNull View view) {
        closeButton = view.findViewById(R.CommonIdResources.closeBtn);
        titleView = view.findViewById(R.CommonIdResources.titleTV);
        if (titleView != null) {
            titleView.setText(title());
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(this::onCloseClick);
        }
    }

    protected CharSequence title() {
        return "";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a dialog there is no window to size, so the bottom placement is skipped.
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        // The bitwise OR keeps flags already set on the window and only adds dimming.
        lp.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottomDialogWindowAnim);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleBundle runs only when arguments were set. A subclass shown without arguments never
        // receives the call.
        if (getArguments() != null) {
            handleBundle(getArguments());
        }
    }

    protected abstract void handleBundle(@NonNull Bundle bundle);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewStub stub = view.findViewById(R.CommonIdResources.topStub);
        // getTopLayoutId is called twice here, so it must return the same value each time.
        if (getTopLayoutId() != 0) {
            stub.setLayoutResource(getTopLayoutId());
            View inflatedView = stub.inflate();
            if (inflatedView != null) {
                initTitle(inflatedView);
            }
        }
        dividerView = view.findViewById(R.CommonIdResources.divider_view);
        ViewStub viewStub = view.findViewById(R.CommonIdResources.viewStub);
        // The content stub is always inflated, so getContentLayoutId must return a valid layout.
        // initViews receives the root of that inflated content.
        viewStub.setLayoutResource(getContentLayoutId());
        View inflatedView = viewStub.inflate();
        if (inflatedView != null) {
            initViews(inflatedView);
        }
    }

    protected abstract void initViews(@NonNull View view);

    @LayoutRes
    protected abstract int getContentLayoutId();

    @LayoutRes
    @Override
    protected int getContainerLayoutId() {
        return R.layout.dialog_round_top_bg;
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        MethodInfo.onClickEventEnter(v, BottomDialogFragment.class);
        // Closing only dismisses. The enter and end calls bracket the handler for click tracking.
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        show(manager.beginTransaction(), tag);
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        try {
            // The remove is queued in the same transaction ahead of the add that super.show
            // queues. Any exception, such as committing after state is saved, is printed and
            // reported as -1 instead of a back-stack id.
            transaction.remove(this);
            return super.show(transaction, tag);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

}
