/*
 * Runs the content area of a note-detail screen: a title field, a description field, a counter, a
 * reset button and a save button. init must run first. It stores the views, attaches both text
 * watchers and the byte-length filters, and starts with both buttons dimmed. Each edit marks the
 * content as changed, unless refreshDetailContent is loading text. It then re-enables the buttons
 * by comparing the fields with originalName and originalDesc, and a description edit also
 * refreshes the counter. The reset click, the save click and the save dialog do no storage work
 * themselves; they report to NotesDetailContentCallback.
 */
package com.dordevo.notes.helper

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.dordevo.notes.R
import com.dordevo.notes.util.SizeUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.text.CustomTextView
import app.notes.ByteLengthInputFilter

/**
 * 笔记详情里的 内容编辑 Helper
 * 包含
 *  1. 输入框的相关事件处理
 *  2. 重置 保存
 *  3. 检测到内容变化后，保存按钮置亮
 *  4. 展示是否保存的弹框提示
 */
class NotesDetailContentHelper : View.OnClickListener {

    companion object {
        private const val MAX_CHAR_NUMBER = 2000  //描述输入框支持的最大字符数
        private const val MAX_CHAR_NAME_NUMBER = 40   //标题输入框支持的最大字符数
        private const val TWO_BYTE = 2 //两个字节
        /**
         * The 2000 and 40 limits go to ByteLengthInputFilter in bindListeners. MAX_SHOW_NUMBER is
         * half of MAX_CHAR_NUMBER and is the counter's denominator, which matches updateCounter
         * counting two bytes as one character.
         */
        private const val MAX_SHOW_NUMBER = 1000  //笔记支持的最大编辑字母数
    }

    /**
     * Receives every outcome of the helper. onSave gets the raw current texts, and onReset only
     * signals a confirmed reset; clearing the fields is left to the receiver.
     */
    interface NotesDetailContentCallback {
        fun onFinish()

        fun onReset()

        fun onSave(name: String, des: String)
    }

    private var etNotesDetailName: EditText? = null
    private var etNotesDetailDesc: EditText? = null
    private var tvNotesDetailSign: CustomTextView? = null
    private var tvNotesDetailReset: CustomTextView? = null
    private var tvNotesDetailSave: CustomTextView? = null
    /**
     * Set to true by either watcher on any edit made outside refreshDetailContent; only setChanged
     * can set it back to false.
     */
    private var isChanged = false  //内容区域是否有变化
    private var isHasUserInput = false  //用户是否有输入
    private var tipsDialog: DialogWidget? = null
    private var saveDialog: DialogWidget? = null
    private var callback: NotesDetailContentCallback? = null
    /**
     * True only while refreshDetailContent calls setText. The watchers fire synchronously inside
     * setText, so loaded text is not counted as a user edit.
     */
    private var isUpdating = false

    private val resetText: String = ResourceUtils.getStringById(R.string.notes_reset_title)
    private val cancelBtnText: String = ResourceUtils.getStringById(R.string.notes_cancel)
    private val confirmBtnText: String = ResourceUtils.getStringById(R.string.notes_confirm)
    private val titleText: String = ResourceUtils.getStringById(R.string.notes_save_title)
    private val saveBtnText: String = ResourceUtils.getStringById(R.string.notes_dialog_save)
    private val notSaveBtnText: String = ResourceUtils.getStringById(R.string.notes_no_save)
    /**
     * Read and written only through isDetecting and setDetecting; no logic in this class consults
     * it.
     */
    private var isTitleDetect: Boolean = true

    /**
     * 初始的标题和描述，与当前输入比较来判断内容是否有变化
     * isButtonDisable 为 true 时表示内容没有变化，保存按钮置暗
     */
    private var originalName: String = ""
    private var originalDesc: String = ""
    private var isButtonDisable: Boolean = true

    /**
     * 标题输入框的监听
     */
    private val hasNameChangeListener = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The setSaveEnabled call below is followed by refreshButtons, so the final save state
            // comes from comparing against the original texts, not from isChanged.
            if (!this@NotesDetailContentHelper.isUpdating) {
                this@NotesDetailContentHelper.setChanged(true)
            }
            if (this@NotesDetailContentHelper.isChanged()) {
                this@NotesDetailContentHelper.setSaveEnabled(true)
            }

            refreshButtons()
        }

        override fun afterTextChanged(s: Editable?) {
        }
    }


    /**
     * 描述输入框的监听
     */
    private val hasContentChangeListener = object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!this@NotesDetailContentHelper.isUpdating) {
                this@NotesDetailContentHelper.setChanged(true)
            }
            if (this@NotesDetailContentHelper.isChanged()) {
                this@NotesDetailContentHelper.setSaveEnabled(true)
            }

            refreshButtons()
            // Only the description feeds the counter, so title edits leave it unchanged.
            updateCounter()
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    /**
     * Recomputes both buttons from the current texts. For example, with originals "A" and "B",
     * changing the title to "AB" makes the pair differ, so save lights up; typing back to "A" dims
     * it again. Reset stays enabled while either field holds any text, even unchanged text.
     */
    private fun refreshButtons() {
        val name = etNotesDetailName?.text?.toString() ?: ""
        val nameEmpty = TextUtils.isEmpty(name)

        val des = etNotesDetailDesc?.text?.toString() ?: ""
        val desEmpty = TextUtils.isEmpty(des)

        val isOriginDesc = TextUtils.equals(originalName, name) && TextUtils.equals(originalDesc, des)

        isButtonDisable = isOriginDesc
        isHasUserInput = !nameEmpty || !desEmpty

        //有输入时重置按钮可用；描述与标题没有变化，保存按钮置暗
        setResetEnabled(isHasUserInput)
        setSaveEnabled(isButtonDisable.not())


    }

    /**
     * 绑定控件事件
     */
    private fun bindListeners() {
        etNotesDetailName?.addTextChangedListener(hasNameChangeListener)
        etNotesDetailDesc?.addTextChangedListener(hasContentChangeListener)
        tvNotesDetailReset?.setOnClickListener(this)
        tvNotesDetailSave?.setOnClickListener(this)

        /**
         * 限制输入框中最多输入的字符数
         */
        etNotesDetailName?.filters = arrayOf<InputFilter>(ByteLengthInputFilter(MAX_CHAR_NAME_NUMBER))
        etNotesDetailDesc?.filters = arrayOf<InputFilter>(ByteLengthInputFilter(MAX_CHAR_NUMBER))
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_notes_detail_reset -> {   //重置

                if (tipsDialog == null) {
                    // The dialog is created once per helper and reused; its message and both
                    // buttons are set again on every reset click.
                    tipsDialog = DialogWidget(v.context)
                }
                tipsDialog?.run {
                    addNoTitleView(resetText, true)
                    setLeftButton(cancelBtnText) {   //取消
                        dismiss()
                    }

                    setRightButton(confirmBtnText) {   //确定
                        // Confirming only notifies the callback; the fields keep their text unless
                        // the caller clears them, for example through clearInputs.
                        resetContent()
                        dismiss()
                    }

                    show()
                }

            }

            R.id.tv_notes_detail_save -> {   //保存
                saveContent()
            }
        }
    }

    private fun resetContent() {
        callback?.onReset()
    }

    private fun saveContent() {
        val name = etNotesDetailName?.text?.toString() ?: ""
        val desc = etNotesDetailDesc?.text?.toString() ?: ""
        callback?.onSave(name, desc)
    }

    /**
     * 初始化控件
     */
    fun init(
        etName: EditText,
        etDes: EditText,
        tvSign: CustomTextView,
        tvReset: CustomTextView,
        tvSave: CustomTextView
    ) {
        this.etNotesDetailName = etName
        this.etNotesDetailDesc = etDes
        this.tvNotesDetailSign = tvSign
        this.tvNotesDetailReset = tvReset
        this.tvNotesDetailSave = tvSave
        this.bindListeners()
        this.updateCounter()

        // This runs after bindListeners because setOnClickListener makes a view clickable again.
        // Disabling the buttons last leaves both dimmed and unclickable until the first edit.
        this.setSaveEnabled(false)
        this.setResetEnabled(false)
    }

    /**
     * 更新描述输入框的字数计数
     */
    private fun updateCounter() {
        // Without a description view the total is 0, so the counter shows "0/1000".
        val total = etNotesDetailDesc?.let {
            SizeUtil.lengthByGBK(it.text.toString())
        } ?: 0

        // 两个字节算一个字，不足两个字节按一个字计
        val restByte = total % 2
        val number = if (restByte == 1) {
            (total - restByte) / 2 + 1
        } else {
            total / TWO_BYTE
        }
        tvNotesDetailSign?.setText(number.toString() + "/" + MAX_SHOW_NUMBER)
    }

    /**
     * 设置重置按钮是否可用，有用户输入时可用
     */
    private fun setResetEnabled(use: Boolean) {
        tvNotesDetailReset?.run {
            if (use) {
                enableView(this)
            } else {
                disableView(this)
            }
        }
    }

    /**
     * With isClickable false, onClick is no longer delivered for the button; enableView restores
     * full alpha and clicks.
     */
    private fun disableView(view: View?) {
        view?.apply {
            alpha = 0.5f
            isClickable = false
        }
    }

    private fun enableView(view: View?) {
        view?.apply {
            alpha = 1.0f
            isClickable = true
        }
    }


    /**
     * 设置保存按钮是否置亮
     */
    private fun setSaveEnabled(use: Boolean) {
        tvNotesDetailSave?.run {

            if (use) {
                enableView(this)
            } else {
                disableView(this)
            }
        }
    }

    /**
     * 清除用户的输入
     */
    fun clearInputs() {
        // setText fires the watchers while isUpdating is false, so clearing marks the content as
        // changed and refreshes the buttons and the counter.
        etNotesDetailName?.setText("")
        etNotesDetailDesc?.setText("")
    }

    /**
     * 用户的笔记内容是否有变化
     */
    fun isChanged(): Boolean {
        return isChanged
    }

    fun setChanged(isChanged: Boolean) {
        this.isChanged = isChanged
    }


    /**
     * An empty remark or des is skipped: that original value and its field keep what they had.
     * Each original is assigned before its setText, so the refreshButtons run by the watcher
     * already compares against the new original.
     */
    fun refreshDetailContent(remark: String, des: String) {
        isUpdating = true
        if (!TextUtils.isEmpty(remark)){
            originalName = remark
            etNotesDetailName?.setText(remark)
        }

        if (!TextUtils.isEmpty(des)){
            originalDesc = des
            etNotesDetailDesc?.setText(des)
        }
        isUpdating = false
    }

    fun setCallback(callback: NotesDetailContentCallback?) {
        this.callback = callback
    }

    /**
     * 展示保存的弹框
     * isBack： 点击不保存后是否继续执行返回的动作 true：是 false：否
     */
    fun showSaveDialog(context: Context, isBack: Boolean) {
        if (saveDialog == null) {
            saveDialog = DialogWidget(context)
        }

        saveDialog?.run {
            addNoTitleView(titleText, true)
            // Not saving dismisses the dialog and leaves only when isBack is true. Choosing save
            // calls onSave but never onFinish, so leaving after a save is up to the callback.
            setLeftButton(notSaveBtnText) {   // 不保存

                dismiss()
                if (isBack) {
                    callback?.onFinish()
                }
            }

            setRightButton(saveBtnText) {   // 保存
                saveContent()
                dismiss()
            }

            show()
        }
    }

    fun isDetecting(): Boolean = isTitleDetect

    fun setDetecting(detect: Boolean) {
        isTitleDetect = detect
    }
}
