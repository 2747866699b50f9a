/*
 * Holds a list of push preference entries, each pairing an int preference type with a string
 * switch value.
 */
package com.dordevo.settings.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * 推送偏好设置
 */
public class PushPreferencesBean extends BaseBean {

    public List<DataBean> data;

    /**
     * Static nested, so entries can be created without an outer instance.
     */
    public static class DataBean extends BaseBean {
        //消息偏好类型
        public int type;

        //开关选项
        public String value;
    }

}
