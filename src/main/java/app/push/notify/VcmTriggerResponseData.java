/*
 * Wraps an HqQueryVcmTirggerDataResponse message as a ProtoItem whose title is the security code,
 * or ProtoItem's own title when the message is null.
 */
package app.push.notify;

import app.model5.ProtoItem;

import com.dordevo.push.protobuf.response.HqQueryVcmTirggerDataResponseProto;

public class VcmTriggerResponseData extends ProtoItem<HqQueryVcmTirggerDataResponseProto.HqQueryVcmTirggerDataResponse> {


    public VcmTriggerResponseData(HqQueryVcmTirggerDataResponseProto.HqQueryVcmTirggerDataResponse message) {
        super(message);
    }

    @Override
    public String getTitle() {
        HqQueryVcmTirggerDataResponseProto.HqQueryVcmTirggerDataResponse message = getMessage();
        if (message != null) {
            // The security code fills the place that the stock code fills in the notify wrappers.
            return message.getSecurityCode();
        }
        return super.getTitle();
    }
}
