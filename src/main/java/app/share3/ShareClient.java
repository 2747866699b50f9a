/*
 * Lists the operations the app needs from a sharing backend: initialization, app ID lookup, client
 * check, sharing, authorization and account removal. A nested Factory supplies implementations.
 */
package app.share3;

import android.app.Activity;
import android.content.Context;

import com.draledor.stock.ui.share.entity.ChannelListenerPair;
import com.draledor.stock.ui.share.entity.ShareChannel;
import com.draledor.stock.ui.share.entity.ShareParams2;

public interface ShareClient {

    void init(Context context);

    public String getAppId(ShareChannel channel);

    public boolean isClientValid(Activity activity, ShareChannel channel);

    void share(Activity activity, ShareParams2 shareParams);

    void authorize(Activity activity, ChannelListenerPair callbackPair);

    void removeAccount(Activity activity, ChannelListenerPair callbackPair);

    /**
     * ShareClientFactory implements this by returning a MobShareClient.
     */
    public interface Factory {
        ShareClient create();
    }
}
