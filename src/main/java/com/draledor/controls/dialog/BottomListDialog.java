/*
 * Shows a RecyclerView list in a full-width dialog pinned to the bottom of the screen, with its
 * height optionally capped. Builder2 gathers the adapter, layout, decoration, listener and sizing
 * options, and the builder constructor copies them into the dialog. onCreateView inflates the
 * layout, wires the RecyclerView and calls the listener. onStart runs afterwards and sizes the
 * window using the rootView built there.
 */
package com.draledor.controls.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.base.dialog.BaseDialogFragment;
import com.wq.controls.R;

import java.util.Objects;

/**
 * 底部弹起列表框
 */
@Instrumented
public class BottomListDialog extends BaseDialogFragment {
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private boolean canceledOnTouchOutside;
    /**
     * Defaults to dialog_bottom_list through Builder2; the layout must contain a RecyclerView with
     * id recyclerView.
     */
    private int layoutId;//布局格式
    private View rootView;
    /**
     * Window height in pixels, used only when heightRatio is 0.
     */
    private int fixedHeight;
    /**
     * Below 1 it is a fraction of the screen height, and 1 or more is a pixel height; either way
     * it acts as a maximum, not a fixed size.
     */
    private float heightRatio;//高占屏幕比例控制
    private OnViewCreatedListener listener;

    public BottomListDialog() {
        super();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
        getDialog().setCanceledOnTouchOutside(canceledOnTouchOutside);//点击空白处是否关闭对话框
        if (!Objects.nonNull(inflater)) {
            rootView = inflater.inflate(layoutId, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, layoutId, container, false);
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // Falls back to a vertical LinearLayoutManager when the builder gave none.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        // Runs last so the listener sees the list already wired and can set up other views in
        // rootView.
        if (listener != null) {
            listener.onViewCreated(rootView, this);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Measures the content unconstrained to get its natural height, and shrinks the window
        // only when that height exceeds the cap; otherwise the height stays as the window had it.
        // Example: a 2000 px screen with ratio 0.6 and 1500 px of content gives 1200 px, while 900
        // px of content leaves it unchanged.
        if (heightRatio != 0) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            rootView.measure(widthSpec, widthSpec);
            int height = rootView.getMeasuredHeight();//弹框高度
            int screenHeight = getResources().getDisplayMetrics().heightPixels;//屏幕高度
            if (heightRatio < 1) {
                //说明是百分比
                if (height > screenHeight * heightRatio) {
                    layoutParams.height = (int) (screenHeight * heightRatio);
                }
            } else {
                //说明是定值
                if (height > heightRatio) {
                    layoutParams.height = (int) heightRatio;
                }
            }
        } else if (fixedHeight != 0) {
            layoutParams.height = fixedHeight;
        }
        window.setAttributes(layoutParams);
        // A fully transparent background, so only the inflated layout's own shape and colour show.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.bottomDialogWindowAnim);
    }

    /**
     * Copies every builder option; the no-argument constructor remains because fragments are
     * re-created through it.
     */
    public BottomListDialog(Builder2 builder) {
        this();
        this.adapter = builder.adapter;
        this.layoutId = builder.layoutId;
        this.layoutManager = builder.layoutManager;
        this.itemDecoration = builder.itemDecoration;
        this.canceledOnTouchOutside = builder.canceledOnTouchOutside;
        this.fixedHeight = builder.fixedHeight;
        this.heightRatio = builder.heightRatio;
        this.listener = builder.listener;
    }


    /**
     * Called at the end of onCreateView with the inflated root and the dialog, for extra view
     * setup.
     */
    public interface OnViewCreatedListener {
        void onViewCreated(final View view, final BottomListDialog dialog);
    }


    /**
     * Defaults are layout dialog_bottom_list, no decoration, no closing on outside touch and no
     * height cap. Each build call makes a new dialog that shares the same adapter and listener
     * objects.
     */
    public static class Builder2 {

        private RecyclerView.Adapter adapter;
        private RecyclerView.LayoutManager layoutManager;
        private RecyclerView.ItemDecoration itemDecoration;
        private boolean canceledOnTouchOutside;
        private int layoutId = R.layout.dialog_bottom_list;
        private int fixedHeight;
        private float heightRatio;
        private OnViewCreatedListener listener;

        public Builder2 setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public BottomListDialog build() {
            return new BottomListDialog(this);
        }

        public Builder2 setCanceledOnTouchOutside2(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder2 setItemDecoration(RecyclerView.ItemDecoration itemDecoration) {
            this.itemDecoration = itemDecoration;
            return this;
        }

        public Builder2 setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder2 setHeightRatio(float heightRatio) {
            this.heightRatio = heightRatio;
            return this;
        }

        public Builder2 setListener(OnViewCreatedListener listener) {
            this.listener = listener;
            return this;
        }

    }
}
