/*
 * View contract implemented by MentionSearchFragment: results arrive through showSearchResult, and
 * loadMore is the second callback.
 */
package com.draledor.stock.weibo.common.mention;

import com.draledor.base.view.IView;
import com.draledor.stock.weibo.api.bean.ForumUser;

import java.util.List;

public interface MentionSearchView extends IView {
    void loadMore();

    void showSearchResult(String keyword, List<ForumUser> users);
}
