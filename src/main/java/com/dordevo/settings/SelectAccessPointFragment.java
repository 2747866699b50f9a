/*
 * Lists the socket access points from SocketHostManager, with an "auto" entry of id 0 first, and
 * lets the user pick one as the manual point. Each row shows a language-dependent name, a check
 * for the current manual id, the measured round-trip time with a latency level, and a marker when
 * a push client type is using the point. The list is rebuilt from scratch on a click, on ping
 * completion and on socket-connection events from EventBus. onCreate registers for events and
 * starts pinging and polling, onCreateView builds the first list and sets the ping listener, and
 * onDestroy clears both.
 */
package com.dordevo.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.dordevo.net.service.ServiceAutoUtil;
import com.dordevo.push.PushClient;
import com.dordevo.push.extra.AccessPointBean;
import com.draledor.common.tools.LanguageUtils;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.ToastUtil;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventLogger;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.error.PushAccessEntry;
import app.ping.PingResult;

import net.SocketHostManager;

import handler.HandlerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class SelectAccessPointFragment extends LazyFragment implements SocketHostManager.PingCompleteListener {

    /**
     * Row holder from the inflated layout. initView appends to it, so refreshList empties it
     * first.
     */
    private ViewGroup container;

    @Override
    public void onPingComplete() {
        // Posted rather than run directly, so the rebuild happens in a later handler message
        // instead of inside SocketHostManager's callback.
        HandlerUtil.post(this::refreshList);
    }

    private View createDivider() {
        View divider = new View(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceUtils.getDimensionOffset(R.dimen.divider_size));
        divider.setLayoutParams(params);
        divider.setBackgroundColor(ResourceUtils.getColor(R.color.hs_divider));
        return divider;
    }

    private AccessPointBean findAccessPoint(int point) {
        // Linear scan by id that returns null when no point matches.
        List<AccessPointBean> points = SocketHostManager.getInstance().getAccessPoints();
        for (AccessPointBean accessPoint : points) {
            if (accessPoint.getId() == point) {
                return accessPoint;
            }
        }
        return null;
    }

    private CharSequence getLatencyLevel(PingResult pingResult) {
        int rttTime = pingResult.getRttTime();
        // Three bands by round-trip time: under 100, 100 to 249, and 250 or more. A time of 120,
        // for example, takes the middle branch.
        if (rttTime < 100) {
            return "";
        } else if (rttTime < 250) {
            return "";
        } else {
            return "";
        }
    }

    @SensorsDataInstrumented
    private void onAccessPointClick(AccessPointBean pointBean, SocketHostManager manager, View view) {
        // Every exit path must pair this with trackViewOnClick and onClickEventEnd, so both the
        // early return and the normal path call them.
        MethodInfo.onClickEventEnter(view, SelectAccessPointFragment.class);
        int id = pointBean.getId();

        int manualId = manager.getManualPointId();

        // Tapping the point that is already selected returns without saving, rebuilding or
        // logging.
        if (id == manualId) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            MethodInfo.onClickEventEnd();
            return;
        }
        manager.setManualPoint(id);
        // Rebuild so the checkmark moves to the new row.
        refreshList();
        // Passes the previous manual id, which was read before setManualPoint changed it.
        reportSwitch(manualId, id);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    private void refreshList() {
        // Guards callbacks that arrive when the fragment is not live; the views are then left
        // alone.
        if (!isLive()) {
            return;
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        initView();
    }

    private void reportSwitch(int oldPoint, int newPoint) {
        AccessPointBean old = findAccessPoint(oldPoint);
        AccessPointBean news = findAccessPoint(newPoint);
        // Codes fall back to "" when findAccessPoint returns null. Switching from auto (id 0) to a
        // listed point therefore logs an empty old code, unless the manager lists id 0.
        EventLogger.logWithParams("connPointSwitch",
                new String[][]{{"oldConnP", old != null ? old.getCode() : ""},
                        {"newConnP", news != null ? news.getCode() : ""}
                });
    }

    private void initView() {
        SocketHostManager manager = SocketHostManager.getInstance();
        AccessPointBean autoItem = new AccessPointBean();
        autoItem.setId(0);
        autoItem.setName(getString(R.string.access_point_auto));
        autoItem.setTc_name(getString(R.string.access_point_auto));

        // Copied into a new list so that inserting the auto entry at index 0 does not change the
        // manager's list.
        List<AccessPointBean> pointBeans = new ArrayList<>(manager.getAccessPoints());
        pointBeans.add(0, autoItem);

        Set<PushClient.ClientType> connectedParam = new HashSet<>();
        // Read once per build. A manual id of 0 checks the auto row.
        int manualId = manager.getManualPointId();
        View checkStatusView = null;
        for (AccessPointBean pointBean : pointBeans) {
            if (pointBean == null) {
                continue;
            }
            LayoutInflater layoutInflater = getLayoutInflater();
            View item;
            if (!Objects.nonNull(layoutInflater)) {
                item = layoutInflater.inflate(R.layout.select_access_point_item, container, false);
            } else {
                item = XMLParseInstrumentation.inflate(layoutInflater, R.layout.select_access_point_item, container, false);
            }

            String name;
            // Simplified Chinese prefers name and falls back to tc_name when it is blank. Any
            // other language does the reverse.
            boolean isSimplified = LanguageUtils.isSimplifiedChineseSelected();
            if (isSimplified) {
                if (StringUtils2.isNonBlank(pointBean.getName())) {
                    name = pointBean.getName();
                } else {
                    name = pointBean.getTc_name();
                }
            } else {
                if (StringUtils2.isNonBlank(pointBean.getTc_name())) {
                    name = pointBean.getTc_name();
                } else {
                    name = pointBean.getName();
                }
            }
            TextView tvName = item.findViewById(R.id.tvName);
            tvName.setText(name);

            CheckBox checkBox = item.findViewById(R.id.checkbox);
            checkBox.setChecked(pointBean.getId() == manualId);

            PingResult pingResult = pointBean.getPingResult();
            if (pingResult != null) {
                String rtt;
                // Times above 300 show "(--)" instead of a number. The level below uses the raw
                // time either way.
                if (pingResult.getRttTime() <= 300) {
                    rtt = String.format(Locale.CHINA, "", pingResult.getRttTime());
                } else {
                    rtt = "(--)";
                }
                TextView tvRTT = item.findViewById(R.id.tvRTT);
                tvRTT.setText(rtt);

                TextView tvLevel = item.findViewById(R.id.tvLevel);
                tvLevel.setText(getLatencyLevel(pingResult));
            } else {
                // Points without a ping result show "(--)", except the auto row, whose tvRTT keeps
                // its layout text.
                if (pointBean != autoItem) {
                    TextView tvRTT = item.findViewById(R.id.tvRTT);
                    tvRTT.setText("(--)");
                }
            }

            View connectedView = item.findViewById(R.id.vConnected);
            // A non-null type means that push client type is using this point. The set records
            // which distinct types were found.
            PushClient.ClientType type = SocketHostManager.getInstance().findParamKey(pointBean);
            if (type != null) {
                connectedParam.add(type);
                switch (type) {
                    case PLATFORM:
                        connectedView.setBackgroundResource(R.drawable.me_selected_point_platform);
                        break;
                    case QUOTATION:
                        connectedView.setBackgroundResource(R.drawable.me_selected_point);
                        break;
                }
                connectedView.setVisibility(View.VISIBLE);
                // Remembers the last marked row for the check after the loop.
                checkStatusView = connectedView;
            }
            item.setOnClickListener(view -> onAccessPointClick(pointBean, manager, view));
            container.addView(item);
            // Each row, including the last, is followed by a divider.
            container.addView(createDivider());
        }
        // When exactly one distinct client type is in use, the last marked row gets the quotation
        // drawable. A single PLATFORM connection, for example, ends up with the me_selected_point
        // background.
        if (checkStatusView != null && connectedParam.size() == 1) {
            checkStatusView.setBackgroundResource(R.drawable.me_selected_point);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists. onSocketConnChanged goes through refreshList's isLive
        // check.
        EventBus.getDefault().register(this);
        // Pinging and service polling start when the fragment is created, not when its views are
        // built.
        SocketHostManager.getInstance().setPingInProgress(true);
        ServiceAutoUtil.instance.startPolling();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        if (!Objects.nonNull(inflater)) {
            view = inflater.inflate(R.layout.setting_select_access_point, null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.setting_select_access_point, null);
        }
        // Must be assigned before initView, which adds rows to it.
        this.container = view.findViewById(R.id.container);
        setTitle(R.string.setting_common_select_access_point);

        initView();
        // Set only after the container exists and the first rows are built.
        SocketHostManager.getInstance().setPingCompleteListener(this);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so SocketHostManager no longer calls back into this fragment once it is
        // destroyed.
        SocketHostManager.getInstance().setPingCompleteListener(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSocketConnChanged(PushAccessEntry entry) {
        // Toasts only when the entry reports enabled. The list is rebuilt either way to update the
        // connection markers.
        if (entry.isEnabled()) {
            ToastUtil.showShortToast(R.string.me_ap_connected);
        }
        refreshList();
    }
}
