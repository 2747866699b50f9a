/*
 * Packs a broker-queue message into a PBNotify's Any payload, serializes and parses the envelope,
 * then unpacks the payload back to its own type. The message-type enum travels beside the payload
 * so a reader can pick the class to unpack into. unpack checks the Any's type URL against that
 * class and throws on a mismatch.
 */
package com.dordevo.push.protobuf.notify;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.Any;

import org.junit.Test;

public class BrokerQueueNotifyProtoTest {

    /** A broker-queue push arrives packed in a PBNotify and is read back through its own file. */
    @Test
    public void brokerQueueNotifyRoundTripsInsidePbNotify() throws Exception {
        BrokerQueueNotifyProto.BrokerQueueNotify queue = BrokerQueueNotifyProto.BrokerQueueNotify.newBuilder()
                .setStockCode("00700")
                .setSide("B")
                .addBrokerQueueItemNotify(BrokerQueueItemNotifyProto.BrokerQueueItemNotify.newBuilder()
                        .setItem(3).setType("broker").build())
                .build();
        NotifyProto.PBNotify notify = NotifyProto.PBNotify.newBuilder()
                .setNotifyMsgType(NotifyMsgTypeProto.NotifyMsgType.BrokerQueueMsgType)
                .setPayload(Any.pack(queue))
                .build();

        NotifyProto.PBNotify read = NotifyProto.PBNotify.parseFrom(notify.toByteArray());

        assertEquals(NotifyMsgTypeProto.NotifyMsgType.BrokerQueueMsgType, read.getNotifyMsgType());
        BrokerQueueNotifyProto.BrokerQueueNotify back =
                read.getPayload().unpack(BrokerQueueNotifyProto.BrokerQueueNotify.class);
        assertEquals("00700", back.getStockCode());
        // Reading element 0's item shows that the repeated queue entries survive the nested pack.
        assertEquals(3, back.getBrokerQueueItemNotify(0).getItem());
    }
}
