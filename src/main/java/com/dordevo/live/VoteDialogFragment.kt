/*
 * Bottom-sheet dialog where the user types a question and two options, picks a vote duration, and
 * submits a vote creation request. initViews binds the views, adds watchers that keep the submit
 * button enabled only while both options hold text, then wires the duration group and submit
 * click. The voteTime field is written by the radio listener and read at submit. The dialog closes
 * after success, and also after a failure once the message is shown.
 */
package com.dordevo.live

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import app.api3.ApiProvider
import callback.ResultObserver
import com.dordevo.live.bean.LiveVoteBean
import com.dordevo.live.repo.LiveRepo
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment

/**
 * 发起投票页面
 */
class VoteDialogFragment : BottomDialogFragment() {

    private var closeIcon: ImageView? = null
    private var questionInput: EditText? = null
    private var option1Input: EditText? = null
    private var option2Input: EditText? = null
    private var voteButton: TextView? = null

    /**
     * Assigned in initViews after initVoteTime, which works because it is read only later, inside
     * the submit click.
     */
    private var liveRepo: LiveRepo? = null
    /**
     * Duration passed to createVote; the radio listener sets it to 3, 5, 10 or 15.
     */
    private var voteTime = 3  // 投票时长选项，默认3

    /**
     * Only the two option fields are checked, not the question; TextUtils.isEmpty treats null as
     * empty, so an unbound field counts as empty.
     */
    private fun isInputValid() =
        (!TextUtils.isEmpty(option1Input?.text) && !TextUtils.isEmpty(option2Input?.text))

    override fun initTitle(topView: View) {
        super.initTitle(topView)
        topView.visibility = View.GONE
    }


    override fun initViews(viewGroup: View) {
        closeIcon = viewGroup.findViewById(R.id.close_iv)
        questionInput = viewGroup.findViewById(R.id.question_et)
        option1Input = viewGroup.findViewById(R.id.option1_et)
        option2Input = viewGroup.findViewById(R.id.option2_et)
        voteButton = viewGroup.findViewById(R.id.vote_tv)
        closeIcon?.setOnClickListener { dismiss() }
        // Each field has its own watcher, and each watcher re-checks both fields on every edit.
        option1Input?.addTextChangedListener(VoteInputWatcher())
        option2Input?.addTextChangedListener(VoteInputWatcher())
        initVoteTime(viewGroup)
        liveRepo = LiveRepo.getOrCreateInstance()
    }

    /**
     * Inner so it can call isInputValid and getVoteButton on the enclosing fragment.
     */
    internal inner class VoteInputWatcher : TextWatcher {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            getVoteButton()?.isEnabled = isInputValid()
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

    internal fun initVoteTime(viewGroup: View) {
        val radioGroup = viewGroup.findViewById<RadioGroup>(R.id.vote_rg)
        radioGroup.setOnCheckedChangeListener { _, id ->
            voteTime = when(id){
                R.id.rb5 -> 5
                R.id.rb10 -> 10
                R.id.rb15 -> 15
                else -> 3
            }
        }
        // Checking rb3 already fires the listener, which yields 3; the next line sets it again.
        viewGroup.findViewById<RadioButton>(R.id.rb3).isChecked = true
        voteTime = 3
        // Watchers fire only on edits, so the initial state is set here; this needs voteButton
        // bound before initVoteTime runs.
        voteButton?.isEnabled = isInputValid()
        voteButton?.setOnClickListener {
            if (!isInputValid()) {
                ToastUtil.showShortText("请填写完整")
            }
            liveRepo?.apply {
                val liveId = getLiveId()
                val question = questionInput?.text.toString()
                val option1 = option1Input?.text.toString()
                val option2 = option2Input?.text.toString()
                // Sends the repo's live id, the three texts and the chosen duration.
                ApiProvider.getLiveApi().createVote(liveId, question, option1, option2, voteTime)
                    .subscribe(object : ResultObserver<LiveVoteBean>() {
                        override fun onResult(data: LiveVoteBean) {
                            dismiss()
                        }

                        // The server message is shown and the dialog still closes, discarding the
                        // entered text.
                        override fun onFailed(code: String, msg: String) {
                            ToastUtil.showShortText(msg)
                            dismiss()
                        }

                    })
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.divider_view).visibility = View.GONE
    }

    override fun getContentLayoutId() = R.layout.sc_fragment_vote_dialog

    override fun handleBundle(arguments: Bundle) {
    }

    companion object {
        /**
         * Builds a new instance with no arguments, which matches the empty handleBundle.
         */
        fun showVoteDialog(fragmentManager: FragmentManager) {
            VoteDialogFragment().show(fragmentManager)
        }
    }

    fun getVoteButton(): TextView? {
        return voteButton
    }

}
