/*
 * Runs a news search for the page number fixed at construction and reports the outcome to the
 * attached SearchView. search cancels any earlier job and starts a new one through SearchApiWork,
 * whose success callback goes to onSearchResult and whose error callback goes to onSearchError.
 * Both callbacks end in showNews or showEmpty on the view. detachView cancels the pending job
 * along with detaching the view.
 */
package app.news.search;

import android.text.TextUtils;

import com.hs.kmp.biz.exception.HSException;
import com.hs.kmp.bizsearch.bean.SearcNewsBean;
import com.hs.kmp.bizsearch.repository.SearchApiWork;

import kotlin.Unit;

import kotlinx.coroutines.Job;

import base.presenter.BasePresenter;
import base.presenter.Presenter;

import handler.HandlerUtil;

public class SearchNewsPresenter extends BasePresenter<SearchView> implements Presenter<SearchView> {
    private Job searchJob;
    private boolean searching = false;
    private int page    ;
    public SearchNewsPresenter(int page) {
        this.page = page;
    }

    @Override
    public void start() {
    }

    private void showEmptyResult() {
        getView().showEmpty();
    }
    /**
     * Shows items only when the bean is non-null and its item list is non-null and non-empty; a
     * null bean, a null list or an empty list all fall back to the empty state. The method returns
     * null as the Unit value that the Kotlin callback type requires.
     */
    private Unit onSearchResult(String query,SearcNewsBean searcNewsBean) {
        if (searcNewsBean != null&& searcNewsBean.getItems()!=null&&!searcNewsBean.getItems().isEmpty()) {
            getView().showNews(query,searcNewsBean.getItems());
        }else{
            searching = false;
            showEmptyResult();
        }
        return null;
    }

    private Unit onSearchError(HSException t) {
        searching = false;
        showEmptyResult();
        return null;
    }

    public int getPage() {
        return page;
    }

    public void search(final String query,int pagesize) {
        // Null, empty or whitespace-only input such as "   " cancels any running job and posts the
        // empty state to the UI thread without sending a request.
        if (TextUtils.isEmpty(query)||query.trim().isEmpty()) {
            if (searchJob != null) {
                searchJob.cancel(null);
            }
            HandlerUtil.runOnUiThread(this::showEmptyResult);
            return;
        }
        if (searching) {
            return;
        }
        // The previous job is cancelled before the new one is assigned, so the field only ever
        // holds the latest query's job.
        if (searchJob != null) {
            searchJob.cancel(null);
        }
        // The constructor's page is sent with every request. The query is captured by the lambda
        // so that showNews gets it back together with the items.
        this.searchJob = SearchApiWork.INSTANCE.searchNewsSync(query, pagesize, this.page,
                searcNewsBean -> onSearchResult(query, searcNewsBean),
                this::onSearchError
                );
    }
    @Override
    public void detachView() {
        super.detachView();
        if (searchJob != null) {
            searchJob.cancel(null);
        }
    }
}
