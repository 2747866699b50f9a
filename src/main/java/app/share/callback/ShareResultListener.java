/*
 * Turns share outcomes into short toasts built from string resources. Cancel and error always show
 * a message, and the throwable passed to onError is not shown. A successful share shows a toast on
 * every channel except TWITTER.
 */
package app.share.callback;

import com.dordevo.share.R;
import com.draledor.common.tools.ToastUtil;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.share.entity.ShareChannel;

import share.ShareActionListener;

public class ShareResultListener implements ShareActionListener {
    @Override
    public void onCancel(ShareChannel shareChannel) {
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.share_canceled));
    }

    @Override
    public void onSuccess(ShareChannel shareChannel) {
        // A null channel is not TWITTER, so it still gets the success toast.
        if (shareChannel != ShareChannel.TWITTER) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.share_success));
        }
    }

    @Override
    public void onError(ShareChannel shareChannel, Throwable throwable) {
        ToastUtil.showShortText(ResourceUtils.getStringById(R.string.share_failed));
    }
}
