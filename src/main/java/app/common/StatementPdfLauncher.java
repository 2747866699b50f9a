/*
 * Opens the statement PDF screen with a FileConvertBean extra and attaches an interceptor that
 * checks trade permission and local trade login.
 */
package app.common;

import android.app.Activity;
import android.content.Intent;

import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper;
import com.dordevo.trade.common.manager.TransAccountManager;
import com.dordevo.trade.statement.bean.FileConvertBean;
import com.dordevo.trade.statement.ui.StatementPDFActivity;
import com.dordevo.trade.tradelogin.login.ui.TradeLoginActivity;
import router.PageRouter;

public class StatementPdfLauncher extends PageRouter {

    public static void openStatementPdf(Activity activity, FileConvertBean fileConvertBean){
        // The interceptor is built with its no-argument constructor, which gives a timeout of
        // 10000 and a retryCount of 0.
        forClass(StatementPDFActivity.class).addInterceptor(new TradeLoginInterceptor()).putExtra("convert_file", fileConvertBean).start(activity);

    }


    protected StatementPdfLauncher() {
        super(null);
    }

    public static class TradeLoginInterceptor implements Interceptor2 {

        /**
         * Both values are passed unchanged to TransAccountManager.checkTradePermission.
         */
        final int timeout;
        final int retryCount;

        public TradeLoginInterceptor() {
            this(10000);
        }

        public TradeLoginInterceptor(int timeout) {
            this(timeout, 0);
        }

        public TradeLoginInterceptor(int timeout, int retryCount) {
            this.timeout = timeout;
            this.retryCount = retryCount;
        }

        @Override
        public boolean intercept(Activity activity, Intent intent) {
            // Returns true in two cases: when the permission check fails, and after
            // TradeLoginActivity is started with the original intent because no local trade login
            // exists. It returns false only when both checks pass.
            if (!TransAccountManager.checkTradePermission(activity, timeout, retryCount)) {
                return true;
            }
            if (!TradeLoginHelper.INSTANCE.isLoginLocally()) {
                TradeLoginActivity.start(activity, intent);
                return true;
            }
            return false;
        }
    }
}
