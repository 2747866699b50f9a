/*
 * Keeps an in-memory list of strings for one module, loaded at construction from a file named by
 * storageKey under the 'click' cache subdirectory. addHistory and hasHistory work only on memory.
 * Nothing reaches disk until saveAll serializes the list to JSON and writes it on an IO thread.
 */
package com.draledor.stock.tool;

import android.content.Context;

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.draledor.common.tools.FileCacheUtils;
import com.draledor.common.tools.FileUtil2;
import com.draledor.common.tools.TextFormatUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录列表缓存工具类
 *
 * 按存储键区分不同模块的记录，异步持久化到文件缓存。
 */
@Instrumented
public class SearchHistory {
    public static String newsType = "news";
    public static String noticeType = "notice";
    public static String reportType = "report";
    public static String noticeNewsType = "notice_news";
    public static String tenderTableNewsType = "tender_table_news";
    /**
     * Every instance shares this subdirectory; only storageKey keeps the modules' files apart.
     */
    private final String clickKey = FileCacheUtils.getCacheSubDir("click");
    private int maxSize = 500;
    private String storageKey; // 不同模块使用不同的键，避免数据混杂
    private List<String> history = new ArrayList<>();
    private Context context;

    /**
     * 构造函数
     * @param storageKey 存储键，用于区分不同模块的记录
     * @param context 上下文
     */
    public SearchHistory(Context context, String storageKey) {
        this.storageKey = storageKey;
        this.context = context;
        // Reading and parsing happen on the constructing thread.
        this.history = loadHistory();
    }

    /**
     * 加载记录
     * @return 记录列表
     */
    private List<String> loadHistory() {
        List<String> savedHistory = JsonParseUtil.parseList(
                FileUtil2.readFile(context, this.clickKey, this.storageKey),
                String.class
        );

        // A null parse result becomes an empty list, so the other methods need no null checks.
        if (savedHistory == null) {
            return new ArrayList<>();
        }

        return savedHistory;
    }

    /**
     * 保存记录
     * @param historyList 记录列表
     */
    private void saveHistory(List<String> historyList) {
        // 限制最大数量
        List<String> limitedHistory = historyList;
        // Only the saved copy is trimmed to the first 500 entries, which are the newest because
        // additions go to the front; the in-memory list keeps growing.
        if (historyList.size() > maxSize) {
            limitedHistory = historyList.subList(0, maxSize);
        }
        // Serialized on the caller's thread before subscribing, so the written snapshot is the
        // list as it stood at this call.
        final String json = FastJsonInstrumentation.toJSONString(limitedHistory);
        // No subscribeOn is set, so the emitter runs synchronously here; observeOn moves only the
        // file write onto the IO scheduler, and blank JSON emits nothing, so no write happens.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (TextFormatUtils.isBlank(json)) {
                    return;
                }
                emitter.onNext(json);
            }
        })
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String json) throws Exception {
                        FileUtil2.writeFile(context, clickKey, storageKey, json);
                    }
                });
    }


    /**
     * 添加记录（插入到最前）
     * @param code 记录内容
     */
    public void addHistory(String code) {
        // Duplicates are not checked; call hasHistory first to avoid repeating an entry.
        history.add(0, code);
    }

    /**
     * 判断是否已经存在记录
     * @param code 记录内容
     * @return boolean 是否存在
     */
    public boolean hasHistory(String code) {
        return history.contains(code);
    }

    /**
     * 保存当前记录
     */
    public void saveAll() {
        saveHistory(this.history);
    }
}
