/*
 * Wraps favorites as a public list that stays null until assigned.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class FavoriteListBean extends BaseBean {
    public List<FavoriteData> data;
}
