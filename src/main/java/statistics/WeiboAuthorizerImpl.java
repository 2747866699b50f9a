package statistics;

import android.app.Activity;

import com.draledor.common.tools.ToastUtil;
import com.draledor.stock.ui.share.core.ShareManager;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareTexts;
import com.draledor.stock.weibo.bean.WeiboConfig;

import app.weibo.view.LoadingIndicator;
import share.ShareListener;

/**
 * Sina Weibo authorisation behind WeiboViewHelper.authorize/revokeAuthorize: showLoading asks
 * the share SDK for a Weibo sign-in (ShareManager.shareWithResult on the SINA channel) and marks
 * the account bound when it succeeds; hideLoading drops the binding.
 */
public class WeiboAuthorizerImpl implements LoadingIndicator {

    @Override
    public void showLoading(Activity activity, boolean cancelable) {
        ShareManager.shareWithResult(activity, ShareChannel.SINA, new ShareListener() {
            @Override
            public void onSuccess(ShareChannel channel, ShareTexts texts) {
                WeiboConfig.setWeiboBound(true);
            }

            @Override
            public void onCancel(ShareChannel channel, int code) {
            }

            @Override
            public void onError(ShareChannel channel, int code, Throwable error) {
                ToastUtil.showShortText(error == null ? "Weibo sign-in failed" : error.getMessage());
            }
        });
    }

    @Override
    public void hideLoading(Activity activity, boolean cancelable) {
        WeiboConfig.setWeiboBound(false);
    }
}
