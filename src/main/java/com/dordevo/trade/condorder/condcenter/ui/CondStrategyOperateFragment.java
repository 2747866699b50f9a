/*
 * Builds the demo and explanation page for one condition-order strategy type, picking one of six
 * layouts in onCreateView from condType. The routing injector fills condType from the "cond_type"
 * argument during onAttach. Each layout's setup method wires tabs, input fields or buttons, and
 * later user changes call an update method that replaces the demoLayout image, price marker and
 * condition sentence together. Tab selections are kept in single-element int arrays that the
 * listeners capture, so two tab groups, or a tab and a confirm button, see the same current state.
 * demoLayout must be looked up from the inflated layout before any setup runs, because every
 * update writes to it.
 */
package com.dordevo.trade.condorder.condcenter.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dordevo.trade.R;
import com.dordevo.trade.condorder.condcenter.vm.CondStrategyVM;
import com.dordevo.trade.condorder.girdextension.ui.GridBackTestSearchStockFragment;
import com.dordevo.trade.condorder.girdextension.ui.GridStockPoolFragment;
import com.dordevo.trade.condorder.girdextension.ui.GridStockPoolGuideFragment;
import com.dordevo.trade.condorder.widget.StrategyDemoLayout;
import com.dordevo.trade.condorder.widget.magicindicator.MagicIndicator;
import com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.dordevo.trade.condorder.widget.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.UiUtil;
import com.draledor.fragment.HsInitLoadFragment;
import com.draledor.stock.tool.EventTracker2;

import navigator.NavigatorAdapter;
import navigator.PagerIndicator;
import navigator.PagerTitleView;

import java.util.Arrays;
import java.util.List;

import trade.binding.FragmentFullStopStrategyOperateBinding;
import trade.binding.FragmentGridexStrategyOperateBinding;
import trade.binding.FragmentPriceStrategyOperateBinding;
import trade.binding.TimeStrategyOperateBinding;
import trade.binding.TrailingStopOperateBinding;
import trade.binding.TrailingStopOperateBinding2;

import app.ui.click.SingleClickListener;

import textutil.DecimalDigitsFilter;
import textutil.TextViewUtil;

import org.jetbrains.annotations.NotNull;

public class CondStrategyOperateFragment extends HsInitLoadFragment<CondStrategyVM> {
    /**
     * Strategy type that selects the layout in onCreateView. Types 1 and 4 share the price layout,
     * and 2, 3, 5 and 11 each have their own. Any other value gets the grid entry page, including
     * 0, which is what Bundle.getInt returns when the key is absent. It is set by injection in
     * onAttach, so it is only meaningful from then on.
     */
    @Autowired(name = "cond_type")
    int condType;

    /**
     * Demo panel inside whichever layout was inflated. Every setup and update method writes its
     * image, price marker or both to it, so it must be assigned before the matching setup method
     * is called.
     */
    private StrategyDemoLayout demoLayout;

    /**
     * Callback for a tab title click, given the zero-based index into the titles list passed to
     * setupTabIndicator.
     */
    public interface OnPositionSelectListener {
        void onPositionSelected(int position);
    }

    /**
     * Builds a navigator whose tab count follows titles, with zero tabs when titles is null, and
     * attaches it to magicIndicator. A title click moves the indicator directly through
     * onPageSelected and onPageScrolled with zero offset, then reports the index to listener.
     */
    private void setupTabIndicator(final MagicIndicator magicIndicator, final List<String> titles,
                                   final OnPositionSelectListener listener) {
        magicIndicator.setBackgroundResource(R.drawable.ts_bg_condition_orders_strategy_round_indicator);
        CommonNavigator navigator = new CommonNavigator(this.activity);
        navigator.setAdapter(new NavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public PagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                float navigatorHeight = UiUtil.dipToPxInt(30);
                UiUtil.dipToPxInt(1);
                indicator.setLineHeight(navigatorHeight);
                indicator.setRoundRadius(UiUtil.dipToPxInt(4));
                indicator.setColors(ResourceUtils.getColor(R.color.ts_bg_yellow_fd7014));
                return indicator;
            }

            @Override
            public PagerTitleView getTitleView(Context context, final int position) {
                // ClipPagerTitleView draws the title in the yellow text color and uses the white
                // clip color where the indicator overlaps it.
                final ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setPadding(UiUtil.dipToPxInt(25), UiUtil.dipToPxInt(5), UiUtil.dipToPxInt(25),
                        UiUtil.dipToPxInt(5));
                titleView.setText(titles.get(position));
                titleView.setTextSize(UiUtil.dipToPxInt(14));
                titleView.setTextColor(ResourceUtils.getColor(R.color.ts_text_yellow_fd7014));
                titleView.setClipColor(ResourceUtils.getColor(R.color.common_white));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        magicIndicator.onPageSelected(position);
                        magicIndicator.onPageScrolled(position, 0, 0);
                        // The listener fires only if this title view is not selected at the moment
                        // of the check, and a null listener is simply skipped.
                        if (!titleView.isSelected() && listener != null) {
                            listener.onPositionSelected(position);
                        }
                    }
                });
                return titleView;
            }
        });
        // Adjust mode spreads the tabs across the navigator width instead of sizing each tab to
        // its text.
        navigator.setAdjustMode(true);
        magicIndicator.setNavigator(navigator);
    }

    /**
     * Bracket layout with two position tabs. Index 0 selects the sell demo and index 1 the buy
     * demo, through updateBracketStyle.
     */
    private void setupBracketView(final FragmentFullStopStrategyOperateBinding b) {
        List<String> titles = Arrays.asList(ResourceUtils.getStringById(R.string.ts_positive_position),
                ResourceUtils.getStringById(R.string.ts_negative_position));
        setupTabIndicator(b.indicator, titles, new OnPositionSelectListener() {
            @Override
            public void onPositionSelected(int position) {
                updateBracketStyle(b, position);
            }
        });
        // Renders tab 0 immediately, since the listener only runs after a click.
        updateBracketStyle(b, 0);
    }

    /**
     * Grid entry page. It sets a fixed demo image and wires three buttons; each opens a grid
     * screen with the hosting activity and logs a tracking event naming that entry.
     */
    private void setupGridEntryView(final FragmentGridexStrategyOperateBinding b) {
        demoLayout.setDemoImage(R.drawable.ts_bg_gridex_null);
        b.btnQuickStudy.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                GridStockPoolGuideFragment.Companion.start(activity);
                EventTracker2.logPair("Trade_Condstrategygridstrat","网格条件单快速上手入口");
            }
        });
        b.btnChooseStock.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                GridStockPoolFragment.start(activity);
                EventTracker2.logTriple("Trade_Gridstrategyentrance","网格攻略页三步走入口","股票池");
            }
        });

        b.btnBackTestStock.setOnClickListener(new SingleClickListener() {
            @Override
            public void onMultiClick(View view) {
                GridBackTestSearchStockFragment.Companion.start(activity);
                EventTracker2.logTriple("Trade_Gridstrategyentrance","网格攻略页三步走入口","回测");
            }
        });
    }

    private void setupPriceView(final FragmentPriceStrategyOperateBinding priceBinding) {
        final List<String> upDownTitles = Arrays.asList(ResourceUtils.getStringById(R.string.ts_rise_to),
                ResourceUtils.getStringById(R.string.ts_fall_to));
        final List<String> buySellTitles = Arrays.asList(ResourceUtils.getStringById(R.string.ts_buy_in),
                ResourceUtils.getStringById(R.string.ts_sell_out));
        // Single-element arrays so the listeners can share the current selections
        final int[] upDownIndex = {0};
        final int[] buySellIndex = {0};
        // Each tab group stores its own index and reads the other group's index, so the demo
        // always reflects both choices. For example, picking index 1 here while the buy/sell group
        // sits at 1 calls updatePriceStyle(b, 1, 1) and shows the fall-and-sell pair.
        setupTabIndicator(priceBinding.upDownIndicator, upDownTitles, new OnPositionSelectListener() {
            @Override
            public void onPositionSelected(int position) {
                upDownIndex[0] = position;
                updatePriceStyle(priceBinding, position, buySellIndex[0]);
            }
        });

        setupTabIndicator(priceBinding.buySellIndicator, buySellTitles, new OnPositionSelectListener() {
            @Override
            public void onPositionSelected(int position) {
                buySellIndex[0] = position;
                updatePriceStyle(priceBinding, upDownIndex[0], position);
            }
        });
        // Initial render for the pair (0, 0), which is the rise-and-buy pair of whichever set
        // condType selects.
        updatePriceStyle(priceBinding, upDownIndex[0], buySellIndex[0]);
    }

    /**
     * Time layout with a single buy/sell tab group. Index 0 is rendered up front, and every later
     * click re-renders through updateTimeStyle.
     */
    private void setupTimeView(final TimeStrategyOperateBinding b) {
        final List<String> buySellTitles = Arrays.asList(ResourceUtils.getStringById(R.string.ts_buy_in),
                ResourceUtils.getStringById(R.string.ts_sell_out));
        setupTabIndicator(b.magicIndicator, buySellTitles, new OnPositionSelectListener() {
            @Override
            public void onPositionSelected(int position) {
                updateTimeStyle(b, position);
            }
        });
        updateTimeStyle(b, 0);
    }

    /**
     * Trailing-buy layout (type 11). Only the price field is rounded when it loses focus; the
     * rebound field is only filtered. The demo is recomputed from both fields only when the
     * confirm text is tapped, and a toast follows.
     */
    private void setupTrailingBuyView(final TrailingStopOperateBinding2 b) {
        setupPriceInput(b.etPrice, true);
        setupPriceInput(b.etRebound, false);

        b.tvConfirm.setOnClickListener(view -> {
            updateTrailingBuyState(b);
            ToastUtil.showShortToast(R.string.ts_trigger_result_produce);
        });
        // The opening demo matches what updateTrailingBuyState builds for a price of exactly 100
        // and a rebound of 5, so the page starts with a filled-in example before any input.
        demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_buy_equal_100);
        demoLayout.setDemoPrice("100.00", 133, 200);
        setStyledText(String.format(ResourceUtils.getStringById(R.string.ts_cond_strategy_fall_rebound_buy), "5"),
                b.tvCondition);
    }

    /**
     * Trailing-sell layout (type 5) with a mode tab. sellMode is shared by the tab listener and
     * the confirm handler, so both evaluate the inputs under the same mode.
     */
    private void setupTrailingSellView(final TrailingStopOperateBinding b) {
        setupPriceInput(b.etHighPrice, true);
        setupPriceInput(b.etFall, false);

        List<String> titles = Arrays.asList(ResourceUtils.getStringById(R.string.ts_positive_position),
                ResourceUtils.getStringById(R.string.ts_negative_position));
        final int[] sellMode = {0};
        setupTabIndicator(b.mdPositionWay, titles, new OnPositionSelectListener() {
            @Override
            public void onPositionSelected(int position) {
                sellMode[0] = position;
                // Mode 0 labels the fields as a highest price and a pullback; any other mode
                // labels them as a lowest price and a rebound. The demo is then recomputed from
                // the current inputs, so switching modes refreshes it without pressing confirm.
                if (position == 0) {
                    b.tvHighLow.setText(ResourceUtils.getStringById(R.string.ts_highest_price_than));
                    b.tvFallRise.setText(ResourceUtils.getStringById(R.string.ts_price_fell_back_more_than));
                } else {
                    b.tvHighLow.setText(ResourceUtils.getStringById(R.string.ts_lowest_price_less));
                    b.tvFallRise.setText(ResourceUtils.getStringById(R.string.ts_price_rebounded_more_than));
                }
                updateTrailingSellState(b, sellMode);
            }
        });

        b.tvConfirm.setOnClickListener(view -> {
            updateTrailingSellState(b, sellMode);
            ToastUtil.showShortToast(R.string.ts_trigger_result_produce);
        });
        // Opens on the example that updateTrailingSellState builds for mode 0, a price of exactly
        // 100 and a fall of 5.
        demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_positive_equal_100);
        demoLayout.setDemoPrice("100.00", 52, 200);
        setStyledText(String.format(ResourceUtils.getStringById(R.string.ts_cond_strategy_rise_down_sell), "5"),
                b.tvCondition);
    }

    /**
     * Stores condType under the same "cond_type" key that the injector reads back in onAttach.
     */
    public static CondStrategyOperateFragment newInstance(int condType) {
        Bundle args = new Bundle();
        args.putInt("cond_type", condType);
        CondStrategyOperateFragment fragment = new CondStrategyOperateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so condType is already filled from the arguments
        // when onCreateView chooses a layout.
        ARouter.getInstance().inject(this);
        super.onAttach(context);
    }

    /**
     * Every field gets the same DecimalDigitsFilter, but only price fields (isPrice true) also get
     * a focus listener. When such a field loses focus with non-blank text, that text is replaced
     * by its value rounded to two decimals. Blank or null text is left untouched.
     */
    private void setupPriceInput(final EditText editText, boolean isPrice) {
        editText.setFilters(new InputFilter[]{new DecimalDigitsFilter(2, 6)});
        if (isPrice) {
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override public void onFocusChange(View view, boolean focused) {
                    if (!focused) {
                        final Editable editable = editText.getText();
                        if (editable != null && TextFormatUtils.isNonBlank(editable.toString())) {
                            editText.setText(TextFormatUtils.formatStringRounded(editable.toString(), 2));
                        }
                    }
                }
            });
        }
    }

    /**
     * Position 0 shows the bracket-sell image and sentence; any other position shows the
     * bracket-buy pair.
     */
    private void updateBracketStyle(FragmentFullStopStrategyOperateBinding b, int position) {
        String styledText;
        if (position == 0) {
            demoLayout.setDemoImage(R.drawable.ts_bg_bracket_sell);
            styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_rise_sell_fall_sell);
        } else {
            demoLayout.setDemoImage(R.drawable.ts_bg_bracket_buy);
            styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_rise_buy_rise_buy);
        }
        setStyledText(styledText, b.tvCondition);
    }

    /**
     * Picks one of eight image and sentence pairs from condType and the two tab indices. Within
     * each set, upDown 0 means rise and buySell 0 means buy, and any non-zero index takes the
     * other branch.
     */
    private void updatePriceStyle(FragmentPriceStrategyOperateBinding b, int upDown, int buySell) {
        String styledText;
        // Type 4 uses the pegged-order images and texts
        if (condType != 4) {
            if (upDown == 0) {
                if (buySell == 0) {
                    demoLayout.setDemoImage(R.drawable.ts_bg_price_rise_buy);
                    styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_rise_100_buy);
                } else {
                    demoLayout.setDemoImage(R.drawable.ts_bg_price_rise_sell);
                    styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_rise_100_sell);
                }
            } else {
                if (buySell == 0) {
                    demoLayout.setDemoImage(R.drawable.ts_bg_price_fall_buy);
                    styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_fall_100_buy);
                } else {
                    demoLayout.setDemoImage(R.drawable.ts_bg_price_fall_sell);
                    styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_fall_100_sell);
                }
            }
        } else {
            if (upDown == 0) {
                if (buySell == 0) {
                    demoLayout.setDemoImage(R.drawable.ts_bg_pegged_rise_buy);
                    styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_stocka_rise_buy_stockb);
                } else {
                    demoLayout.setDemoImage(R.drawable.ts_bg_pegged_rise_sell);
                    styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_stocka_rise_sell_stockb);
                }
            } else {
                if (buySell == 0) {
                    demoLayout.setDemoImage(R.drawable.ts_bg_pegged_fall_buy);
                    styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_stocka_fall_buy_stockb);
                } else {
                    demoLayout.setDemoImage(R.drawable.ts_bg_pegged_fall_sell);
                    styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_stocka_fall_sell_stockb);
                }
            }
        }
        // In this layout the sentence goes to leftText rather than tvCondition.
        setStyledText(styledText, b.leftText);
    }

    /**
     * Shared writer for every condition sentence, which applies the primary text color resource
     * through TextViewUtil.
     */
    private void setStyledText(String text, TextView textView) {
        TextViewUtil.setTextWithColor(textView, text, R.color.hs_text_primary);
    }

    /**
     * buySell 0 shows the time-buy pair and any other value the time-sell pair. The sentence goes
     * into tvFirst.
     */
    private void updateTimeStyle(TimeStrategyOperateBinding b, int buySell) {
        String styledText;
        if (buySell == 0) {
            demoLayout.setDemoImage(R.drawable.ts_bg_time_buy);
            styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_time_buy);
        } else {
            demoLayout.setDemoImage(R.drawable.ts_bg_time_sell);
            styledText = ResourceUtils.getStringById(R.string.ts_cond_strategy_time_sell);
        }
        setStyledText(styledText, b.tvFirst);
    }

    /**
     * Reads both fields and turns a blank rebound into "0". It then picks a demo by testing for a
     * blank price first, and otherwise comparing the parsed price with 100. A blank price clears
     * the marker with (null, 0, 0) and puts the rebound into the sentence twice. Example: price
     * "120" with an empty rebound gives rebound "0", takes the above-100 branch, and formats the
     * sentence with ("120", "0", "0").
     */
    private void updateTrailingBuyState(TrailingStopOperateBinding2 b) {
        String price = "";
        String rebound = "";
        // A failure while reading is printed and the method carries on. Any value not yet read
        // stays an empty string, so the "0" substitution only happens if reading reached the
        // rebound field.
        try {
            price = b.etPrice.getText().toString().trim();
            rebound = b.etRebound.getText().toString().trim();
            if (TextFormatUtils.isBlank(rebound)) {
                rebound = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String styledText;
        if (TextFormatUtils.isBlank(price)) {
            demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_buy_null);
            demoLayout.setDemoPrice(null, 0, 0);
            styledText = String.format(ResourceUtils.getStringById(R.string.ts_cond_strategy_order_fall_rebound_rise_buy),
                    rebound, rebound);
        } else if (TextFormatUtils.parseDoubleOrZero(price) > 100) {
            demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_buy_than_100);
            demoLayout.setDemoPrice(price, 97, 260);
            styledText = String
                    .format(ResourceUtils.getStringById(R.string.ts_cond_strategy_fall_rebound_rise_buy), price,
                            rebound, rebound);
        } else if (TextFormatUtils.parseDoubleOrZero(price) == 100) {
            demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_buy_equal_100);
            demoLayout.setDemoPrice(price, 133, 200);
            styledText = String.format(ResourceUtils.getStringById(R.string.ts_cond_strategy_fall_rebound_buy),
                    rebound);
        } else {
            demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_buy_less_100);
            demoLayout.setDemoPrice(price, 159, 6);
            styledText = String.format(ResourceUtils.getStringById(R.string.ts_cond_strategy_no_fall), price);
        }
        setStyledText(styledText, b.tvCondition);
    }

    /**
     * Same reading and branching as updateTrailingBuyState, but split first on sellMode[0]. Any
     * non-zero mode reuses the trailing-buy sentences and marker positions, paired with its own
     * minus images.
     */
    private void updateTrailingSellState(TrailingStopOperateBinding b, int[] sellMode) {
        String price = "";
        String rebound = "";
        try {
            price = b.etHighPrice.getText().toString().trim();
            rebound = b.etFall.getText().toString().trim();
            if (TextFormatUtils.isBlank(rebound)) {
                rebound = "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String styledText;
        if (sellMode[0] == 0) {
            if (TextFormatUtils.isBlank(price)) {
                demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_positive_null);
                demoLayout.setDemoPrice(null, 0, 0);
                styledText = String
                        .format(ResourceUtils.getStringById(R.string.ts_cond_strategy_order_rise_down_fall_sell),
                                rebound, rebound);
            } else if (TextFormatUtils.parseDoubleOrZero(price) > 100) {
                demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_positive_than_100);
                demoLayout.setDemoPrice(price, 35, 6);
                styledText = String.format(ResourceUtils.getStringById(R.string.ts_cond_strategy_no_rise), price);
            } else if (TextFormatUtils.parseDoubleOrZero(price) == 100) {
                demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_positive_equal_100);
                demoLayout.setDemoPrice(price, 52, 200);
                styledText = String.format(ResourceUtils.getStringById(R.string.ts_cond_strategy_rise_down_sell),
                        rebound);
            } else {
                demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_positive_less_100);
                demoLayout.setDemoPrice(price, 77, 280);
                styledText = String
                        .format(ResourceUtils.getStringById(R.string.ts_cond_strategy_rise_down_fall_sell), price,
                                rebound, rebound);
            }
        } else {
            if (TextFormatUtils.isBlank(price)) {
                demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_minus_null);
                demoLayout.setDemoPrice(null, 0, 0);
                styledText = String.format(ResourceUtils.getStringById(R.string.ts_cond_strategy_order_fall_rebound_rise_buy),
                        rebound, rebound);
            } else if (TextFormatUtils.parseDoubleOrZero(price) > 100) {
                demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_minus_than_100);
                demoLayout.setDemoPrice(price, 97, 260);
                styledText = String.format(ResourceUtils.getStringById(R.string.ts_cond_strategy_fall_rebound_rise_buy),
                        price, rebound, rebound);
            } else if (TextFormatUtils.parseDoubleOrZero(price) == 100) {
                demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_minus_equal_100);
                demoLayout.setDemoPrice(price, 133, 200);
                styledText = String.format(ResourceUtils.getStringById(R.string.ts_cond_strategy_fall_rebound_buy),
                        rebound);
            } else {
                demoLayout.setDemoPrice(price, 159, 6);
                demoLayout.setDemoImage(R.drawable.ts_bg_trailing_stop_minus_less_100);
                styledText = String.format(ResourceUtils.getStringById(R.string.ts_cond_strategy_no_fall), price);
            }
        }
        setStyledText(styledText, b.tvCondition);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ViewBinding viewBinding = null;
        // Each case inflates its binding, takes demoLayout from it, and only then runs the setup,
        // because each setup writes to demoLayout. Cases 1 and 4 differ only inside
        // updatePriceStyle.
        switch (condType) {
        case 1:
        case 4:
            FragmentPriceStrategyOperateBinding priceBinding = FragmentPriceStrategyOperateBinding.inflate(inflater, container, false);
            demoLayout = priceBinding.getRoot().findViewById(R.id.demo_layout);
            viewBinding = priceBinding;
            setupPriceView(priceBinding);
            break;
        case 2:
            TimeStrategyOperateBinding timeBinding = TimeStrategyOperateBinding.inflate(inflater, container, false);
            demoLayout = timeBinding.getRoot().findViewById(R.id.demo_layout);
            viewBinding = timeBinding;
            setupTimeView(timeBinding);
            break;
        case 3:
             FragmentFullStopStrategyOperateBinding fullStructBinding = FragmentFullStopStrategyOperateBinding.inflate(inflater, container, false);
             demoLayout = fullStructBinding.getRoot().findViewById(R.id.demo_layout);
            viewBinding = fullStructBinding;
            setupBracketView(fullStructBinding);
            break;
        case 5:
            TrailingStopOperateBinding trailingStopOperateBinding = TrailingStopOperateBinding.inflate(inflater,container,false);
            demoLayout = trailingStopOperateBinding.getRoot().findViewById(R.id.demo_layout);
            viewBinding = trailingStopOperateBinding;
            setupTrailingSellView(trailingStopOperateBinding);
            break;
        case 11:
            TrailingStopOperateBinding2 trailingStopOperateBinding2 = TrailingStopOperateBinding2.inflate(inflater,container,false);
            demoLayout = trailingStopOperateBinding2.getRoot().findViewById(R.id.demo_layout);
            viewBinding = trailingStopOperateBinding2;
            setupTrailingBuyView(trailingStopOperateBinding2);
            break;
        default:
            // Any other type shows the grid strategy entry page
            FragmentGridexStrategyOperateBinding gridexStrategyOperateBinding = FragmentGridexStrategyOperateBinding.inflate(inflater,container,false);
            demoLayout = gridexStrategyOperateBinding.getRoot().findViewById(R.id.demo_layout);
            viewBinding = gridexStrategyOperateBinding;
            setupGridEntryView(gridexStrategyOperateBinding);
            break;
        }
        // Every branch, the default included, assigns viewBinding, so a root view is always
        // returned.
        return viewBinding.getRoot();
    }

    @NotNull
    @Override
    protected CondStrategyVM initViewModel() {
        // The ViewModel is scoped to the hosting activity, so this fragment shares one
        // CondStrategyVM instance with any other fragment of that activity that requests it.
        return new ViewModelProvider(requireActivity()).get(CondStrategyVM.class);
    }
}
