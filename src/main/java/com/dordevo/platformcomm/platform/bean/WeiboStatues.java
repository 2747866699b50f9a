/*
 * Wraps a response whose data part holds a list of Status items with a nextCursor string, a
 * timestamp, a refresh count and three boolean flags. data may be null, and every DataBean field
 * is public.
 */
package com.dordevo.platformcomm.platform.bean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * 微博动态
 *
 */
public class WeiboStatues extends BaseBean {

    public static class DataBean implements IBean{
        public String nextCursor;

        public List<Status> statuses;
        public long timestamp;
        public int refreshCount;
        public boolean blockLimiting;
        public boolean blockLimited;
        public boolean switchToOldHotContent;
    }

    public DataBean data;
}
