/*
 * Holds the message-center summary: one MessageCenterItemBean per message module (orders, system,
 * stocks, news, reviews, price guesses, smart reminders, company schedule, online service,
 * personal, announcements, new-share subscriptions), each carrying that module's latest message,
 * link, icon and unread flag.
 */
package com.dordevo.message_center.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

public class MessageCenterBean extends BaseBean {

    public MessageCenterItemBean order;
    public MessageCenterItemBean system;
    public MessageCenterItemBean stock;
    public MessageCenterItemBean news;
    public MessageCenterItemBean firmOffer;//牛人点评
    public MessageCenterItemBean official; //有咖操盘点评
    public MessageCenterItemBean stockGuess; //猜涨跌
    public MessageCenterItemBean smartRemind;//智能盯盘
    public MessageCenterItemBean corporateSchedule; // 公司日程
    public MessageCenterItemBean onlineService; // 在线客服
    public MessageCenterItemBean personal;
    public MessageCenterItemBean announcementRemaind;//（个股）公告提醒
    public MessageCenterItemBean stockIpo; // 新股申购


    public static class MessageCenterItemBean implements IBean {
        public String name; //消息模块名称
        public String content; //最新的消息内容
        public String publishTime;  //最新的消息时间
        public String msgId;
        public String title;//规则类型
        public String url;
        public String icon;
        public boolean unread;

        /**
         * Excluded from fastjson serialization, so this count is only set locally through the
         * setter and is never written out; it starts at 0.
         */
        @JSONField(serialize = false)
        private int weiboUnredCount = 0;

        public int getWeiboUnredCount() {
            return weiboUnredCount;
        }

        public void setWeiboUnredCount(int weiboUnredCount) {
            this.weiboUnredCount = weiboUnredCount;
        }
    }

}
