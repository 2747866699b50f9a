/*
 * Builds one ViewPager page per SharePageData. Each page inflates a ScrollView holding a
 * LinearLayout content box, asks Callback for a CommonAccountShareView by the item's type, and
 * puts it into the box. After the first real layout, the box is rescaled to 80% of the screen
 * width with its aspect ratio kept. It is centred vertically only when it fits the ScrollView.
 * Taps outside the box are reported through Callback.onClickOutsideView. Each content view added
 * is appended to screenshotViews, which getCurrentCopyWriter and getItemView read by index.
 */
package com.dordevo.share_business.template.three

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.viewpager.widget.PagerAdapter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.share_business.R
import com.dordevo.share_business.widget.CommonAccountShareView
import com.draledor.common.tools.UiUtil
import com.draledor.stock.weibo.bean.SharePageData

/**
 *Description ：分享-模板三,viewpager的adapter
 */
@Instrumented
class TemplateThreeViewPagerAdapter(
    private val context: Context,
    private val pageData: List<SharePageData>,
    private val callback: Callback
) : PagerAdapter() {
    /**
     * 注意，这里的view是需要截图的
     */
    private val screenshotViews: MutableList<CommonAccountShareView> = ArrayList()


    @SuppressLint("ClickableViewAccessibility")
    private fun bindTouchListener(llContent: LinearLayout, scrollView: ScrollView) {
        val gestureListener: GestureDetector.SimpleOnGestureListener =
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    // The tap counts as outside when its x or y falls beyond llContent's
                    // rectangle, with the edges counting as inside. For example, with x=40 and
                    // width=800, taps at x=20 or x=850 are outside, while taps at x=40 or x=840
                    // are inside.
                    if (!(e.getX() >= llContent.getX() &&
                                e.getX() <= llContent.getX() + llContent.getWidth() &&
                                e.getY() >= llContent.getY() && e.getY() <= llContent.getY() + llContent.getHeight())
                    ) {
                        //点击了内容区域之外的部分
                        callback.onClickOutsideView()
                    }
                    // The superclass returns false here, so the tap is not reported as consumed.
                    return super.onSingleTapConfirmed(e)
                }
            }
        // Events go through a GestureDetector, so only a confirmed single tap reaches the tap
        // check. Returning false keeps the ScrollView's own scrolling.
        val gestureDetector = GestureDetector(context, gestureListener)
        scrollView.setOnTouchListener { view, event ->
            gestureDetector.onTouchEvent(event)
            false
        }
    }


    /**
     * Reads the type straight from pageData, so position must be within 0 until getCount().
     */
    fun getItemType(position: Int): Int {
        return pageData.get(position).type
    }

    /**
     * The object here is the root view that instantiateItem returned as the page key.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val page = `object` as View
        container.removeView(page)
        screenshotViews.remove(page)
    }

    override fun getCount(): Int {
        return pageData.size
    }

    /**
     * instantiateItem returns the page view itself as its key, so an identity check is enough.
     */
    override fun isViewFromObject(view: View, o: Any): Boolean {
        return view === o
    }

    /**
     * 获取当前的文案
     *
     * @param position 当前位置
     * @return 文案
     */
    fun getCurrentCopyWriter(position: Int): String {
        // A null share title becomes an empty string, so callers never receive null.
        val temp: String =
            screenshotViews.get(position).getShareTitle() ?: return ""
        return temp
    }

    /**
     * Returns the view that should be captured for sharing, taken from the screenshotViews entry
     * at this index.
     */
    fun getItemView(position: Int): View {
        return screenshotViews.get(position).getScreenshotView()
    }

    override fun getPageTitle(position: Int): CharSequence {
        return pageData[position].title
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view =
            XMLParseInstrumentation.inflate(
                LayoutInflater.from(context),
                R.layout.share_item_view_pager_layout,
                container,
                false
            ) as ViewGroup
        val item = pageData[position]
        //加载scrollView
        val scrollView = view.findViewById<ScrollView>(R.id.scrollView)
        //加载LinearLayout
        val llContent = view.findViewById<LinearLayout>(R.id.llContent)
        // The default Callback returns null. In that case the box keeps its inflated children and
        // nothing is added to screenshotViews.
        val contentView: CommonAccountShareView? = callback.getContentView(item.type)
        //如果类型对应的view不存在, 这里会返回null,列表中的每个view都不为null
        if (contentView != null) {
            llContent.removeAllViews()
            llContent.addView(contentView)
            //截图也是这个view
            screenshotViews.add(contentView)
        }

        //内容区尺寸
        llContent.getViewTreeObserver().addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
            // Early layout passes can report a height of 0, and scaling would then give a zero
            // height, so the work waits for a real size. Example: screen width 1080 gives
            // contentWidth 864. A box of 720×1200 gives scale 1.2 and height 1440. If the
            // ScrollView is 1800 tall, the box is centred both ways; otherwise it is only centred
            // horizontally and scrolls.
            override fun onGlobalLayout() {
                if (llContent.getHeight() == 0) {
                    return
                }
                //屏幕宽度的80%
                val contentWidth = UiUtil.getScreenWidth(context) * 0.8f
                val scale = contentWidth / llContent.getWidth()
                //LinearLayout经过缩放后的宽度
                val width = contentWidth
                //LinearLayout经过缩放后的高度
                val height = scale * llContent.getHeight()
                val layoutParams: ViewGroup.LayoutParams = llContent.getLayoutParams()
                var flParams: FrameLayout.LayoutParams? = null
                // Gravity changes only when the box sits in a FrameLayout; otherwise just its size
                // is changed.
                if (layoutParams is FrameLayout.LayoutParams) {
                    flParams = layoutParams
                }
                //调整LinearLayout的宽高
                if (height < scrollView.getHeight()) {
                    flParams?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                } else {
                    flParams?.gravity = Gravity.CENTER_HORIZONTAL
                }
                // The float sizes are truncated, so 1440.6 becomes 1440.
                llContent.getLayoutParams().width = width.toInt()
                llContent.getLayoutParams().height = height.toInt()
                llContent.requestLayout()
                // The listener removes itself after the first resize, so the layout pass triggered
                // by requestLayout does not scale the box again.
                llContent.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            }
        })
        //添加触摸监听
        bindTouchListener(llContent, scrollView)
        // The page view is added to the container and returned as its key, which matches
        // isViewFromObject.
        container.addView(view)
        return view
    }

    /**
     * Both methods have default bodies, so an implementer only overrides what it needs.
     */
    interface Callback {
        /**
         * 点击了内容区域之外的部分
         */
        fun onClickOutsideView() {
        }

        /**
         * 根据分享类型.返回不同的View
         *
         * @param currentShareType 当前分享类型
         * @return View
         */
        fun getContentView(currentShareType: Int): CommonAccountShareView? {
            return null
        }
    }
}
