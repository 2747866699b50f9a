/*
 * Splits inbound bytes into frames made of a 4-byte header and a body whose length the header
 * gives, then turns each frame into a protobuf message for the next handler. The header's flags
 * pick the type. Zero yields a heartbeat, two fixed values yield a response or a notify, and any
 * other value drops the body. When a header flag is set, the body first goes through PayloadCodec.
 * Each call handles at most one frame.
 */
package push.codec;

import com.dordevo.push.PushLog;
import com.dordevo.push.pack.MsgHeader;
import com.dordevo.push.protobuf.heartbeat.HeartBeatProto;
import com.dordevo.push.protobuf.notify.NotifyProto;
import com.dordevo.push.protobuf.response.ResponseProto;

import app.util.ByteUtils;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import payload.PayloadCodec;

/**
 * 推送消息-解码器
 */
public class PushFrameDecoder extends ByteToMessageDecoder {

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        // With fewer than 4 bytes readable, the buffer is left untouched until more data arrives.
        if (in.readableBytes() >= 4) {
            in.markReaderIndex();//保留帧头信息，下面读取该属性复位指针
            byte[] headerByte = new byte[4];
            in.readBytes(headerByte);
            int header = ByteUtils.bytesToInt(headerByte);
            //Length
            int length = MsgHeader.getLength(header);
            //对应类型的字节没有读取完，重置指针
            if (in.readableBytes() < length) {
                // Rewinding also restores the header. Without it the header would be lost and the
                // body misread as the next header.
                in.resetReaderIndex();
                PushLog.info(" resetRIndex");
                return;
            }

            //Flags
            int flagsType = MsgHeader.getFlags(header);
            //Body
            byte[] data = new byte[length];
            in.readBytes(data, 0, length);

            // A heartbeat's body bytes are consumed but ignored.
            if (flagsType == 0) {
                PushLog.debug("接收到心跳");
                out.add(HeartBeatProto.HeartBeat.newBuilder().build());
                return;
            }

            // 头部标志位指示时，先还原消息体
            if (MsgHeader.isFlagClear(header)) {
                data = PayloadCodec.decode(data);
            }

            if (flagsType == 134217728) {
                ResponseProto.PBResponse frame = ResponseProto.PBResponse.parseFrom(data);
                out.add(frame);
                return;
            }

            if (flagsType == 201326592) {
                NotifyProto.PBNotify notify = NotifyProto.PBNotify.parseFrom(data);
                out.add(notify);
            }
        }
    }

}
