/*
 * Contract for one filter category that keeps a submitted selection and a temporary draft, each
 * made of sub item codes plus a min/max range held as strings. The expected cycle is
 * initTempCheckedItems when a page opens, draft edits through the toggle and range setters, then
 * submitCheckedItems to commit or cancelCheckedItems to revert. T is the type of the sub items
 * returned by getSubList.
 */
package com.draledor.stock.ui.dialog.filter;

import com.draledor.common.domain.IBean;

import java.util.List;

public interface IFilterBean<T extends ISubFilterBean> extends IBean {

    /**
     * 撤销选择, 用已提交数据恢复临时数据
     */
    void cancelCheckedItems();

    /**
     * 选中或取消选中某个子项
     */
    void checkedOrUncheckedSubItem(String checkedCode);

    /**
     * 直接设置某个子项为选中状态
     * @see #checkedOrUncheckedSubItem(String)
     */
    void checkedSubItem(String checkedCode);

    /**
     * @param temp 是否是临时数据
     */
    List<String> getCheckedSubCodes(boolean temp);

    /**
     * 字段类型
     */
    int getFieldType();

    /**
     * 类别编码
     */
    String getMainTypeCode();

    /**
     * 类别名称
     */
    String getMainTypeName();

    /**
     * 筛选数值的最大值
     */
    String getRequestMax();

    /**
     * 筛选数值的最小值
     */
    String getRequestMin();

    /**
     * 子项列表
     */
    List<T> getSubList();

    /**
     * 用已提交数据初始化临时数据
     */
    void initTempCheckedItems();

    /**
     * 是否已选中
     */
    boolean isChecked();

    /**
     * 已提交数据是否为空, 分别校验子类型 & 输入框
     */
    boolean isCheckedEmpty();

    /**
     * 是否需要选中全部
     */
    boolean isNeedCheckedAll();

    /**
     * 是否已选中子项
     */
    boolean isSubItemChecked(String subCode);

    /**
     * 重置临时数据
     */
    void resetTempCheckedItems();

    /**
     * 设置是否选中
     */
    void setChecked(boolean checked);

    /**
     * 设置筛选数值的最大值
     */
    void setRequestMax(String max);
    /**
     * 设置筛选数值的最小值
     */
    void setRequestMin(String min);

    /**
     * 提交临时数据
     */
    void submitCheckedItems();
}
