/*
 * Shows the user's favorites in a pull-to-refresh list that pages by cursor: each request passes
 * the favoriteId of the last item held and a page size of 20. The list is first filled from a JSON
 * cache file, then refreshed from the server by an automatic pull, and onPause writes the list and
 * the map of opened items back to files. A local "action_favorite_changed" broadcast reloads the
 * first page for a new favorite or removes the matching item for a removal. After each first-page
 * result showEmptyView picks between the list and the empty view.
 */
package com.draledor.stock.ui.usercenter;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.welvilio.sdk.agent.engine.external.ActivityInfo;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.me.R;
import com.dordevo.me.net.FavoriteListApi;
import com.draledor.activity.BaseActivity;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.bean.information.FavoriteData;
import com.draledor.stock.bean.information.FavoriteListBean;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.loadmore.LoadMoreContainer;
import com.draledor.stock.ui.base.loadmore.LoadMoreHandler;
import com.draledor.stock.ui.base.loadmore.LoadMoreListViewContainer;
import com.draledor.stock.ui.information.FavoriteChangedReceiver;
import com.draledor.stock.ui.usercenter.adapter.FavoriteAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.valnelor.JsonResponseCallback;
import router.ProviderHub;

public class CollectionActivity extends BaseActivity implements FavoriteChangedReceiver.OnFavoriteChangedListener {

    private PtrClassicFrameLayout pullToRefreshLayout;
    private LoadMoreListViewContainer loadMoreContainer;
    private ListView listView;
    /**
     * Backing list shared with the adapter; after onCreate it is only changed in place (clear,
     * addAll, remove), so the adapter keeps seeing the same instance.
     */
    private List<FavoriteData> favorites;
    /**
     * Paging cursor; 0 requests the first page.
     */
    private long lastFavoriteId = 0;
    /**
     * A response with fewer items than this is treated as the last page.
     */
    private int pageSize = 20;
    private FavoriteAdapter adapter;

    private View noDataView;
    private ImageView noDataIcon;
    private TextView noDataTip;

    private LocalBroadcastManager localBroadcastManager;
    private FavoriteChangedReceiver favoriteReceiver;
    /**
     * favoriteId strings of opened items, put with empty values; handed to the adapter and saved
     * to Collection_ReadDatas.json.
     */
    private HashMap<String, String> readDatas;

    /**
     * Relative directory passed to FileUtil2 for both cache files.
     */
    private String cacheDir = File.separator + "cache" + File.separator + "collection" + File.separator;
    private String cacheFileName() {
        return "CollectionActivity.json";
    }

    /**
     * Requires a non-empty list, since the cursor is the favoriteId of its last item, e.g. held
     * ids 90 down to 71 give cursor 71; new items are appended, and loadMoreFinish gets true as
     * its second argument only when a full page of 20 came back.
     */
    private void loadNextPage() {
        lastFavoriteId = favorites.get(favorites.size() - 1).favoriteId;
        FavoriteListApi.requestFavoriteList(lastFavoriteId, pageSize, "1", null,
                new JsonResponseCallback<FavoriteListBean>() {

                    @Override
                    public void logError(String code, String message, @Nullable Exception error) {
                        // Errors go to the load-more footer and leave the list unchanged.
                        loadMoreContainer.loadMoreError(0, message);
                    }

                    @Override
                    public void onSuccess(FavoriteListBean favoriteListBean) {
                        favorites.addAll(favoriteListBean.data);
                        adapter.notifyDataSetChanged();

                        if (favoriteListBean.data.size() < pageSize) {
                            loadMoreContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }
                    }
                });
    }

    /**
     * Resets the cursor to 0 and on success replaces the whole list, so the same method serves the
     * first load and every refresh.
     */
    private void loadFirstPage() {
        lastFavoriteId = 0;
        FavoriteListApi.requestFavoriteList(lastFavoriteId, pageSize, "1", null,
                new JsonResponseCallback<FavoriteListBean>() {

                    @Override
                    public void logError(String code, String message, @Nullable Exception error) {
                        // false selects the network-error text and icon; when cached items are
                        // still shown the list stays visible, so the message appears as a toast
                        // instead.
                        showEmptyView(false);
                        if (favorites.size() > 0) {
                            UiUtil.showToast(CollectionActivity.this.getActivity(), message);
                        }
                        loadMoreContainer.loadMoreFinish(false, true);
                    }

                    @Override
                    public void onSuccess(FavoriteListBean favoriteListBean) {
                        favorites.clear();
                        favorites.addAll(favoriteListBean.data);
                        adapter.notifyDataSetChanged();

                        if (favoriteListBean.data.size() < pageSize) {
                            loadMoreContainer.loadMoreFinish(false, false);
                        } else {
                            loadMoreContainer.loadMoreFinish(false, true);
                        }

                        // Runs after the list is filled, so an empty result shows the no-favorite
                        // message rather than the network-error one.
                        showEmptyView(true);

                    }
                });
    }

    /**
     * Visibility follows the list size alone, and the argument only picks the empty view's message
     * and icon: showEmptyView(false) with 0 items shows the network-error view, and with 5 items
     * shows the list.
     */
    private void showEmptyView(boolean isNoFavorite) {
        if (favorites.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }

        if (isNoFavorite) {
            noDataTip.setText(R.string.txt_no_favorite);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_empty_data));
        } else {
            noDataTip.setText(R.string.txt_no_network);
            noDataIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.view_net_err));
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);

        pullToRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.pull_to_refresh_layout);
        pullToRefreshLayout.setLastUpdateTimeRelateObject(this);
        pullToRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadFirstPage();
                // The header closes right after the request is sent; the list changes later, when
                // the callback runs.
                pullToRefreshLayout.refreshComplete();
            }
        });

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more);
        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                loadNextPage();
            }
        });

        listView = (ListView) findViewById(R.id.listView);

        // A missing or unparsable cache leaves favorites null, which is replaced by an empty list
        // below.
        if (TextFormatUtils.isNonBlank(cacheFileName())) {
            try {
                String cache = FileUtil2.readFile(getContext(), cacheDir, cacheFileName());
                favorites = JSON.parseArray(cache, FavoriteData.class);
            } catch (Exception e) {

            }
        }

        String readDatasJson = FileUtil2.readFile(getContext(), cacheDir, "Collection_ReadDatas.json");
        // Blank file content yields a new empty map.
        if (TextFormatUtils.isNonBlank(readDatasJson)) {
            readDatas = JSON.parseObject(readDatasJson, new TypeReference<HashMap<String, String>>() {
            });
        } else {
            readDatas = new HashMap<>();
        }

        // Must run before the adapter is created, since the adapter is given this list instance.
        if (favorites == null) {
            favorites = new ArrayList<>();
        }

        adapter = new FavoriteAdapter(getActivity(), favorites, readDatas);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                MethodInfo.onItemClickEnter(parent, position, CollectionActivity.class);
                // contentType "3" opens the home of the item's user when one is set; other types
                // open contentUrl, or when it is blank the cmsContent base URL followed by the
                // contentId and "&from=appFavorites".
                if (TextFormatUtils.isEqualNonBlank("3", favorites.get(position).contentType)) {
                    if (favorites.get(position).user != null) {
                        ProviderHub.getWeiboHelper().openUserHome(CollectionActivity.this,
                                favorites.get(position).user.id + "");
                    }
                } else {
                    if (TextFormatUtils.isNonBlank(favorites.get(position).contentUrl)) {
                        ProviderHub.openLiveUrl(CollectionActivity.this.getActivity(),
                                favorites.get(position).contentUrl);
                    } else {
                        ProviderHub.openLiveUrl(CollectionActivity.this.getActivity(),
                                AppSession.appConfig.config.h5Urls.cmsContent
                                        + favorites.get(position).contentId
                                        + "&from=appFavorites");
                    }
                }

                // Marks the item as opened by its favoriteId and redraws the rows with the updated
                // map.
                readDatas.put(favorites.get(position).favoriteId + "", "");
                adapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                MethodInfo.onItemClickEnd();
            }
        });

        noDataView = findViewById(R.id.no_data_root);
        noDataIcon = (ImageView) findViewById(R.id.no_data_icon);
        noDataTip = (TextView) findViewById(R.id.no_data_tip);
        noDataView.setVisibility(View.GONE);

        // Runs after the empty-view fields are set, because the refresh it starts ends in
        // showEmptyView, which uses them.
        pullToRefreshLayout.autoRefresh();
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("action_favorite_changed");

        favoriteReceiver = new FavoriteChangedReceiver();
        favoriteReceiver.setOnFavoriteChangedListener(this);

        // Registered here and unregistered in onDestroy, so favorite changes reach this list while
        // the activity exists.
        localBroadcastManager.registerReceiver(favoriteReceiver, intentFilter);
        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(favoriteReceiver);
    }

    @Override
    protected void onPause() {
        ActivityInfo.pauseActivity(this.getClass().getName());
        super.onPause();
        //保存缓存到本地
        if (TextFormatUtils.isNonBlank(cacheFileName())
                && !favorites.isEmpty()) {
            // An empty list is not written, so the file keeps its last non-empty contents, which
            // the next onCreate shows before its refresh.
            FileUtil2.writeFile(getContext(), cacheDir,
                    cacheFileName(), FastJsonInstrumentation.toJSONString(favorites));
        }


        // The read map is saved only when it has entries; onCreate reads it back and hands it to
        // the adapter.
        if (!readDatas.isEmpty()) {
            FileUtil2.writeFile(getContext(), cacheDir,
                    "Collection_ReadDatas.json", FastJsonInstrumentation.toJSONString(readDatas));
        }

        EventTracker2.logContextPageStart(this, "收藏页面");
        ActivityInfo.endPauseActivity(this.getClass().getName());
    }

    @Override
    protected void onResume() {
        ActivityInfo.resumeActivity(this.getClass().getName());
        super.onResume();
        EventTracker2.logContextPageEnd(this, "收藏页面");
        ActivityInfo.endResumeTrace(this.getClass().getName());
    }

    @Override
    public void onFavoriteChanged(String contentId, boolean isActionCollect) {
        // A new favorite reloads the first page; a removal drops the first item with the same
        // contentId locally, without a request.
        if (isActionCollect) {
            loadFirstPage();
        } else {
            for (FavoriteData favoriteData : favorites) {
                if (favoriteData.contentId.equals(contentId)) {
                    favorites.remove(favoriteData);
                    // The break matters: continuing a for-each after removing from the list can
                    // throw ConcurrentModificationException.
                    break;
                }
            }
            // Passing true makes an emptied list show the no-favorite message.
            showEmptyView(true);
            adapter.notifyDataSetChanged();
        }
    }
}
