package com.draledor.controls.layout;

import android.content.Context;
import android.util.AttributeSet;

/** The flow layout that layouts and bindings name: children placed in rows as FlowLayoutBase lays them out. */
public class FlowLayout extends FlowLayoutBase {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
