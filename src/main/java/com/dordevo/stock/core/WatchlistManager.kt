/*
 * Connects watchlist actions in the app to WatchListKmp and reports their results to callers.
 * Login and logout go through init, which sets the enabled flag, clears a key or calls start,
 * saves the member ID (or an empty string) under TAG_KEY and then requeries the list;
 * restoreCachedWatchlist reads that saved ID back at startup. Each group or stock operation reads
 * its arguments from a ParamsBuilder, runs the WatchListKmp call on the IO dispatcher in the
 * global scope, then switches to Main to call the builder's optional callback. Only init holds the
 * mutex, so the other launches can overlap and finish in any order.
 */
package com.dordevo.stock.core

import hr.ResultCallback
import com.github.kittinunf.result.failure
import com.github.kittinunf.result.isSuccess
import com.hs.kmp.biz.login_vb.HSUserManager
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.stock.helper.ParamsBuilder
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.tool.LoginStateUtil
import app.chart2.SupportedTypes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class WatchlistManager {

    companion object {
        /**
         * Preference key for the member ID of the last login; init writes an empty string to it on
         * logout, and restoreCachedWatchlist reads it at the next start.
         */
        private const val TAG_KEY = "watchlist_key"
    }

    /**
     * Only init's coroutine takes this lock, so a quick login followed by a logout runs its steps
     * one after the other instead of interleaved. update and the group and stock methods do not
     * take it.
     */
    private val mutex = Mutex()

    /**
     * Returns at once, and the work runs later on IO. On login, the watchlist is enabled, the
     * current member ID goes to clearKey and that ID is saved. On logout, the watchlist is
     * disabled, start is called and an empty string is saved. Both branches then call queryList
     * while still holding the lock.
     */
    fun init(isLogin: Boolean) {
        //登录信息回调，会有登录和退出登录
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            mutex.withLock {
                if (isLogin) {
                    WatchListKmp.setEnabled(true)
                    WatchListKmp.clearKey(HSUserManager.instance.memberID)
                    //保存当前的key
                    PreferenceStore.getDefault().putString2(TAG_KEY, HSUserManager.instance.memberID)
                } else {
                    //退出登录要为 false了
                    WatchListKmp.setEnabled(false)
                    WatchListKmp.start()
                    PreferenceStore.getDefault().putString2(TAG_KEY, "")
                }
                // Runs after either branch inside the lock, so the query always follows the
                // enabled flag and preference write it belongs to.
                WatchListKmp.queryList()
            }
        }
    }

    /**
     * 回调成功，callback 为空时不回调
     */
    private fun notifySuccess(callback: ResultCallback<Any>?, data: Any?) {
        callback?.onSuccess(data)
    }

    /**
     * 返回错误码和错误信息
     */
    private fun notifyFailure(callback: ResultCallback<Any>?, code: String, msg: String?) {
        callback?.onFailed(code, msg)
    }

    /**
     * Runs synchronously on the calling thread and disables the watchlist before any login result
     * arrives. The saved ID goes to clearKey only if it is non-null and non-blank, so after a
     * logout (empty string) or on a first run with nothing stored, nothing is cleared. preInit
     * runs in every case.
     */
    fun restoreCachedWatchlist() {
        //开始做初始化操作
        WatchListKmp.setEnabled(false)
        //上次登录的uid
        PreferenceStore.getDefault().getString(TAG_KEY)?.let {
            if (it.isNotBlank()) WatchListKmp.clearKey(it)
        }
        //初始化一次数据
        WatchlistResp.preInit()
    }

    /**
     * 刷新自选数据，按登录 token 是否为空决定 queryList 的参数
     */
    fun update() {
        // Does not take the mutex, so this queryList can run alongside the one started by init.
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            // The login token decides the flag: an empty token passes false, any other passes
            // true.
            if (LoginStateUtil.isTokenEmpty()) {
              WatchListKmp.queryList(false)
            } else {
              WatchListKmp.queryList(true)
            }
        }
    }


    /*******************自选分组基础接口********************/

    fun addGroup(builder: ParamsBuilder) {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val result = WatchListKmp.groupCreate(builder.groupName(), WatchListKmp.toSecurityItems(builder.stockBeans))
            // Every operation below reports on the Main dispatcher. On success the callback gets
            // null data; on failure it gets the code and msg from result.failure().
            withContext(Dispatchers.Main) {
                if (result.isSuccess) {
                    notifySuccess(builder.callback(), null)
                } else {
                    notifyFailure(builder.callback(), result.failure().code, result.failure().msg)
                }
            }
        }
    }

    fun updateGroup(builder: ParamsBuilder) {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val result = WatchListKmp.groupModifyName(builder.groupId(), builder.groupName())
            withContext(Dispatchers.Main) {
                if (result.isSuccess) {
                    notifySuccess(builder.callback(), null)
                } else {
                    notifyFailure(builder.callback(), result.failure().code, result.failure().msg)
                }
            }
        }
    }

    fun deleteGroup(builder: ParamsBuilder) {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val result = WatchListKmp.groupsRemove(builder.groupId())
            withContext(Dispatchers.Main) {
                if (result.isSuccess) {
                    notifySuccess(builder.callback(), null)
                } else {
                    notifyFailure(builder.callback(), result.failure().code, result.failure().msg)
                }
            }
        }
    }

    /**
     * Unlike the other operations, this checks its input first and may return without launching
     * anything.
     */
    fun addStocks(builder: ParamsBuilder, isManual: Boolean?) {
        // A null or empty stock list returns here without calling the callback, so a caller
        // waiting on it hears nothing.
        val stockBeans = builder.stockBeans ?: return
        if (stockBeans.isEmpty()) return
        // The group type is checked on the calling thread before the launch, whereas sortStocks
        // checks it inside the IO coroutine.
        val isSystemGroup = SupportedTypes.checker.getSupportedTypes(builder.groupId())
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val result = WatchListKmp.groupAddStocks(
                builder.groupId(),
                isSystemGroup,
                WatchListKmp.toSecurityItems(stockBeans),
                if (isManual == true) "0" else "1"
            )
            withContext(Dispatchers.Main) {
                if (result.isSuccess) {
                    notifySuccess(builder.callback(), null)
                } else {
                    notifyFailure(builder.callback(), result.failure().code, result.failure().msg)
                }
            }
        }
    }

    /**
     * 移动股票至分组
     */
    fun addOrRemoveStocks(builder: ParamsBuilder) {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            // Takes a list of group IDs from groupIds(), not the single groupId() the other stock
            // operations use.
            val result = WatchListKmp.groupMoveStocks(
                builder.groupIds(),
                WatchListKmp.toSecurityItems(builder.stockBeans)
            )
            withContext(Dispatchers.Main) {
                if (result.isSuccess) {
                    notifySuccess(builder.callback(), null)
                } else {
                    notifyFailure(builder.callback(), result.failure().code, result.failure().msg)
                }
            }
        }
    }

    /**
     * 删除股票
     */
    fun deleteStocks(builder: ParamsBuilder) {
        val stockBeans = builder.stockBeans
        // Runs on the calling thread before the launch and changes the caller's own beans, so the
        // filled-in types are already set when toSecurityItems converts them.
        for (item in stockBeans) {
            // A dataType of 0 is looked up from WatchlistResp by security code; any other value is
            // kept as it is.
            if (item.dataType == 0) {  //说明某个参数没有赋值，需要补充
                item.dataType = WatchlistResp.getStockDataType(item.securityCode)
            }
        }
        // flag() is used twice: here it helps choose the removal type, and below it becomes a
        // boolean that is true only when flag() equals "1".
        val isSystemGroup = SupportedTypes.checker.getRemoveSupportedTypes(builder.groupId(), builder.flag())
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val result = WatchListKmp.groupRemoveStocks(
                builder.groupId(),
                isSystemGroup, builder.flag() == "1",
                WatchListKmp.toSecurityItems(stockBeans)
            )
            withContext(Dispatchers.Main) {
                if (result.isSuccess) {
                    notifySuccess(builder.callback(), null)
                } else {
                    notifyFailure(builder.callback(), result.failure().code, result.failure().msg)
                }
            }
        }
    }

    fun sortStocks(builder: ParamsBuilder) {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val result = WatchListKmp.groupStocksResort(
                builder.groupId(),
                SupportedTypes.checker.getSupportedTypes(builder.groupId()),
                WatchListKmp.toSecurityItems(builder.stockBeans)
            )
            withContext(Dispatchers.Main) {
                if (result.isSuccess) {
                    notifySuccess(builder.callback(), null)
                } else {
                    notifyFailure(builder.callback(), result.failure().code, result.failure().msg)
                }
            }
        }
    }

    fun sortGroups(builder: ParamsBuilder) {
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            // Group order is sent as the converted list from builder.groups(), with no group ID or
            // type check.
            val result = WatchListKmp.groupResort(WatchListKmp.toWatchlistGroups(builder.groups()))
            withContext(Dispatchers.Main) {
                if (result.isSuccess) {
                    notifySuccess(builder.callback(), null)
                } else {
                    notifyFailure(builder.callback(), result.failure().code, result.failure().msg)
                }
            }
        }
    }

    fun stockSticky(builder: ParamsBuilder) {
        val stockBean = builder.stockBean()
        // A missing stock bean returns silently, with no launch and no callback.
        if (stockBean == null) return
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val result = WatchListKmp.groupStockToTop(
                builder.groupId(),
                WatchListKmp.convertSecurityItem(stockBean)
            )
            withContext(Dispatchers.Main) {
                if (result.isSuccess) {
                    notifySuccess(builder.callback(), null)
                } else {
                    notifyFailure(builder.callback(), result.failure().code, result.failure().msg)
                }
            }
        }
    }

    fun stockStickyBottom(builder: ParamsBuilder) {
        val stockBean = builder.stockBean()
        // Same early return as stockSticky: without a stock bean, the callback is never called.
        if (stockBean == null) return
        ScopeConfig.globalScope.launch(Dispatchers.IO) {
            val result = WatchListKmp.groupStockToBottom(
                builder.groupId(),
                WatchListKmp.convertSecurityItem(stockBean)
            )
            withContext(Dispatchers.Main) {
                if (result.isSuccess) {
                    notifySuccess(builder.callback(), null)
                } else {
                    notifyFailure(builder.callback(), result.failure().code, result.failure().msg)
                }
            }

        }
    }
}
