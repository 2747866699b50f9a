/*
 * Shows a banner in one of three modes, chosen by the type strings "1", "2" and "3": account
 * opening, activation or upgrade. The constructor inflates the layout into this view, then
 * updateTexts sets the four texts for the current type and wires both click handlers. setType
 * reruns that step. Taps on the switch button are throttled to one per second and forwarded to the
 * open listener. The close area only runs the click-tracking calls.
 */
package com.dordevo.quotes.ui.market;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.functions.Consumer;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

@Instrumented
public class UsUpdateView extends ConstraintLayout {

    public static final String US_ACCOUNT = "1";//美股开户
    public static final String US_ACTIVE = "2";//美股激活
    public static final String US_UPDATE = "3";//美股升级
    /**
     * Defaults to account opening, so a freshly constructed view shows those texts.
     */
    private String type = US_ACCOUNT;

    private TextView titleText;
    private TextView tipText;
    private TextView freeText;
    private TextView switchButton;
    private LinearLayout closeLayout;
    /**
     * May stay null. It is checked at click time, so it can be set after construction.
     */
    private OnOpenListener openListener;


    public UsUpdateView(Context context) {
        this(context, null);
    }

    public UsUpdateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here. initView runs after super so that the inflated
     * children can be found.
     */
    public UsUpdateView(Context context, AttributeSet attrs,
                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.qt_us_updateview, this);
        } else {
            // Passing this as the root attaches the layout's views directly under this
            // ConstraintLayout.
            XMLParseInstrumentation.inflate(inflater, R.layout.qt_us_updateview, this);
        }
        //初始化控件
        titleText = (TextView) findViewById(R.id.text);
        tipText = (TextView) findViewById(R.id.tip);
        freeText = (TextView) findViewById(R.id.free);
        switchButton = (TextView) findViewById(R.id.switchview);
        closeLayout = (LinearLayout) findViewById(R.id.close);

        updateTexts();
    }

    private void updateTexts() {
        // A Java string switch compares with equals and throws NullPointerException on a null
        // type. Any unknown value falls to default, leaving the previous texts.
        switch (type) {
            case US_ACCOUNT:
                titleText.setText(ResourceUtils.getStringById(R.string.qt_deep_open_account));
                tipText.setText(ResourceUtils.getStringById(R.string.qt_deep_quote));
                freeText.setText(ResourceUtils.getStringById(R.string.qt_deep_time));
                switchButton.setText(ResourceUtils.getStringById(R.string.qt_deep_open));
                break;
            case US_ACTIVE:
                titleText.setText(ResourceUtils.getStringById(R.string.qt_deep_active));
                tipText.setText(ResourceUtils.getStringById(R.string.qt_deep_free_arca));
                freeText.setText(ResourceUtils.getStringById(R.string.qt_deep_time));
                switchButton.setText(ResourceUtils.getStringById(R.string.qt_deep_experience_free));
                break;
            case US_UPDATE:
                titleText.setText(ResourceUtils.getStringById(R.string.qt_deep_get));
                tipText.setText(ResourceUtils.getStringById(R.string.qt_deep_free));
                // freeText gets the same string in all three modes.
                freeText.setText(ResourceUtils.getStringById(R.string.qt_deep_time));
                switchButton.setText(ResourceUtils.getStringById(R.string.qt_hq_get));
                break;
            default:
                break;
        }
        // This listener only passes the click through the tracking hooks. It does not hide the
        // view or notify any listener.
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and end calls bracket the analytics tracking of this click.
                MethodInfo.onClickEventEnter(v, UsUpdateView.class);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                MethodInfo.onClickEventEnd();
            }
        });
        // throttleFirst lets the first tap through and drops the rest for one second. For example,
        // taps at 0 ms, 400 ms and 1200 ms reach the listener at 0 ms and 1200 ms.
        RxView.clicks(switchButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (openListener != null) {
                            openListener.onOpen();
                        }
                    }
                });
    }

    public void setOnOpenListener(OnOpenListener l) {
        this.openListener = l;
    }

    public void setOnCloseListener(OnCloseListener l) {
    }

    /**
     * Reapplies the texts and click handlers right away. The value should be one of the three
     * constants; null throws in the switch.
     */
    public void setType(String type) {
        this.type = type;
        updateTexts();
    }

    /**
     * Called on the main thread path of a throttled tap on the switch button.
     */
    public interface OnOpenListener {
        public void onOpen();
    }

    public interface OnCloseListener {
    }

}
