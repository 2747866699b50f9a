/*
 * Holds a list of entries, each with an id and string fields named comments, reposts and
 * attitudes.
 */
package com.dordevo.newsletter.wholeweek;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class WeiboCommentListBean extends BaseBean {

    public List<DataBean> data;


    public static class DataBean extends BaseBean{

        public String id;
        public String comments;
        public String reposts;
        public String attitudes;
    }


}
