// Stand-in for the Welvilio APM SDK's event record (com.welvilio.sdk.agent.business.entity): only the
// event type the app's call-relation nodes print ("view", "network", "h5", "span", "action", ...).
package com.welvilio.sdk.agent.business.entity;

public class EventBean {
    public String mEventType;
}
