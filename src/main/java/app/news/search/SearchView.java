/*
 * Callbacks a search screen implements: showNews receives the query with its result items, and
 * showEmpty shows the no-result state.
 */
package app.news.search;

import com.hs.kmp.bizsearch.bean.SearchNewsItemBean;
import com.draledor.base.view.IView;

import java.util.List;

public interface SearchView extends IView {
    void showNews(String query, List<SearchNewsItemBean> searcNewsBean);
    void showEmpty();
}
