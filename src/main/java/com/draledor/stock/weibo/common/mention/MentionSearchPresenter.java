/*
 * Turns typed mention queries into lists of suggested users. start must run first: it builds a
 * debounced RxJava pipeline and keeps its emitter, and search then feeds that emitter
 * keyword/start pairs. Each query that survives 200 ms of quiet is looked up through ForumApi on
 * an io thread. Results reach the view and the optional ResultListener on the main thread. Blank
 * keywords skip the pipeline and clear the view instead, and detachView disposes the subscription.
 */
package com.draledor.stock.weibo.common.mention;

import android.text.TextUtils;

import com.draledor.stock.weibo.api.bean.ForumUser;

import base.presenter.BasePresenter;
import base.presenter.Presenter;
import forum.ForumApi;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import handler.HandlerUtil;
import observer.ResultObserver;

public class MentionSearchPresenter extends BasePresenter<MentionSearchView> implements Presenter<MentionSearchView> {
    /**
     * Quiet period, in milliseconds, that debounce waits before it passes the latest query on.
     */
    private static final long DebounceTime = 200;
    private final int maxCount;

    /**
     * Set only when start subscribes the pipeline; search pushes into it, so search relies on
     * start having run first.
     */
    private ObservableEmitter<String[]> emitter;

    private Disposable disposable;

    private ResultListener listener;

    /**
     * Pairs the returned users with the keyword that produced them, so the view can match results
     * to their query.
     */
    private static class SearchResult {
        String keyword;
        List<ForumUser> users;

        public SearchResult(final String k, final List<ForumUser> listUsers) {
            keyword = k;
            users = listUsers;
        }
    }

    private int mode;

    public interface ResultListener {
        void onResult(List<ForumUser> users);
    }

    /**
     * construct
     *
     * @param type search mode
     * @param max  maximum number of users to fetch
     */
    public MentionSearchPresenter(final int type, final int max) {
        mode = type;
        maxCount = max;
    }

    /**
     * Skips the callback when no listener is set or the presenter is no longer live.
     */
    private void notifyListener(List<ForumUser> users) {
        if (listener != null && isLive()) {
            listener.onResult(users);
        }
    }

    private void clearResults() {
        getView().loadMore();
        notifyListener(null);
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    /**
     * commit a new query
     */
    public void search(final String keyword, final int start) {
        // A null, empty or all-whitespace keyword such as "  " never reaches the pipeline;
        // clearResults is posted through HandlerUtil instead.
        if (TextUtils.isEmpty(keyword) || keyword.trim().isEmpty()) {
            HandlerUtil.post(this::clearResults);
            return;
        }
        emitter.onNext(new String[]{keyword, String.valueOf(start)});
    }

    @Override
    public void detachView() {
        super.detachView();
        // Stays null until start has run.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void start() {
        disposable = Observable.create(new ObservableOnSubscribe<String[]>() {
            @Override
            public void subscribe(ObservableEmitter<String[]> e) throws Exception {
                emitter = e;
            }
        }).debounce(DebounceTime, TimeUnit.MILLISECONDS)
                .observeOn(Schedulers.io())
                .flatMap(new Function<String[], Observable<SearchResult>>() {
                    private void reportEmpty() {
                        getView().loadMore();
                        notifyListener(null);
                    }

                    @Override
                    public Observable<SearchResult> apply(String[] arg) {
                        List<ForumUser> usersList = null;
                        // Runs on the io scheduler; arg[0] is the keyword, and maxCount caps how
                        // many suggestions are requested.
                        usersList = ForumApi.loadUserSuggestions(arg[0], maxCount);
                        // A null answer is reported as empty through the posted callback and emits
                        // nothing, so onNext below only sees non-null lists.
                        if (usersList == null) {
                            HandlerUtil.post(this::reportEmpty);
                            return Observable.empty();
                        } else {
                            return Observable.just(new SearchResult(arg[0], usersList));
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<SearchResult>(this) {
                    @Override
                    protected void onNext(SearchResult result) throws Exception {
                        // Runs on the main thread because of the second observeOn.
                        getView().showSearchResult(result.keyword, result.users);
                        notifyListener(result.users);
                    }
                });
    }
}
