/*
 * Runs community searches for the fragment through SearchApiWork and turns each outcome into
 * onSearchResult or onSearchFailed on the view. At most one request is live at a time: each search
 * cancels the previous job, and detachView cancels the last one. Every page is requested with the
 * page size given to the constructor.
 */
package com.dordevo.community.search.community;

import android.text.TextUtils;

import com.hs.kmp.biz.exception.HSException;
import com.hs.kmp.bizsearch.repository.SearchApiWork;
import com.dordevo.platformcomm.platform.bean.WeiboStatues;

import common.json.JsonParser;

import app.log.Logger;

import base.presenter.BasePresenter;
import base.presenter.Presenter;

import kotlin.Unit;

import kotlinx.coroutines.Job;

import handler.HandlerUtil;

public class CommunitySearchPresenter extends BasePresenter<CommunitySearchView> implements Presenter<CommunitySearchView> {
    private final int pageSize;

    /**
     * The last request started. It is cancelled before a new search and on detach.
     */
    private Job searchJob;

    public CommunitySearchPresenter(int size) {
        pageSize = size;
    }

    private void notifyLoadFailed() {
        getView().onSearchFailed();
    }

    /**
     * Parses the body into WeiboStatues and hands over data.statuses with the requested keyword.
     * An empty body, or any exception while parsing or delivering, goes to the failure callback.
     * Returns null as the Kotlin Unit result.
     */
    private Unit handleResponse(String keyword, String result) {
        if (!TextUtils.isEmpty(result)) {
            try {
                Logger.debug("===---==--=-=-=searchCommunitySync data = ", result);
                final WeiboStatues weiboStatues = JsonParser.parseObjectWithDefaults(result, WeiboStatues.class);
                getView().onSearchResult(keyword, weiboStatues.data.statuses);
            } catch (Exception e) {
                Logger.debug("===---==--=-=-=searchCommunitySync", "报错啦 1");
                notifyLoadFailed();
            }
        } else {
            Logger.debug("===---==--=-=-=searchCommunitySync", "报错啦 2");
            notifyLoadFailed();
        }

        return null;
    }

    /**
     * Every transport or business error ends in the same failure callback.
     */
    private Unit handleError(HSException e) {
        Logger.debug("===---==--=-=-=searchCommunitySync", "报错啦 3");
        notifyLoadFailed();
        return null;
    }

    @Override
    public void start() {
    }

    public int getPageSize() {
        return pageSize;
    }

    public void search(String keyword, int pageNo) {
        // A null, empty or blank keyword such as "  " starts no request. The old job is still
        // cancelled and a failure is posted, so the fragment clears its list.
        if (!TextUtils.isEmpty(keyword) && !keyword.trim().isEmpty()) {
            if (searchJob != null) {
                searchJob.cancel(null);
            }
            // The lambda captures this call's keyword, so a result is reported with the keyword it
            // was requested for.
            searchJob = SearchApiWork.INSTANCE.searchCommunitySync(
                    keyword, pageNo, pageSize,
                    result -> handleResponse(keyword, result),
                    this::handleError
            );
        } else {
            if (searchJob != null) {
                searchJob.cancel(null);
            }
            HandlerUtil.post((Runnable) this::notifyLoadFailed);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (searchJob != null) {
            searchJob.cancel(null);
        }
    }
}
