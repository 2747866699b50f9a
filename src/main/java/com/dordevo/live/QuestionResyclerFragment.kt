/*
 * Lists questions for the current live room, loading them from the live API one request at a time.
 * A load starts when the fragment becomes visible or on refresh. It passes lastCursor, stores the
 * returned cursor and inserts the received comments at the front of questions, taken from
 * adapter.getData(). The loading flag blocks overlapping requests and is cleared on failure or
 * when the request finishes. Rows show the user name and text through a span helper, using the
 * host activity passed to the constructor.
 */
package com.dordevo.live

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.api3.ApiProvider
import base.presenter.Presenter
import callback.ResultObserver
import com.dordevo.live.bean.LiveComment
import com.dordevo.live.bean.LiveComment.CloudCustomData
import com.dordevo.live.repo.LiveRepo
import com.dordevo.live.utils.LiveSpanUtils
import com.draledor.base.view.IView
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ui.base.RecyclerFragment
import adapter.ItemViewHolder

class QuestionResyclerFragment(hostActivity: Activity) : RecyclerFragment<CloudCustomData, Presenter<IView>>() {
  private var questions: MutableList<CloudCustomData>? = null
  private var liveRepo: LiveRepo? = null
  private var lastCursor: String? = null
  private val hostActivity: Activity
  private var loading // 是否正在加载
      = false

  private fun loadNextPage() {
    if (loading) return
    // If liveRepo is null, the comparison with 0L is false, so loading goes on; only a known id of
    // 0 stops it.
    if (liveRepo?.details?.id == 0L) return
    ptrLayout.refreshComplete()
    val repo = LiveRepo.getOrCreateInstance()
    if (repo == null) {
      return
    }
    // Set only after every early return, so a skipped call never leaves loading stuck at true.
    loading = true
    ApiProvider.getLiveApi().getLiveComments(
            repo.details.id,
            "down",
            lastCursor,
            10,
            true,
            1, 3
    )
            .subscribe(object : ResultObserver<LiveComment>() {
              override fun onResult(data: LiveComment) {
                if (!isLive()) return
                // An empty cursor ends paging: a toast is shown, nothing is added and lastCursor
                // keeps its old value.
                if ("" == data.lastCursor) {
                  ToastUtil.showShortText("加载完毕，无更多数据")
                  return
                }
                lastCursor = data.lastCursor
                initLoadMoreIfNeeded(data.comments)
                // Each page goes above the rows already shown; for example, [c, d] plus a page [a,
                // b] gives [a, b, c, d].
                questions?.addAll(0, data.comments)
                adapter.notifyDataSetChanged()
                // If questions is null, size is null rather than 0, so the success state is shown.
                if (questions?.size == 0) {
                  statusView.empty(getString(R.string.sc_live_empty_question), R.drawable.sc_live_empty_question)
                } else {
                  statusView.success()
                }
              }

              override fun onFailed(code: String, msg: String) {
                // Failure only ends the refresh indicator and clears loading, so the next
                // visibility or refresh can retry.
                completeRefresh()
                loading = false
              }

              override fun onFinished() {
                super.onFinished()
                // The empty state is checked again here, which covers loads that returned early,
                // such as the end-of-data case.
                if (questions?.size == 0) {
                  statusView.empty(getString(R.string.sc_live_empty_question), R.drawable.sc_live_empty_question)
                }
                completeRefresh()
                loading = false
              }
            })
  }

  protected override fun notifyVisible(isFirst: Boolean) {
    super.notifyVisible(isFirst)
    loadNextPage()
  }

  protected override fun getItemLayoutRes(): Int = R.layout.sc_item_question
  protected override fun getLoadMode(): Int = 2

  protected override fun canAutoRefresh(): Boolean {
    return false
  }

  protected override fun getItemDecoration(): androidx.recyclerview.widget.RecyclerView.ItemDecoration? = null

  protected override fun initViews(view: View?) {
    super.initViews(view)
    liveRepo = LiveRepo.getOrCreateInstance()
    questions = adapter.getData()
  }

  public override fun onRefresh() {
    loadNextPage()
  }

  protected override fun convertItem(helper: ItemViewHolder?, item: CloudCustomData?) {
    val contentText: TextView? = helper?.findView(R.id.question_content) as TextView?
    val spanUtil = LiveSpanUtils.instance
    val context: Activity = this.hostActivity
    // Rows without a user name or item are left untouched, so the TextView keeps whatever text it
    // already had.
    if (contentText != null && item != null && item.userName != null) {
      contentText.setText(spanUtil.getLiveText(

              context,
              contentText,
              "",
              null,
              item.userName,
              null,
              item.text
      ))
    }
  }

  /**
   * hostActivity is assigned here and is the context convertItem hands to the span helper.
   */
  init {
    this.hostActivity = hostActivity
  }
}
