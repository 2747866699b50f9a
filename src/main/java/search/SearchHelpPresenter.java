/*
 * Runs search-help requests for a view and keeps one job reference, cancelling the old job before
 * each new search. Blank input posts an empty state instead of sending a query. Results and errors
 * are rendered through callbacks, and detaching the view cancels any job still running.
 */
package search;

import android.text.TextUtils;

import com.hs.kmp.biz.exception.HSException;
import com.hs.kmp.bizsearch.bean.SearchHelpBean;
import com.hs.kmp.bizsearch.repository.SearchApiWork;

import kotlin.Unit;

import kotlinx.coroutines.Job;

import handler.HandlerUtil;

import base.presenter.BasePresenter;
import base.presenter.Presenter;

public class SearchHelpPresenter extends BasePresenter<SearchHelpView> implements Presenter<SearchHelpView> {

    private Job searchJob;
    /**
     * Set at construction and sent with every request.
     */
    private int searchType;

    public SearchHelpPresenter(int type) {
        super();
        searchType = type;
    }

    public int getSearchType() {
        return searchType;
    }

    public void search(String input, int count) {
        // Null, empty or whitespace-only text, such as "  ", counts as blank and never reaches the
        // search API.
        if (TextUtils.isEmpty(input) || input.trim().isEmpty()) {
            if (searchJob != null) {
                searchJob.cancel(null);
            }
            // Posted rather than called directly, so the view update happens later through the
            // handler.
            HandlerUtil.post(() -> onBlankInput());
            return;
        }
        // Only the latest request matters, so drop the one still running
        if (searchJob != null) {
            searchJob.cancel(null);
        }
        // The callbacks capture this call's input, so results are shown under the keyword that
        // produced them.
        searchJob = SearchApiWork.INSTANCE.searchHelpSync(
                input,
                count,
                searchType,
                result -> onHelpLoaded(input, result),
                error -> onHelpError(error)
        );
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stops the pending request once the view is gone.
        if (searchJob != null) {
            searchJob.cancel(null);
        }
    }

    private Unit onHelpLoaded(String input, SearchHelpBean bean) {
        // A null bean, a null item list and an empty list are all treated as no results.
        if (bean == null || bean.getItems() == null || bean.getItems().isEmpty()) {
            getView().showEmpty();
            return null;
        }
        getView().showResult(input, bean.getItems());
        return null;
    }

    /**
     * Every error is shown as the empty state, and the error itself is not used.
     */
    private Unit onHelpError(HSException error) {
        getView().showEmpty();
        return null;
    }

    private void onBlankInput() {
        getView().showEmpty();
    }
}
