/*
 * Runs a search scoped to classId for a SearchView. Blank text makes the view show empty, and a
 * call made while another search is in flight is dropped. Otherwise the search runs through
 * SearchApiWork, whose callbacks clear loading and update the view; detachView cancels the
 * outstanding job.
 */
package app.search;

import android.text.TextUtils;

import base.presenter.BasePresenter;
import base.presenter.Presenter;

import com.hs.kmp.biz.exception.HSException;
import com.hs.kmp.bizsearch.bean.SearchClassBean;
import com.hs.kmp.bizsearch.bean.SearchItemBean;
import com.hs.kmp.bizsearch.repository.SearchApiWork;

import java.util.List;

import kotlin.Unit;

import kotlinx.coroutines.Job;

import handler.HandlerUtil;

public class SearchPresenter extends BasePresenter<SearchView> implements Presenter<SearchView> {

    /**
     * Guards against overlapping searches; set in search and cleared only by the two callbacks.
     */
    private boolean loading = false;
    private Job job;
    private int classId;

    public SearchPresenter(int classId) {
        this.classId = classId;
    }

    @Override
    public void start() {

    }

    private void postEmpty() {
        getView().showEmpty();

    }


    private Unit onClassSearched(String key, SearchClassBean bean) {
        loading = false;
        List<SearchItemBean> items = bean.getItems();
        // A null or empty item list both lead to the empty state instead of a result list.
        if (items == null || items.isEmpty()) {
            getView().showEmpty();
        } else {
            getView().showResults(key, bean.getItems());
        }
        return null;
    }

    private Unit onSearchFailed(HSException e) {
        loading = false;
        getView().showEmpty();
        return null;
    }

    public int getClassId() {
        return classId;
    }

    public void search(String text, int pageIndex) {
        // Whitespace-only text counts as empty too (for example, "  " trims to ""); the empty
        // state is posted through HandlerUtil rather than shown directly.
        if (TextUtils.isEmpty(text) || text.trim().isEmpty()) {
            HandlerUtil.post(this::postEmpty);
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        job = SearchApiWork.INSTANCE.searchClassSync(text, pageIndex, classId, it -> onClassSearched(text, it), it -> onSearchFailed(it));
    }

    @Override
    public void detachView() {
        super.detachView();
        Job job = this.job;
        if (job != null) {
            job.cancel(null);
        }
    }

}
