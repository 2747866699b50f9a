/*
 * Checks PushFrameDecoder in a Netty EmbeddedChannel. A frame made of a header and a
 * Snappy-compressed PBNotify body is written in two pieces, the first holding the header and three
 * body bytes. Nothing may come out after the first piece. After the second, the original notify
 * must come out with its TradeTickerNotify payload still unpackable.
 */
package push.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dordevo.push.protobuf.notify.NotifyMsgTypeProto;
import com.dordevo.push.protobuf.notify.NotifyProto;
import com.dordevo.push.protobuf.notify.TradeTickerNotifyProto;
import com.google.protobuf.Any;

import org.junit.Test;
import org.xerial.snappy.Snappy;

import app.util.ByteUtils;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

public class PushFrameDecoderTest {

    /** A compressed notify frame that arrives in two pieces becomes one PBNotify. */
    @Test
    public void compressedNotifyFrameSplitInTwoIsDecodedOnce() throws Exception {
        NotifyProto.PBNotify notify = NotifyProto.PBNotify.newBuilder()
                .setNotifyMsgType(NotifyMsgTypeProto.NotifyMsgType.TradeTickerMsgType)
                .setPayload(Any.pack(TradeTickerNotifyProto.TradeTickerNotify.newBuilder()
                        .setStockCode("00700").setPrice("388.2").build()))
                .build();
        // The body is the serialized notify compressed with Snappy; its compressed length is ORed
        // into the header together with the flag constants.
        byte[] body = Snappy.compress(notify.toByteArray());
        // notify flags, compression bit (0x02000000) clear, then the body length
        byte[] header = ByteUtils.intToBytes(201326592 | 0x40000000 | body.length);

        EmbeddedChannel channel = new EmbeddedChannel(new PushFrameDecoder());
        // The first write stops three bytes into the body, so the decoder must hold the partial
        // frame and emit nothing.
        channel.writeInbound(Unpooled.wrappedBuffer(header, java.util.Arrays.copyOf(body, 3)));
        assertNull(channel.readInbound());
        channel.writeInbound(Unpooled.wrappedBuffer(java.util.Arrays.copyOfRange(body, 3, body.length)));

        NotifyProto.PBNotify read = channel.readInbound();
        assertEquals(notify, read);
        assertEquals("388.2", read.getPayload().unpack(TradeTickerNotifyProto.TradeTickerNotify.class).getPrice());
    }
}
