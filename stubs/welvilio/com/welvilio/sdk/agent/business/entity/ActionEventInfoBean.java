// Stand-in for the Welvilio APM SDK's user-action event info (com.welvilio.sdk.agent.business.entity):
// the app's call-relation node only keeps it.
package com.welvilio.sdk.agent.business.entity;

public class ActionEventInfoBean {
}
