/*
 * Forwards a feed query to HsSocialApi.queryInterestedFeedList and throws if defaults is non-null.
 */
package forum;

import com.draledor.network.rx.MainThreadObservable;
import com.draledor.stock.weibo.api.HsSocialApi;

public final class SocialApiDefaults {
    public static MainThreadObservable queryFeedListWithDefaults(HsSocialApi hsSocialApi, int pageNo, String topicIds, String circleCode, int accountId, int status, Object defaults) {
        if (defaults != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: queryInterestedFeedList");
        } else {
            // Only bit 8 of status is read: status 8 sends 1 in place of accountId, status 0 sends
            // accountId, and status itself is not forwarded.
            return hsSocialApi.queryInterestedFeedList(pageNo, topicIds, circleCode, (status & 8) != 0 ? 1 : accountId);
        }
    }
}
