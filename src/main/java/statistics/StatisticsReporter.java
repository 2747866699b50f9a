/*
 * Records which list items a user has seen and uploads them in batches. One shared instance is
 * bound to a RecyclerView and a page id. On bind, when scrolling stops, or after scheduleReport,
 * it reads the visible positions from the LinearLayoutManager and gets the items there from the
 * CellProvider and any locally added items. Each item is stored as a deduplicated StatisticsCell
 * in a static set. estimateAndPost moves unposted cells into a pending batch of at most 100 and
 * uploads it, while a successful upload marks the cells posted and chains the next batch from an
 * overflow list. flushAll writes unposted cells to a JSON file that postCachedCells later uploads.
 */
package statistics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.StringUtils2;
import com.draledor.network.rx.ResultObserver;
import com.draledor.stock.global.AppGlobals;

import app.quotes.AppConfig;
import app.api2.ApiProvider;
import app.log.Logger;
import common.json.JsonParser;
import executor.BackgroundExecutor;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * 统计工具类
 * 策略
 * 1、通过RecyclerView滚动状态判断，监听器增加OnScrollListener
 * 2、判断cell的可见区域，滚动停止时更新
 * 3、每批最多提交100条
 * 4、未提交的数据可缓存到本地文件，之后再提交
 */
@Instrumented
public class StatisticsReporter {
    /**
     * The constructor is private, so every caller shares this instance's page id, provider and
     * layout manager.
     */
    private static final StatisticsReporter INSTANCE = new StatisticsReporter();
    /**
     * Every cell recorded so far, posted or not; addCell prunes posted ones once it grows past
     * 1000.
     */
    private static final HashSet<StatisticsCell> cellSet = new HashSet<>();
    /**
     * Cells in the batch being uploaded, at most 100 after estimateAndPost trims it; cleared only
     * when an upload succeeds.
     */
    private static List<StatisticsCell> pendingPost = new ArrayList<>();
    /**
     * Cells that did not fit into a batch; mergeOverflow feeds them to the next batch after a
     * successful upload.
     */
    private static List<StatisticsCell> overflow = new ArrayList<>();
    /**
     * Set for the whole upload; estimateAndPost does nothing while it is true, so only one batch
     * is in flight.
     */
    private static boolean isPosting = false;

    /**
     * Held weakly so the long-lived shared instance does not keep a detached list's layout manager
     * in memory.
     */
    private WeakReference<LinearLayoutManager> layoutManagerRef;
    private CellProvider dataProvider;

    /**
     * Last range read by reportVisibleItems, re-recorded by flushVisibleRange before the list is
     * released or cleared.
     */
    private int lastVisible = 0;
    private int firstVisible = 0;

    private String pageId = "";
    /**
     * Items added through the local list API; when non-empty they are indexed by adapter position
     * minus 2.
     */
    private List<StatisticsItem> pendingCells = new ArrayList<>();
    //初始化状态，如果pageID为空则为false

    private boolean enabled = true;

    private StatisticsReporter() {
    }

    /**
     * Item with empty id and type; addCell rejects blank values, so it pads the local list without
     * ever producing a cell.
     */
    @Deprecated
    public static StatisticsItem createEmptyItem() {
        return new StatisticsItem() {
            @Override
            public String getStatisticsID() {
                return "";
            }

            @Override
            public String getStatisticsType() {
                return "";
            }
        };
    }

    /**
     * Joins the string form of each cell with ";" into the upload payload, e.g. two cells give
     * "news:101:a;news:101:b". A cell whose toString is empty because a field is blank is skipped.
     * An empty collection returns "", so callers stop on a blank payload.
     */
    private static String buildPostData(Collection<StatisticsCell> cellSet) {
        if (cellSet.isEmpty()) {
            return "";
        }

        StringBuffer postUrl = new StringBuffer();

        for (StatisticsCell statisticsCell : cellSet) {
            if (StringUtils2.isNotBlank(statisticsCell.toString())) {
                postUrl.append(statisticsCell.toString()).append(";");
            }
        }
        // Drops the separator appended after the last cell.
        if (postUrl.length() > 0) {
            postUrl.deleteCharAt(postUrl.length() - 1);
        }
        Logger.debug("StatisticsUtils", ",,,,,,,,,,,,,,,,," + postUrl.toString());
        return postUrl.toString();
    }

    /**
     * page-id定义
     */
    public static String getPageTitle(String pageId) {
        // Maps the known page id codes to their display titles; any other code gives an empty
        // string.
        switch (pageId) {
            case "101":
                return "个股资讯列表";
            case "102":
                return "新股认购页-资讯列表";
            case "303":
                return "社区要闻列表";
            case "305":
                return "社区自选新闻列表";
            case "401":
                return "发现-投资参考列表";
            case "306":
                return "资讯推荐列表";
            case "307":
                return "消息中心-资讯推送列表";
            default:
                return "";
        }
    }


    /**
     * Re-records the last range read by reportVisibleItems, so items still on screen are counted
     * before the list goes away. For each position it also takes the local item, clamping the
     * index into the list: with 3 local items, position 5 reads index 2. Cells already recorded
     * are ignored by cellSet, so repeating this is harmless.
     */
    private void flushVisibleRange() {
        for (int i = firstVisible; i <= lastVisible; i++) {
            addCellsAt(i);

            if (!CollectionUtils2.isEmptyCollection(getCells())) {
                int adjusted = Math.max(0, Math.min(getCells().size() - 1, i));
                StatisticsItem index = getCells().get(adjusted);
                addCell(index.getStatisticsType(),
                        pageId, index.getStatisticsID());
            }
        }

        // After the reset, a later flush without a new report only revisits position 0.
        lastVisible = 0;
        firstVisible = 0;
    }

    /**
     * Reads the visible adapter positions and records their cells. When a local item list exists,
     * both positions are shifted down by 2 (see the table below) and both ends are clamped into
     * the list, so cells.get(i) stays in bounds.
     */
    private void reportVisibleItems() throws Exception {
        LinearLayoutManager layoutManager = getLayoutManager();
        List<StatisticsItem> cells = getCells();

        if (layoutManager == null) {
            Logger.debug("StatisticsUtils", "listlistlistlist====....");
            return;
        }

        // Raw adapter positions; when no local items exist they go to the provider unchanged.
        int firstTem = layoutManager.findFirstVisibleItemPosition();
        int lastTem = layoutManager.findLastVisibleItemPosition();

        if (!CollectionUtils2.isEmptyCollection(cells)) {
            /**
             * source   --actualIndex
             * 0  --> -2
             * 1 --> -1
             * 2 --> 0
             * 3---> 1
             */

            firstTem -= 2;
            lastTem -= 2;
            firstTem = Math.max(0, Math.min(firstTem, cells.size() - 1));
            lastTem = Math.max(0, Math.min(lastTem, cells.size() - 1));
        }
        Logger.error("StatisticsUtils", "2--->>>firstTem--->>" + firstTem + "----lastTem--->>" +
                lastTem);

        // Both the provider and the local list are consulted for each position, so one position
        // can yield several cells.
        for (int i = firstTem; i <= lastTem; i++) {
            addCellsAt(i);
            if (!CollectionUtils2.isEmptyCollection(cells)) {
                addCell(cells.get(i).getStatisticsType(), pageId, cells.get(i).getStatisticsID());
            }
        }
        if (AppConfig.isFirstLaunch) {
            buildPostData(cellSet);
        }

        // Stored so flushVisibleRange can replay this range.
        firstVisible = firstTem;
        lastVisible = lastTem;

        estimateAndPost();
    }

    /**
     * Used by the delayed path in scheduleReport, where no caller can receive an exception. The
     * second estimateAndPost returns at once if the first one started an upload.
     */
    private void safeReportVisible() {
        try {
            reportVisibleItems();
            estimateAndPost();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads pendingPost as one request. Cells are marked posted and the batch cleared only on
     * success. After a failure the same cells stay in pendingPost and go out with the next batch
     * that estimateAndPost starts.
     */
    private void postStatistics() {
        isPosting = true;
        final String postData = buildPostData(pendingPost);
        Logger.debug("StatisticsUtils", "准备提交--->>>" + postData);
        if (StringUtils2.isBlank(postData)) {
            return;
        }
        ApiProvider.getForumApi()
                .uploadGlanceLog(postData)
                .subscribe(new ResultObserver<BaseBean>() {
                    // True only after a successful result, so onFinished chains the overflow batch
                    // only then.
                    private boolean merge;

                    @Override
                    protected boolean allowIntercept() {
                        return false;
                    }

                    @Override
                    public void onResult(BaseBean result) {
                        Logger.debug("StatisticsUtils", "提交成功--->>>" + postData);

                        // Marked cells stay in cellSet so estimateAndPost skips them, and they
                        // become removable by the 1000-cell pruning in addCell.
                        for (StatisticsCell statisticsCell : pendingPost) {
                            statisticsCell.setPosted(true);
                        }
                        if (AppConfig.isFirstLaunch) {
                            buildPostData(cellSet);
                        }
                        // Clear only after marking. onFinished then starts the next batch from
                        // overflow, so uploads chain until overflow is empty.
                        pendingPost.clear();
                        merge = true;
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Logger.debug("StatisticsUtils", "提交失败--->>>" + errorMessage);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Cleared whether the request succeeded or failed, so estimateAndPost can
                        // start batches again.
                        isPosting = false;
                        if (merge) {
                            mergeOverflow();
                        }
                    }
                });
    }

    /**
     * Reads the file written by saveCells; returns null when it is blank.
     */
    private List<StatisticsCell> loadCachedCells() {
        try {
            Context context = AppGlobals.getContext();
            File directory = new File(context.getFilesDir(), "/statistics");
            File file = new File(directory, "statistics.json");
            String textFromFile = FileCacheUtils.readFileToString(file);
            if (StringUtils2.isBlank(textFromFile)) {
                return null;
            }
            return JsonParser.parseArray(textFromFile, StatisticsCell.class);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 持久化所有需要提交的统计cell
     */
    public static void flushAll() {
        // Collects every cell not yet marked posted, including those still in pendingPost or
        // overflow, and passes them to saveCells for the cache file.
        List<StatisticsCell> cacheList = new ArrayList<>();
        for (StatisticsCell statisticsCell : cellSet) {
            if (!StatisticsCell.isPosted(statisticsCell)) {
                cacheList.add(statisticsCell);
            }
        }
        getInstance().saveCells(cacheList);
    }

    /**
     * Does nothing until bindRecycler has set a provider; otherwise schedules a delayed report of
     * the visible items.
     */
    public static void refreshDates() {
        Logger.info("StatisticsUtils", "updateDatesBeforeRefresh");
        StatisticsReporter instance = getInstance();
        if (instance.dataProvider == null) {
            return;
        }
        instance.scheduleReport();
    }

    /**
     * Serialises the cells to JSON and then clears the passed collection, so callers must not
     * reuse it. With no cells an empty string is written. The directory is created on the calling
     * thread, while the write runs on the background executor.
     */
    private void saveCells(Collection<StatisticsCell> statisticsCells) {
        String jsonString = "";
        if (statisticsCells != null && !statisticsCells.isEmpty()) {
            jsonString = FastJsonInstrumentation.toJSONString(statisticsCells);
            statisticsCells.clear();
        }
        Context context = AppGlobals.getContext();
        File directory = new File(context.getFilesDir(), "/statistics");
        if (!directory.exists()) {
            directory.mkdir();
        }
        File file = new File(directory, "statistics.json");

        BackgroundExecutor.getInstance().execute(new SaveTask(jsonString, file));
    }

    /**
     * One background write; the JSON text is fixed when the task is created, so later changes to
     * cellSet do not alter it.
     */
    class SaveTask implements Runnable {
        String content;
        File file;

        public SaveTask(String content, File file) {
            this.content = content;
            this.file = file;
        }

        @Override
        public void run() {
            Logger.error("StatisticsUtils", "SaveRunnable.run--->>" + Thread.currentThread());
            FileCacheUtils.writeLineToFile(content, file, false);
        }
    }

    public static StatisticsReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Records one seen item for a page. All three values must be non-blank. Equality uses the
     * trimmed type, id and page id, so the same item seen twice on a page is stored once, and an
     * already posted item is not added again.
     */
    private void addCell(String type, String pageId, String id) {
        if (!StringUtils2.isBlank(pageId) && !StringUtils2.isBlank(type) && !StringUtils2.isBlank(id)) {
            StatisticsCell cell = new StatisticsCell();
            cell.setPageId(pageId);
            cell.setStatisticsId(id);
            cell.setStatisticsType(type);
            HashSet<StatisticsCell> cells = cellSet;
            if (!cells.contains(cell)) {
                cells.add(cell);
                // 超过上限时移除已提交的cell
                if (cells.size() > 1000) {
                    // Past 1000 cells every posted cell is removed and unposted ones are kept, so
                    // the set can stay above the limit; e.g. 1001 cells with 400 posted leaves
                    // 601.
                    try {
                        Iterator<StatisticsCell> iterator = cells.iterator();
                        while (iterator.hasNext()) {
                            if (StatisticsCell.isPosted(iterator.next())) {
                                iterator.remove();
                            }
                        }
                    } catch (Exception e) {
                        Logger.debug("StatisticsUtils", "addCell: " + e.getMessage());
                    }
                }
            }
        }
    }

    private void setLayoutManagerRef(LinearLayoutManager layoutManager) {
        layoutManagerRef = new WeakReference<>(layoutManager);
    }

    private void clearLayoutManagerRef() {
        Reference<LinearLayoutManager> reference = layoutManagerRef;
        if (reference != null) {
            reference.clear();
        }
    }

    /**
     * Null when no reference was set or it was cleared or collected; reportVisibleItems then
     * records nothing.
     */
    private LinearLayoutManager getLayoutManager() {
        Reference<LinearLayoutManager> reference = layoutManagerRef;
        return reference != null ? reference.get() : null;
    }

    /**
     * Recreates the local list if it is null, so callers always get a list.
     */
    private List<StatisticsItem> getCells() {
        if (pendingCells == null) {
            pendingCells = new ArrayList<>();
        }
        return pendingCells;
    }

    /**
     * Records every item the provider returns for one adapter position; does nothing without a
     * provider or when it returns no items.
     */
    private void addCellsAt(int index) {
        if (dataProvider != null) {
            List<? extends StatisticsItem> cellsAt = dataProvider.getCellsAt(index);
            if (CollectionUtils2.isEmptyCollection(cellsAt)) {
                return;
            }
            for (StatisticsItem item : cellsAt) {
                addCell(item.getStatisticsType(), pageId, item.getStatisticsID());
            }
        }
    }

    /**
     * 删除cache file
     */
    private void deleteCacheFile() {
        // Same statistics/statistics.json path that saveCells writes and loadCachedCells reads.
        Context context = AppGlobals.getContext();
        File directory = new File(context.getFilesDir(), "/statistics");
        File file = new File(directory, "statistics.json");
        FileCacheUtils.touchFile(file);
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Decides whether to start an upload. It counts cells already in pendingPost and gathers every
     * unposted cell in cellSet that is neither pending nor in overflow into a TreeSet ordered by
     * StatisticsCell.compareTo. Nothing is sent until at least 20 cells are available, and no
     * batch exceeds 100.
     */
    private void estimateAndPost() {
        Logger.error("StatisticsUtils", "estimatePostServer....." + isPosting);
        if (isPosting) {
            return;
        }
        int unPosted = pendingPost.size();
        TreeSet<StatisticsCell> unPostedSet = new TreeSet<>();
        for (StatisticsCell statisticsCell : cellSet) {
            if (!StatisticsCell.isPosted(statisticsCell) && !pendingPost.contains(statisticsCell)
                    && !overflow.contains(statisticsCell)) {
                unPostedSet.add(statisticsCell);
            }
        }

        Logger.error("StatisticsUtils", "unPostedSet.size()-------->>" + unPostedSet.size());
        // Pending batch over 100: with 130 pending the first 100 stay and 30 move to overflow. New
        // cells go to overflow only when there are 20 or more; fewer stay in cellSet for a later
        // call.
        if (unPosted > 100) {
            overflow.addAll(pendingPost.subList(100, unPosted));
            pendingPost = pendingPost.subList(0, 100);
            if (unPostedSet.size() >= 20) {
                overflow.addAll(unPostedSet);
                unPostedSet.clear();
            }
            postStatistics();
            return;
        }

        // Example: 90 pending and 15 new leave room n = 10, so the loop polls the first 10 into
        // the batch and at i == 10 moves the other 5 to overflow. With 90 pending and 8 new, all 8
        // join. With 15 pending and 4 new, 19 is below 20 and nothing is sent.
        if (unPostedSet.size() + unPosted >= 20) {
            int n = 100 - unPosted;
            //容量不够
            if (unPostedSet.size() > n) {
                for (int i = 0; i <= n; i++) {
                    //溢出
                    if (i >= n) {
                        overflow.addAll(unPostedSet);
                        break;
                    }
                    pendingPost.add(unPostedSet.pollFirst());
                }
            } else {
                pendingPost.addAll(unPostedSet);
            }
            unPostedSet.clear();
            postStatistics();
        }
    }

    /**
     * Runs after a successful upload has emptied pendingPost. It moves the first 100 overflow
     * cells into the batch, or all of them when there are 100 or fewer, and uploads again if
     * anything moved. Batches therefore chain until overflow is empty: 250 cells go out as 100,
     * 100 and 50.
     */
    private void mergeOverflow() {
        if (overflow.size() > 100) {
            for (int i = 0; i < 100; i++) {
                pendingPost.add(overflow.get(i));
            }
            overflow = overflow.subList(100, overflow.size());
        } else {
            pendingPost.addAll(overflow);
            overflow.clear();
        }

        if (!pendingPost.isEmpty()) {
            postStatistics();
        }
    }

    /**
     * Binds the shared instance to one list and page. A blank page id disables the instance, and
     * the other public methods return early until a later bind with a non-blank id. The provider
     * supplies the items at each adapter position. Visible items are reported at once, then again
     * each time scrolling settles.
     */
    public void bindRecycler(RecyclerView recyclerView, String pageId, CellProvider iCellProvider) {
        this.enabled = StringUtils2.isNotBlank(pageId);
        if (!isEnabled()) {
            return;
        }
        this.pageId = pageId;
        this.dataProvider = iCellProvider;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            setLayoutManagerRef((LinearLayoutManager) layoutManager);
        }

        recyclerView.addOnScrollListener(createScrollListener());
        try {
            reportVisibleItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like bindRecycler, but items come from the replaced local list; a provider set by an
     * earlier bind is left in place.
     */
    @Deprecated
    public void initCells(RecyclerView recyclerView, String pageId, List<? extends StatisticsItem> statisticsCells) {
        Logger.debug("StatisticsUtils", "initCell----" + pageId + "----list.size()---->>" +
                (statisticsCells == null ? "null" : statisticsCells.size() + ""));

        this.enabled = StringUtils2.isNotBlank(pageId);
        if (!isEnabled()) {
            return;
        }

        this.pageId = pageId;
        getCells().clear();

        if (statisticsCells != null && !statisticsCells.isEmpty()) {
            //添加应用层数据
            addCells(statisticsCells);
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
            setLayoutManagerRef((LinearLayoutManager) layoutManager);
        }

        recyclerView.addOnScrollListener(createScrollListener());
        try {
            reportVisibleItems();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An index outside the local list is ignored.
     */
    @Deprecated
    public void removeCellAt(int index) {
        if (!isEnabled()) {
            return;
        }
        if (getCells().size() > index && index >= 0) {
            getCells().remove(index);
        }
    }

    @Deprecated
    public void removeCell(StatisticsItem item) {
        if (!isEnabled()) {
            return;
        }
        getCells().remove(item);
    }

    /**
     * Ends tracking for the current list. It re-records the last visible range, drops the layout
     * manager and provider, and returns the local items it removes. Returns null when disabled;
     * when the local list is empty it returns that list itself rather than a copy.
     */
    public List<StatisticsItem> releaseCells() {
        Logger.debug("StatisticsUtils", "beforeInvisible");
        if (!isEnabled()) {
            return null;
        }
        flushVisibleRange();

        clearLayoutManagerRef();
        dataProvider = null;

        if (getCells().isEmpty()) {
            return getCells();
        }
        List<StatisticsItem> release = new ArrayList<>(getCells());
        getCells().clear();
        Logger.debug("StatisticsUtils", "unRegister--->>" + release.size());
        return release;
    }

    /**
     * Replaces the local items. clearDates first records the current range against the old items,
     * then the new list is added and a delayed report runs.
     */
    @Deprecated
    public void updateDates(List<? extends StatisticsItem> list) {
        if (list == null) {
            return;
        }
        Logger.debug("StatisticsUtils", "updateDates--" + list.size());
        if (!isEnabled()) {
            return;
        }
        clearDates();
        addCells(list);
        scheduleReport();
    }

    /**
     * Uploads the first 100 cells from the cache file in one request; any beyond 100 are not sent
     * here. On success deleteCacheFile runs; on failure the file is left as it is. These cells are
     * not added to cellSet or marked posted.
     */
    public void postCachedCells() {
        List<StatisticsCell> dataSource = loadCachedCells();
        if (CollectionUtils2.isEmptyCollection(dataSource)) {
            return;
        }
        final String postData = buildPostData(dataSource.size() > 100 ? dataSource.subList(0, 100) :
                dataSource);
        Logger.debug("StatisticsUtils", "准备提交--->>>" + postData);
        if (StringUtils2.isBlank(postData)) {
            return;
        }
        ApiProvider.getForumApi()
                .uploadGlanceLog(postData)
                .subscribeDirect(new ResultObserver<BaseBean>() {
                    @Override
                    protected boolean allowIntercept() {
                        return false;
                    }

                    @Override
                    public void onResult(BaseBean result) {
                        Logger.debug("StatisticsUtils", "提交成功--->>>" + postData);
                        deleteCacheFile();
                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {
                        Logger.debug("StatisticsUtils", "提交失败--->>>" + errorMessage);
                    }
                });
    }

    @Deprecated
    public void addCells(List<? extends StatisticsItem> list) {
        if (!isEnabled()) {
            return;
        }
        getCells().addAll(list);
    }

    @Deprecated
    public void addEmptyCell() {
        if (!isEnabled()) {
            return;
        }
        getCells().add(createEmptyItem());
    }

    @Deprecated
    public void addItem(StatisticsItem statisticsItem) {
        if (!isEnabled()) {
            return;
        }
        getCells().add(statisticsItem);
    }

    /**
     * Records the last range against the current local items and tries to start an upload before
     * the list is emptied, so those items are counted under their positions first.
     */
    @Deprecated
    public void clearDates() {
        Logger.debug("StatisticsUtils", "clearDates--->>" + getCells().size());
        if (!isEnabled()) {
            return;
        }
        flushVisibleRange();
        estimateAndPost();
        getCells().clear();
    }

    /**
     * Runs the report 50 ms later on the main thread, so positions are read after work already
     * queued there, such as a pending layout, has run.
     */
    public void scheduleReport() {
        if (!isEnabled()) {
            return;
        }
        final StatisticsReporter instance = this;
        new Handler(Looper.getMainLooper()).postDelayed(() -> instance.safeReportVisible(), 50);
    }

    /**
     * Reports only when scrolling becomes idle, not on each scroll step. If no layout manager is
     * held, it is taken from the list on the next state change.
     */
    public RecyclerView.OnScrollListener createScrollListener() {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (isEnabled()) {
                    if (isEnabled() && getLayoutManager() == null && recyclerView.getLayoutManager()
                            instanceof LinearLayoutManager) {
                        setLayoutManagerRef((LinearLayoutManager) recyclerView.getLayoutManager());
                    }

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        try {
                            reportVisibleItems();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
    }

    /**
     * Anything countable; both values must be non-blank for a cell to be recorded.
     */
    public interface StatisticsItem {
        String getStatisticsID();

        String getStatisticsType();
    }

    /**
     * 提供数据
     */
    public interface CellProvider {
        /**
         * Returns the items shown at one adapter position; null or empty means nothing is
         * recorded.
         */
        List<? extends StatisticsItem> getCellsAt(int index);
    }

    /**
     * One seen item on one page. Its identity is the trimmed type, id and page id, and the posted
     * flag is state outside that identity.
     */
    public static class StatisticsCell implements Comparable<StatisticsCell> {
        private String type;
        private String id;
        private String pageId;
        // 是否已提交
        private boolean posted = false;

        static boolean isPosted(StatisticsCell statisticsCell) {
            return statisticsCell.posted;
        }

        /**
         * Orders by hash code, highest first. Hash ties between unequal cells are broken by
         * reversed toString order, and equal cells compare as 0. Distinct cells with colliding
         * hash codes are thus still told apart by their type:pageId:id text.
         */
        @Override
        public int compareTo(@NonNull StatisticsCell another) {
            int hashCode1 = another.hashCode();
            int hashCode2 = hashCode();

            int compare = Integer.compare(hashCode1, hashCode2);

            if (compare == 0 && !equals(another)) {
                compare = another.toString().compareTo(toString());
            }

            return compare;
        }

        /**
         * Trimming makes " 12 " and "12" the same item.
         */
        public void setStatisticsId(@NonNull String statisticsId) {
            this.id = statisticsId.trim();
        }

        public void setPosted(boolean posted) {
            this.posted = posted;
        }


        public void setPageId(@NonNull String pageId) {
            this.pageId = pageId.trim();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof StatisticsCell)) {
                return false;
            }
            StatisticsCell another = (StatisticsCell) obj;
            // Compares the three identity fields only; the posted flag plays no part.
            return this.type.equals(another.type) && this.id.equals(another.id) && this.pageId.equals(another.pageId);
        }


        public void setStatisticsType(@NonNull String type) {
            this.type = type.trim();
        }

        /**
         * Combines the same three fields that equals uses with the usual factor of 31; a null
         * field counts as 0.
         */
        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + ((type == null) ? 0 : type.hashCode());
            result = prime * result + ((id == null) ? 0 : id.hashCode());
            result = prime * result + ((pageId == null) ? 0 : pageId.hashCode());
            return result;
        }

        /**
         * Upload form "type:pageId:id"; empty when any part is blank, which buildPostData uses to
         * skip the cell.
         */
        @Override
        public String toString() {
            if (StringUtils2.isBlank(type) || StringUtils2.isBlank(pageId) || StringUtils2.isBlank(id)) {
                return "";
            }
            return this.type + ":" + this.pageId + ":" + this.id;
        }
    }
}
