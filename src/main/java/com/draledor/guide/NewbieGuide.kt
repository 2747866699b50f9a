/*
 * Records how many times each guide label has been shown and hands out Builder objects for
 * Activity or Fragment containers. The counts live in shared preferences that are either common to
 * all users or specific to the current user id. The per-user file is looked up again whenever the
 * provider's uid differs from the cached one, and the common file is used when no uid is set.
 * Counts are written with apply, so they are saved asynchronously.
 */
package com.draledor.guide

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.draledor.base.app.BaseApp
import com.draledor.guide.core.Builder

import router.ProviderHub

/**
 * 新手引导框架入口类;
 * 支持Activity和Fragment;
 *
 */
object NewbieGuide {
    private val context
        get() = BaseApp.context
    private val defaultPrefs: SharedPreferences by lazy {
        getPrefs("NewbieGuide")
    }
    private var currentPrefs: SharedPreferences = defaultPrefs
    /**
     * This starts as an empty string rather than null, so a null uid on first access still counts
     * as a change and selects the common file.
     */
    private var cachedUid: String? = ""

    private val userPrefs: SharedPreferences
        get() {
            val uid = ProviderHub.getUserinfoProvider().uid
            if (cachedUid != uid) {
                cachedUid = uid
                currentPrefs = if (uid.isNullOrEmpty()) {
                    defaultPrefs
                } else {
                    // For example, uid 42 reads and writes the file NewbieGuide_42.
                    getPrefs("NewbieGuide_$cachedUid")
                }
            }
            return currentPrefs
        }

    private fun getPrefs(name: String): SharedPreferences {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE)
    }

    /**
     * 获取引导界面显示次数
     *
     * @param label 引导图的标识；
     * @param defVal 默认显示的次数；
     * @param isAllUser true:所有用户，false:仅单个用户；默认：所有用户；
     * @return 该标识的引导图已显示的次数;
     */
    @JvmStatic
    @JvmOverloads
    fun getShowCount(label: String, defVal: Int = 0, isAllUser: Boolean = true): Int {
        return if (isAllUser) {
            defaultPrefs.getInt(label, defVal)
        } else {
            userPrefs.getInt(label, defVal)
        }
    }

    /**
     * 判断该引导图是否显示过
     *
     * @param label 引导图的标识；
     * @param isAllUser true:所有用户，false:仅单个用户；默认：所有用户；
     * @return 该标识的引导图是否显示过;
     */
    @JvmStatic
    @JvmOverloads
    fun hadShowGuide(label: String, isAllUser: Boolean = true): Boolean {
        // A label counts as shown once its stored count is above zero, so zero or negative counts
        // read as not shown.
        return getShowCount(label, 0, isAllUser) > 0
    }

    /**
     * 保存某个引导显示的次数
     *
     * @param label 引导图的标识；
     * @param count 已显示的次数；
     * @param isAllUser true:所有用户，false:仅单个用户；默认：所有用户；
     */
    @JvmStatic
    @JvmOverloads
    fun saveShowCount(label: String, count: Int, isAllUser: Boolean = true) {
        if (isAllUser) {
            val editor = defaultPrefs.edit()
            editor.putInt(label, count)
            editor.apply()
        } else {
            val editor = userPrefs.edit()
            editor.putInt(label, count)
            editor.apply()
        }
    }

    /**
     * 如果需要重置新手引导标记，将已显示次数清除;
     *
     */
    @JvmStatic
    fun resetAll() {
        var editor = defaultPrefs.edit()
        editor.clear()
        editor.apply()
        // This clears only the current user's file, or the common file a second time when there is
        // no uid; files of other users are left as they are.
        editor = userPrefs.edit()
        editor.clear()
        editor.apply()
        Toast.makeText(context, "指引配置参数已经重置，请重启应用查看", Toast.LENGTH_SHORT).show()
    }

    /**
     * 如果需要重置新手引导标记，将已显示次数清除;
     *
     * @param label 需要清除的 label；
     * label: 为空时，不作处理；
     */
    @JvmStatic
    fun removeLabel(label: String?) {
        // Only null returns early; any other label is removed from both the common file and the
        // current user's file.
        if (label == null) return
        var editor = defaultPrefs.edit()
        editor.remove(label)
        editor.apply()
        editor = userPrefs.edit()
        editor.remove(label)
        editor.apply()
    }

    /**
     * 创建一个引导图的构建者；
     *
     * @param container 装新手引导图层的 Activity;
     * @return 构建者对象;
     */
    @JvmStatic
    fun with(container: Activity?): Builder {
        return Builder(container)
    }

    /**
     * 创建一个引导图的构建者；
     * 将 fragment 所在的 Activity 看作容器;
     *
     * @param container 装新手引导图层的 Fragment;
     * @return 构建者对象;
     */
    @JvmStatic
    fun with(container: Fragment?): Builder {
        return Builder(container)
    }
}
