/*
 * A vertical card for one recommendation category, showing its tag name, one
 * NoviceRecommendItemView per user and a follow-all button. setData builds the rows, sends single
 * follows to impl.clickFollow and sends follow-all clicks to impl.clickLocalFollow with the ids of
 * users not yet followed. After a batch request, the caller reports the result to dealFollowBatch,
 * which updates the users, refreshes the rows and recomputes the button. The items list is the
 * shared state behind uid, the button state and the batch update. onDestroy empties it.
 */
package com.dordevo.app_core.guide.novice.recommend

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.app_core.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.stock.weibo.bean.FirstRecommendItemBean
import app.quotes.ThemeMode
import app.viewbinding.ItemTypeBinding

@Instrumented
class NoviceRecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Rows are kept in insertion order, and uid, updateFollowAllState and dealFollowBatch all
     * iterate this list.
     */
    private val items = mutableListOf<NoviceRecommendItemView>()
    private var binding: ItemTypeBinding? = null

    init {
        orientation = VERTICAL
        background = ResourceUtils.getDrawable(context, R.drawable.sc_ffffff_radius_8)
        dividerDrawable = ResourceUtils.getDrawable(context, R.drawable.divider)
        showDividers = SHOW_DIVIDER_MIDDLE
        // Posted so it runs after a parent has assigned layoutParams. It only takes effect when
        // those params are MarginLayoutParams, and then adds a 15dp bottom margin.
        post {
            (layoutParams as? MarginLayoutParams)?.bottomMargin = UiUtil.dipToPxInt(15)
        }
        XMLParseInstrumentation.inflate(context, R.layout.layout_novice_recommend_content, this)
        binding = ItemTypeBinding.bind(this)
    }

    fun setData(
        bean: FirstRecommendItemBean,
        impl: INoviceRecommend
    ) {
        // After onDestroy the binding is null, so setData does nothing.
        val binding = binding ?: return
        binding.typeText.text = bean.tagName
        // Rows are appended, so calling setData twice adds a second set of rows and grows items.
        for (user in bean.users) {
            val itemView = NoviceRecommendItemView(context).apply {
                this.user = user
                // The row's callback passes to followItem, which hands the row's current user to
                // impl.clickFollow.
                updateView { isAttention ->
                    followItem(itemView = this, recommend = impl, isAttention = isAttention)
                }
            }
            (binding.root as ViewGroup).addView(itemView)
            items.add(itemView)
        }
        // Sets the starting button state from the users' memberFollowedBy values.
        updateFollowAllState()
        binding.followAllText.setOnClickListener {
            // uid is read at click time, so it reflects the follow state at that moment, not the
            // state when setData ran.
            impl.clickLocalFollow(bean.tagName, uid)
        }
    }

    private fun followItem(itemView: NoviceRecommendItemView, recommend: INoviceRecommend, isAttention: Boolean) {
        val user = itemView.user ?: return
        recommend.clickFollow(user)
    }

    private fun updateFollowAllState() {
        // Starts as true, so an empty list leaves the button disabled. Rows with a null user never
        // count as unfollowed.
        var isAllFollow = true
        for (item in items) {
            if (item.user?.memberFollowedBy == false) {
                isAllFollow = false
            }
        }
        changeAllFollowStatus(isAllFollow)
    }

    /**
     * Public, so callers can force a state. Both branches set the same label and differ only in
     * style and whether the button is enabled.
     */
    fun changeAllFollowStatus(isAllFollow: Boolean) {
        val binding = binding ?: return
        binding.followAllText?.apply {
            // When all are followed, the button gets a theme-dependent stroke style and is
            // disabled. Otherwise it gets a filled style with white text and stays clickable.
            if (isAllFollow) {
                if (ThemeMode.isDarkTheme()) {
                    setBackgroundResource(R.drawable.bg_999dae_radius_2_stroke)
                    setTextColor(ResourceUtils.getColor(R.color.hs_text_second_night))
                } else {
                    setBackgroundResource(R.drawable.bg_e5e5e5_radius_2_stroke)
                    setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                }
                text = ResourceUtils.getStringById(R.string.hs_novice_recommend_follow_all)
                isEnabled = false
            } else {
                setBackgroundResource(R.drawable.bg_f5a623_radius_2)
                setTextColor(ResourceUtils.getColor(R.color.white))
                text = ResourceUtils.getStringById(R.string.hs_novice_recommend_follow_all)
                isEnabled = true
            }
        }
    }

    /**
     * Afterwards uid returns an empty string, and setData and changeAllFollowStatus return early.
     */
    fun onDestroy() {
        items.clear()
        binding = null
    }

    /**
     * Comma-joins the ids of users with memberFollowedBy false. For example, ids 7 (followed), 8
     * and 9 give "8,9"; if every user is followed, it gives "".
     */
    val uid: String
        get() {
            val uidBuilder = StringBuilder()
            for (item in items) {
                val user = item.user
                if (user != null && !user.memberFollowedBy) {
                    if (uidBuilder.isNotEmpty()) {
                        uidBuilder.append(",")
                    }
                    uidBuilder.append(user.id)
                }
            }
            return uidBuilder.toString()
        }

    /**
     * Returns the backing items list itself, so later setData or onDestroy changes show through
     * it.
     */
    val itemViewList: List<NoviceRecommendItemView>
        get() = items

    /**
     * On success every row is marked followed; on failure each row keeps its previous
     * memberFollowedBy and the button reflects the current state.
     */
    fun dealFollowBatch(isSuccess: Boolean) {
        // The toast text is built from the outcome flag.
        val stateText = if (isSuccess) "成功" else "失败"
        ToastUtil.showShortText("关注$stateText")
        for (item in items) {
            item.user?.apply {
                if (isSuccess) memberFollowedBy = true
            }
            // Each row is refreshed, even on failure, so its button matches the user object.
            item.updateAttentionStatus()
        }
        // After a success, every non-null user is followed, so the button ends up disabled.
        updateFollowAllState()
    }
}
