/*
 * Holds a social circle's id, name, intro and image strings plus a joined flag. fastjson skips
 * that flag when writing JSON, so isHasJoin reads back as false after a fastjson round trip.
 */
package com.dordevo.platformcomm.platform.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.IBean;

import java.io.Serializable;

/**
 * 圈子
 *
 */
public class SocialCircle implements IBean, Serializable {
    public String circleIcon;
    public String circleImage;
    public String id;
    public String intro;
    /**
     * 是否已加入圈子, true-已加入，false-未加入
     */
    @JSONField(serialize = false)
    public boolean isHasJoin;
    public String name;
}
