/*
 * Reports success only for a non-null response whose response code is zero.
 */
package app.push2;

import com.dordevo.push.protobuf.response.ResponseProto;

public class PushResponseChecker {

    public static boolean isSuccess(ResponseProto.PBResponse response) {
        if (response == null) {
            return false;
        }
        return response.getResponseCode() == 0;
    }


}
