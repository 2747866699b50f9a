/*
 * Extends the live room player view so the full-screen and window-mode controllers report their
 * current binding data back to it and ask it whether to show the window-mode control bar. Each
 * constructor registers the same two providers. Callers then read the latest bindings from binding
 * and windowBinding and toggle the control bar through interCeptShow.
 */
package com.dordevo.live.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dordevo.live.view.LiveRoomPlayerView
import com.dordevo.live.view.LiveRoomTCControllerFullScreen
import com.dordevo.live.view.LiveRoomTCControllerWindow
import app.live.binding.BindingData
import app.live.binding.WindowBinding

class LiveRoomPlayerViewWrap : LiveRoomPlayerView {


    companion object {
        /**
         * Each provider returns the instance's callback field, which is read when the registered
         * lambda runs rather than when it is registered.
         */
        private fun provideFullScreenCallback(self : LiveRoomPlayerViewWrap) : LiveRoomTCControllerFullScreen.FullScreenCallback {
            return self.fullScreenCallback
        }

        private fun provideWindowCallback(self : LiveRoomPlayerViewWrap) : LiveRoomTCControllerWindow.UiExtendsCallback {
            return self.windowCallback
        }

        /**
         * This is the only writer of binding, and it stores whatever the full-screen controller
         * passes, null included.
         */
        private fun updateBinding(
            self : LiveRoomPlayerViewWrap,
            binding : BindingData?
        ) {
            self.binding = binding
        }
    }

    var binding : BindingData? = null
        private set

    var windowBinding : WindowBinding? = null
        private set

    //为 true 时拦截窗口模式控制栏的显示
    private var intercepting : Boolean = false

    /**
     * Sets the flag that interceptShow hands back to the window-mode controller when it asks.
     */
    fun interCeptShow(interCeptShow: Boolean) {
        intercepting = interCeptShow
    }


    constructor(
        context : Context?
    ) : super(context) {
        // The lambdas look up the callback each time they are called, so every constructor gives
        // the same behavior.
        setFullScreenExtendsCallBack { provideFullScreenCallback(this) }
        setUiExtendsCallBack { provideWindowCallback(this) }
    }

    constructor(
        context : Context?,
        attrs : AttributeSet?
    ) : super(context, attrs) {
        setFullScreenExtendsCallBack { provideFullScreenCallback(this) }
        setUiExtendsCallBack { provideWindowCallback(this) }
    }

    constructor(
       context: Context?,
       attrs: AttributeSet?,
       defStyleAttr: Int)
       :super(context, attrs, defStyleAttr){
        setFullScreenExtendsCallBack { provideFullScreenCallback(this) }
        setUiExtendsCallBack { provideWindowCallback(this) }
    }


    fun showLoadingView(isVisible : Boolean) {
    }

    /**
     * 全屏模式下记录当前绑定数据
     */
    private val fullScreenCallback = LiveRoomTCControllerFullScreen.FullScreenCallback { binding ->
        updateBinding(this, binding)
    }

    private val windowCallback = object : LiveRoomTCControllerWindow.UiExtendsCallback {

        override fun onBind(binding : WindowBinding?) {
            // A null binding is ignored, so windowBinding keeps the last non-null value.
            binding?.run {
                windowBinding = binding
            }
        }

        override fun interceptVisibility(
            binding : WindowBinding?,
            view : View?,
            isVisible : Boolean
        ) : Boolean {
            // Visibility changes of individual views are never intercepted.
            return false
        }

        override fun interceptShow(binding : WindowBinding?) : Boolean {
            return intercepting
        }

    }

}
