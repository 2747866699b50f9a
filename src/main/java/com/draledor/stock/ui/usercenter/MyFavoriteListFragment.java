/*
 * Shows the user's saved favorites in a paged list with swipe-to-delete, holding two kinds of
 * item: "status" posts and "cmsContent" articles. initViews first fills the list from a JSON cache
 * file, restores the read-item map and registers for local favorite-change broadcasts. onRefresh
 * and onLoadMore both go through loadFavorites, which pages by lastFavoriteId and fills the
 * favorites list. convertItem parses each bean's JSON data by type to bind title, date, thumbnail
 * and author, and greys titles whose favoriteId is in readStatusMap. A swipe exposes a delete item
 * whose click sends a type-specific delete request answered by DeleteCallback, and onPause writes
 * the list and read map back to the cache directory.
 */
package com.draledor.stock.ui.usercenter;

import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.MethodInfo;
import com.dordevo.me.R;
import com.dordevo.me.net.ApiServices;
import com.dordevo.me.net.FavoriteListApi;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;
import com.draledor.controls.image.ImageLoaderHolder;
import com.draledor.stock.bean.information.FavoriteData;
import com.draledor.stock.bean.information.FavoriteDataBean;
import com.draledor.stock.bean.information.Status;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.tool.JsonParseUtil;
import com.draledor.stock.tool.EventTracker2;
import com.draledor.stock.ui.base.RecyclerFragment;
import com.draledor.stock.ui.information.FavoriteChangedReceiver;
import com.draledor.stock.weibo.api.bean.ForumUser;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.f_2;
import com.yanzhenjie.recyclerview.swipe.h_2;

import adapter.ItemViewHolder;
import common.json.JsonParser;
import net.valnelor.JsonResponseCallback;
import base.presenter.Presenter;
import router.ProviderHub;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

@Instrumented
public class MyFavoriteListFragment<P extends Presenter>  extends RecyclerFragment<FavoriteDataBean, P> implements FavoriteChangedReceiver.OnFavoriteChangedListener {

    /**
     * Paging cursor sent with each list request; 0 asks for the first page, onRefresh resets it
     * and onLoadMore sets it from the last loaded item.
     */
    private long lastFavoriteId = 0;
    /**
     * Kept list behind the cache file and paging: a non-empty first page replaces its contents,
     * later pages append, and onFavoriteChanged removes entries from it.
     */
    private List<FavoriteDataBean> favorites = new ArrayList<>();
    // favoriteIds of opened items, used to show their titles as read
    private HashMap<String, String> readStatusMap;

    /**
     * Registered in initViews and unregistered in onDestroy, both through localBroadcastManager.
     */
    private FavoriteChangedReceiver favoriteChangedReceiver;
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Relative folder handed to FileUtil2 with the context; both the list cache and the read-map
     * cache are stored here.
     */
    private final String cacheDir = File.separator + "cache" + File.separator + "collection" + File.separator;

    /**
     * Static bridge so DeleteCallback, in the same package, can reach the private removeItemAt.
     */
    static void removeFavoriteAt(MyFavoriteListFragment fragment, int position) {
        fragment.removeItemAt(position);
    }

    /**
     * Always non-blank, so the name checks in initViews and onPause always pass.
     */
    private String getCollectionFileName() {
        return "CollectionActivity.json";
    }

    /**
     * Asks for pageSize items after lastFavoriteId. API errors only call showError.
     */
    private void loadFavorites() {
        FavoriteListApi.requestFavoriteList(lastFavoriteId, pageSize, "1", null, new JsonResponseCallback<List<FavoriteDataBean>>() {
            @Override
            public void logError(String tag, String message, @Nullable Exception e) {
                super.logError(tag, message, e);
                showError();
            }

            @Override
            public void onResult(List<FavoriteDataBean> result) {
                // A non-empty page goes into favorites: the first page replaces what was there and
                // later pages append, then the page itself is passed to onDataLoaded.
                if (result != null && result.size() != 0) {
                    if (isFirstPage()) {
                        favorites.clear();
                        favorites.addAll(result);
                    } else {
                        favorites.addAll(result);
                    }
                } else {
                    // An empty first page shows the no-favorites message; an empty later page ends
                    // load-more with (false, false) and binds nothing.
                    if (isFirstPage()) {
                        showEmptyMessage(ResourceUtils.getStringById(R.string.txt_no_favorite));
                        return;
                    }
                    loadMoreContainer.loadMoreFinish(false, false);
                    return;
                }
                onDataLoaded(result);
            }
        });
    }

    /**
     * Wrapped in the click-tracking enter/track/end calls; it passes the user's id as text to
     * openWeiboPost.
     */
    @SensorsDataInstrumented
    private void openUserAvatar(ForumUser user, View v) {
        MethodInfo.onClickEventEnter(v, MyFavoriteListFragment.class);
        ProviderHub.getWeiboHelper().openWeiboPost(activity, TextFormatUtils.toStringOrEmpty(user.id));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Same action as the avatar handler, kept as its own method so each view has its own tracked
     * click handler.
     */
    @SensorsDataInstrumented
    private void openUserName(ForumUser user, View v) {
        MethodInfo.onClickEventEnter(v, MyFavoriteListFragment.class);
        ProviderHub.getWeiboHelper().openWeiboPost(activity, TextFormatUtils.toStringOrEmpty(user.id));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Display type 9 opens the special column's url only when it is non-blank; every other type
     * opens by status id.
     */
    @SensorsDataInstrumented
    private void onStatusClick(Status status, View v) {
        MethodInfo.onClickEventEnter(v, MyFavoriteListFragment.class);
        if (9 == status.urlObjectsDisplayType) {
            if (status.specialColumnObject != null && TextFormatUtils.isNonBlank(status.specialColumnObject.url)) {
                ProviderHub.openLiveUrl(activity, status.specialColumnObject.url);
            }
        } else {
            ProviderHub.getWeiboHelper().openWeiboUser(activity, status.id);
        }
        // The read map only matters by key: convertItem tests get(...) != null, so an empty-string
        // value still counts as read. notifyDataSetChanged then redraws the title colour.
        readStatusMap.put(status.favoriteId + "", "");
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Opens contentUrl when present, otherwise builds the page from the configured cmsContent URL.
     * For example, contentId 42 gives that URL followed by "42&from=appFavorites". The item is
     * then marked read, as for statuses.
     */
    @SensorsDataInstrumented
    private void onCmsContentClick(FavoriteData favoriteData, View v){
        MethodInfo.onClickEventEnter(v, MyFavoriteListFragment.class);
        if (TextFormatUtils.isNonBlank(favoriteData.contentUrl)) {
            ProviderHub.openLiveUrl(getActivity(), favoriteData.contentUrl);
        } else {
            ProviderHub.openLiveUrl(getActivity(), AppSession.appConfig.config.h5Urls.cmsContent + favoriteData.contentId + "&from=appFavorites");
        }
        readStatusMap.put(favoriteData.favoriteId + "", "");
        adapter.notifyDataSetChanged();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        MethodInfo.onClickEventEnd();
    }

    /**
     * Adds one item to the right-hand menu only, built with the badge colour, the delete label,
     * white, and sizes of 72 and 100 dp converted to pixels.
     */
    private void createDeleteMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int position) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity()).
                m(ResourceUtils.getColor(R.color.hs_badge)).q(UiUtil.dipToPxInt(72))
                .n(UiUtil.dipToPxInt(100)).o(ResourceUtils.getStringById(R.string.delete)).p(ResourceUtils.getColor(R.color.white));
        swipeRightMenu.a(deleteItem);
    }

    /**
     * Parses the swiped item's JSON by type and subscribes a DeleteCallback to the matching delete
     * call. A status is deleted by status.id, and a cms item by contentId and contentType. For any
     * other type, bridge.a() is called at once without a request, the same call the callback makes
     * when it finishes.
     */
    private void deleteItem(f_2 bridge, int position) {
        final FavoriteDataBean favoriteDataBean = (FavoriteDataBean) this.adapter.getItem(position);
        DeleteCallback callback = new DeleteCallback(this, position, bridge);
        switch (favoriteDataBean.getType()) {
            case "status":
                Status status = (Status) JsonParser.parseObjectWithDefaults(favoriteDataBean.getData(), Status.class);
                ApiServices.getUserProfileApi().deleteFavorite(status.id).subscribe(callback);
                break;
            case "cmsContent":
                FavoriteData favoriteData = (FavoriteData) JsonParser.parseObjectWithDefaults(favoriteDataBean.getData(), FavoriteData.class);
                ApiServices.getContentFavoriteApi().deleteContentFavorite(favoriteData.contentId, favoriteData.contentType).subscribe(callback);
                break;
            default:
                bridge.a();
                break;
        }
    }

    /**
     * The same placeholder resource is given for both drawable arguments of the loader.
     */
    private void loadImage(String url, ImageView imageView, int placeholder) {
        ImageLoaderHolder.getLoader().loadImage(imageView, url, false, placeholder, placeholder);
    }

    /**
     * Chooses the thumbnail by urlObjectsDisplayType. Type 9 shows a video cover for video feeds,
     * otherwise the column image or a default. Type 12 shows a video cover. Type 13 shows a market
     * picture, the first resource when getMarketType() is 0 and the second otherwise. Type 11
     * shows the live cover. Any other type uses the retweeted status's video cover if there is a
     * retweet, otherwise the first picture's thumbnail, or a default when there are no pictures.
     */
    private void loadStatusImage(Status status, ImageView imageView) {
        if (9 == status.urlObjectsDisplayType) {
            if (status.isVideoFeed()) {
                loadVideoCover(status, imageView);
            } else {
                if (status.specialColumnObject != null && TextFormatUtils.isNonBlank(status.specialColumnObject.img)) {
                    loadImage(status.specialColumnObject.img, imageView, R.drawable.icon_small_default);
                } else {
                    loadImage("", imageView, R.drawable.icon_small_default);
                }
            }
        } else if (12 == status.urlObjectsDisplayType) {
            loadVideoCover(status, imageView);
        } else if (13 == status.urlObjectsDisplayType) {
            Status.TradingShare tradingShare = status.getTradingShare();
            if (tradingShare != null) {
                imageView.setImageResource(tradingShare.getMarketType() == 0 ? R.drawable.me_pic_real_share_hk : R.drawable.me_pic_real_share_us);
            }
        } else if (11 == status.urlObjectsDisplayType) {
            loadImage(status.videoLiveUrlObject.coverImg, imageView, R.drawable.wb_live_default_cover);
        } else {
            if (status.retweetedStatus != null) {
                loadVideoCover(status.retweetedStatus, imageView);
                return;
            }
            List<Status.PicUrlsBean> picUrls = status.picUrls;
            if (picUrls == null || picUrls.size() <= 0) {
                loadImage("", imageView, R.drawable.status_default_img);
                return;
            }
            loadImage(picUrls.get(0).thumbnail_pic, imageView, R.drawable.status_default_img);
        }
    }

    /**
     * Sets an image only for video feeds, using the first video's cover; for other statuses the
     * view is left as it was.
     */
    private void loadVideoCover(Status status, ImageView ivPicture) {
        if (status.isVideoFeed()) {
            loadImage(((Status.VideoStatus) status.getVideos().get(0)).coverImg, ivPicture, R.drawable.icon_small_default);
        }
    }

    /**
     * Removes the row from the adapter's data, then notifies the removal and rebinds the rows
     * after it so their positions update. For example, with 5 rows and position 2, after removal
     * the size is 4 and the range (2, 2) rebinds rows 2 and 3.
     */
    private void removeItemAt(int position) {
        if (position <= this.adapter.getItemCount()) {
            this.adapter.getData().remove(position);
            this.adapter.notifyItemRemoved(position);
            this.adapter.notifyItemRangeChanged(position, this.adapter.getData().size() - position);
        }
    }

    @Override
    protected int getLoadMode() {
        return 5;
    }

    @Override
    protected boolean canAutoRefresh() {
        return true;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_collection;
    }

    /**
     * Keeps horizontal drags, such as opening a row's swipe menu, from starting a pull-to-refresh.
     */
    @Override
    protected void initPtrLayout(View rootView) {
        super.initPtrLayout(rootView);
        this.ptrLayout.disableWhenHorizontalMove(true);
    }

    /**
     * The order matters: the cached list is parsed and shown through onDataLoaded before any
     * network load, and readStatusMap must be set before any row binds or click handler reads it.
     */
    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        if (getHsTitleBar() != null) {
            getHsTitleBar().setTitleText(ResourceUtils.getStringById(R.string.title_collection));
        }
        if (TextFormatUtils.isNonBlank(getCollectionFileName())) {
            this.favorites = JsonParser.parseArray(FileUtil2.readFile(getContext(), this.cacheDir, getCollectionFileName()), FavoriteDataBean.class);
        }
        // When the read-map file is missing or blank, an empty map is used, so readStatusMap is
        // never null after this method.
        String readFile = FileUtil2.readFile(getContext(), this.cacheDir, "Collection_ReadDatas.json");
        if (TextFormatUtils.isNonBlank(readFile)) {
            this.readStatusMap = JSON.parseObject(readFile, new TypeReference<HashMap<String, String>>() {
            });
        } else {
            this.readStatusMap = new HashMap<>();
        }
        // parseArray may give null when the cache file is absent or cannot be parsed; an empty
        // list keeps onPause, onLoadMore and onFavoriteChanged from dereferencing null.
        if (this.favorites == null) {
            this.favorites = new ArrayList<>();
        }
        onDataLoaded(this.favorites);
        // Listens for "action_favorite_changed" broadcasts and forwards them to onFavoriteChanged.
        this.localBroadcastManager = LocalBroadcastManager.getInstance(this.activity);
        IntentFilter intentFilter = new IntentFilter("action_favorite_changed");
        this.favoriteChangedReceiver = new FavoriteChangedReceiver();
        this.favoriteChangedReceiver.setOnFavoriteChangedListener(this);
        this.localBroadcastManager.registerReceiver(this.favoriteChangedReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when initViews did not get as far as creating the manager, so there is nothing to
        // unregister.
        if (this.localBroadcastManager != null) {
            this.localBroadcastManager.unregisterReceiver(this.favoriteChangedReceiver);
        }
    }

    /**
     * Blank ids are ignored. An added favorite triggers a full reload instead of a local insert.
     */
    @Override
    public void onFavoriteChanged(String contentId, boolean addFavorite) {
        if (!TextFormatUtils.isBlank(contentId)) {
            if (addFavorite) {
                onRefresh();
                return;
            }
            // Removes every status or cms entry whose parsed id equals contentId; other types are
            // kept. The i-- offsets the shift after remove: with matches at 1 and 2, index 1 is
            // removed, i returns to 0, and the next pass checks the item that moved into index 1.
            for (int i = 0; i < this.favorites.size(); i++) {
                FavoriteDataBean item = (FavoriteDataBean) this.favorites.get(i);
                String type = item.getType();
                switch (type) {
                    case "status":
                        if (((Status) JsonParseUtil.parseObject(item.getData(), Status.class)).id.equals(contentId)) {
                            this.favorites.remove(i);
                            i--;
                        }
                        break;
                    case "cmsContent":
                        if (((FavoriteData) JsonParseUtil.parseObject(item.getData(), FavoriteData.class)).contentId.equals(contentId)) {
                            this.favorites.remove(i);
                            i--;
                        }
                        break;
                }
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Blank types and types other than "status" and "cmsContent" bind nothing.
     */
    @Override
    protected void convertItem(ItemViewHolder holder, final FavoriteDataBean item) {
        String type = item.getType();
        if (!TextFormatUtils.isBlank(type)) {
            if (type.equals("status")) {
                Status status = (Status) JsonParser.parseObjectWithDefaults(item.getData(), Status.class);
                // Type 9 takes its title from the special column through buildWeiboText, and only
                // when that object exists; other types use the status text.
                if (9 == status.urlObjectsDisplayType) {
                    if (status.specialColumnObject != null) {
                        holder.setText3(R.id.content_title, ProviderHub.getWeiboHelper().buildWeiboText(this.activity, status.specialColumnObject.title, status.specialColumnObject.isSpecialColumn));
                    }
                } else {
                    holder.setText3(R.id.content_title, status.text);
                }
                // createdAt is taken as epoch milliseconds for Joda DateTime; 0 leaves the date
                // empty instead of printing the epoch.
                long createdAt = status.createdAt;
                String timeText = "";
                if (createdAt != 0) {
                    timeText = new DateTime(createdAt).toString("yyyy-MM-dd");
                }
                // Both types set this margin explicitly (6 dp here, 0 for cms rows) because a
                // recycled row may last have been bound as the other type.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.findView(R.id.txt_released_date).getLayoutParams();
                layoutParams.setMarginStart(UiUtil.dipToPxInt(6));
                holder.findView(R.id.txt_released_date).setLayoutParams(layoutParams);
                holder.setText3(R.id.txt_released_date, timeText);
                // The title turns the read colour when this favoriteId is a key in readStatusMap,
                // otherwise the primary colour.
                if (this.readStatusMap.get(status.favoriteId + "") != null) {
                    holder.setTextColor2(R.id.content_title, ResourceUtils.getColor(R.color.hs_font_color_message_read));
                } else {
                    holder.setTextColor2(R.id.content_title, ResourceUtils.getColor(R.color.hs_text_primary));
                }
                loadStatusImage(status, holder.findView(R.id.img_content));
                final ForumUser user = status.user;
                // With an author, the avatar and name are shown and wired to the profile handlers.
                // The vip badge shows only when the user has a type icon with a non-blank small
                // icon URL.
                if (user != null) {
                    holder.setViewVisibility(R.id.userIconRoot, View.VISIBLE);
                    holder.setViewVisibility(R.id.tv_userName, View.VISIBLE);
                    ImageView ivAuthVip = holder.getItemView().findViewById(R.id.icon_vip_status);
                    if (user.userTypeIcon != null) {
                        ivAuthVip.setVisibility(View.VISIBLE);
                        String smallIcon = user.userTypeIcon.getSmallIcon();
                        if (TextFormatUtils.isNonBlank(smallIcon)) {
                            ImageLoaderHolder.getLoader().loadImage(ivAuthVip, smallIcon);
                        } else {
                            ivAuthVip.setVisibility(View.GONE);
                        }
                    } else {
                        ivAuthVip.setVisibility(View.GONE);
                    }
                    ImageLoaderHolder.getLoader().loadImage(holder.findView(R.id.iv_userImg), user.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon);
                    holder.setText3(R.id.tv_userName, user.screenName);
                    holder.setOnClickListener2(R.id.iv_userImg, view -> openUserAvatar(user, view));
                    holder.setOnClickListener2(R.id.tv_userName, view -> openUserName(user, view));
                } else {
                    holder.setViewVisibility(R.id.iv_userImg, View.GONE);
                    holder.setViewVisibility(R.id.tv_userName, View.GONE);
                }
                holder.getItemView().setOnClickListener(view -> onStatusClick(status, view));
                return;
            }
            // Cms rows have no author, so the author views are hidden and the date margin goes
            // back to 0.
            if (type.equals("cmsContent")) {
                FavoriteData favoriteData = (FavoriteData) JsonParser.parseObjectWithDefaults(item.getData(), FavoriteData.class);

                holder.setViewVisibility(R.id.userIconRoot, View.GONE);
                holder.setViewVisibility(R.id.tv_userName, View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.findView(R.id.txt_released_date).getLayoutParams();
                layoutParams.setMarginStart(0);
                holder.findView(R.id.txt_released_date).setLayoutParams(layoutParams);

                holder.setText3(R.id.content_title, favoriteData.title);
                holder.setText3(R.id.txt_released_date, favoriteData.contentTime);
                if (this.readStatusMap.get(favoriteData.favoriteId + "") != null) {
                    holder.setTextColor2(R.id.content_title, ResourceUtils.getColor(R.color.hs_font_color_message_read));
                } else {
                    holder.setTextColor2(R.id.content_title, ResourceUtils.getColor(R.color.hs_text_primary));
                }
                // A blank titleImg loads the default drawable directly instead of going through a
                // URL.
                if (TextFormatUtils.isNonBlank(favoriteData.titleImg)) {
                    ImageLoaderHolder.getLoader().loadImage((ImageView) holder.findView(R.id.img_content),
                            favoriteData.titleImg, R.drawable.icon_small_default, R.drawable.icon_small_default);
                } else {
                    ImageLoaderHolder.getLoader().loadResource((ImageView) holder.findView(R.id.img_content), R.drawable.icon_small_default);
                }
                holder.getItemView().setOnClickListener(view -> onCmsContentClick(favoriteData, view));
            }
        }
    }

    /**
     * Each cache file is written only when its collection is non-empty, as JSON in the same
     * directory initViews reads from.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (TextFormatUtils.isNonBlank(getCollectionFileName()) && !this.favorites.isEmpty()) {
            FileUtil2.writeFile(getContext(), this.cacheDir, getCollectionFileName(), FastJsonInstrumentation.toJSONString(this.favorites));
        }
        if (!this.readStatusMap.isEmpty()) {
            FileUtil2.writeFile(getContext(), this.cacheDir, "Collection_ReadDatas.json", FastJsonInstrumentation.toJSONString(this.readStatusMap));
        }

        EventTracker2.logContextPageStart(activity, "收藏页面");
    }

    /**
     * Clears both cursors so the next request starts from the first page.
     */
    @Override
    public void onRefresh() {
        this.lastFavoriteId = 0;
        pageParam = "";
        loadFavorites();
    }

    /**
     * Reads the favoriteId of the last item in favorites, parsing it by type, and stores it in
     * lastFavoriteId and as text in pageParam. For example, an id of 1234 gives pageParam "1234".
     * An empty list keeps the current cursor, and the request is sent either way.
     */
    @Override
    public void onLoadMore() {
        super.onLoadMore();
        if (this.favorites != null && this.favorites.size() > 0) {
            FavoriteData favoriteData;
            FavoriteDataBean item = (FavoriteDataBean) this.favorites.get(this.favorites.size() - 1);
            String type = item.getType();
            switch (type) {
                case "status":
                    favoriteData = (FavoriteData) JsonParseUtil.parseObject(item.getData(), FavoriteData.class);
                    this.lastFavoriteId = favoriteData.favoriteId;
                    break;
                case "cmsContent":
                    Status status = (Status) JsonParseUtil.parseObject(item.getData(), Status.class);
                    this.lastFavoriteId = status.favoriteId;
                    break;
            }
            this.pageParam = TextFormatUtils.toStringOrEmpty(this.lastFavoriteId);
        }
        loadFavorites();
    }

    /**
     * The method reference adapts createDeleteMenu to the swipe library's menu-creator interface.
     */
    @Override
    protected com.yanzhenjie.recyclerview.swipe.g createSwipeMenuCreator() {
        return this::createDeleteMenu;
    }

    /**
     * The method reference adapts deleteItem to the swipe library's menu-click interface, which
     * supplies the bridge and the position.
     */
    @Override
    protected h_2 createSwipeItemClickListener() {
        return this::deleteItem;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Uses the same page label as the call in onPause.
        EventTracker2.logContextPageEnd(activity, "收藏页面");
    }
}
