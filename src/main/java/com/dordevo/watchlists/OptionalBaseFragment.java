/*
 * Shows a pull-to-refresh list whose items and per-item read states are restored from JSON files
 * under cacheDir, so a list appears before any network data arrives. onCreateView wires the
 * recycler view, footer, loading view and header, then fills the inherited items list and
 * readStates from the cache, or starts them empty. A touch listener reads the last move direction
 * and, on release, tells an optional SwipeListener which way the user swiped. onPause writes
 * readStates back to its file, and onResume starts a refresh that was flagged with
 * setRefreshPending. Subclasses supply the cache names, itemClass and createAdapter, and must set
 * itemClass before calling super.onCreateView.
 */
package com.dordevo.watchlists;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.LoadingStatusView;
import com.draledor.stock.ui.widget.recyclerview.IRecyclerView;
import com.draledor.stock.ui.widget.recyclerview.LoadMoreFooterView;
import com.draledor.stock.ui.widget.recyclerview.RefreshHeaderView;
import common.json.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

@Instrumented
public abstract class OptionalBaseFragment<T> extends PullToRefreshRecyclerFragment<T> {
    /**
     * Assigned in onCreateView and null before it.
     */
    protected LinearLayoutManager layoutManager;
    /**
     * Read by onResume, which starts one refresh and then clears the flag.
     */
    protected boolean refreshPending = false;
    /**
     * Not assigned in this class; OptionalFragment passes it to its fetch calls and skips network
     * refresh when it is blank.
     */
    public String userToken;
    /**
     * Holds string keys and values restored in onCreateView and saved in onPause. It is non-null
     * once onCreateView has run, and onPause reads it without a null check.
     */
    protected HashMap<String, String> readStates;
    /**
     * May be null; every call in the touch listener checks it first.
     */
    protected SwipeListener swipeListener;

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setRefreshPending(boolean refreshPending) {
        this.refreshPending = refreshPending;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View v;
        if (!Objects.nonNull(inflater)) {
            v = inflater.inflate(R.layout.fragment_pull_to_refresh_recycler, container, false);
        } else {
            v = XMLParseInstrumentation.inflate(inflater, R.layout.fragment_pull_to_refresh_recycler, container, false);
        }
        // recyclerView, loadingView and loadMoreFooter are inherited fields; later methods and
        // subclass callbacks expect them to be set here.
        recyclerView = (IRecyclerView) v.findViewById(R.ViewIds.iRecyclerView);
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(getActivity()));
        loadingView = (LoadingStatusView) v.findViewById(R.ViewIds.vLoading);
        loadMoreFooter = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        // A retry tap on the footer runs the same onLoadMore path as normal paging.
        loadMoreFooter.setOnRetryListener(retryView -> onLoadMore());

        // The item cache is read only when the subclass gives a non-blank cache name and has
        // already set itemClass.
        String itemsCache = null;
        if (TextFormatUtils.isNonBlank(getCacheFileName()) && itemClass != null) {
            itemsCache = FileUtil2.readFile(getContext(), cacheDir, getCacheFileName());
            items = JsonParser.parseArray(itemsCache, itemClass);
        }
        // Marked as loaded at once, so cached or empty content shows without waiting for the
        // network.
        loadingView.success();
        String readStatesCache = null;
        if (TextFormatUtils.isNonBlank(getReadCacheName())) {
            readStatesCache = FileUtil2.readFile(getContext(), cacheDir, getReadCacheName());
        }
        // Unparsable cache content falls back to an empty map, so a bad file cannot stop view
        // creation.
        if (TextFormatUtils.isNonBlank(readStatesCache)) {
            try {
                readStates = JSON.parseObject(readStatesCache, new TypeReference<HashMap<String, String>>() {});
            } catch(Exception e) {
                e.printStackTrace();
                readStates = new HashMap<>();
            }
        } else {
            readStates = new HashMap<>();
        }
        // Ensures the adapter gets a non-null list whether or not the cache was read.
        if (items == null) {
            items = new ArrayList<>();
        }
        if (createAdapter() != null) {
            recyclerView.setIAdapter(createAdapter());
        }
        // This fragment receives the refresh and load-more events; subclasses implement onRefresh
        // and onLoadMore.
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
        RefreshHeaderView header = new RefreshHeaderView(getContext());
        // The header is 80 dp tall, converted to pixels for the current screen.
        header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtil.dipToPxWithContext(getContext(), 80)));
        recyclerView.setRefreshHeaderView(header);

        // The listener only observes touches and returns false, so scrolling and pull-to-refresh
        // still reach the recycler view.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float lastY = 0;
            private int direction = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                float y = event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        lastY = y;
                        direction = 0;
                        break;
                    // Only the last move step counts. A finger that moves down 100 px and then up
                    // 5 px leaves direction at -1, and an unchanged y also counts as up.
                    case MotionEvent.ACTION_MOVE:
                        if (y > lastY) { // Swipe down
                            direction = 1;
                        } else { // Swipe up
                            direction = -1;
                        }
                        lastY = y;
                        break;
                    // A tap with no move leaves direction at 0 and reports nothing. An upward drag
                    // is reported as a swipe down when the recycler can still trigger a refresh.
                    case MotionEvent.ACTION_UP:
                        if (direction == 1) {
                            if (swipeListener != null) {
                                swipeListener.onSwipeDown();
                            }
                        } else if (direction == -1) {
                            if (recyclerView.canTriggerRefresh()) {
                                if (swipeListener != null) {
                                    swipeListener.onSwipeDown();
                                }
                            } else {
                                if (swipeListener != null) {
                                    swipeListener.onSwipeUp();
                                }
                            }
                        }
                        break;
                }
                return false;
            }
        });

        return v;
    }

    public abstract String getReadCacheName();

    public interface SwipeListener {
        void onSwipeUp();
        void onSwipeDown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // An empty map is not written, so in that case the file keeps whatever it held before.
        if (!readStates.isEmpty() && TextFormatUtils.isNonBlank(getReadCacheName())) {
            FileUtil2.writeFile(getContext(), cacheDir, getReadCacheName(), FastJsonInstrumentation.toJSONString(readStates));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This shows the refreshing state once for a refresh flagged while paused, then clears the
        // flag so the next resume does not repeat it.
        if (refreshPending) {
            recyclerView.setRefreshing(true);
            refreshPending = false;
        }
    }
}
