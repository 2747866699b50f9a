/*
 * Lazily created shared holder of the shown and selected sub-indicator lists, both starting as
 * VOL, MACD, KDJ and RSI. The getters hand out the live lists, so callers' edits change the shared
 * state; the first-item helpers fall back to VOL when a list is empty.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import com.draledor.common.tools.CollectionUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class IndicatorSelection {

    private static IndicatorSelection instance;

    /**
     * A separate list from the two instance lists, so editing either instance list leaves it
     * unchanged.
     */
    public static ArrayList<String> defaultIndicatorList = new ArrayList<String>(Arrays.asList("VOL", "MACD", "KDJ", "RSI"));

    private ArrayList<String> shownIndicators = new ArrayList<String>(Arrays.asList("VOL", "MACD", "KDJ", "RSI"));

    public ArrayList<String> selectedIndicators = new ArrayList<String>(Arrays.asList("VOL", "MACD", "KDJ", "RSI"));

    public static IndicatorSelection getInstance() {
        if (instance == null) {
            instance = new IndicatorSelection();
        }
        return instance;
    }

    public ArrayList<String> getSelectedIndicators() {
        return selectedIndicators;
    }

    /**
     * 获取选中指标（含默认第一个的兜底逻辑）
     * 如果第一个指标不在列表中，则追加到末尾
     */
    public ArrayList<String> getSelectedWithDefault() {
        // firstSelected comes from selectedIndicators itself, so a non-empty list already contains
        // it and the result is only a copy; an empty list yields ["VOL"].
        String firstSelected = getFirstSelected().get(0);
        ArrayList<String> result = new ArrayList<>(selectedIndicators);
        if (!result.contains(firstSelected)) {
            result.add(firstSelected);
        }
        return result;
    }

    public ArrayList<String> getFirstSelected() {
        String firstIndicator = CollectionUtils2.isEmptyCollection(selectedIndicators) ? "VOL" : this.selectedIndicators.get(0);
        // Returns a fresh one-element list on each call.
        return new ArrayList(Collections.singletonList(firstIndicator));
    }

    /**
     * 获取显示中的指标列表
     */
    public ArrayList<String> getShownIndicators() {
        return shownIndicators;
    }

    /**
     * 获取所有显示中的指标
     */
    public ArrayList<String> getAllShownIndicators() {
        // Returns the same list object as getShownIndicators.
        return shownIndicators;
    }

    /**
     * 获取第一个显示的指标
     */
    public ArrayList<String> getFirstShown() {
        String firstIndicator = CollectionUtils2.isEmptyCollection(shownIndicators) ? "VOL" : this.shownIndicators.get(0);
        return new ArrayList(Collections.singletonList(firstIndicator));
    }
}
