/*
 * Base for the option calculator's input helpers, holding the dialog, page bean, query manager and
 * decimal input filter that they share. init stores the query manager, throws on null, and then
 * calls findViews, bindListeners and initData in that order, so the listener and data steps can
 * use the views already found. setBean stores the bean and routes to onBeanBound or onBeanCleared,
 * which are both empty here.
 */
package com.draledor.stock.ui.market.optionchain.calc.helper;

import android.view.View;

import com.draledor.stock.ui.market.optionchain.calc.OptionCalcDialog;
import com.draledor.stock.ui.market.optionchain.calc.bean.OptionCalcPageBean;
import com.draledor.stock.ui.market.optionchain.calc.manager.CalcQueryManager;
import com.draledor.stock.ui.market.optionchain.calc.manager.DecimalInputFilter;

public class BaseCalcHelper {

    protected OptionCalcDialog dialog;
    protected OptionCalcPageBean pageBean;
    protected CalcQueryManager queryManager;
    protected DecimalInputFilter subManager;

    public void setDialog(OptionCalcDialog dialog) {
        this.dialog = dialog;
    }

    protected void onBeanCleared() {

    }

    protected void onBeanBound() {

    }

    public void init(View root, CalcQueryManager queryManager) {
        this.queryManager = queryManager;
        if (queryManager == null) {
            throw new RuntimeException("QueryManager not null");
        }

        findViews(root);
        bindListeners();
        initData();
    }

    /**
     * Call this after init, because the subclass hooks read queryManager and the views.
     */
    public void setBean(OptionCalcPageBean bean) {
        this.pageBean = bean;
        if (bean != null) {
            onBeanBound();
        } else {
            onBeanCleared();
        }
    }

    public void setSubManager(DecimalInputFilter subManager) {
        this.subManager = subManager;
    }

    protected void findViews(View view) {
        throw null;
    }

    protected void bindListeners() {
        throw null;
    }

    protected void initData() {
        throw null;
    }
}
