/*
 * Contract for sending sub-module requests with callbacks, registering a response listener,
 * starting login from a Context, and receiving an integer count through a callback.
 */
package app.weibo.view;

import android.content.Context;

import callback.ResponseCallback;
import callback.ResultCallback;

public interface CommunityApi {

  void sendRequest(String subModuleCode, String cmdType, String params, String authDocCode
      , ResponseCallback responseCallback);

  void registerListener(ResponseCallback listener);

  void startLogin(Context context, ResponseCallback responseCallback);

  void setCountCallback(ResultCallback<Integer> countCallback);

}
