/*
 * Builds the header bar of a result list: a select-all checkbox and a row of sortable column
 * headers inside a horizontal scroller. The constructor inflates the layout and wires the
 * listeners. Clicks on the checkbox, or on the changeCheck area that clicks it, report the new
 * state through SelectionListener.onCheckChanged, and sort taps in the header row reach
 * onOrderChanged. setTagKey rebuilds the headers with the last-price and limit columns first,
 * followed by the given keys, each added only when SelectionFieldMap has a label for it.
 */
package com.dordevo.screener.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.screener.R;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;
import com.draledor.controls.text.order.OrderGroupLinearLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import screener.SelectionFieldMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import skin.support.widget.SkinCompatFrameLayout;

/**
 * 结果页顶部头部栏
 */
@Instrumented
public class SelectionResultTopView extends SkinCompatFrameLayout {
    ScrollItemView hsv_header;
    CheckBox check_box;
    OrderGroupLinearLayout container_tv;

    /**
     * These two columns are always placed first, whatever their position in tagKeys.
     */
    public static final String k_last_price_key = "lastPrice";
    public static final String k_highAndLowLimited_key = "highAndLowLimited";
    //全选/全不选改变listener回调接口
    public interface  SelectionListener{
        void onCheckChanged(boolean check);
        void onOrderChanged(boolean orderA, String key);
    }

    /**
     * Must be set through setTagKey before rebuildHeaders, which loops over it directly.
     */
    private ArrayList<String>tagKeys;

    private Context context;

    private HashMap<String, String> keyMaps;

    private SelectionListener listener;


    public SelectionResultTopView(@NonNull Context context) {
        this(context, null);
    }

    public SelectionResultTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectionResultTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews()
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.view_stockselection_header;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this, true);
        }

        //全选/全不选改变icon
        findViewById(R.id.changeCheck).setOnClickListener(v -> onChangeCheckClick(v));
        check_box = findViewById(R.id.check_box);
        hsv_header = findViewById(R.id.hsv_header);
        container_tv = findViewById(R.id.container_tv);
        //全选/全部选内容改变listener
        check_box.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, SelectionResultTopView.class);
                // Read after the click has toggled the box, so this is the new state.
                boolean isChecked = check_box.isChecked();
                if(listener!=null){
                    listener.onCheckChanged(isChecked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        //顶部排列栏，改变排列内容listener
        container_tv.setTriggerCallback((key, ascending) -> onOrderTrigger(key, ascending));
        //不允许所有条件为次序为空
        container_tv.disableNullOrder();
        setBackgroundResource(R.color.hs_force_bg);
    }

    @SensorsDataInstrumented
    private void onChangeCheckClick(View view)
    {
        MethodInfo.onClickEventEnter(view, SelectionResultTopView.class);
        onChangeCheck();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void onOrderTrigger(String key, Boolean ascending) {
        if (listener != null) {
            // A null direction is reported as ascending.
            listener.onOrderChanged(ascending == null ? true : ascending.booleanValue(), StringUtils2.toStringOrEmpty(key));
        }
    }
    private void rebuildHeaders() {
        // Clearing first keeps repeated setTagKey calls from adding duplicates. Example: tagKeys
        // [a, lastPrice, b] gives lastPrice, highAndLowLimited, a, b, minus any key without a
        // label.
        container_tv.removeAllViews();
        addHeadOne(k_last_price_key);
        addHeadOne(k_highAndLowLimited_key);
        for (String key:tagKeys) {
            if (TextUtils.equals(k_last_price_key, key) ||TextUtils.equals(k_highAndLowLimited_key, key)) {//已在前面添加
                continue;
            }
            addHeadOne(key);
        }
    }

    protected void addHeadOne(String key){
        // Keys with no label in the map are skipped without any notice.
        if (!getKeyMaps().containsKey(key)) {
            return;
        }
        // Inflated with no parent; addOneField gives each cell a fixed 100dp width.
        OrderIconTextView textView = (OrderIconTextView) XMLParseInstrumentation.inflate(this.getContext(),R.layout.view_stockselection_header_cell,null);
        textView.setTag(key);
        textView.setText(getKeyMaps().get(key));
        container_tv.addOneField(key, textView, new LinearLayout.LayoutParams(UiUtil.dipToPxInt(100), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    public ScrollItemView getHsv_header() {
        return hsv_header;
    }

    public HashMap<String, String> getKeyMaps() {
        // Loaded on first use and cached after that.
        if (keyMaps == null) {
            keyMaps = SelectionFieldMap.getFieldLabels();
        }
        return keyMaps;
    }
    void onChangeCheck() {
        // A hidden checkbox is not toggled, so the tap area has no effect while it is gone.
        if (check_box.getVisibility() == VISIBLE) {
            check_box.performClick();
        }
    }

    public void setCheck(boolean isChecked){
        // setChecked does not go through the click listener, so setting the state from code does
        // not call onCheckChanged.
        check_box.setChecked(isChecked);
    }
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setOder(boolean isUp,String key) {
        // Forwards the direction and key to the header row.
        container_tv.setOder(isUp,key);
    }
    public void setTagKey(ArrayList<String> tagKeys) {
        this.tagKeys = tagKeys;
        rebuildHeaders();
    }

    public void showCheckBox(boolean show){
        // GONE also turns onChangeCheck into a no-op.
        check_box.setVisibility(show?VISIBLE:GONE);
    }
}
