/*
 * Checks, through the package manager Robolectric builds from the app's manifest, that each listed
 * activity both loads as a class and is declared, and that three intent actions resolve to the
 * expected components. Each name is tried on its own and every failure is collected, so a single
 * run reports all missing entries at once instead of stopping at the first.
 */
package app.manifest;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The activities the code starts (by class, by ARouter route table, by the Loading action) and the push services
 * resolve in the manifest; on a device an undeclared one throws ActivityNotFoundException when started.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartedActivitiesDeclaredTest {

    /**
     * Fully qualified names, each checked two ways: loaded as a class, then looked up as an
     * activity of this application. A new entry must match the declared activity name exactly,
     * including its package, or it is reported missing.
     */
    private static final String[] STARTED = {
            "com.dordevo.app_core.about.AboutUI",
            "com.dordevo.app_core.ads.AdvertiseActivity",
            "com.dordevo.app_core.guide.GuideUI",
            "com.dordevo.app_core.pdf.PDFShareUI",
            "com.dordevo.app_core.pdf.PDFShareWithMoreUI",
            "com.dordevo.app_core.pdf.PDFUI",
            "com.dordevo.app_core.push.TempActivity",
            "com.dordevo.app_core.scan.HsCaptureActivity",
            "com.dordevo.app_core.skin.SkinChoiceActivity",
            "com.dordevo.course.ui.CourseDetailUI",
            "com.dordevo.detectlib.GDLiveDetectActivity",
            "com.dordevo.login.auth.ThirdAuthActivity",
            "com.dordevo.news_other_channel.channel.RecommendInfoUI",
            "com.dordevo.post.post.PostDraftListUI",
            "com.dordevo.screener.IndexFilterUI",
            "com.dordevo.screener.IndustryGroupsSelectionUI",
            "com.dordevo.screener.PriceLimitSelectionUI",
            "com.dordevo.screener.SelectionResultUI",
            "com.dordevo.screener.StockSelectionIndexUI",
            "com.dordevo.screener.StockSelectionListUI",
            "com.dordevo.stock.watchlist.new_.fragment.WatchlistLandActivity",
            "com.dordevo.trade.account.accountoverview.ui.AccountOverviewActivity",
            "com.dordevo.trade.bond.detail.BondDetailActivity",
            "com.dordevo.trade.common.baseactivity.TransCommonActivity",
            "com.dordevo.trade.condorder.createcond.CondCreateActivity",
            "com.dordevo.trade.condorder.mycond.ui.HistoryConditionsUI",
            "com.dordevo.trade.garlalin.securitylist.GarlaLinListActivity",
            "com.dordevo.trade.order.historydeal.OrderDealDetailActivity",
            "com.dordevo.trade.order.historydeal.OrderDealListActivity",
            "com.dordevo.trade.placeorder.main.ui.TransBuyActivity",
            "com.dordevo.trade.placeorder.main.ui.TransChangeBuyActivity",
            "com.dordevo.trade.positions.historypositionsdetail.ui.HistoryPositionDetailActivity",
            "com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity",
            "com.dordevo.trade.tradelogin.setpwd.ui.ChangetransPwdUI",
            "com.dordevo.trade.tradelogin.setpwd.ui.ResetPasswordActivity",
            "com.draledor.activity.TransparentActivity",
            "com.draledor.stock.ui.k.fragment.chip_distribution.ChipTabActivity",
            "com.draledor.stock.ui.market.FinanceGradeUI",
            "com.draledor.stock.ui.market.IndexSetUI",
            "com.draledor.stock.ui.market.LandKlineUI",
            "com.draledor.stock.ui.market.ScrollStockUI",
            "com.draledor.stock.ui.market.TonghangCompareUi",
            "com.draledor.stock.ui.market.allstocks.TradeAroundListUI",
            "com.draledor.stock.ui.market.fragment.ZiChanUI",
            "com.draledor.stock.ui.market.homequotes.BrokenStockUI",
            "com.draledor.stock.ui.market.homequotes.HKStockADRUI",
            "com.draledor.stock.ui.market.optionchain.OptionChainActivity",
            "com.draledor.stock.ui.market.optionchain.OptionChainLandActivity",
            "com.draledor.stock.ui.market.ten.BrokerHoldingDetailUI",
            "com.draledor.stock.ui.market.ten.BrokerListUI",
            "com.draledor.stock.ui.remind.RemindInfoUI",
            "com.draledor.stock.ui.share.base.SharePageActivity",
            "com.draledor.stock.ui.usercenter.online.OnlineServiceActivity",
            "com.draledor.stock.ui.webview.BridgeWebViewUI",
            "com.draledor.stock.ui.webview.UsQuoteStatementUI",
            "com.draledor.stock.weibo.circle.SocialCircleUI",
            "com.draledor.stock.weibo.circle.user.CircleUserListUI",
            "com.draledor.stock.weibo.common.details.FeedDetailsActivity",
            "com.draledor.stock.weibo.common.image.picselect.PhotosUI",
            "com.draledor.stock.weibo.common.image.timeline.ImageDetailsUI",
            "com.draledor.stock.weibo.common.image.timeline.NewImageDetailsUI",
            "com.draledor.stock.weibo.common.mention.MentionUI",
            "com.draledor.stock.weibo.guess.ui.GuessBradgeShareUI",
            "com.draledor.stock.weibo.guess.ui.GuessHotRecordUI",
            "com.draledor.stock.weibo.guess.ui.GuessRankRecordUI",
            "com.draledor.stock.weibo.guess.ui.GuessRewardUI",
            "com.draledor.stock.weibo.topics.HotTopicsListUI",
            "com.draledor.stock.weibo.usercenter.attention.HsMyAttentionUI",
            "com.draledor.stock.weibo.usercenter.attention.HsOtherAttentionUI",
            "com.draledor.stock.weibo.usercenter.attention.WeiboAttentionUI",
            "com.draledor.stock.weibo.usercenter.fans.HsFansUI"
    };

    @Test
    public void startedActivitiesAndPushServicesResolve() {
        // The application's package name is used both to build the component names and to limit
        // the implicit intents below.
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        List<String> missing = new ArrayList<>();
        // Class.forName catches a name whose class is not on the test classpath. getActivityInfo
        // catches a class that exists but has no activity entry. Either failure adds the name to
        // the list.
        for (String name : STARTED) {
            try {
                Class.forName(name);
                // Flag 0 asks for no extra metadata; only whether the component is declared
                // matters.
                pm.getActivityInfo(new ComponentName(app, name), 0);
            } catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
                missing.add(name);
            }
        }
        // Comparing with an empty list makes a failure print every missing name in the message.
        assertEquals(List.of(), missing);

        // Limiting the implicit intent to this package means only this app's components can match.
        // If nothing matches, resolveActivity returns null and the chained field access throws,
        // which also fails the test.
        Intent restart = new Intent("com.dordevo.intent.action.Loading").setPackage(app.getPackageName());
        assertEquals("com.dordevo.app_core.loading.Loading", pm.resolveActivity(restart, 0).activityInfo.name);
        // The same package-limited lookup for services: the push receive action must resolve to
        // the app's own receiver service class.
        Intent ali = new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName());
        assertEquals("com.dordevo.app_core.push.HsAliPushReceiver", pm.resolveService(ali, 0).serviceInfo.name);
        // The messaging-event action must likewise resolve to the app's own message service, so a
        // renamed or undeclared service is caught here.
        Intent hms = new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals("com.dordevo.app_core.push.HsHuaweiMessageService", pm.resolveService(hms, 0).serviceInfo.name);
    }
}
