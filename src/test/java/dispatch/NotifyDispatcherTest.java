/*
 * Checks NotifyDispatcher end to end with an EventBus subscriber. A protobuf PBNotify is posted
 * with post2, and the subscriber must receive a BrokerQueueNotifyData whose message equals the
 * packed BrokerQueueNotify. Each test registers a fresh subscriber on a fresh dispatcher and waits
 * up to five seconds on a blocking queue, so delivery need not happen on the test thread. The
 * second test first posts a general-data notify with no payload, to show that it does not stop the
 * notify after it.
 */
package dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.dordevo.push.protobuf.notify.BrokerQueueNotifyProto;
import com.dordevo.push.protobuf.notify.NotifyMsgTypeProto;
import com.dordevo.push.protobuf.notify.NotifyProto;
import com.google.protobuf.Any;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.push.notify.BrokerQueueNotifyData;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotifyDispatcherTest {

    public static class Subscriber {
        final BlockingQueue<BrokerQueueNotifyData> received = new LinkedBlockingQueue<>();

        @Subscribe
        public void onBrokerQueue(BrokerQueueNotifyData data) {
            received.add(data);
        }
    }

    /** A push notify of a direct fetch (id -1) reaches subscribers at once, unpacked into its data class. */
    @Test
    public void directNotifyReachesSubscriberUnpacked() throws Exception {
        NotifyDispatcher dispatcher = new NotifyDispatcher();
        Subscriber subscriber = new Subscriber();
        dispatcher.register(subscriber);
        BrokerQueueNotifyProto.BrokerQueueNotify queue = BrokerQueueNotifyProto.BrokerQueueNotify.newBuilder()
                .setStockCode("00700").setSide("B").build();

        // The message type selects BrokerQueueNotifyData, and the payload travels packed in a
        // protobuf Any; it must come out equal to queue.
        dispatcher.post2(NotifyProto.PBNotify.newBuilder()
                .setNotifyId(-1)
                .setNotifyMsgType(NotifyMsgTypeProto.NotifyMsgType.BrokerQueueMsgType)
                .setPayload(Any.pack(queue))
                .build());

        // Waits at most five seconds; a null here means nothing was delivered in time.
        BrokerQueueNotifyData data = subscriber.received.poll(5, TimeUnit.SECONDS);
        assertNotNull(data);
        assertEquals(queue, data.getMessage());
        dispatcher.unregister(subscriber);
    }

    /** A general-data notify that arrives without a payload is dropped; the next notify still gets through. */
    @Test
    public void generalDataNotifyWithoutPayloadDoesNotStopDispatch() throws Exception {
        NotifyDispatcher dispatcher = new NotifyDispatcher();
        Subscriber subscriber = new Subscriber();
        dispatcher.register(subscriber);
        BrokerQueueNotifyProto.BrokerQueueNotify queue = BrokerQueueNotifyProto.BrokerQueueNotify.newBuilder()
                .setStockCode("00700").setSide("B").build();

        // This notify has neither an id nor a payload, which is the case that must be dropped
        // without breaking dispatch.
        dispatcher.post2(NotifyProto.PBNotify.newBuilder()
                .setNotifyMsgType(NotifyMsgTypeProto.NotifyMsgType.HqGeneralDataNotifyMsgType)
                .build());
        dispatcher.post2(NotifyProto.PBNotify.newBuilder()
                .setNotifyId(-1)
                .setNotifyMsgType(NotifyMsgTypeProto.NotifyMsgType.BrokerQueueMsgType)
                .setPayload(Any.pack(queue))
                .build());

        BrokerQueueNotifyData data = subscriber.received.poll(5, TimeUnit.SECONDS);
        assertNotNull(data);
        assertEquals(queue, data.getMessage());
        dispatcher.unregister(subscriber);
    }
}
