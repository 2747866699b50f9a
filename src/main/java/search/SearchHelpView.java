/*
 * View contract for search help: an empty state, or result items for a keyword.
 */
package search;

import com.hs.kmp.bizsearch.bean.SearchHelpItemBean;
import com.draledor.base.view.IView;

import java.util.List;

public interface SearchHelpView extends IView {
    void showEmpty();

    void showResult(String keyword, List<SearchHelpItemBean> items);
}
