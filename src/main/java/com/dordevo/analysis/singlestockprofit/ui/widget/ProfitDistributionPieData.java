/*
 * Turns a list of per-group profit records into pie-chart data split into profit, loss and flat
 * groups whose slice values add up to 100. loadDistribution keeps the records of the requested
 * type and divides the 100 among the three groups. It then turns each record into a PieEntry
 * scaled within its group's share and reorders each group largest/smallest alternately.
 * showAllSlices then refills the shared entries and colors lists, keeping the same order in both.
 * highlightGroup narrows the view to the tapped entry's group, and showAllSlices restores the full
 * view from the stored shares.
 */
package com.dordevo.analysis.singlestockprofit.ui.widget;

import android.graphics.Color;

import androidx.annotation.ColorInt;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.dordevo.analysis.singlestockprofit.bean.DistributionBean;
import com.dordevo.trade.R;
import com.draledor.common.tools.UiUtil;
import com.draledor.common.tools.ResourceUtils;
import sm.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProfitDistributionPieData extends PieData {

    /**
     * The list returned by the data set's getValues(); every show method clears and refills it
     * rather than replacing it.
     */
    private final List<PieEntry> entries;

    /**
     * Holds one color per entry, at the same index as in entries, so every show method rebuilds it
     * in the same order as it refills entries.
     */
    private final ArrayList<Integer> colors;
    /**
     * Each group has five shades; entries past the fifth reuse the last shade.
     */
    private final int[] lossColors;
    private final int[] profitColors;
    private final int[] flatColors;

    /**
     * Total that the three group shares are sized to fill.
     */
    private final float fullPercent = 100F;


    /**
     * Rebuilt on each successful load and reordered by interleaveEntries; highlightGroup uses
     * these lists to find which group an entry belongs to.
     */
    private ArrayList<PieEntry> profitEntries = new ArrayList<>();
    private ArrayList<PieEntry> lossEntries = new ArrayList<>();
    private ArrayList<PieEntry> flatEntries = new ArrayList<>();

    /**
     * 亏损部分的角度大小
     */
    public float lossSlice = 0;

    /**
     * 盈利部分的角度大小
     */
    public float profitSlice = 0;

    /**
     * 持平部分的角度大小
     */
    public float flatSlice = 0;

    /**
     * upColor
     */
    @ColorInt
    public int upColor = ResourceUtils.getColor(ThemeUtils.isColorSchemeReversed() ? R.color.rengouzheng : R.color.renguzheng);

    /**
     * downColor
     */
    @ColorInt
    public int downColor = ResourceUtils.getColor(ThemeUtils.isColorSchemeReversed() ? R.color.renguzheng : R.color.rengouzheng);

    /**
     * flatColor
     */
    @ColorInt
    public int flatColor = ResourceUtils.getColor(R.color.color_999DAE);

    public String title;

    /**
     * Computed by loadDistribution and kept between calls, so showAllSlices can restore them after
     * highlightGroup has set one slice field to 100.
     */
    private float lossShare = 0F;
    private float profitShare = 0F;
    private float flatShare = 0F;

    private PieDataSet dataSet;


    /**
     * Only reachable through create(), which supplies a data set with an empty entry list.
     */
    private ProfitDistributionPieData(PieDataSet dataSet) {
        super(dataSet);
        this.dataSet = dataSet;
        this.entries = dataSet.getValues();
        this.colors = new ArrayList<>();
        dataSet.setColors(colors);
        setValueFormatter(new PercentFormatter());
        setValueTextSize(12);
        setHighlightEnabled(true);

        // The reversed scheme swaps which shade set (5–9 or 10–14) goes to profit and which goes
        // to loss, in the same way upColor and downColor swap.
        if (ThemeUtils.isColorSchemeReversed()) {
            lossColors = new int[]{
                    ResourceUtils.getColor(R.color.bg_distribute_char_10),
                    ResourceUtils.getColor(R.color.bg_distribute_char_11),
                    ResourceUtils.getColor(R.color.bg_distribute_char_12),
                    ResourceUtils.getColor(R.color.bg_distribute_char_13),
                    ResourceUtils.getColor(R.color.bg_distribute_char_14)
            };
            profitColors = new int[]{
                    ResourceUtils.getColor(R.color.bg_distribute_char_5),
                    ResourceUtils.getColor(R.color.bg_distribute_char_6),
                    ResourceUtils.getColor(R.color.bg_distribute_char_7),
                    ResourceUtils.getColor(R.color.bg_distribute_char_8),
                    ResourceUtils.getColor(R.color.bg_distribute_char_9)
            };
        } else {
            profitColors = new int[]{
                    ResourceUtils.getColor(R.color.bg_distribute_char_10),
                    ResourceUtils.getColor(R.color.bg_distribute_char_11),
                    ResourceUtils.getColor(R.color.bg_distribute_char_12),
                    ResourceUtils.getColor(R.color.bg_distribute_char_13),
                    ResourceUtils.getColor(R.color.bg_distribute_char_14)
            };
            lossColors = new int[]{
                    ResourceUtils.getColor(R.color.bg_distribute_char_5),
                    ResourceUtils.getColor(R.color.bg_distribute_char_6),
                    ResourceUtils.getColor(R.color.bg_distribute_char_7),
                    ResourceUtils.getColor(R.color.bg_distribute_char_8),
                    ResourceUtils.getColor(R.color.bg_distribute_char_9)
            };
        }
        flatColors = new int[]{
                ResourceUtils.getColor(R.color.bg_distribute_char_0),
                ResourceUtils.getColor(R.color.bg_distribute_char_1),
                ResourceUtils.getColor(R.color.bg_distribute_char_2),
                ResourceUtils.getColor(R.color.bg_distribute_char_3),
                ResourceUtils.getColor(R.color.bg_distribute_char_4)
        };
    }

    /**
     * 按最大、最小交替重新排列
     */
    private ArrayList<PieEntry> interleaveEntries(ArrayList<PieEntry> left) {
        // An empty list is returned as is. Otherwise the input list is consumed and left empty.
        if (left.isEmpty()) {
            return left;
        }


        int size = left.size();
        ArrayList<PieEntry> combination = new ArrayList<>(size);
        // Picks the maximum first, then alternates minimum and maximum by index parity. For
        // example, 5,1,4,2,3 becomes 5,1,4,2,3: first 5 (max), then 1 (min), 4 (max), 2 (min), 3
        // (max).
        PieEntry pickedPieEntry = pickExtreme(left, true);
        int index = 0;
        while (pickedPieEntry != null) {
            combination.add(pickedPieEntry);
            // Removing the picked entry shrinks the list until pickExtreme returns null, which
            // ends the loop.
            left.remove(pickedPieEntry);

            index++;
            pickedPieEntry = pickExtreme(left, index % 2 == 0);
        }

        return combination;
    }

    /**
     * 筛选出最值
     */
    private PieEntry pickExtreme(ArrayList<PieEntry> entries, boolean max) {
        if (entries == null || entries.size() == 0) {
            return null;
        }

        // Ordering follows the entries' natural comparison.
        return max ? Collections.max(entries) : Collections.min(entries);
    }

    /**
     * 构造一个饼图
     */
    public static ProfitDistributionPieData create() {
        // Starts with no values; loadDistribution or showEmpty fills them later through entries.
        ArrayList<PieEntry> entries = new ArrayList<>();
        PieDataSet dataSet = new PieDataSet(entries, "分布图");
        dataSet.setSliceSpace(UiUtil.dp2px(0.5f));
        dataSet.setValueLinePart1OffsetPercentage(100.F);
        dataSet.setValueLinePart1Length(0.3f);
        dataSet.setValueLinePart2Length(0.2f);
        dataSet.setHighlightEnabled(true);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineColor(Color.BLACK);
        dataSet.setHighlightEnabled(true);

        return new ProfitDistributionPieData(dataSet);
    }

    /**
     * 刷新颜色
     */
    private void refreshColors() {
        // Undoes what showEmpty changed: it restores the theme-based up, down and flat colors and
        // the outside-slice label positions.
        upColor = ResourceUtils.getColor(ThemeUtils.isColorSchemeReversed() ? R.color.rengouzheng : R.color.renguzheng);
        downColor = ResourceUtils.getColor(ThemeUtils.isColorSchemeReversed() ? R.color.renguzheng : R.color.rengouzheng);
        flatColor = ResourceUtils.getColor(R.color.color_999DAE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
    }

    /**
     * 显示空数据
     */
    private void showEmpty() {
        // Placeholder view: three equal slices of 100/3 ≈ 33.33 each, ordered profit, flat, loss,
        // with the empty-state colors.
        entries.clear();
        flatSlice = lossSlice = profitSlice = fullPercent / 3;
        PieEntry profitEntry = new PieEntry(profitSlice, "", null);
        PieEntry lossEntry = new PieEntry(lossSlice, "", null);
        PieEntry flatEntry = new PieEntry(flatSlice, "", null);
        entries.add(profitEntry);
        entries.add(flatEntry);
        entries.add(lossEntry);
        colors.clear();

        upColor = ResourceUtils.getColor(R.color.bg_distribute_char_0_empty);
        downColor = ResourceUtils.getColor(R.color.bg_distribute_char_1_empty);
        flatColor = ResourceUtils.getColor(R.color.bg_distribute_char_2_empty);

        colors.add(ResourceUtils.getColor(R.color.bg_distribute_char_0_empty));
        colors.add(ResourceUtils.getColor(R.color.bg_distribute_char_1_empty));
        colors.add(ResourceUtils.getColor(R.color.bg_distribute_char_2_empty));
        // Re-attaches colors to the data set after the list has been refilled.
        dataSet.setColors(colors);
        // Label positions are cleared for the placeholder, and refreshColors restores them on the
        // next non-empty view.
        dataSet.setYValuePosition(null);
        dataSet.setXValuePosition(null);
    }

    /**
     * 显示亏损扇形
     */
    private void showLossSlices() {
        // The view holds only loss entries, so lossSlice takes the full 100. The entry values keep
        // their original sizes, which add up to lossShare.
        profitSlice = 0;
        lossSlice = fullPercent;
        flatSlice = 0;

        entries.clear();
        entries.addAll(lossEntries);

        colors.clear();
        // The i-th entry takes the i-th shade; for seven entries the shades used are indexes
        // 0,1,2,3,4,4,4.
        for (int i = 0; i < lossEntries.size(); i++) {
            if (i < lossColors.length) {
                colors.add(lossColors[i]);
            } else {
                colors.add(lossColors[lossColors.length - 1]);
            }
        }

        refreshColors();
    }

    /**
     * 显示盈利扇形
     */
    private void showProfitSlices() {
        profitSlice = fullPercent;
        lossSlice = 0;
        flatSlice = 0;

        entries.clear();
        entries.addAll(profitEntries);

        colors.clear();
        for (int i = 0; i < profitEntries.size(); i++) {
            if (i < profitColors.length) {
                colors.add(profitColors[i]);
            } else {
                colors.add(profitColors[profitColors.length - 1]);
            }
        }

        refreshColors();
    }

    /**
     * 显示持平扇形
     */
    private void showFlatSlices() {
        profitSlice = 0;
        lossSlice = 0;
        flatSlice = fullPercent;

        entries.clear();
        entries.addAll(flatEntries);

        colors.clear();
        for (int i = 0; i < flatEntries.size(); i++) {
            if (i < flatColors.length) {
                colors.add(flatColors[i]);
            } else {
                colors.add(flatColors[flatColors.length - 1]);
            }
        }

        refreshColors();
    }


    public List<PieEntry> getEntries() {
        return entries;
    }

    /**
     * 加载一个分布图的数据
     *
     * @return true表示加载到有意义的数据，false表示无意义数据
     */
    public boolean loadDistribution(String title, int type, List<DistributionBean> beans) {
        // Returns false and shows the placeholder when beans is null or empty, or when no bean
        // matches type. Otherwise it builds the three groups and shows them all.
        this.title = title;

        int zeroCount = 0;
        if (beans == null || beans.isEmpty()) {
            showEmpty();
            return false;
        } else {
            ArrayList<DistributionBean> clone = new ArrayList<>();
            for (DistributionBean bean : beans) {
                // Only beans whose groupType equals type are used from here on.
                if (type == bean.groupType) {
                    clone.add(bean);
                }
            }
            if (clone.isEmpty()) {
                showEmpty();
                return false;
            }
            double absAll = 0D;
            double profitAll = 0D;
            double lossAll = 0D;
            flatShare = 0F;
            for (DistributionBean bean : clone) {
                double data = bean.totalProfit;
                // A zero profit counts as flat. flatShare becomes 3 once any zero is seen, whether
                // there is one zero or many.
                if (data == 0D || data == -0D || data == 0D) {
                    zeroCount += 1;
                    flatShare = 3F;
                }
                // Zero values fall into the loss branch but add nothing to lossAll.
                absAll += Math.abs(data);
                if (data > 0) {
                    profitAll += data;
                } else {
                    lossAll += Math.abs(data);
                }
            }
            // When every value is zero, the flat group takes the whole 100.
            if (absAll == 0) {
                flatShare = fullPercent;
                profitShare = 0F;
                lossShare = 0F;
            } else {
                // When every value is a profit, profit gets what flat leaves: 97 if zeros exist,
                // else 100.
                if (profitAll == absAll) {//全部为盈利
                    profitShare = fullPercent - flatShare;
                    lossShare = 0F;
                } else if (lossAll == absAll) {
                    lossShare = fullPercent - flatShare;
                    profitShare = 0F;
                } else {
                    double lossPercent = lossAll / absAll;
                    double profitPercent = profitAll / absAll;

                    // A group smaller than 5% is raised to 5. For example, profit 980 and loss 20
                    // give lossPercent 0.02, so loss becomes 5 and profit 95. Otherwise the split
                    // is proportional: profit 600, loss 400 and some zeros give loss 0.4 × 97 =
                    // 38.8 and profit 58.2.
                    if (lossPercent < 0.05) {//亏损占比小于5%
                        lossShare = 5;
                        profitShare = fullPercent - flatShare - 5;
                    } else if (profitPercent < 0.05) {//盈利占比小于5%
                        profitShare = 5;
                        lossShare = fullPercent - flatShare - 5;
                    } else {
                        lossShare = (float) ((fullPercent - flatShare) * lossPercent);
                        profitShare = fullPercent - flatShare - lossShare;
                    }
                }
            }
            profitEntries.clear();
            lossEntries.clear();
            flatEntries.clear();
            //转换成占百分比的pieEntry
            for (DistributionBean bean : clone) {
                double data = bean.totalProfit;
                if (data > 0) {
                    // Each value is the bean's part of its group total times the group share;
                    // profits of 400 and 200 with profitShare 60 give 40 and 20. The bean is
                    // attached as the entry's data.
                    PieEntry pieEntry = new PieEntry((float) (bean.totalProfit / profitAll * profitShare), bean.groupName, bean);
                    profitEntries.add(pieEntry);
                } else if (data == 0 || data == -0 || data == 0) {
                    // Zero beans split flatShare equally; three zeros get 1 each.
                    PieEntry pieEntry = new PieEntry(flatShare / zeroCount, bean.groupName, bean);
                    flatEntries.add(pieEntry);
                } else {
                    PieEntry pieEntry = new PieEntry((float) (Math.abs(bean.totalProfit) / lossAll * lossShare), bean.groupName, bean);
                    lossEntries.add(pieEntry);
                }
            }

            // Reassignment is required because interleaveEntries empties the list passed in and
            // returns a new one.
            profitEntries = interleaveEntries(profitEntries);
            lossEntries = interleaveEntries(lossEntries);
            flatEntries = interleaveEntries(flatEntries);

            showAllSlices();

            return true;
        }
    }

    /**
     * Shows profit, then loss, then flat entries, and builds colors in that same order so each
     * index matches.
     */
    public void showAllSlices() {
        profitSlice = profitShare;
        lossSlice = lossShare;
        flatSlice = flatShare;

        entries.clear();
        entries.addAll(profitEntries);
        entries.addAll(lossEntries);
        entries.addAll(flatEntries);

        colors.clear();
        for (int i = 0; i < profitEntries.size(); i++) {
            if (i < profitColors.length) {
                colors.add(profitColors[i]);
            } else {
                colors.add(profitColors[profitColors.length - 1]);
            }
        }

        for (int i = 0; i < lossEntries.size(); i++) {
            if (i < lossColors.length) {
                colors.add(lossColors[i]);
            } else {
                colors.add(lossColors[lossColors.length - 1]);
            }
        }

        for (int i = 0; i < flatEntries.size(); i++) {
            if (i < flatColors.length) {
                colors.add(flatColors[i]);
            } else {
                colors.add(flatColors[flatColors.length - 1]);
            }
        }

        refreshColors();
    }

    /**
     * 根据所在组，只显示该组的扇形
     */
    public void highlightGroup(Entry pieEntry) {
        // Group is found by list membership of the tapped entry. An entry in none of the groups,
        // such as a placeholder slice, leaves the view unchanged.
        if (profitEntries.contains(pieEntry)) {//盈利组
            showProfitSlices();
        } else if (lossEntries.contains(pieEntry)) {//亏损组
            showLossSlices();
        } else if (flatEntries.contains(pieEntry)) {//持平组
            showFlatSlices();
        }
    }
}
