/*
 * Keeps a process-wide map from integer client id to PushClient; register overwrites any earlier
 * client, and getClient returns null for unknown ids.
 */
package common;

import android.util.SparseArray;

import com.dordevo.push.PushClient;

public class ChannelRegistry {
    private static final SparseArray<PushClient> clients = new SparseArray<>();

    public static PushClient getClient(int clientId) {
        return clients.get(clientId);
    }

    public static void register(int clientId, PushClient client) {
        clients.put(clientId, client);
    }
}
