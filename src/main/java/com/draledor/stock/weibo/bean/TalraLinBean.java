/*
 * Holds a hot feed response whose items arrive as raw JSON objects of mixed kinds and turns them
 * into typed ContentBean entries. DataBean keeps the raw contents and the parsed contentBeanList
 * index for index. setContentData appends exactly one ContentBean per raw object, even one it
 * cannot type. setFirstData parses at most the first three raw objects, and getContentList and
 * getType read the parsed list back.
 */
package com.draledor.stock.weibo.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.dordevo.platformcomm.platform.bean.Banner;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.stock.bean.information.StatusBean;
import com.draledor.stock.bean.information.StatusTopic;
import com.draledor.stock.weibo.api.bean.HotCircleList;
import com.draledor.stock.weibo.api.bean.HotVideoLiveBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import common.json.JsonParser;

/**
 * 热门数据bean
 */
public class TalraLinBean extends BaseBean implements Serializable {

    /**
     * 用于做接口列表时的类型判断
     */
    public final static String DATA_TYPE_STR = "type";
    /**
     * Values of the type field that setContentData switches on. hotUser gets no parsed payload,
     * and any other value keeps only its type.
     */
    public static final String DATA_TYPE_BANNER = "banner";
    public static final String DATA_TYPE_CIRCLE = "circle";
    public static final String DATA_TYPE_STATUS = "status";
    public static final String DATA_TYPE_STATUS_TOPIC = "statusTopic";
    public static final String DATA_TYPE_VIDEO_LIVE = "videoLive";
    public static final String DATA_TYPE_HOT_USER = "hotUser";

    /**
     * Starts non-null so data and its lists can be read before any response is assigned.
     */
    public DataBean data = new DataBean();

    @Instrumented
    public static class DataBean implements IBean, Serializable {
        public List<JSONObject> contents = new ArrayList<>();
        public String nextCursor;
        public String newCount;
        public String timestamp;

        /**
         * JSONField(serialize = false) on this field and on getContentList keeps the parsed list
         * out of fastjson output.
         */
        @JSONField(serialize = false)
        private List<ContentBean> contentBeanList = new ArrayList<>();


        @JSONField(serialize = false)
        public List<ContentBean> getContentList() {
            return contentBeanList;
        }

        /**
         * Returns null when nothing is parsed or the entry is null, though entries built by
         * setContentData are never null. A pos past the end of a non-empty list throws
         * IndexOutOfBoundsException.
         */
        public String getType(int pos) {
            if (contentBeanList.isEmpty() || contentBeanList.get(pos) == null) {
                return null;
            }
            return contentBeanList.get(pos).getType();
        }

        /**
         * Replaces the parsed list without touching contents, so the index match with contents
         * then depends on the caller.
         */
        public void setContentBeanList(List<ContentBean> contentBeanList) {
            this.contentBeanList = contentBeanList;
        }

        /**
         * 根据类型设置数据
         */
        public void setContentData(List<JSONObject> contents, boolean isLoadMore) {
            // A fresh load empties the parsed list and makes contents the passed list itself, not
            // a copy. A load more appends the new raw items to contents instead.
            if (!isLoadMore) {
                contentBeanList.clear();
                this.contents = contents;
            } else {
                this.contents.addAll(contents);
            }
            JSONObject jsonObject;
            ContentBean bean;
            // Loops over the argument, not this.contents, so a load more parses only the new items
            // and appends them after the existing beans.
            for (int i = 0; i < contents.size(); i++) {
                jsonObject = contents.get(i);
                bean = new ContentBean();
                // An item that is null or lacks a type still adds an empty bean with null type,
                // keeping positions aligned. For example [banner item, status item, null] gives a
                // Banner bean, a StatusBean bean and an empty bean.
                if (jsonObject != null && jsonObject.getString(DATA_TYPE_STR) != null) {
                    String type = jsonObject.getString(DATA_TYPE_STR);
                    switch (type) {
                        case DATA_TYPE_BANNER:
                            // Each payload is turned back into a JSON string and parsed into its
                            // typed class by JsonParser.parseObjectWithDefaults.
                            bean.setBanner(JsonParser.parseObjectWithDefaults(FastJsonInstrumentation.toJSONString(jsonObject), Banner.class));
                            break;
                        case DATA_TYPE_CIRCLE:
                            bean.setHotCircleList(JsonParser.parseObjectWithDefaults(FastJsonInstrumentation.toJSONString(jsonObject), HotCircleList.class));
                            break;
                        case DATA_TYPE_STATUS:
                            bean.setStatusBean(JsonParser.parseObjectWithDefaults(FastJsonInstrumentation.toJSONString(jsonObject), StatusBean.class));
                            break;
                        case DATA_TYPE_STATUS_TOPIC:
                            bean.setStatusTopic(JsonParser.parseObjectWithDefaults(FastJsonInstrumentation.toJSONString(jsonObject), StatusTopic.class));
                            break;
                        case DATA_TYPE_VIDEO_LIVE:
                            bean.setHotVideoLiveBean(JsonParser.parseObjectWithDefaults(FastJsonInstrumentation.toJSONString(jsonObject), HotVideoLiveBean.class));
                            break;
                        case DATA_TYPE_HOT_USER:
                            break;
                    }
                    bean.setType(jsonObject.getString(DATA_TYPE_STR));
                }
                contentBeanList.add(bean);
            }
        }

        /**
         * 只解析展示前三条数据
         */
        public void setFirstData() {
            // Lists of zero or one item go straight to setContentData; larger ones are cut to
            // min(size, 3). So 5 items give subList(0, 3) and 2 give subList(0, 2). As isLoadMore
            // is false, earlier beans are discarded and contents becomes that subList view of the
            // previous list.
            if (contents.size() > 1) {
                int subListEndPos;
                if (contents.size() <= 3) {
                    subListEndPos = contents.size();
                } else {
                    subListEndPos = 3;
                }
                //取前3个
                List<JSONObject> objectList = contents.subList(0, subListEndPos);
                setContentData(objectList, false);
            } else {
                setContentData(contents, false);
            }
        }
    }

    /**
     * Parsed form of one feed item, where at most one payload is set, chosen by type. The is
     * methods use null-safe TextUtils.equals, so an untyped bean answers false to all of them.
     */
    public static class ContentBean implements IBean {

        private Banner banner;
        private HotCircleList hotCircleList;
        private HotVideoLiveBean hotVideoLiveBean;
        private StatusBean statusBean;
        private StatusTopic statusTopic;

        private String type;

        public Banner getBanner() {
            return banner;
        }

        public HotCircleList getHotCircleList() {
            return hotCircleList;
        }

        public HotVideoLiveBean getHotVideoLiveBean() {
            return hotVideoLiveBean;
        }

        public StatusBean getStatusBean() {
            return statusBean;
        }

        public StatusTopic getStatusTopic() {
            return statusTopic;
        }

        public String getType() {
            return type;
        }

        public boolean isBanner() {
            return TextUtils.equals(getType(), DATA_TYPE_BANNER);
        }

        public boolean isCircle() {
            return TextUtils.equals(getType(), DATA_TYPE_CIRCLE);
        }

        public boolean isStatus() {
            return TextUtils.equals(getType(), DATA_TYPE_STATUS);
        }

        public boolean isStatusTopic() {
            return TextUtils.equals(getType(), DATA_TYPE_STATUS_TOPIC);
        }

        public boolean isVideoLive() {
            return TextUtils.equals(getType(), DATA_TYPE_VIDEO_LIVE);
        }

        public void setBanner(Banner banner) {
            this.banner = banner;
        }

        public void setHotCircleList(HotCircleList hotCircleList) {
            this.hotCircleList = hotCircleList;
        }

        public void setHotVideoLiveBean(HotVideoLiveBean hotVideoLiveBean) {
            this.hotVideoLiveBean = hotVideoLiveBean;
        }

        public void setStatusBean(StatusBean statusBean) {
            this.statusBean = statusBean;
        }

        public void setStatusTopic(StatusTopic statusTopic) {
            this.statusTopic = statusTopic;
        }

        public void setType(String type) {
            this.type = type;
        }


    }


}
