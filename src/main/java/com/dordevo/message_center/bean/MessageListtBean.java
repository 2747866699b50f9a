/*
 * Models a message-list response whose data field holds MessagecontentData entries, each
 * describing one message: its text, image, link, related stock, keywords and routing fields. Each
 * entry also reports itself to StatisticsReporter, using its contentId as the ID and a fixed type.
 * String constants list the message type codes.
 */
package com.dordevo.message_center.bean;

import com.draledor.common.domain.BaseBean;

import statistics.StatisticsReporter;

import java.util.List;

/**
 * 信息列表 最外层
 */
public class MessageListtBean extends BaseBean {
    public List<MessagecontentData> data;

    public static class MessagecontentData extends BaseBean implements StatisticsReporter.StatisticsItem {
        public String title;
        public String titleImg;
        public String content;
        public String url;
        public String contentId;
        public String publishTime;
        public String stockCode;
        public String stockName;
        public int dataType;
        public String keyWords;
        public String msgId;
        public String adUrlType;

        public int urlType;

        public String getBizType() {
            return bizType;
        }

        public String getRedirectType() {
            return redirectType;
        }

        public String getRedirectValue() {
            return redirectValue;
        }

        /**
         * These routing fields are public and also exposed through getters and setters; both forms
         * read and write the same fields.
         */
        public String bizType;
        public String redirectType;
        public String redirectValue;


        public void setBizType(String bizType) {
            this.bizType = bizType;
        }

        public void setRedirectType(String redirectType) {
            this.redirectType = redirectType;
        }

        public void setRedirectValue(String redirectValue) {
            this.redirectValue = redirectValue;
        }

        public String msgType;
        /**
         * TYPE_STOCK  --->   股票 ( 跳行情 )
         * TYPE_INDEX  --->   指数 ( 跳行情 )
         * TYPE_AH --->   AH股 ( 跳行情 )
         * TYPE_HOT_STOCK  --->   热门个股
         */
        public static final String TYPE_HOT_STOCK = "347";
        /**
         * The type codes are kept as strings, the same type as msgType.
         */
        public static final String TYPE_STOCK = "345";
        public static final String TYPE_INDEX = "343";
        public static final String TYPE_AH = "344";

        /**
         * TYPE_RISE --->    涨跌幅排行
         * TYPE_SIXTY --->    60日新高新低
         * TYPE_TURNOVER --->    换手率排行
         * TYPE_LINK_INDEX' --->    联动指数
         * TYPE_NOTICE --->    热门公告
         */
        public static final String TYPE_IPO = "336";
        public static final String TYPE_RISE = "334";
        public static final String TYPE_SIXTY = "335";
        public static final String TYPE_TURNOVER = "342";
        public static final String TYPE_LINK_INDEX = "346";
        public static final String TYPE_NOTICE = "359";

        /**
         * The statistics ID is the message's contentId, so an entry with no contentId reports
         * null.
         */
        @Override
        public String getStatisticsID() {
            return contentId;
        }

        /**
         * Every entry reports the fixed type "1", whatever its msgType or dataType.
         */
        @Override
        public String getStatisticsType() {
            return "1";
        }
    }
}
