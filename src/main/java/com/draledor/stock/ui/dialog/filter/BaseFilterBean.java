/*
 * Holds one filter category's selection in two layers: submitted values (originCheckedSubCodes,
 * originRequestMin/Max) and a draft being edited (tempCheckedSubCodes, requestMin/Max). A page
 * calls initTempCheckedItems to copy the submitted values into the draft, edits the draft through
 * checkedOrUncheckedSubItem and the range setters, then calls either submitCheckedItems to copy
 * the draft back or cancelCheckedItems to restore the codes. Sub items are matched by their code
 * strings, and the range is kept as raw text. isCheckedEmpty tests the submitted layer, while
 * isNeedCheckedAll tests the draft.
 */
package com.draledor.stock.ui.dialog.filter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFilterBean<T extends ISubFilterBean> implements IFilterBean {

    /** 筛选栏的类别编码 */
    protected String mainTypeCode;
    /** 筛选栏的类别名称 */
    protected String mainTypeName;

    /**
     * Draft range bounds as raw text; the emptiness checks treat null and "" alike.
     */
    protected String requestMin;
    protected String requestMax;

    /**
     * Submitted range bounds, copied from the draft by submitCheckedItems and back into it by
     * initTempCheckedItems.
     */
    protected String originRequestMin;
    protected String originRequestMax;

    protected int fieldType;

    /** 是否已选中 */
    protected boolean checked;
    /**
     * Submitted sub item codes; submitCheckedItems clears and refills this list in place rather
     * than replacing it.
     */
    protected List<String> originCheckedSubCodes = new ArrayList<>();
    /**
     * Draft sub item codes, read by isSubItemChecked to decide which cells show as selected.
     */
    protected List<String> tempCheckedSubCodes = new ArrayList<>();
    /** 筛选子的列表 */
    protected List<T> subList;
    /**
     * Makes checkedOrUncheckedSubItem replace the draft code instead of toggling it within a set.
     */
    protected boolean isSingleChecked;

    @Override
    public void cancelCheckedItems() {
        // Restores the draft codes from the submitted list but clears the draft range instead of
        // restoring it, unlike initTempCheckedItems.
        tempCheckedSubCodes.clear();
        if (!originCheckedSubCodes.isEmpty()) {
            tempCheckedSubCodes.addAll(originCheckedSubCodes);
        }
        requestMin = null;
        requestMax = null;
    }

    @Override
    public void checkedOrUncheckedSubItem(String checkedCode) {
        // Single choice: tapping the chosen code clears the draft and any other code replaces it,
        // e.g. [x] then tap y gives [y], and tapping y again gives []; the range is left as is.
        if (isSingleChecked) {
            // 单选类型:
            if (tempCheckedSubCodes.contains(checkedCode)) {
                tempCheckedSubCodes.clear();
            } else {
                tempCheckedSubCodes.clear();
                tempCheckedSubCodes.add(checkedCode);
            }
        } else {
            // 多选类型:
            if (tempCheckedSubCodes.contains(checkedCode)) {
                tempCheckedSubCodes.remove(checkedCode);
            } else {
                tempCheckedSubCodes.add(checkedCode);
            }
            // In multi choice, every toggle also clears the draft range, so this path never keeps
            // codes and typed bounds together.
            requestMin = null;
            requestMax = null;
        }
    }

    @Override
    public void checkedSubItem(String checkedCode) {
        // Marks a code as chosen in both layers at once, skipping codes already present so neither
        // list gains duplicates; single choice is not enforced here.
        if (!originCheckedSubCodes.contains(checkedCode)) {
            originCheckedSubCodes.add(checkedCode);
        }
        if (!tempCheckedSubCodes.contains(checkedCode)) {
            tempCheckedSubCodes.add(checkedCode);
        }
    }

    @Override
    public List<String> getCheckedSubCodes(boolean temp) {
        // Returns the live list, not a copy, so callers that modify it change this bean's state.
        return temp ? tempCheckedSubCodes : originCheckedSubCodes;
    }

    @Override
    public int getFieldType() {
        return fieldType;
    }

    @Override
    public String getMainTypeCode() {
        return this.mainTypeCode;
    }

    @Override
    public String getMainTypeName() {
        return this.mainTypeName;
    }

    public List<String> getOriginCheckedSubCodes() {
        return originCheckedSubCodes;
    }

    public String getOriginRequestMax() {
        return originRequestMax;
    }

    public String getOriginRequestMin() {
        return originRequestMin;
    }

    @Override
    public String getRequestMax() {
        return this.requestMax;
    }

    @Override
    public String getRequestMin() {
        return this.requestMin;
    }

    @Override
    public List<T> getSubList() {
        return this.subList;
    }

    public List<String> getTempCheckedSubCodes() {
        return tempCheckedSubCodes;
    }

    @Override
    public void initTempCheckedItems() {
        // Copies the full submitted state, codes and range, into the draft; call it when a page
        // opens so edits start from the last submission.
        tempCheckedSubCodes.clear();
        if (!originCheckedSubCodes.isEmpty()) {
            tempCheckedSubCodes.addAll(originCheckedSubCodes);
        }
        requestMin = originRequestMin;
        requestMax = originRequestMax;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public boolean isCheckedEmpty() {
        // TextUtils.isEmpty treats null and "" as empty, so an unset bound and a cleared field
        // both count as no range.
        return this.originCheckedSubCodes.isEmpty()
                && TextUtils.isEmpty(originRequestMin)
                && TextUtils.isEmpty(originRequestMax);
    }

    @Override
    public boolean isNeedCheckedAll() {
        // Same test as isCheckedEmpty but on the draft; true right after resetTempCheckedItems.
        return this.tempCheckedSubCodes.isEmpty()
                && TextUtils.isEmpty(requestMin)
                && TextUtils.isEmpty(requestMax);
    }

    public boolean isSingleChecked() {
        return isSingleChecked;
    }

    @Override
    public boolean isSubItemChecked(String subCode) {
        return this.tempCheckedSubCodes.contains(subCode);
    }

    @Override
    public void resetTempCheckedItems() {
        // Empties the draft only; the submitted values stay until submitCheckedItems runs.
        tempCheckedSubCodes.clear();
        requestMin = null;
        requestMax = null;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public void setMainTypeCode(String mainTypeCode) {
        this.mainTypeCode = mainTypeCode;
    }

    public void setMainTypeName(String mainTypeName) {
        this.mainTypeName = mainTypeName;
    }

    /**
     * Stores the given list reference, so later submitCheckedItems calls clear and refill that
     * same list.
     */
    public void setOriginCheckedSubCodes(List<String> originCheckedSubCodes) {
        this.originCheckedSubCodes = originCheckedSubCodes;
    }

    public void setOriginRequestMax(String originRequestMax) {
        this.originRequestMax = originRequestMax;
    }

    public void setOriginRequestMin(String originRequestMin) {
        this.originRequestMin = originRequestMin;
    }

    @Override
    public void setRequestMax(String max) {
        this.requestMax = max;
    }

    @Override
    public void setRequestMin(String min) {
        this.requestMin = min;
    }

    public void setSingleChecked(boolean singleChecked) {
        isSingleChecked = singleChecked;
    }

    public void setSubList(List<T> subList) {
        this.subList = subList;
    }

    /**
     * Stores the reference, so every draft operation then mutates the caller's list.
     */
    public void setTempCheckedSubCodes(List<String> tempCheckedSubCodes) {
        this.tempCheckedSubCodes = tempCheckedSubCodes;
    }

    @Override
    public void submitCheckedItems() {
        // Copies the draft to the submitted layer, null bounds included, so a cleared draft
        // submits as no filter.
        originCheckedSubCodes.clear();
        if (!tempCheckedSubCodes.isEmpty()) {
            originCheckedSubCodes.addAll(tempCheckedSubCodes);
        }
        originRequestMin = requestMin;
        originRequestMax = requestMax;
    }
}
