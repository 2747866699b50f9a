/*
 * Holds one page of feedback entries: dataList carries the items, each with its text, creation
 * time, images and a list of ReplyInfoBean replies, next to the hasMore, sinceId and totalCount
 * values for the whole page.
 */
package com.draledor.stock.bean.usercenter;

import com.draledor.common.domain.IBean;

import java.util.List;

public class MefeedbackListitemBean implements IBean{
    public List<DataListBean> dataList;
    public boolean hasMore;
    public String sinceId;
    public int totalCount;

    public List<DataListBean> getDataList() {
        return dataList;
    }

    /**
     * Non-static inner class, so every instance belongs to an enclosing MefeedbackListitemBean;
     * its getters hand back the stored lists, which are null when never filled.
     */
    public class DataListBean implements IBean{
        public String content;
        public String createdTime;
        public String id;
        public List<String> imgPaths;
        public String replyStatus;
        public List<ReplyInfoBean> replies;

        public List<String> getImgPaths() {
            return imgPaths;
        }

        public List<ReplyInfoBean> getReplies() {
            return replies;
        }

    }
}
