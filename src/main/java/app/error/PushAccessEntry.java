/*
 * Pairs a push client type with an enabled flag and access point parameters; in the shown code all
 * three are set only by the constructor and read through getters.
 */
package app.error;

import com.dordevo.push.PushClient;
import com.dordevo.push.extra.AccessPointParam;

public class PushAccessEntry {
    private final PushClient.ClientType entry;
    private boolean enabled;
    private AccessPointParam param;

    public PushAccessEntry(PushClient.ClientType entry, boolean enabled, AccessPointParam param) {
        this.entry = entry;
        this.enabled = enabled;
        this.param = param;
    }

    public PushClient.ClientType getEntry() {
        return entry;
    }

    public AccessPointParam getParam() {
        return param;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
