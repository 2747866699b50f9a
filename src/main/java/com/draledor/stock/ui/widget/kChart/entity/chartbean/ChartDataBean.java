/*
 * Holds one chart entry's name, text and numeric values, with each number kept beside the string
 * it was parsed from. The constructor and setters parse strings through TextFormatUtils and update
 * each string and its number together: setLastText fills currentValue, setSecondText fills
 * secondValue, and setValue rewrites rawValue from the number. Per-index values live in public
 * maps. getOrCreateGroup lazily adds one inner map per attribute name to groupedValues.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import chart.ChartPoint;
import com.draledor.common.tools.TextFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartDataBean {

    /**
     * Kept in step with value: the constructor stores the string that value was parsed from, and
     * setValue replaces it with String.valueOf of the new number.
     */
    private String rawValue;

    public ArrayList<ChartPoint> items;
    public String text;
    public String name;

    /**
     * Parsed from the constructor's second argument, which is also kept unchanged in text.
     */
    public float numericValue;
    private String lastText;
    /**
     * Both bounds start at 0.0 and change only through setLowerBound and setUpperBound, which
     * parse text.
     */
    private float lowerBound = 0.0f;
    private float upperBound = 0.0f;
    /**
     * Public, so it can be written directly or through setCurrentValue without touching lastText;
     * setLastText overwrites it with the parsed text.
     */
    public float currentValue;
    private String secondText;
    private double secondValue;
    private double value;

    public HashMap<String, String> attributes = new HashMap<>();
    /**
     * The outer key is an attribute name; getOrCreateGroup creates the inner maps on demand.
     */
    public HashMap<String, HashMap<Integer, Double>> groupedValues = new HashMap<>();
    public HashMap<Integer, Float> indexValues1 = new HashMap<>();
    public HashMap<Integer, Float> indexValues2 = new HashMap<>();
    public HashMap<Integer, Float> indexValues3 = new HashMap<>();
    public HashMap<Integer, Float> indexValues4 = new HashMap<>();
    public HashMap<Integer, Float> indexValues5 = new HashMap<>();
    public HashMap<Integer, Float> indexValues6 = new HashMap<>();
    /**
     * Maps 7, 13, 15 and 16 hold Double values while the others hold Float, so callers must box to
     * the matching type.
     */
    public HashMap<Integer, Double> indexValues7 = new HashMap<>();
    public HashMap<Integer, Float> indexValues8 = new HashMap<>();
    public HashMap<Integer, Float> indexValues9 = new HashMap<>();
    public HashMap<Integer, Float> indexValues10 = new HashMap<>();
    public HashMap<Integer, Float> indexValues11 = new HashMap<>();
    public HashMap<Integer, Float> indexValues12 = new HashMap<>();
    public HashMap<Integer, Double> indexValues13 = new HashMap<>();
    public HashMap<Integer, Float> indexValues14 = new HashMap<>();
    public HashMap<Integer, Double> indexValues15 = new HashMap<>();
    public HashMap<Integer, Double> indexValues16 = new HashMap<>();
    public HashMap<Integer, Float> indexValues17 = new HashMap<>();
    public HashMap<Integer, Float> indexValues18 = new HashMap<>();
    public HashMap<Integer, Float> indexValues19 = new HashMap<>();

    /**
     * name is stored as given, numericValue and text both come from the second argument, and value
     * and rawValue both come from the third.
     */
    public ChartDataBean(String name, String numericValue, String rawValue) {
        this.name = name;
        this.numericValue = TextFormatUtils.parseFloatOrZero(numericValue);
        this.text = numericValue;
        this.value = TextFormatUtils.parseDoubleOrZero(rawValue);
        this.rawValue = rawValue;
    }

    public ArrayList<ChartPoint> getItems() {
        return items;
    }

    public float getLowerBound() {
        return lowerBound;
    }

    public float getUpperBound() {
        return upperBound;
    }

    /**
     * Returns the map for attributeName, creating and storing an empty one on the first request.
     * Later calls with the same name get the same instance, so writes to it persist in
     * groupedValues. A null name is accepted, since HashMap allows a null key.
     */
    public HashMap<Integer, Double> getOrCreateGroup(String attributeName) {
        HashMap<Integer, Double> group = groupedValues.get(attributeName);
        if (group == null) {
            group = new HashMap<>();
            groupedValues.put(attributeName, group);
        }
        return group;
    }

    public String getLastText() {
        return lastText;
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public float getNumericValue() {
        return numericValue;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same field as getSecondText.
     */
    @Deprecated
    public String getLegacySecondText() {
        return secondText;
    }

    public String getSecondText() {
        return secondText;
    }

    public double getSecondValue() {
        return secondValue;
    }

    public double getValue() {
        return value;
    }

    public String getRawValue() {
        return rawValue;
    }

    /**
     * Only the parsed number is kept; the text itself is not stored.
     */
    public void setLowerBound(String text) {
        this.lowerBound = TextFormatUtils.parseFloatOrZero(text);
    }

    public void setUpperBound(String text) {
        this.upperBound = TextFormatUtils.parseFloatOrZero(text);
    }

    /**
     * Sets lastText and currentValue together so the string and the number match; a later
     * setCurrentValue can make them differ again.
     */
    public void setLastText(String lastText) {
        this.lastText = lastText;
        this.currentValue = TextFormatUtils.parseFloatOrZero(lastText);
    }

    /**
     * secondText and secondValue are written only here, which keeps them paired.
     */
    public void setSecondText(String secondText) {
        this.secondText = secondText;
        this.secondValue = TextFormatUtils.parseDoubleOrZero(secondText);
    }

    /**
     * rawValue is rebuilt from the number, so setValue(2.5) leaves rawValue "2.5" and setValue(3)
     * gives "3.0" rather than any text passed to the constructor.
     */
    public void setValue(double value) {
        this.value = value;
        this.rawValue = String.valueOf(value);
    }

    /**
     * Changes only the number; lastText keeps its older string.
     */
    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
    }

}
