package share;

import com.draledor.stock.ui.share.entity.ShareChannel;

/**
 * Hears how one share to a channel ended (ShareParams2, ShareManager and the share screens).
 */
public interface ShareActionListener {
    void onSuccess(ShareChannel channel);

    void onCancel(ShareChannel channel);

    void onError(ShareChannel channel, Throwable throwable);
}
