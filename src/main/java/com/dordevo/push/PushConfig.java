/*
 * Process-wide singleton that holds a replaceable connection factory and command listener, stores
 * string values in a private SharedPreferences file, and exposes the on/off state kept in
 * ToggleCache. Both hooks start as null, so callers of the getters must allow for null until the
 * setters run.
 */
package com.dordevo.push;

import android.content.Context;
import android.content.SharedPreferences;

import com.dordevo.push.core.Param;
import com.dordevo.push.core.Push;
import com.draledor.base.app.BaseApp;

import java.util.Map;

public final class PushConfig {

    public interface ConnectionFactory {
        Push create(Context context, Param param);
    }

    public interface CommandListener {
        void onCommand(String command, Map<String, Object> params);
    }

    private static PushConfig INSTANCE = new PushConfig();

    private PushConfig() {
    }

    public static PushConfig getInstance() {
        return INSTANCE;
    }

    private String readString(String key) {
        // Returns null when the key has never been saved.
        return getPrefs().getString(key, null);
    }

    private void writeString(String key, String value) {
        // apply() writes to disk in the background; a later read in the same process already sees
        // the new value.
        getPrefs().edit().putString(key, value).apply();
    }

    /**
     * Fetched on every call from the private "dordevo_socket" file, through BaseApp's context.
     */
    private SharedPreferences getPrefs() {
        return BaseApp.getContext().getSharedPreferences("dordevo_socket", Context.MODE_PRIVATE);
    }



    private ConnectionFactory connectionFactory = null;
    private CommandListener listener = null;


    public String getSavedValue(String key) {
        return readString(key);
    }

    public ConnectionFactory getConnectionFactory() {
        return connectionFactory;
    }

    public CommandListener getListener() {
        return listener;
    }

    /**
     * Delegates to ToggleCache, which PushClient.init fills with its ConnectionCheck.
     */
    public boolean isAllowed() {
        return ToggleCache.Companion.isEnabled();
    }

    public void saveValue(String key, String value) {
        writeString(key, value);
    }

    public void setConnectionFactory(ConnectionFactory connectionFactory) {
        this.connectionFactory = connectionFactory;
    }

    public void setListener(CommandListener listener) {
        this.listener = listener;
    }
}
