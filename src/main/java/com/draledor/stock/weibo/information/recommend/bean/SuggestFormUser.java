/*
 * Holds one titled group of suggested forum users; the title defaults to empty and the user list
 * starts empty, so readers need no null checks.
 */
package com.draledor.stock.weibo.information.recommend.bean;

import com.draledor.common.domain.IBean;
import com.draledor.stock.weibo.api.bean.ForumUser;

import java.util.ArrayList;
import java.util.List;

public class SuggestFormUser implements IBean {
    public String title = "";
    public List<ForumUser> forumUserVo = new ArrayList<>();
}
