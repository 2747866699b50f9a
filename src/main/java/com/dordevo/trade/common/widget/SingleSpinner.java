/*
 * Single-choice dropdown: it shows the selected item's text with an arrow, and a tap opens a list
 * popup below it holding every item of content, with the current index marked. Picking an item
 * stores its index, updates the title and forwards the click to the outer listener. Dismissing
 * clears the popup field, turns the arrow back and drops touch interception. While the popup is
 * open, a host context implementing TouchInterceptable receives a callback that closes the popup
 * on an intercepted touch. setContent must come before a tap, since an empty or null list keeps
 * the popup from opening.
 */
package com.dordevo.trade.common.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.CollectionUtils2;
import com.dordevo.trade.R;
import com.draledor.common.tools.StringUtils2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.navigation.InterceptTouchCallback;
import app.navigation.TouchInterceptable;
import app.popup.ListPopupWindow2;

import java.util.List;

/**
 * <p>功能: 单项选择Spinner </p>
 *
 */
@Instrumented
public class SingleSpinner<T> extends FrameLayout {

    public SingleSpinner(@NonNull Context context) {
        this(context, null);
    }

    public SingleSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    TextView titleTV;
    ImageView imageView;

    /**
     * Opening sets an absolute rotation of -180, but closing rotates by a further -180, so the
     * arrow ends at -360, which looks upright; the next open animates from -360 back to -180.
     */
    private void rotateArrow(boolean turnUp) {
        if (turnUp) {
            imageView.animate().rotation(-180).setDuration(200);
        } else {
            imageView.animate().rotationBy(-180).setDuration(200);
        }
    }

    private void initView() {
        View root = XMLParseInstrumentation.inflate(getContext(), R.layout.trans_single_spinner_layout, this);

        titleTV = root.findViewById(R.ViewIds.titleTV);
        imageView = root.findViewById(R.ViewIds.arrowIV);

        // 显示popup
        setOnClickListener(v -> onSpinnerClick(v));
    }

    @SensorsDataInstrumented
    private void onSpinnerClick(View v) {
        // The analytics enter and end calls bracket the popup toggle.
        MethodInfo.onClickEventEnter(v, SingleSpinner.class);
        showPopup();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    private void onPopupDismiss() {
        // Clearing the field makes the next tap build a fresh popup instead of reusing this one.
        popup = null;
        rotateArrow(false);

        // 清除获取触摸的接口,让后面的控件可以分发到触摸事件
        setInterceptTouchCallback(null);
    }

    /**
     * Index of the chosen item; it is kept across setContent calls, so a new list shows the same
     * index when it is long enough.
     */
    private int selectedPos = 0;
    private ListPopupWindow2<T> popup;

    private void showPopup() {
        // A tap while the popup is open only closes it, and the dismiss listener does the cleanup.
        if (popup != null && popup.isShowing()) {
            // 已经显示,则关闭
            popup.dismiss();
            return;
        }

        // 数据为空不显示
        if (CollectionUtils2.isEmptyCollection(content)) {
            return;
        }

        // 旋转箭头
        rotateArrow(true);

        // 创建选项popup,并显示在自身下面
        popup = ListPopupWindow2.createTransparentDefault((Activity) getContext(), getWidth(), content);

        // 最大显示数量为全部数据项大小
        popup.setMaxVisibleCount(content.size());

        // 设置选中项
        popup.selectPosition(selectedPos);

        // 设置window在window外部可以捕捉到触摸事件,不会被透明层捕捉事件
        popup.setOutsideTouchable(true);
        // The popup was created with a cast of the context to Activity, which throws if the
        // spinner was inflated with another kind of context.
        popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // 返回用户点击的item
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MethodInfo.onItemClickEnter(parent, position, SingleSpinner.class);
                // The index and title are updated before the outer listener runs, so the listener
                // sees the new state.
                selectedPos = position;
                setTitle(content.get(position));

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                MethodInfo.onItemClickEnd();
            }
        });
        // Both the toggle tap and interceptTouch close the popup through dismiss, so all their
        // cleanup goes through this listener.
        popup.setOnDismissListener(() -> onPopupDismiss());
        popup.setItemBinder(itemValueBinder);

        // 显示popup
        int offsetY = popup.showAtLocation2(this, Gravity.NO_GRAVITY);

        // 设置拦截触摸
        setInterceptTouchCallback(() -> interceptTouch());

        // 通知用户自动选中的item
        if (changeCallback != null) {
            // The callback receives the y offset returned when the popup was shown, not an item
            // index.
            changeCallback.onSelect(offsetY);
        }
    }

    /**
     * Nothing happens when the context does not implement TouchInterceptable; touches outside are
     * then not routed to interceptTouch.
     */
    private void setInterceptTouchCallback(InterceptTouchCallback callback) {
        final Context context = getContext();
        if (context instanceof TouchInterceptable) {
            ((TouchInterceptable) context).setInterceptTouchCallback(callback);
        }
    }

    public List<T> getContent() {
        return content;
    }

    /**
     * Returns true only when it closed an open popup, telling the host that the touch was used up.
     */
    public boolean interceptTouch() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            return true;
        }
        return false;
    }

    private ListPopupWindow2.SelectionListener changeCallback;

    public void setChangeCallback(ListPopupWindow2.SelectionListener changeCallback) {
        this.changeCallback = changeCallback;
    }

    private List<T> content;

    public void setContent(List<T> content) {
        // Re-applying the old index refreshes the title for the new list; if the list is empty or
        // too short, the index and title stay as they were.
        this.content = content;

        // 显示当前选中项
        setSelectedPos(selectedPos);
    }

    private ListPopupWindow2.ItemBinder itemValueBinder;

    public void setItemValueBinder(ListPopupWindow2.ItemBinder itemValueBinder) {
        this.itemValueBinder = itemValueBinder;
    }

    private AdapterView.OnItemClickListener itemClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setSelectedPos(int pos) {
        // 数据合法才设置
        if (pos >= 0 && !CollectionUtils2.isEmptyCollection(content) && content.size() > pos) {
            this.selectedPos = pos;

            setTitle(content.get(pos));
        }
    }

    /**
     * 需要在更改Spinner选中项时,由子类实现设置title的 方法
     *
     * @param newPos 外部设置的合法新对象
     */
    protected void setTitle(T newPos) {
        // Shows the item's string form; subclasses override this to show a different text.
        titleTV.setText(StringUtils2.toStringOrEmpty(newPos));
    }

}
