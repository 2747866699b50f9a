/*
 * Custom frame view that inflates the trade type layout, then passes its text and triangle views
 * to an EntrustTypeHelper that drives them. The helper is built in the constructor, so
 * setEntrustTypeVM can be called any time after construction to start observing the type view
 * model and the stock view model under the given lifecycle owner.
 */
package com.dordevo.trade.placeorder.component.ordertype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.trade.R;
import com.dordevo.trade.placeorder.component.stocksearch.vm.TransStockVM;

@Instrumented
public class EntrustTypePopupView extends FrameLayout {
    private EntrustTypeHelper typeHelper;

    TextView tradeTypeTV;
    ImageView ivTriangle;

    public EntrustTypePopupView(@NonNull Context context) {
        this(context, null);
    }

    public EntrustTypePopupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EntrustTypePopupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        // Inflated without a parent, so the child gets its wrap-content, vertically centered
        // params when it is added below.
        View root = XMLParseInstrumentation.inflate(getContext(), R.layout.trans_trade_type_finder, null);
        LayoutParams rootLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLp.gravity = Gravity.CENTER_VERTICAL;
        addView(root, rootLp);
        // These lookups must follow addView, since findViewById searches only attached children.
        tradeTypeTV = findViewById(R.ViewIds.tradeTypeTV);
        ivTriangle = findViewById(R.ViewIds.iv_triangle);
        typeHelper = new EntrustTypeHelper();
        typeHelper.bindView(this, tradeTypeTV, ivTriangle);
    }

    public void setEntrustTypeVM(EntrustTypeVM entrustTypeVM, TransStockVM koinVm, LifecycleOwner owner) {
        // Guard only; typeHelper is always set once the constructor has finished.
        if (typeHelper != null) {
            typeHelper.observeTypeVM(entrustTypeVM, koinVm, owner);
        }
    }
}
