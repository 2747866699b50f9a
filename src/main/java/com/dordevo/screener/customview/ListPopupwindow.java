/*
 * Abstract PopupWindow base that sizes itself to its content, takes focus and uses a transparent
 * background. It lets subclasses dim the host activity's window through setWindowAlpha and puts
 * the alpha back to 1 on dismiss.
 */
package com.dordevo.screener.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welvilio.sdk.agent.engine.external.Instrumented;

/**
 * 可以选列表实现的自定义popwindow
 */
@Instrumented
public abstract class ListPopupwindow extends PopupWindow
{
    protected Context context;

    private Activity activity;

    public ListPopupwindow(Context context)
    {
        super(context);
        this.context = context;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The activity is resolved lazily from the context and cached.
     */
    protected void setWindowAlpha(float alpha)
    {
        // Does nothing unless an activity is held or the context is an activity.
        if (activity == null && context instanceof Activity)
        {
            activity = (Activity) context;
        }
        if (activity == null)
        {
            return;
        }
        WindowManager.LayoutParams p = activity.getWindow().getAttributes();
        p.alpha = alpha;
        activity.getWindow().setAttributes(p);

    }

    /**
     * Alpha is restored before the popup closes. Clearing the activity afterwards makes the next
     * setWindowAlpha resolve it again from the context.
     */
    @Override
    public void dismiss()
    {
        setWindowAlpha(1f);
        super.dismiss();
        activity =null;
    }


}
