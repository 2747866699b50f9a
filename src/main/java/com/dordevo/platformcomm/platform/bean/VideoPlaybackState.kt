package com.dordevo.platformcomm.platform.bean

/**
 * 视频播放状态实体类
 * 用于记录视频的播放状态信息
 */
class VideoPlaybackState : VideoInfo2() {
    /**
     * 是否循环播放
     */
    var looping = false

    /**
     * 播放速度
     */
    var speed = 0f

    /**
     * 是否正在播放
     */
    var playing = false

    /**
     * 是否静音播放
     */
    var muted = false

    /**
     * 音量
     */
    var volume = 0

    /**
     * 全屏标志位
     */
    var fullscreen = false

    /**
     * 是否正在缓冲
     */
    var buffering = false

    /**
     * 是否已准备好播放
     */
    var prepared = false

    /**
     * 循环播放次数
     */
    var repeatCount = 0

    /**
     * 视频播放完成标志位
     */
    var completed = false

    /**
     * 视频时长
     */
    var duration = 0L

    /**
     * 视频播放位置
     */
    var position = 0L

    /**
     * 待定的播放位置（用于进度跳转）
     */
    var pendingSeekPosition = -1L
}
