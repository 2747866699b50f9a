/*
 * A CustomTextView subclass whose three constructors pass straight to the superclass; it adds an
 * item click listener type and accessor pair, but no listener is stored, so the getter returns
 * null whatever was set.
 */
package com.draledor.stock.ui.market.detail.HqView;

import android.content.Context;
import android.util.AttributeSet;

import com.draledor.controls.text.CustomTextView;

public class BrokerItemView extends CustomTextView {
    public BrokerItemView(Context context) {
        super(context);
    }

    public BrokerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrokerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ItemClickListener getItemClickListener() {
        return null;
    }

    public void setItemClickListener(ItemClickListener listener) {

    }

    public interface ItemClickListener {
    }

}
