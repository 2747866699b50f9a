/*
 * Builds the draft box's tab list from the signed-in forum user. init() fills a fixed
 * index-to-name table of draft types, looks up each type's index, then rebuilds draftTypeInfos
 * with one entry per tab. The column tab and its index are only set up when the user has the
 * special column flag. All state is static, so each init() call replaces the tabs built by the
 * previous one.
 */
package com.dordevo.post.post;

import android.util.SparseArray;

import com.dordevo.post.R;
import com.dordevo.post.utils.PostDraftCache;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.config.AppSession;
import com.draledor.stock.weibo.api.bean.ForumUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 功   能:草稿类型注册器
 */
public class DraftTypeRegistry {
    /**
     * One draft box tab: the fragment class that lists its drafts and its title, read from a
     * string resource when the tab is registered.
     */
    public static class DraftTypeInfo {
        public Class<?> contentClass;
        public String typeName;
    }

    //动态
    public static int draftDynamicIndex;
    //长文
    public static int draftNotesIndex;
    //专栏
    public static int draftColumnsIndex;

    //当前登陆用户,在init()方法中获取
    private static ForumUser currentUser;
    //草稿类型,key:索引, value:类型值
    private static final android.util.SparseArray<String> draftTypeNames = new android.util.SparseArray<>();

    /**
     * Tabs keyed 0, 1, 2 in display order; rebuilt by every init().
     */
    public static SparseArray<DraftTypeInfo> draftTypeInfos = new SparseArray<>();

    private static final DraftTypeRegistry instance = new DraftTypeRegistry();

    private DraftTypeRegistry() {
    }

    public static List<String> emptyDraftList(PostDraftCache weiboDraftStore) {
        return new ArrayList<>();
    }

    /**
     * The names must be filled before the indexes are looked up, because registerDraftIndexes
     * searches that table.
     */
    public static void init() {
        //获取当前登录用户
        currentUser = AppSession.forumUser;
        //添加
        populateDraftTypeNames();
        //注册
        registerDraftIndexes();

        onInitComplete();
    }

    /**
     * 注册(记录)
     */
    private static void registerDraftIndexes() {
        // SparseArray.indexOfValue compares with ==, which matches here because the same string
        // literals were appended; with the fixed table this gives 0 and 1.
        draftDynamicIndex = draftTypeNames.indexOfValue("draft_dynamic");
        draftNotesIndex = draftTypeNames.indexOfValue("draft_notes");
        //如果用户存在且拥有专栏权限
        ForumUser user = AppSession.forumUser;
        if (user != null && (user.hasSpecialColumn)) {
            // Without the special column flag, this index keeps whatever value it held before.
            draftColumnsIndex = draftTypeNames.indexOfValue("draft_columns");
        }
        // The draft box's tabs, in order: dynamic posts, notes, and columns for special column
        // users.
        draftTypeInfos.clear();
        putDraftType(DraftListDynamicFragment.class, R.string.draft_tab_dynamic);
        putDraftType(DraftListNotesFragment.class, R.string.draft_tab_notes);
        if (user != null && user.hasSpecialColumn) {
            putDraftType(DraftListColumnsFragment.class, R.string.draft_tab_columns);
        }
    }

    /**
     * Keying by the current size only gives consecutive keys because draftTypeInfos is cleared
     * before the first call.
     */
    private static void putDraftType(Class<?> contentClass, int titleRes) {
        DraftTypeInfo info = new DraftTypeInfo();
        info.contentClass = contentClass;
        info.typeName = ResourceUtils.getString(titleRes);
        draftTypeInfos.put(draftTypeInfos.size(), info);
    }

    private static void onInitComplete() {
    }

    /**
     * 添加草稿内容
     */
    private static void populateDraftTypeNames() {
        //清空原有记录
        draftTypeNames.clear();
        //动态
        draftTypeNames.append(0, "draft_dynamic");
        //长文
        draftTypeNames.append(1, "draft_notes");
        //专栏
        draftTypeNames.append(2, "draft_columns");
    }
}
