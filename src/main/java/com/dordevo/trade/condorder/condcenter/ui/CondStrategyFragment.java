/*
 * Full-screen page explaining one condition type: titles, a sketch image with an optional price
 * label, an operate child fragment, and a list of usage tips that can be liked and unfolded. start
 * puts cond_type and strategy_id into a bundle and launches the page through CommonActivity.
 * onAttach injects those values and creates the adapter, onViewCreated builds the views and
 * subscribes to the activity-scoped view model, and onFirstVisible requests the tips. A like
 * updates the adapter at once and is reverted if the view model reports failure, while the title
 * bar fades from transparent to opaque over the first 70dp of scrolling.
 */
package com.dordevo.trade.condorder.condcenter.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordevo.trade.R;
import com.dordevo.trade.common.manager.ConditionOrderTracker;
import com.dordevo.trade.condorder.ConditionManager;
import com.dordevo.trade.condorder.condcenter.data.CondStrategyLikeBean;
import com.dordevo.trade.condorder.condcenter.data.CondStrategySetPriceBean;
import com.dordevo.trade.condorder.condcenter.data.CondUseStrategyListBean;
import com.dordevo.trade.condorder.condcenter.ui.adapter.CondCenterConditionsAdapter;
import com.dordevo.trade.condorder.condcenter.ui.adapter.CondUseStrategyAdapter;
import com.dordevo.trade.condorder.condcenter.vm.CondStrategyVM;
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil;
import com.dordevo.trade.condorder.widget.ListDividerDecoration;
import com.draledor.activity.CommonActivity;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.HsInitLoadFragment;
import com.draledor.stock.tool.EventTracker2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import trade.binding.CondStrategyBinding;
import app.quotes.ThemeMode;
import com.draledor.common.tools.StatusBarUtils;
import textutil.TextViewUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 多个类型条件单的攻略
 */
@Instrumented
public class CondStrategyFragment extends HsInitLoadFragment<CondStrategyVM> {
    /**
     * Created in onCreateView; every view access after that goes through it.
     */
    private CondStrategyBinding binding;
    private CondUseStrategyAdapter adapter;

    /**
     * Set by ARouter injection in onAttach; it selects the child container, the title texts, the
     * tracking code and the new-order page type.
     */
    @Autowired(name = "cond_type")
    int condType;

    /**
     * -1 when launched through the two-argument start. The list unfolds this id whenever it
     * receives new data, and initView picks the tracking value from it.
     */
    @Autowired(name = "strategy_id")
    int strategyId;

    /**
     * Condition type 10 places the operate fragment in fl_supplement; every other type uses
     * fl_operate. commitAllowingStateLoss avoids an exception if state was already saved.
     */
    private void addOperateFragment() {
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction beginTransaction = fm.beginTransaction();
        switch (condType) {
            case 10:
                beginTransaction.add(R.ViewIds.fl_supplement, CondStrategyOperateFragment.newInstance(condType));
                break;
            default:
                beginTransaction.add(R.ViewIds.fl_operate, CondStrategyOperateFragment.newInstance(condType));
                break;
        }

        beginTransaction.commitAllowingStateLoss();
    }

    private void bindListeners() {
        binding.ivBack.setOnClickListener(this::onBackClick);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Positions index directly into the adapter's data list, whose items are
                // UseStrategyBean.
                CondUseStrategyListBean.UseStrategyBean item = (CondUseStrategyListBean.UseStrategyBean) adapter.getData().get(position);
                if (view.getId() == R.ViewIds.cl_like) {
                    boolean liked = item.isLiked();
                    boolean newLikeState = !liked;
                    // The like is optimistic: the request goes out and the adapter flips
                    // immediately, and the getLikeResult observer reverts the flip on failure. For
                    // example, an item with liked 0 gets newLikeState true and shows as liked
                    // before the server answers.
                    viewModel.likeStrategy(item.getId(), newLikeState);
                    CondStrategyFragment.this.adapter.updateLike(item.getId(), newLikeState);

                    // The +1 animation plays only when going from unliked to liked. Its TextView
                    // is looked up in the clicked view's parent, which must be a ConstraintLayout.
                    if (!liked) {
                        ConstraintLayout cl = (ConstraintLayout) view.getParent();
                        TextView tvPlusOne = cl.findViewById(R.ViewIds.tv_plus_one);
                        playPlusOneAnimation(tvPlusOne);
                    }
                } else if (view.getId() == R.ViewIds.iv_unfold) {
                    CondStrategyFragment.this.adapter.unfoldItem(item.getId());
                }
            }
        });
        binding.tvNewConditions.setOnClickListener(this::onCreateClick);
    }

    /**
     * Binds four LiveData streams of the view model to the views, all tied to the view lifecycle
     * so that updates stop when the view is destroyed.
     */
    private void observeViewModel8() {
        viewModel.getPosition().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The emitted Integer is used as a drawable resource for the sketch image.
                binding.ivSketchMap.setBackgroundResource(integer);
            }
        });
        viewModel.getSetPrice().observe(getViewLifecycleOwner(), new Observer<CondStrategySetPriceBean>() {
            @Override
            public void onChanged(CondStrategySetPriceBean bean) {
                // A blank price hides the label; otherwise its placement waits for layout.
                if (TextFormatUtils.isBlank(bean.getPrice())) {
                    binding.llSetPrice.setVisibility(View.GONE);
                } else {
                    binding.llSetPrice.setVisibility(View.VISIBLE);
                    // Posted so the sketch image has been measured and getHeight and getWidth are
                    // real sizes rather than 0.
                    binding.ivSketchMap.post(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) binding.llSetPrice.getLayoutParams();
                            lp.topMargin = UiUtil.dipToPxInt(bean.getMarginTop());
                            // The offsets are scaled from a 360 by 195 reference frame to the
                            // image's actual size. For example, marginTop 39 on a 390 px tall
                            // image gives 39 / 195 * 390 = 78 px, and marginEnd 90 on a 720 px
                            // wide image gives 180 px.
                            lp.topMargin = (int) (bean.getMarginTop() / 195f * binding.ivSketchMap.getHeight());
                            lp.setMarginEnd((int) (bean.getMarginEnd() / 360f * binding.ivSketchMap.getWidth()));
                            binding.llSetPrice.setLayoutParams(lp);
                            binding.tvSetPrice.setText(bean.getPrice());
                        }
                    });
                }
            }
        });
        viewModel.getUseStrategies().observe(getViewLifecycleOwner(), new Observer<List<CondUseStrategyListBean.UseStrategyBean>>() {
            @Override
            public void onChanged(List<CondUseStrategyListBean.UseStrategyBean> useStrategyBeans) {
                // An empty list hides the section, but the adapter still receives the list so no
                // stale items remain.
                if (CollectionUtils2.isEmptyCollection(useStrategyBeans)) {
                    binding.llUseStrategy.setVisibility(View.GONE);
                } else {
                    binding.llUseStrategy.setVisibility(View.VISIBLE);
                }
                adapter.setNewData(useStrategyBeans);
                // Reapplies the requested unfolded item each time the list is replaced.
                adapter.unfoldItem(strategyId);
            }
        });
        viewModel.getLikeResult().observe(getViewLifecycleOwner(), new Observer<CondStrategyLikeBean>() {
            @Override
            public void onChanged(CondStrategyLikeBean condStrategyLikeBean) {
                // On failure, sets the item's like state to the opposite of the result's liked
                // value, undoing the optimistic change made in the click handler.
                if (!condStrategyLikeBean.isSuccess()) {
                    adapter.updateLike(condStrategyLikeBean.getId(), !condStrategyLikeBean.isLiked());
                }
            }
        });
    }

    /**
     * Runs in onAttach so condType, strategyId and the adapter all exist before onViewCreated uses
     * them.
     */
    private void initInjectAndAdapter() {
        ARouter.getInstance().inject(this);
        adapter = new CondUseStrategyAdapter(activity);
    }

    private void initView() {
        // The toolbar and the strategy header show the same title, chosen by condType.
        String condTitle = CondCenterConditionsAdapter.getCondTitle(condType);
        binding.tvTitle.setText(condTitle);
        binding.tvStrategyTitle.setText(condTitle);
        binding.tvSubTitle.setText(CondCenterConditionsAdapter.getCondInfoTitle(condType));

        //init list
        ListDividerDecoration decoration = new ListDividerDecoration(0);
        binding.rvStrategy.addItemDecoration(decoration);
        binding.rvStrategy.setAdapter(adapter);

        setupScrollListener();

        //上报数据
        if (strategyId == -1) {
            // A strategyId of -1 reports 2 as the first argument; any other id takes the else
            // branch and reports 1.
            ConditionOrderTracker.INSTANCE.reportStrategyView(2, CondStatisticsUtil.INSTANCE.condTypeCode(condType));
        } else {
            ConditionOrderTracker.INSTANCE.reportStrategyView(1, CondStatisticsUtil.INSTANCE.condTypeCode(condType));
        }
    }

    /**
     * The action sits between MethodInfo's enter and end calls, with Sensors click tracking after
     * it.
     */
    @SensorsDataInstrumented
    private void onBackClick(View view) {
        MethodInfo.onClickEventEnter(view, CondStrategyFragment.class);
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    @SensorsDataInstrumented
    private void onCreateClick(View view) {
        MethodInfo.onClickEventEnter(view, CondStrategyFragment.class);
        // Opens the new-condition page for this type, then logs the entry event with the type
        // name.
        ConditionManager.startNewCondPage(activity, condType, false,Integer.valueOf(12));
        EventTracker2.logTriple("Trade_Condstrategycreat","条件单攻略新建入口",CondCenterConditionsAdapter.getCondTypeName(condType));
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Within the first 70dp, fraction = scrollY / threshold blends the colors from transparent.
     * For example, with a 210 px threshold and scrollY 105, fraction is 0.5 and the bar is halfway
     * to the foreground color. While the fade is in progress the page shows the white back icon
     * and non-light status bar settings. Past the threshold it uses solid colors and the standard
     * back icon, and switches to a light status bar only in the light theme. These settings are
     * applied on every scroll event, not only when the threshold is crossed.
     */
    private void setupScrollListener() {
        ArgbEvaluator evaluator = new ArgbEvaluator();
        int colorTransparent = ResourceUtils.getColor(R.color.transparent);
        int colorFg = ResourceUtils.getColor(R.color.hs_foreground);
        int colorPrimaryText = ResourceUtils.getColor(R.color.hs_text_primary);

        int scrollThreshold = UiUtil.dipToPxInt(70);

        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY <= scrollThreshold) {
                    float fraction = (float) scrollY / scrollThreshold;
                    int evaluate = (int) evaluator.evaluate(fraction, colorTransparent, colorFg);
                    int evaluateTextColor = (int) evaluator.evaluate(fraction, colorTransparent, colorPrimaryText);

                    binding.titleBar.setBackgroundColor(evaluate);
                    binding.tvTitle.setTextColor(evaluateTextColor);
                    binding.ivBack.setImageResource(R.drawable.ts_ic_cond_center_back_white);
                    StatusBarUtils.setLightStatusBar(activity, false);
                } else {
                    binding.titleBar.setBackgroundColor(colorFg);
                    binding.tvTitle.setTextColor(colorPrimaryText);
                    binding.ivBack.setImageResource(R.drawable.hs_icon_back);
                    if (ThemeMode.isLightTheme()) {
                        StatusBarUtils.setLightStatusBar(activity, true);
                    }
                }
            }
        });
    }

    /**
     * Over 800 ms, linear, the text's alpha runs 0 to 1 to 0 through withAlpha while it moves up
     * 20dp. It is shown first and hidden at the end. Because the translation has an explicit start
     * of 0, a repeated play starts from the original position.
     */
    private void playPlusOneAnimation(TextView tvPlusOne) {
        tvPlusOne.setVisibility(View.VISIBLE);

        int overColor = ResourceUtils.getColor(R.color.transparent);
        int orangeColor = ResourceUtils.getColor(R.color.ts_text_yellow_fd7014);

        ArgbEvaluator evaluator = new ArgbEvaluator();
        ValueAnimator ofFloat = ValueAnimator.ofFloat(0, 1, 0);
        ofFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                Float fraction = (Float) animation.getAnimatedValue();
                int evaluate = TextViewUtil.withAlpha(fraction, orangeColor);
                tvPlusOne.setTextColor(evaluate);
            }
        });
        ObjectAnimator animOffsetY = ObjectAnimator.ofFloat(tvPlusOne, "translationY", new float[]{0f, -UiUtil.dipToPxInt(20)});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(ofFloat, animOffsetY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(800);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                tvPlusOne.setVisibility(View.GONE);
            }
        });

        animatorSet.start();
    }

    /**
     * 获取条件单的攻略
     */
    public static void start(Context activity, int condType) {
        // Uses -1 as the strategyId, which initView treats as the general entry when reporting.
        start(activity, condType, -1);
    }

    /**
     * The bundle keys match the injected field names. The built-in title bar is turned off because
     * the page draws its own.
     */
    public static void start(Context activity, int condType, int strategyId) {
        Bundle bundle = new Bundle();
        bundle.putInt("cond_type", condType);
        bundle.putInt("strategy_id", strategyId);
        new CommonActivity.ActivityBuilder()
                .setTargetClass(CondStrategyFragment.class)
                .setTitleBar(false)
                .setBundle(bundle)
                .start3(activity);
    }

    /**
     * Tips load once, on first visibility; the result arrives through the getUseStrategies
     * observer.
     */
    @Override
    protected void onFirstVisible() {
        super.onFirstVisible();
        viewModel.loadUseStrategies(condType);
    }

    /**
     * Reports with a null first argument whenever the page becomes hidden.
     */
    @Override
    protected void notifyVisible(boolean isVisible) {
        super.notifyVisible(isVisible);
        if (!isVisible){
            ConditionOrderTracker.INSTANCE.reportStrategyView(null, CondStatisticsUtil.INSTANCE.condTypeCode(condType));
        }
    }

    /**
     * The status bar setting matches the state the scroll listener uses at the top of the page.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initInjectAndAdapter();

        StatusBarUtils.setLightStatusBar(activity, false);
    }

    /**
     * Keeps the binding in the field for the later view setup.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = CondStrategyBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Adds the child fragment only on a fresh creation, because after recreation the fragment
     * manager restores it and adding again would duplicate it. Views and listeners are set up
     * before the observers start pushing data into them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            addOperateFragment();
        }
        initView();
        bindListeners();
        observeViewModel8();
    }

    /**
     * Scoped to the hosting activity, so any code in the same activity that gets CondStrategyVM
     * receives this same instance.
     */
    @NotNull
    @Override
    protected CondStrategyVM initViewModel() {
        return new ViewModelProvider(requireActivity()).get(CondStrategyVM.class);
    }
}
