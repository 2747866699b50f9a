/*
 * Pairs an integer topic id with an optional ParamSet payload and travels as a Serializable, for
 * example in the Bundle that PushService reads before calling subscribe or unSubscribe. clone
 * copies the Topic and then clones the payload, so the two topics do not share it.
 */
package com.dordevo.push.biz;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.draledor.common.domain.IBean;

import java.io.Serializable;

import common.ParamSet;

/**
 * 订阅话题
 * <p>
 * 订阅中的对象
 */
public class Topic<T extends ParamSet> implements IBean, Serializable, Cloneable {
    /**
     * 话题ID
     */
    private int topicId;
    /**
     * 话题关联数据
     */
    private T relatedParam;

    public Topic(int topicId, T relatedParam) {
        this.topicId = topicId;
        this.relatedParam = relatedParam;
    }

    /**
     * The payload stays null, so getRelatedJson returns an empty string.
     */
    public Topic(int topicId) {
        this.topicId = topicId;
    }

    @Override
    public Object clone() {
        Topic<T> topic = null;
        try {
            // Topic implements Cloneable, so Object.clone succeeds here; if the exception is
            // caught anyway, null is returned.
            topic = (Topic<T>) super.clone();
            if (relatedParam != null) {
                topic.relatedParam = (T) relatedParam.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return topic;
    }

    /**
     * 获取json
     */
    public String getRelatedJson() {
        // WriteNullListAsEmpty makes fastjson write null list fields as [] instead of leaving them
        // out.
        if(null == relatedParam) return "";
        else return JSON.toJSONString(relatedParam,
                SerializerFeature.WriteNullListAsEmpty);
    }

    /**
     * 获取话题关联数据
     */
    public T getRelatedParam() { return relatedParam; }

    /**
     * 获取话题ID
     */
    public int getTopicId() {
        return topicId;
    }

    /**
     * 更新话题关联数据
     * @param relatedParam relatedParam
     */
    public void setRelatedParam(T relatedParam) {
        this.relatedParam = relatedParam;
    }

    /**
     * 话题Id
     * @param topicId topicId
     */
    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
}
