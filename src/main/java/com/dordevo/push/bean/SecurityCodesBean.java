/*
 * Holds a list of stock code beans and implements the ParamSet set operations on it: merging
 * another instance in, computing what another instance adds or drops, and removing entries. Both
 * constructors copy their input into a fresh ArrayList, so later changes to the caller's list do
 * not reach this object, while getSecurityCodes returns the internal list itself. Membership is
 * always tested with List.contains, so it depends on StockCodeBean.equals.
 */
package com.dordevo.push.bean;

import com.draledor.common.domain.IBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import common.ParamSet;

/**
 * 证券代码列表封装类
 * <p>
 * 继承{@linkplain IBean}、{@linkplain Serializable}、{@linkplain ParamSet<T>}
 *
 * @see StockCodeBean
 * @see Topic
 */
public class SecurityCodesBean
        implements IBean, ParamSet<SecurityCodesBean>, Serializable {
    /**
     * 证券代码列表
     */
    private final List<StockCodeBean> securityCodes;

    /**
     * 构造方法
     * <p>
     * 初始化{@link #securityCodes} 可复用的集合
     * @param securityCodes 证券代码集合
     */
    public SecurityCodesBean(List<StockCodeBean> securityCodes) {
        // A null list yields an empty bean rather than a failure.
        this.securityCodes = new ArrayList<>();
        if (null != securityCodes) this.securityCodes.addAll(securityCodes);
    }

    /**
     * 单一股票时使用
     */
    public SecurityCodesBean(StockCodeBean code) {
        this.securityCodes = new ArrayList<>();
        // A null code yields an empty bean.
        if (null != code) this.securityCodes.add(code);
    }

    /**
     * 清空集合
     */
    public void clear() { securityCodes.clear(); }

    /**
     * {@inheritDoc}
     *
     * 克隆集合
     * @return SecurityCodesBean
     */
    @Override
    public Object clone() {
        // The new list holds the same StockCodeBean objects, so the copy is shallow.
        final List<StockCodeBean> codes = new ArrayList<>();
        for (final StockCodeBean code : securityCodes)
            codes.add(code);
        return new SecurityCodesBean(codes);
    }

    /**
     * 集合是否为空
     */
    @Override
    public boolean empty() {
        return securityCodes.isEmpty();
    }

    /**
     * 获取证券代码列表
     */
    public List<StockCodeBean> getSecurityCodes() { return securityCodes; }

    /**
     * 把other中本集合没有的数据合并进来
     * @param other other 判断param中的数据是否在本集合中没有
     */
    @Override
    public void add(SecurityCodesBean other) {
        // The add call runs only when contains is false, because && short-circuits, and its result
        // is discarded by the empty statement. Example: this [A,B], other [B,C] gives [A,B,C];
        // other [C,C] adds C once, since the second C is already present.
        for (StockCodeBean codeBean : other.securityCodes)
            if (!securityCodes.contains(codeBean) && !securityCodes.add(codeBean));
    }

    /**
     * 计算other中本集合没有的数据
     * @param other other
     * @return 增加后的新的对象
     */
    @Override
    public SecurityCodesBean computeAdded(SecurityCodesBean other) {
        List<StockCodeBean> codes = new ArrayList<>();
        // Compares only against this list, so this stays unchanged and duplicates in other
        // survive. Example: this [A,B], other [B,C,C] gives a new bean [C,C].
        for(StockCodeBean code : other.securityCodes)
            if(!securityCodes.contains(code) && !codes.add(code));
        return new SecurityCodesBean(codes);
    }

    /**
     * 计算本集合中other没有的数据
     * @param other other 要取消的数据
     * @return 取消后的新的对象
     */
    @Override
    public SecurityCodesBean computeInvalid(SecurityCodesBean other) {
        List<StockCodeBean> codes = new ArrayList<>();
        // Example: this [A,B], other [B,C] gives a new bean [A]; neither input changes.
        for(StockCodeBean code : securityCodes)
            if (!other.securityCodes.contains(code) && !codes.add(code));
        return new SecurityCodesBean(codes);
    }

    /**
     * 移除other中的数据
     * @param other 取消的数据
     * @return boolean 是否移除成功
     */
    @Override
    public boolean remove(SecurityCodesBean other) {
        // A null other removes nothing; removeAll drops every occurrence and returns true only if
        // the list changed.
        if(null == other) return false;
        return securityCodes.removeAll(other.securityCodes);
    }
}
