package com.draledor.stock.weibo.bean;

/**
 * EventBus request that the community feed of a user reloads: whether it appends a page (loadMore)
 * or reloads from the top (refresh).
 */
public class FeedRefreshEvent {
    private final boolean loadMore;
    private final boolean refresh;
    private String uid;

    public FeedRefreshEvent(boolean loadMore, boolean refresh) {
        this.loadMore = loadMore;
        this.refresh = refresh;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
