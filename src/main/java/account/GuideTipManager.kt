/*
 * Opens guide screens through ProviderHub.getTempProvider().openTempList with type 1, 2 or 3, or
 * the profile page, but only for a logged-in user with a non-null context; otherwise every method
 * returns early and does nothing. The two first-click methods read a per-account boolean from the
 * default PreferenceStore, defaulting to true when the key is absent. They write it to false after
 * opening, so each guide shows once per hsNo. The general switch is the inverse of
 * AppSession.guideDisabled, while the tab guide checks AppSession.tabGuideEnabled instead.
 */
package account

import android.content.Context
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.LoginStateUtil
import com.dordevo.common.utils.PreferenceStore
import router.ProviderHub

/**
 * 引导气泡管理工具类
 */
object GuideTipManager {
    
    /**
     * 引导是否开启
     */
    private fun isConfigEnabled(): Boolean {
        return !AppSession.guideDisabled
    }
    
    /**
     * 首次点击 Tab 时显示引导
     * 引导类型：2
     * 
     * @param context 上下文
     * @return true-成功显示了气泡, false-未显示气泡
     */
    fun showTabGuide(context: Context?): Boolean {
        // 检查是否已登录
        if (LoginStateUtil.isTokenEmpty()) return false
        if (context == null) return false
        
        val hsNo = ProviderHub.getUserinfoProvider().getHsNo()
        // The key ends with hsNo, so each account keeps its own flag; a different hsNo starts
        // again at true.
        val isFirstClickTab = PreferenceStore.getDefault().getBoolean(
            "is_first_click_tab$hsNo", true
        )
        
        // 检查配置开关和首次点击标记
        if (isFirstClickTab && AppSession.tabGuideEnabled) {
            // The screen opens before the flag is cleared, so the flag is written only after
            // openTempList returns.
            ProviderHub.getTempProvider().openTempList(context, 2)
            // 标记已显示过
            PreferenceStore.getDefault().putBoolean2("is_first_click_tab$hsNo", false)
            // Returns true only on this path; a repeat click, or tabGuideEnabled being false,
            // yields false.
            return true
        }
        return false
    }
    
    /**
     * 显示引导
     * 引导类型：1
     * 
     * @param context 上下文
     */
    fun showRecentGuide(context: Context?) {
        // 检查是否已登录
        if (LoginStateUtil.isTokenEmpty()) return
        if (context == null) return
        
        ProviderHub.getTempProvider().openTempList(context, 1)
    }
    
    /**
     * 引导开启且首次点击时显示引导
     * 引导类型：3
     * 
     * @param context 上下文
     */
    fun showIdeaGuide(context: Context?) {
        // 检查是否已登录
        if (LoginStateUtil.isTokenEmpty()) return
        if (context == null) return
        
        val hsNo = ProviderHub.getUserinfoProvider().getHsNo()
        val isFirstClickIdea = PreferenceStore.getDefault().getBoolean(
            "is_first_click_idea$hsNo", true
        )
        
        // 检查配置开关和首次点击标记
        if (isConfigEnabled() && isFirstClickIdea) {
            // Gated by isConfigEnabled, not by tabGuideEnabled as the tab guide is.
            ProviderHub.getTempProvider().openTempList(context,3)
            // 标记已显示过
            PreferenceStore.getDefault().putBoolean2("is_first_click_idea$hsNo", false)
        }
    }
    
    /**
     * 引导开启时显示引导（类型 1），否则打开个人主页
     * 
     * @param context 上下文
     */
    fun showGuide(context: Context?) {
        // 检查是否已登录
        if (LoginStateUtil.isTokenEmpty()) return
        if (context == null) return
        
        // Type 1 opens when guides are on; otherwise the user lands on the profile for
        // AppSession.forumUser.
        if (isConfigEnabled()) {
            ProviderHub.getTempProvider().openTempList(context, 1)
        } else {
            ProviderHub.openMeProfile(context, AppSession.forumUser)
        }
    }
}
