package share;

import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareTexts;

/**
 * Hears how a sign-in through a share channel ended (third-party login and binding); code is the
 * channel SDK's action code.
 */
public interface ShareListener {
    void onSuccess(ShareChannel channel, ShareTexts texts);

    void onCancel(ShareChannel channel, int code);

    void onError(ShareChannel channel, int code, Throwable error);
}
