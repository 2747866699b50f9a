/*
 * Header row for the stock-selection result list, made of a check box and a horizontally scrolling
 * row of sortable column headers. The constructor inflates the layout and wires every click. A
 * header tap clears all sort icons, sets a direction on the tapped header, and reports it to
 * ResultTopListener with that header's tag as the field name. setTagKey decides which headers are
 * visible and sets their localized text. setOder and setCheck set the sort and check state from
 * outside without notifying the listener.
 */
package com.dordevo.ipo.select;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.ipos.R;
import com.draledor.controls.scroll.ScrollItemView;
import com.draledor.controls.text.OrderIconTextView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import skin.support.widget.SkinCompatFrameLayout;

/**
 * 选股列表顶部
 */
@Instrumented
public class IPOSelectionResultTopView extends SkinCompatFrameLayout {
    private Context context;
    /**
     * These three tags mark headers that refreshHeaderTexts keeps visible whatever tagKeys holds.
     */
    public static final String k_pre = "preIpoHighLowLimited"; // 暗盘涨跌幅
    public static final String k_close_key = "closeChg"; // 上市收涨/收跌
    public static final String k_open_key = "openChg"; // 上市开涨/开跌
    /**
     * Visible-column keys given to setTagKey; every refresh reads it for each header other than
     * the three fixed ones.
     */
    private ArrayList<String> tagKeys;

    public IPOSelectionResultTopView(@NonNull Context context) {
        this(context, null);
    }

    public IPOSelectionResultTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IPOSelectionResultTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Bound in initViews from the inflated header layout, so they are set once the constructor
     * returns.
     */
    CheckBox check_box;
    ScrollItemView hsv_header;
    LinearLayout container_tv;
    /**
     * May stay null, in which case clicks only update the header itself.
     */
    private ResultTopListener listener;

    public void setListener(ResultTopListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = R.layout.qt_ipo_selection_header;
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, this, true);
        }
        check_box = findViewById(R.id.check_box);
        hsv_header = findViewById(R.id.hsv_header);
        container_tv = findViewById(R.id.container_tv);
        // Taps on this area reach the check box through onChangeCheck, so both paths end in the
        // same check-box click listener.
        findViewById(R.id.changeCheck).setOnClickListener(v -> {
            MethodInfo.onClickEventEnter(v, IPOSelectionResultTopView.class);
            onChangeCheck();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            MethodInfo.onClickEventEnd();
        });

        check_box.setOnClickListener(view -> {
            MethodInfo.onClickEventEnter(view, IPOSelectionResultTopView.class);
            // A CheckBox toggles before its click listener runs, so isChecked already gives the
            // new state.
            boolean checked = check_box.isChecked();
            if (listener != null) {
                listener.onCheckChanged(checked);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
        });
        // Field initializers run before the constructor body, so resetAction is ready here and
        // every header starts with no sort icon.
        resetActionGO();
        //排序
        for (int i = 0; i < container_tv.getChildCount(); i++) {
            // Only OrderIconTextView children act as sort headers; each one's tag is the field
            // name sent to the listener and the key setOder looks up.
            View child = container_tv.getChildAt(i);
            if (child instanceof OrderIconTextView) {
                OrderIconTextView orderView = (OrderIconTextView) child;
                orderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, IPOSelectionResultTopView.class);
                        // Read before resetAction clears it: null means the header was not
                        // sorting, so the first tap gives true; otherwise the state flips, e.g.
                        // true becomes false.
                        Boolean orderType = orderView.isDescending(); // 是否已经在排序中
                        // Clearing every icon first keeps at most one header marked as sorted.
                        resetAction.run();
                        boolean ordering = true;
                        if (!Objects.isNull(orderType)) {
                            // 已经在排序,则取反
                            ordering = !orderType;
                        }
                        ((OrderIconTextView) v).setOrderType(ordering);
                        if (listener != null) {
                            listener.onOrderChanged(ordering, String.valueOf(v.getTag()));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        MethodInfo.onClickEventEnd();
                    }
                });
            }
        }
        setBackgroundResource(R.color.hs_force_bg);
    }

    public void AddOnScrollChangedListener(ScrollItemView.OnScrollChangeListener scrollListener) {
        hsv_header.addOnScrollChangeListener(scrollListener);
    }

    /**
     * Returns the header scroll view's current horizontal offset for callers that need to match
     * it.
     */
    public int getHSVScrollX() {
        return hsv_header.getScrollX();
    }

    public ScrollItemView getHsv_header() {
        return hsv_header;
    }

    @Override
    public void applySkin() {
        super.applySkin();
    }

    /**
     * 重置所有排序图标
     */
    final Runnable resetAction = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < container_tv.getChildCount(); i++) {
                View view = container_tv.getChildAt(i);
                if (view instanceof OrderIconTextView) {
                    ((OrderIconTextView) view).setOrderType(null);
                }
            }
        }
    };

    /**
     * Clears every header's sort icon without calling the listener.
     */
    public void resetActionGO() {
        resetAction.run();
    }

    /**
     * 设置选中
     */
    public void setCheck(boolean check) {
        // setChecked does not go through the click listener, so onCheckChanged is not called.
        check_box.setChecked(check);
    }

    public void showCheckBox(boolean show) {
        // With GONE, onChangeCheck also stops forwarding taps, since it acts only while the box is
        // VISIBLE.
        check_box.setVisibility(show ? VISIBLE : GONE);
    }

    void onChangeCheck() {
        // performClick toggles the box and then runs its click listener, which reports the new
        // state.
        if (check_box.getVisibility() == VISIBLE) {
            check_box.performClick();
        }
    }

    /**
     * ordering is the new direction (true on a header's first tap) and field is the tapped
     * header's tag as a string.
     */
    public interface ResultTopListener {
        void onCheckChanged(boolean isCheck);

        void onOrderChanged(boolean ordering, String field);
    }

    /**
     * 表头数据 控制 表头显示隐藏 和 文字现实
     */
    public void setTagKey(ArrayList<String> tagKeys) {
        this.tagKeys = tagKeys;
        refreshHeaderTexts();
    }

    private void refreshHeaderTexts() {
        // A tag missing from the label map gives null text, which the TextView shows as empty.
        HashMap<String, String> map = IpoSelectionIndexMaps.getLocalizedLabels(); //获取key-文字 的映射表
        for (int i = 0; i < container_tv.getChildCount(); i++) {
            View v = container_tv.getChildAt(i);
            if (v instanceof OrderIconTextView) {
                OrderIconTextView view = (OrderIconTextView) v;

                String a_str_key = map.get(v.getTag());
                view.setText(a_str_key);
                /**
                 * 根据 上方的三个面板选中的行 展示表头文字
                 * 通过 tagKey.contains 进行判断
                 * （上市收涨/收跌 ， 上市开涨/开跌， 暗盘涨跌 ）默认存在
                 * 控制 展示表头
                 */
                if (v.getTag().equals(k_open_key)
                        || v.getTag().equals(k_close_key)
                        || v.getTag().equals(k_pre)) {
                    v.setVisibility(View.VISIBLE);
                } else {
                    // A header outside the fixed three is shown only if its tag is in tagKeys;
                    // e.g. with tagKeys ["x"], only the header tagged "x" joins the fixed three.
                    if (tagKeys.contains(view.getTag())) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 说明：更新表头排序状态
     */
    public void setOder(boolean a_isTo_desc, String field_type) {
        // Clears all icons, then marks only the header whose tag equals field_type; unlike a tap,
        // this does not call the listener.
        resetAction.run();
        OrderIconTextView tv = container_tv.findViewWithTag(field_type);
        tv.setOrderType(a_isTo_desc);
    }
}
