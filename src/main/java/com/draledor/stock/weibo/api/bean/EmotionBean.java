package com.draledor.stock.weibo.api.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

/** The forum's emoticon set (ForumApi.loadEmotions): each face with its icon url. */
public class EmotionBean implements IBean {
    public List<enmotion> face;

    public static class enmotion implements IBean {
        public String icon;
    }
}
