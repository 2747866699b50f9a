/*
 * JSON for an information pop-up: a type, a Status from the platform package (not this package's
 * Status), and tags.
 */
package com.draledor.stock.bean.information;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * 资讯弹窗的json
 */


public class StatusBean extends BaseBean{
    public String type;
    public com.dordevo.platformcomm.platform.bean.Status data;
    public List<String> tags;
}
