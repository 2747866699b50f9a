/*
 * Stores post drafts grouped by user: userMap maps a user id to a map of DraftContent entries.
 * Each DraftContent keeps one draft's text, rich text, images, stock codes, circle, topic and the
 * Status or Comment it relates to. getCommentID and getStatusID extract statisticsId from those
 * nested objects without throwing on nulls.
 */
package com.dordevo.platformcomm.platform.bean;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.annotation.JSONField;
import com.dordevo.bean.StockGuessArticle;
import com.draledor.common.domain.IBean;
import com.draledor.stock.weibo.bean.ShareHstInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PostDraftBean implements IBean {
    /***
     * userId ， drafts列表
     */
    public ArrayMap<String, Map<String, DraftContent>> userMap;

    public static class DraftContent implements IBean {
        public ArrayMap<String, String> boldIndexMap;
        public SocialCircle circle;
        public String circleName;
        /*提交给后台的股票信息*/
        public List<String> codes;
        /*转发信息*/
        public Comment comment;
        public long detailSaveTime;
        /*评论信息*/
        public Comment details;
        public String draftId;
        public HSIGuessItemBean hsiGuessItemBean;
        public int ideaType;//沪市点评、非沪市点评
        public boolean isAttitudeMode;
        public boolean isCommentMode;
        public boolean isFromAttention;
        public boolean isInvestmentNotes;
        public boolean isLeftDeleteBtnShow;
        /**
         * Defaults to true, so a new draft counts as public until this is set otherwise.
         */
        public boolean isPublic = true;
        public boolean isRetweetMeanwhileChecked;
        public boolean isSpecialColumn = false;
        public String[] longTextEdit;
        public String longTextHtml;
        public String[] originalLTextEdit;
        public String realContent;
        public String realTitle;
        public String richText;
        public String saveTime;
        public ArrayList<String> selImgListPath;
        /**
         * fastjson leaves this field out when writing JSON, so a draft written and read back that
         * way has shareHstInfo null.
         */
        @JSONField(serialize = false)
        public ShareHstInfo shareHstInfo;

        public Status status;
        public StockGuessArticle stockGuessArticle;
        /*提交给后台的股票信息*/
        public ArrayMap<String, String> stockSendMap;
        public String topic;
        public String videoBeanJS;

        /**
         * Walks comment, then status, then statisticsId, returning "" at the first null link. For
         * example, a comment whose status is null yields "". The local variable only holds the
         * intermediate for the check.
         */
        public String getCommentID() {
            Status status;
            return (this.comment == null || (status = this.comment.status) == null || status.statisticsId == null) ? "" : this.comment.status.statisticsId;
        }

        /**
         * Applies the same rule to the draft's own status, returning "" when status or its
         * statisticsId is null.
         */
        public String getStatusID() {
            return (this.status == null || this.status.statisticsId == null) ? "" : this.status.statisticsId;
        }
    }
}
