/*
 * Loads the demo text through the use case and exposes the result to the UI as a read-only state
 * flow. Creating the view model starts a load at once. Each load first resets the state to
 * Loading. A successful domain result is then mapped to a UI model and published as Success. A
 * failure is published as Error with its message, or a fixed fallback text when the message is
 * null. The companion builds the repository, use case and view model by hand, and its Factory
 * returns that instance to the ViewModelProvider.
 */
package com.dordevo.trade.demo.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.github.kittinunf.result.onFailure
import com.github.kittinunf.result.onSuccess
import com.dordevo.trade.demo.data.repository.DemoTextRepositoryImpl
import com.dordevo.trade.demo.domain.usecase.GetDemoTextUseCase
import com.dordevo.trade.demo.presentation.mapper.DemoTextDomainToUiMapper

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class DemoTextViewModel(
    private val getDemoTextUseCase: GetDemoTextUseCase
) : ViewModel() {

    /**
     * Starts as Loading so collectors see a loading state before the first result arrives; only
     * this class writes it, and the UI reads it through uiState.
     */
    private val mutableUiState = MutableStateFlow<DemoTextUiState>(DemoTextUiState.Loading)
    val uiState: StateFlow<DemoTextUiState> = mutableUiState.asStateFlow()

    init {
        // ViewModel创建后立即开始加载
        loadDemoText()
    }

    fun loadDemoText() {
        viewModelScope.launch {
            // Reset to Loading so that a retry after Success or Error shows progress again instead
            // of the stale result.
            mutableUiState.value = DemoTextUiState.Loading

            getDemoTextUseCase()
                .onSuccess { domainModel ->
                    val uiModel = DemoTextDomainToUiMapper.map(domainModel)
                    mutableUiState.value = DemoTextUiState.Success(uiModel)
                }
                .onFailure { error ->
                    mutableUiState.value = DemoTextUiState.Error(
                        error.message ?: "未知错误"
                    )
                }
        }
    }

    companion object {
        fun create(): DemoTextViewModel {
            val repository = DemoTextRepositoryImpl()
            val useCase = GetDemoTextUseCase(repository)
            return DemoTextViewModel(useCase)
        }

        /**
         * ViewModel Factory
         */
        class Factory : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // Only DemoTextViewModel or a supertype of it is built here; any other requested
                // class falls through to the exception below.
                if (modelClass.isAssignableFrom(DemoTextViewModel::class.java)) {
                    @Suppress("UNCHECKED_CAST")
                    return DemoTextViewModel.create() as T
                }
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
}
