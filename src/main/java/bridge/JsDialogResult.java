package bridge;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

/**
 * The web module's web-to-native handler (WebProvider.getWebToNative). It leads ProvidersHub's
 * list of module handlers; the web screen's own calls are registered on the bridge by name, so it
 * takes no type here and every message goes on to the other modules' handlers.
 */
public class JsDialogResult extends BridgeHandler {

    public JsDialogResult(Fragment fragment) {
        super(fragment);
    }

    @Override
    protected boolean startNative(@NonNull String type, @NonNull JSONObject data) {
        return false;
    }
}
