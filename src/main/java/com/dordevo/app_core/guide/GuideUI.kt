/*
 * A first-run activity that pages through four Lottie animations, each with a title and
 * description, on a banner with four indicator dots. The enter button starts one-key login and
 * records which login path the user took. onCreate records the user as a first user. The login
 * availability callback sets isLaunchLogin, and the next onResume then opens MainActivity and
 * finishes this screen. Swipe-back and all key presses are blocked, so the user cannot leave
 * except through the login flow.
 */
package com.dordevo.app_core.guide

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.airbnb.lottie.LottieAnimationView
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.app_core.R
import com.dordevo.app_core.main.MainActivity
import com.draledor.activity.BaseActivity
import com.draledor.common.domain.IBean
import com.draledor.common.tools.AppSettings
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.SettingsStore
import com.draledor.stock.bean.UserBean
import com.draledor.stock.db.service.task.UpdateStockUserTask
import com.draledor.stock.tool.SensorsTracker
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.usercenter.onekey.OneKeyHelper
import com.draledor.stock.ui.widget.banner.BannerViewHolder
import com.draledor.stock.ui.widget.banner.BannerViewPager
import com.draledor.stock.ui.widget.banner.BaseBannerAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import router.ProviderHub
import app.viewbinding.ActivityGuideBinding

/**
 * 首次注册用户页面
 */
class GuideUI : BaseActivity() {
    /**
     * Assigned in onCreate before any listener can run; the page callback reads the dot views
     * through it.
     */
    private lateinit var binding: ActivityGuideBinding

    /**
     * Set only by the availability callback; onResume consumes it once to move on to MainActivity.
     */
    var isLaunchLogin = false

    private fun trackEnterAppClick() {
        // Called after launchLogin returns, so the event is logged whatever the login outcome.
        SensorsTracker.trackEventWithPairs("clickEnterApp", "点击进入APP")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(GuideUI::class.java.name)
        super.onCreate(savedInstanceState)
        binding = ActivityGuideBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Each bean pairs a Lottie asset path with its title and description, in page order 0 to
        // 3; this order must match the four indicator dots.
        val guideDataList = ArrayList<GuideBean>()
        val title1 = ResourceUtils.getStringById(R.string.guide_viewpager_title1)
        val desc1 = ResourceUtils.getStringById(R.string.guide_viewpager_desc1)
        guideDataList.add(GuideBean("guide/data1_compress.json", title1, desc1))

        val title2 = ResourceUtils.getStringById(R.string.guide_viewpager_title2)
        val desc2 = ResourceUtils.getStringById(R.string.guide_viewpager_desc2)
        guideDataList.add(GuideBean("guide/data2_compress.json", title2, desc2))

        val title3 = ResourceUtils.getStringById(R.string.guide_viewpager_title3)
        val desc3 = ResourceUtils.getStringById(R.string.guide_viewpager_desc3)
        guideDataList.add(GuideBean("guide/data3_compress.json", title3, desc3))

        val title4 = ResourceUtils.getStringById(R.string.guide_viewpager_title4)
        val desc4 = ResourceUtils.getStringById(R.string.guide_viewpager_desc4)
        guideDataList.add(GuideBean("guide/data4_compress.json", title4, desc4))

        val mBannerViewPager: BannerViewPager<Any> = binding.bannerPager
        mBannerViewPager.setAdapter(
            BannerAdapter()
        )
        mBannerViewPager.setLifecycleRegistry(lifecycle)
        mBannerViewPager.setInterval(1375)
        mBannerViewPager.setScrollDuration(500)
        // Every selection first resets all four dots to normal and then highlights the one
        // matching the position. A position outside 0 to 3 leaves all of them normal, for example
        // if a fifth page were added without a fifth dot.
        mBannerViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                binding.guideImage1.setImageResource(R.drawable.shape_guide_normal)
                binding.guideImage2.setImageResource(R.drawable.shape_guide_normal)
                binding.guideImage3.setImageResource(R.drawable.shape_guide_normal)
                binding.guideImage4.setImageResource(R.drawable.shape_guide_normal)
                when (position) {
                    0 -> {
                        binding.guideImage1.setImageResource(R.drawable.shape_guide_selector)
                    }

                    1 -> {

                        binding.guideImage2.setImageResource(R.drawable.shape_guide_selector)
                    }

                    2 -> {
                        binding.guideImage3.setImageResource(R.drawable.shape_guide_selector)
                    }

                    3 -> {

                        binding.guideImage4.setImageResource(R.drawable.shape_guide_selector)
                    }
                }
            }
        })
        // The banner is built only after the adapter, lifecycle and page callback are configured.
        mBannerViewPager.create(guideDataList)

        // 点击事件
        binding.startText.setOnClickListener { onEnterClick(it) }

        // Both first-user markers are written on every onCreate, including when the activity is
        // recreated.
        AppSettings.setFirstUser(true)
        SettingsStore.saveStringCommit(applicationContext, "HSZQfirstuser", "1")
        ActivityInfo.endTraceActivity(GuideUI::class.java.name)
    }

    @SensorsDataInstrumented
    private fun onEnterClick(view: View) {
        MethodInfo.onClickEventEnter(view, GuideUI::class.java)
        startOneKeyLogin()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    private fun startOneKeyLogin(){
        // The helper is kept in a local variable so that showCount can call cancelPending on this
        // same instance.
        var oneKeyHelper = OneKeyHelper()
        oneKeyHelper.launchLogin(mThis, object : OneKeyHelper.LoginListener() {
            // On this callback, the alternative login screen is opened, the pending one-key
            // attempt is cancelled and "other_login" is recorded. isLaunchLogin is not set here,
            // so onResume will not forward to MainActivity on this path.
            override fun showCount(swift: Int) {

                ProviderHub.getLoginActions().launchLoginToUp(false)

                oneKeyHelper.cancelPending()
                userLoginSelect("other_login")
            }

            override fun updateUser(user: UserBean?) {
                // The task runs synchronously on the callback's thread before the login type is
                // recorded.
                UpdateStockUserTask().run()
                //一键登录
                userLoginSelect("One_key_login")
            }

            override fun onAvailabilityChanged(canuse: Boolean) {
                // The flag is set whether or not one-key login is usable. When it is not usable,
                // this falls back to the alternative login screen and records "other_login".
                isLaunchLogin = true
                if( !canuse){
                    ProviderHub.getLoginActions().launchLoginToUp(false)
                    userLoginSelect("other_login");
                }
            }
        })
        trackEnterAppClick()
    }

    /**
     * 用户登录点击事件
     * @param type 登录方式，如 One_key_login / other_login
     */
    fun userLoginSelect(type: String?) {
        val properties: MutableMap<String, Any> = HashMap()
        // A null type is sent as an empty string, because the property map does not take null
        // values.
        properties["login_type"] = type ?: ""
        SensorsTracker.trackEventWithProps("userLogin_Select", "用户登录-选择", properties)
    }


    /**
     * Returning false to BaseActivity turns off swipe-back for this screen.
     */
    protected override fun enableSwipeBack(): Boolean {
        return false
    }

    // 拦截所有按键（包括返回键）
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes every key, so neither back nor any other key reaches the default
        // handling.
        return true
    }

    override fun onPause() {
        ActivityInfo.pauseActivity(GuideUI::class.java.name)
        super.onPause()
        // Closes the page-time record that onResume opened, using the same page name.
        EventTracker2.logContextPageEnd(getContext(), "引导图页面")
        ActivityInfo.endPauseActivity(GuideUI::class.java.name)
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(GuideUI::class.java.name)
        super.onResume()
        EventTracker2.logContextPageStart(getContext(), "引导图页面") //一个页面有start和end,中间的path一样
        // Reading and clearing the flag in one step makes the jump to MainActivity happen only
        // once per login launch.
        if (isLaunchLogin) {
            isLaunchLogin = false
            MainActivity.start(mThis)
            finish()
        }
        ActivityInfo.endResumeTrace(GuideUI::class.java.name)
    }

    /**
     * 首次注册用户新手引导适配器
     */
    class BannerAdapter : BaseBannerAdapter<Any?>() {
        override fun bindData(holder: BannerViewHolder<Any?>?, data: Any?, position: Int, pageSize: Int) {
            // Data that is not a GuideBean leaves bean null, so the title and description are set
            // to null.
            val bean = data as? GuideBean
            (holder?.findViewById(R.id.tv_title) as TextView?)?.text = bean?.title
            (holder?.findViewById(R.id.tv_desc) as TextView?)?.text = bean?.desc
            (holder?.findViewById(R.id.animation_view) as LottieAnimationView?)?.apply {
                // The animation is loaded from the bean's asset path and restarted each time the
                // page is bound.
                setAnimation(bean?.json)
                playAnimation()
            }
        }

        override fun getLayoutId(viewType: Int): Int {
            // Every view type uses the same page layout.
            return R.layout.item_guide_view_pager
        }
    }

    /**
     * 首页注册用户新手引导页 banner 数据
     */
    data class GuideBean(
        val json: String,
        val title: String,
        val desc: String
    ) : IBean
}
