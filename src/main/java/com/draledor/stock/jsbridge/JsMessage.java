/*
 * Holds one bridge message as five optional strings and converts between that form and JSON.
 * fromJsonArray turns a JSON array of message objects into a list, and toJson writes a single
 * message back as one object. A key that is absent on parsing becomes a null field, and a null
 * field is left out on writing, so the two directions mirror each other.
 */
package com.draledor.stock.jsbridge;

import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.welvilio.sdk.agent.engine.external.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class JsMessage {
    private String callbackId;
    private String responseData;
    private String responseId;
    private String data;
    private String handlerName;

    /**
     * Stops at the first JSONException and returns the messages parsed so far, so invalid JSON
     * gives an empty list. For example, [{"handlerName":"a"},5] yields one message, because
     * getJSONObject(1) throws on the number.
     */
    public static List<JsMessage> fromJsonArray(String messageJsonArray) {
        JSONArray jsonArray = null;
        List<JsMessage> messageList = new ArrayList<>();
        try {
            jsonArray = new JSONArray(messageJsonArray);

            for (int i = 0; i < jsonArray.length() ; i++) {
                JsMessage message = new JsMessage();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The has() checks turn a missing key into null instead of letting getString
                // throw.
                message.setHandlerName(jsonObject.has("handlerName") ? jsonObject.getString("handlerName") : null);
                message.setCallbackId(jsonObject.has("callbackId") ? jsonObject.getString("callbackId") : null);
                message.setResponseData(jsonObject.has("responseData") ? jsonObject.getString("responseData") : null);
                message.setResponseId(jsonObject.has("responseId") ? jsonObject.getString("responseId") : null);
                message.setData(jsonObject.has("data") ? jsonObject.getString("data"): null);
                messageList.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return messageList;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    /**
     * json of the Message
     * @return json String
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Putting a null value removes the key in org.json, so unset fields do not appear in
            // the output.
            jsonObject.put("callbackId", getCallbackId());
            jsonObject.put("data", getData());
            jsonObject.put("handlerName", getHandlerName());
            jsonObject.put("responseData", getResponseData());
            jsonObject.put("responseId",getResponseId());
            return JSONObjectInstrumentation.toString(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only if a put or the serialisation throws.
        return null;
    }

}
