/*
 * Callbacks through which the presenter gives the fragment a keyword's results or reports a failed
 * search.
 */
package com.dordevo.community.search.community;

import com.dordevo.platformcomm.platform.bean.Status;
import com.draledor.base.view.IView;

import java.util.List;

public interface CommunitySearchView extends IView {
    void onSearchResult(String keyword, List<Status> statuses);

    void onSearchFailed();
}
