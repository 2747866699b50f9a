/*
 * Holds a response whose data list gives, for each entry, a jump URL, a name, a code, a type and
 * an icon, as the field comments note.
 */
package com.dordevo.app_core.home.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class AIStockSelectionBean extends BaseBean {

    public List<DataBean> data;

    public static class DataBean extends BaseBean{
            public String url;//点击跳转URL
            public String name;//楼层名称
            public String code;//楼层标识
            public String type;//H5
            public String icon;//楼层图标

    }
}
