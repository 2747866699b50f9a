/*
 * Exposes one image URL as a StateFlow that starts as null. updataImageUrl emits the new value
 * from a coroutine in viewModelScope, and the StateFlow drops an emission equal to its current
 * value.
 */
package com.dordevo.topic.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.draledor.viewmodel.BaseVM
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class TpOneImageVM(application: Application) : BaseVM(application) {

    private val imageUrlData = MutableStateFlow<String?>(null)
    val imageUrl: StateFlow<String?> = imageUrlData.asStateFlow()

    /**
     * Updates the image URL asynchronously.
     *
     * @param url The new URL to emit.
     */
    fun updataImageUrl(url: String?) {
        viewModelScope.launch {
            imageUrlData.emit(url)
        }
    }
}
