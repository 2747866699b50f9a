package share;

import com.draledor.stock.ui.share.entity.ShareChannel;

/**
 * Told which channel the user picked in a share dialog or page: the app's own community (Hst)
 * or an outside channel.
 */
public interface ShareCallback {
    void onHstShare();

    void onShare(ShareChannel channel);
}
