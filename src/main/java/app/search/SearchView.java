/*
 * Receives search outcomes from the presenter: a keyword with its result list, or an empty state.
 */
package app.search;

import com.hs.kmp.bizsearch.bean.SearchItemBean;
import com.draledor.base.view.IView;

import java.util.List;

public interface SearchView extends IView {
    void showResults(final String keyword, final List<SearchItemBean> list);

    void showEmpty();
}
