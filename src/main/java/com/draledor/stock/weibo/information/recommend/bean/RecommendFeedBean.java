/*
 * Data holder for a recommendation feed, made of a list of entries. Each entry has an int type, a
 * list of Status posts and a list of SuggestFormUser groups, and every list starts empty rather
 * than null.
 */
package com.draledor.stock.weibo.information.recommend.bean;

import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendFeedBean extends BaseBean {
    public static class RecommendVo implements IBean {
        public int recommendType;
        public List<Status> forumStatusVo = new ArrayList<Status>();
        public List<SuggestFormUser> forumUserRecommendVo = new ArrayList<SuggestFormUser>();

    }
    public List<RecommendVo> recommendVo = new ArrayList<>();
}
