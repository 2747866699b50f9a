/*
 * A dashboard fragment that shows four IPO counts and a badge dot, and opens the IPO list screen
 * on taps. onCreateView inflates the binding, takes an activity-scoped MarketIPOCenterVM and
 * observes its data into updateDashboard. Each notifyVisible refreshes the dot and asks the view
 * model for fresh data, while onFirstVisible fetches the badge once. onClick maps the tapped area
 * to a page type and a tracking tab id before starting the list screen.
 */
package com.dordevo.ipo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.hs.kmp.biz.ipocenter.bean.IPODashbroadBean;
import router.ProviderHub;
import analytics.events.IpoPageTracker;
import com.dordevo.ipo.viewmodel.MarketIPOCenterVM;
import com.dordevo.ipos.R;
import com.dordevo.widget.manager.FontManager;
import com.draledor.base.view.IView;
import com.draledor.common.tools.StringUtils2;
import com.draledor.fragment.LazyFragment;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.market.PageContentBundles;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import stock.badge.BadgeManager;
import ui.binding.IpoCenterBinding;
import base.presenter.Presenter;

/**
 * IPO中心
 */
@Instrumented
public class MarketIPOCenterFragment extends LazyFragment<Presenter<IView>> implements View.OnClickListener {

    /**
     * initView fills these fields with findViewById; the rest of the shown code reads the same
     * views through binding.
     */
    RelativeLayout ipoLayout;
    LinearLayout subscribedLayout;
    LinearLayout canPreIpoLayout;
    LinearLayout announcedLayout;
    LinearLayout todayListedLayout;

    TextView canSubscribedText;
    TextView canPreIpoText;
    TextView announcedText;
    TextView todayListedText;
    View indicatorView;

    private IpoCenterBinding binding;
    private MarketIPOCenterVM viewModel;

    public MarketIPOCenterFragment() {
    }

    public static MarketIPOCenterFragment getInstance() {
        return new MarketIPOCenterFragment();
    }

    private void initView(View root) {
        ipoLayout = root.findViewById(R.id.ipo_layout);
        canSubscribedText = root.findViewById(R.id.can_subscribed);
        canPreIpoText = root.findViewById(R.id.can_pre_ipo);
        announcedText = root.findViewById(R.id.announced);
        todayListedText = root.findViewById(R.id.today_listed);
        subscribedLayout = root.findViewById(R.id.subscribed_layout);
        canPreIpoLayout = root.findViewById(R.id.can_pre_ipo_layout);
        announcedLayout = root.findViewById(R.id.announced_layout);
        todayListedLayout = root.findViewById(R.id.today_listed_layout);
        indicatorView = root.findViewById(R.id.v_indicator);
    }

    @Override
    protected void onFirstVisible() {
        // The fetch runs once, on first visibility, and refreshRedDot is its callback.
        BadgeManager.getInstance().fetchBadges(this::refreshRedDot, "stockIPO");
    }

    private void refreshRedDot() {
        // binding is null until onCreateView, so a badge callback that arrives earlier is ignored.
        if (binding == null) return;
        int count = BadgeManager.getInstance().getBadgeCount("stockIPO");
        binding.vIndicator.setVisibility(count>0?View.VISIBLE:View.GONE);
    }

    @Override
    protected void notifyVisible(boolean fromPager) {
        super.notifyVisible(fromPager);
        refreshRedDot();
        // viewModel is set in onCreateView, so this needs the view to be created first; the
        // response comes back through the observer into updateDashboard.
        viewModel.requestIpoDashboard();
    }

    private void updateDashboard(IPODashbroadBean data) {
        // Drops LiveData updates that arrive once the fragment is no longer live or attached.
        if(!isLive() || !isAdded()) return;
        binding.canSubscribed.setText(data.getSubscription());
        binding.canPreIpo.setText(data.getGreyMarket());
        binding.announced.setText(data.getResult());
        binding.todayListed.setText(data.getListing());
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        MethodInfo.onClickEventEnter(v, MarketIPOCenterFragment.class);
        // Any id that matches no branch, such as the title text, keeps page type 1.
        int pageType = 1;
        int id = v.getId();
        if (id == R.id.ipo_layout) {
            String canSubscribed = binding.canSubscribed.getText().toString();
            // Empty text or a count of 0 opens page 0, and any other count opens page 1; "3" gives
            // 1, while "" gives 0.
            pageType = (TextUtils.isEmpty(canSubscribed) ? 0 : StringUtils2.parseIntOrZero(canSubscribed)) == 0 ? 0 : 1;
            EventTracker2.logEventArgs("NewCenter_IconClicks", "新股中心模块各入口", new String[][]{{"tabID", "1"}});
        } else if (id == R.id.subscribed_layout) {
            pageType = 1;
            EventTracker2.logEventArgs("NewCenter_IconClicks", "新股中心模块各入口", new String[][]{{"tabID", "2"}});
        } else if (id == R.id.can_pre_ipo_layout) {
            // The pre-IPO and announced entries both open page 2, but they log different tab ids.
            pageType = 2;
            EventTracker2.logEventArgs("NewCenter_IconClicks", "新股中心模块各入口", new String[][]{{"tabID", "4"}});
        } else if (id == R.id.announced_layout) {
            pageType = 2;
            EventTracker2.logEventArgs("NewCenter_IconClicks", "新股中心模块各入口", new String[][]{{"tabID", "3"}});
        } else if (id == R.id.today_listed_layout) {
            pageType = 3;
            EventTracker2.logEventArgs("NewCenter_IconClicks", "新股中心模块各入口", new String[][]{{"tabID", "5"}});
        }

        // Every click opens the same screen with the same source bundle; only pageType differs.
        ProviderHub.getIPOCenterProvider().startIpoStocksUI(activity, 10000, pageType, PageContentBundles.toBundleWithSource("港股市场新股总览", "quotes", "市场", "港股", "新股中心"));
        IpoPageTracker.viewHkIpoPage("行情-市场-港股-新股中心入口");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = IpoCenterBinding.inflate(inflater,container,false);
        // Scoping to the activity shares this view model with other fragments of that activity;
        // observing with the view lifecycle owner stops updates after the view is destroyed.
        viewModel = new ViewModelProvider(activity).get(MarketIPOCenterVM.class);
        viewModel.getData().observe(getViewLifecycleOwner(), this::updateDashboard);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // All six targets share onClick, which tells them apart by view id.
        binding.ipoTv.setOnClickListener(this);
        binding.subscribedLayout.setOnClickListener(this);
        binding.ipoLayout.setOnClickListener(this);
        binding.announcedLayout.setOnClickListener(this);
        binding.todayListedLayout.setOnClickListener(this);
        binding.canPreIpoLayout.setOnClickListener(this);
    }

    @Override
    public boolean parseArgs(Context context, @NonNull Bundle argsBundle) {
        // Fonts are adjusted before the base class parses the arguments.
        FontManager.changeAllQuoteFragment(this);
        return super.parseArgs(context, argsBundle);
    }
}
