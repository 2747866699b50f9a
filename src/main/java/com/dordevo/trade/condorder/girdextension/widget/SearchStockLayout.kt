/*
 * Wraps a search input with clear and cancel buttons, and turns their clicks, focus changes, the
 * Enter key and text edits into callbacks that callers register per CallbackType. The view's
 * activated state follows the input's focus in both directions: gaining focus activates the
 * layout, activating it requests focus, and deactivating it clears focus. The text watcher shows
 * the clear icon only while the text is non-empty.
 */
package com.dordevo.trade.condorder.girdextension.widget

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import statistics.InputMethodHelper
import trade.binding.SearchEditTextBinding

@Instrumented
class SearchStockLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private val binding = SearchEditTextBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds at most one listener per CallbackType. Registering again for a type replaces the
     * earlier listener, and types with no listener are skipped without error.
     */
    private val callbacks = mutableMapOf<CallbackType, (Editable?) -> Unit>()

    enum class CallbackType {
        OnClear,
        OnCancel,
        OnFocusChanged,
        OnEnterKey,
        AfterTextChanged
    }

    init {
        bindListeners()
    }

    private fun resetInput() { //清除文本内容，并锁收起键盘
        binding.editSearch.text.clear()
        UiUtil.hideSoftInput(context, binding.editSearch)
    }

    private fun hideClearIcon() {
        binding.clearButton.visibility = View.GONE
    }

    /**
     * Only AfterTextChanged passes the current text; every other type passes null.
     */
    private fun notifyCallback(type: CallbackType, editable: Editable? = null) {
        callbacks[type]?.invoke(editable)
    }

    private fun bindListeners() {
        binding.clearButton.setOnClickListener {
            // Clearing non-empty text also fires afterTextChanged, so an AfterTextChanged callback
            // runs before OnClear.
            clearSearchText()
            notifyCallback(CallbackType.OnClear)
        }

        binding.editSearch.onFocusChangeListener =
            OnFocusChangeListener { v: View?, hasFocus: Boolean -> // 输入框焦点改变时
                if (hasFocus != this.isActivated) this.isActivated = hasFocus
                notifyCallback(CallbackType.OnFocusChanged)
            }

        binding.cancel.setOnClickListener {
            resetInput()
            notifyCallback(CallbackType.OnCancel)
        }

        binding.editSearch.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    isActivated = false
                    notifyCallback(CallbackType.OnEnterKey)
                }
                return@setOnKeyListener true
            }
            false
        }

        binding.editSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // 在文本变化之前执行的操作（可选）
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 在文本变化时执行的操作（可选）
            }

            override fun afterTextChanged(s: Editable?) {
                // 在文本变化之后执行的操作
                if (s.isNullOrEmpty()) {
                    // 搜索框内容为空时，隐藏清空图标
                    hideClearIcon()
                } else {
                    // 搜索框内容不为空时，显示清空图标
                    showClearIcon()
                }
                notifyCallback(CallbackType.AfterTextChanged, s)
            }
        })
    }

    private fun showClearIcon() {
        binding.clearButton.visibility = View.VISIBLE
    }

    fun clearSearchText() {
        binding.editSearch.text.clear()
        hideClearIcon()
    }

    fun focus() {
        // Focus and the soft keyboard come 500 ms later through the view's message queue, not at
        // once.
        postDelayed({ focusInput() }, 500)
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        if (activated) {
            //同步状态
            if (!binding.editSearch.hasFocus()) {
                binding.editSearch.requestFocus()
            }
        } else {
            // hasFocus is true when this layout or any child, such as the input, holds focus.
            if (hasFocus()) binding.editSearch.clearFocus()
        }
    }

    private fun focusInput() {
        binding.editSearch.requestFocus()
        InputMethodHelper.showSoftInput(binding.editSearch, context)
    }

    fun setHint(hint: String?) {
        // A null or blank hint is ignored, so the current hint stays in place.
        if (TextFormatUtils.isNonBlank(hint)) binding.editSearch.hint = hint
    }

    fun getHint(): String? {
        val hint = binding.editSearch.hint
        return hint?.toString()
    }

    fun setCallback(type: CallbackType, listener: (Editable?) -> Unit) {
        callbacks[type] = listener
    }

}
