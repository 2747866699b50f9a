/*
 * Gives the SuperPlayerView callbacks shown here do-nothing or false defaults, so a subclass
 * overrides only the events it cares about. The protected constructor means instances come only
 * from subclasses.
 */
package com.tencent.liteav.demo.play

import android.os.Bundle

import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.TXVodPlayer

/**
 *
 * 抽象点播播放回调类
 */
abstract class AbstractOnSuperPlayerViewCallback protected constructor() : SuperPlayerView.OnSuperPlayerViewCallback {

    override fun onStartFullScreenPlay() {}

    override fun onStopFullScreenPlay() {}

    override fun onClickSmallReturnBtn() {}

    override fun onClickFloatCloseBtn() {}

    override fun onStartFloatWindowPlay() {

    }

    /**
     * VOD and live player events are both dropped unless a subclass overrides the matching
     * overload.
     */
    override fun onPlayEvent(player: TXVodPlayer?, event: Int, param: Bundle?) {

    }

    override fun onPlayEvent(player: TXLivePlayer?, event: Int, param: Bundle?) {

    }

    override fun onRefresh() {}//主播直播刷新回调

    /**
     * Defaults to false, so nothing is intercepted unless a subclass overrides this.
     */
    override fun onPlayIntercept(): Boolean {
        return false
    }//播放打点统计是否拦截

    /**
     * Defaults to false, so the controller is not kept permanently shown.
     */
    open override fun alwaysShowController(): Boolean {
        return false
    }//常驻显示控制条
}
