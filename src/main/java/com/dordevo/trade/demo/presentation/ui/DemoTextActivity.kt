/*
 * Shows the demo text on screen. On creation it inflates the layout and binds its four views, then
 * collects the view model's UI state and switches which views are visible for the loading, success
 * and error states. The activity only renders; fetching and formatting happen behind the view
 * model, which is built through its Factory.
 */
package com.dordevo.trade.demo.presentation.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.dordevo.trade.R
import com.dordevo.trade.demo.presentation.viewmodel.DemoTextUiState
import com.dordevo.trade.demo.presentation.viewmodel.DemoTextViewModel
import com.draledor.activity.BaseActivity
import kotlinx.coroutines.launch

/**
 * Demo文字展示Activity
 */
class DemoTextActivity : BaseActivity() {

    override fun getPageTitle(): String = getString(R.string.demo_text_title)
    
    /**
     * These lateinit views are assigned in initViews, and touching any of them before that throws.
     */
    private lateinit var tvContent: TextView
    private lateinit var tvTime: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var tvError: TextView
    
    // 使用 ViewModel Factory 创建 ViewModel
    private val viewModel: DemoTextViewModel by viewModels {
        // viewModels is lazy, so the view model and its Factory are first created when
        // observeUiState reads uiState.
        DemoTextViewModel.Companion.Factory()
    }
    
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DemoTextActivity::class.java)
            context.startActivity(intent)
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews, because findViewById searches it.
        setContentView(R.layout.activity_demo_text)
        
        // Views are bound before collecting, because a state can arrive as soon as collection
        // starts.
        initViews()
        observeUiState()
    }
    
    private fun initViews() {
        tvContent = findViewById(R.id.tvDemoContent)
        tvTime = findViewById(R.id.tvDemoTime)
        progressBar = findViewById(R.id.progressBar)
        tvError = findViewById(R.id.tvError)
    }
    
    private fun observeUiState() {
        // lifecycleScope cancels this collection when the activity is destroyed.
        lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                when (state) {
                    is DemoTextUiState.Loading -> {
                        showLoading()
                    }
                    is DemoTextUiState.Success -> {
                        showContent(
                            content = state.data.displayText,
                            time = state.data.formattedTime
                        )
                    }
                    is DemoTextUiState.Error -> {
                        showError(state.message)
                    }
                }
            }
        }
    }
    
    /**
     * Each show function sets all four visibilities, so only one group is visible whatever the
     * previous state was: the spinner, the content with its time, or the error.
     */
    private fun showLoading() {
        progressBar.visibility = View.VISIBLE
        tvContent.visibility = View.GONE
        tvTime.visibility = View.GONE
        tvError.visibility = View.GONE
    }
    
    private fun showContent(content: String, time: String) {
        progressBar.visibility = View.GONE
        tvContent.visibility = View.VISIBLE
        tvTime.visibility = View.VISIBLE
        tvError.visibility = View.GONE
        tvContent.text = content
        tvTime.text = time
    }
    
    private fun showError(message: String) {
        progressBar.visibility = View.GONE
        tvContent.visibility = View.GONE
        tvTime.visibility = View.GONE
        tvError.visibility = View.VISIBLE
        tvError.text = message
    }
}
