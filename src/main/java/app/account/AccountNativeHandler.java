/*
 * Handles bridge calls by method name; only "ACCOUNT_AND_SECURITY" is recognised, and it opens the
 * account-security screen from the fragment's context when no login is needed.
 */
package app.account;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.draledor.stock.tool.LoginStateUtil;

import bridge.BridgeHandler;
import router.ProviderHub;

public final class AccountNativeHandler extends BridgeHandler {

  public AccountNativeHandler(Fragment fragment) {
    super(fragment);
  }

  @Override
  protected boolean startNative(@NonNull String method, @NonNull JSONObject msg) {
    switch (method) {
      case "ACCOUNT_AND_SECURITY":
        if (!LoginStateUtil.needLogin()) {
          ProviderHub.openAccountSecurity(fragment.getContext());
        }
        // The call counts as handled even when login was needed and nothing opened.
        return true;
      default:
        return false;
    }
  }
}
