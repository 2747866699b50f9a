package com.dordevo.analysis.assetanalysis

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.draledor.stock.bus.LiveDataWrapper
import com.draledor.viewmodel.BaseVM
import java.io.File

/**
 * Coordinates image capture of the P&L assets and P&L calendar views through four LiveDataWrapper
 * channels, two per view. trigger... sends true to observers registered with onCapture....
 * publish... then sends a file's absolute path, or null, to observers registered with
 * on...ImgCompleted. Each channel is created lazily on first use and then kept for the life of
 * this view model.
 */
class CaptureViewVM(application: Application) : BaseVM(application) {

    /**
     * lazy delays each wrapper's creation until first access and then keeps returning that one
     * instance.
     */
    private val plAssetsSignal by lazy { createPLAssetsSignal() }
    private val plCalendarSignal by lazy { createPLCalendarSignal() }

    private val plAssetsImgPath by lazy { createPLAssetsImgPath() }
    private val plCalendarImgPath by lazy { createPLCalendarImgPath() }

    /**
     * These getters only return the lazy fields, so senders and observers always reach the same
     * wrapper.
     */
    private val pLAssetsSignal: LiveDataWrapper<Boolean?>
        get() = plAssetsSignal
    private val pLCalendarSignal: LiveDataWrapper<Boolean?>
        get() = plCalendarSignal

    private val pLAssetsImgPath: LiveDataWrapper<String?>
        get() = plAssetsImgPath
    private val pLCalendarImgPath: LiveDataWrapper<String?>
        get() = plCalendarImgPath

    private fun createPLCalendarImgPath(): LiveDataWrapper<String?> {
        return LiveDataWrapper<String?>()
    }

    private fun createPLAssetsImgPath(): LiveDataWrapper<String?> {
        return LiveDataWrapper<String?>()
    }

    private fun createPLCalendarSignal(): LiveDataWrapper<Boolean?> {
        return LiveDataWrapper<Boolean?>()
    }

    private fun createPLAssetsSignal(): LiveDataWrapper<Boolean?> {
        return LiveDataWrapper<Boolean?>()
    }

    fun publishPLAssetsImg(file: File?) {
        // A null file sends null, so observers of the image path must handle a missing path.
        pLAssetsImgPath.send(file?.absolutePath)
    }

    fun publishPLCalendarImg(file: File?) {
        pLCalendarImgPath.send(file?.absolutePath)
    }

    fun onCapturePLAssetsView(
        owner: LifecycleOwner,
        observer: Observer<Boolean?>
    ) {
        // Registers through observeSingle, tied to the owner's lifecycle; the observer receives
        // the true sent by triggerPLAssetsCapture.
        pLAssetsSignal.observeSingle(owner, observer)
    }

    fun onCapturePLCalendarView(
        owner: LifecycleOwner,
        observer: Observer<Boolean?>
    ) {
        pLCalendarSignal.observeSingle(owner, observer)
    }

    fun onPLAssetsImgCompleted(
        owner: LifecycleOwner,
        observer: Observer<String?>
    ) {
        // The observer receives whatever publishPLAssetsImg sends, a path or null.
        pLAssetsImgPath.observeSingle(owner, observer)
    }

    fun onPLCalendarImgCompleted(
        owner: LifecycleOwner,
        observer: Observer<String?>
    ) {
        pLCalendarImgPath.observeSingle(owner, observer)
    }

    fun triggerPLAssetsCapture() {
        // Always sends true; the value carries nothing beyond the signal itself.
        pLAssetsSignal.send(true)
    }

    fun triggerPLCalendarCapture() {
        pLCalendarSignal.send(true)
    }
}
