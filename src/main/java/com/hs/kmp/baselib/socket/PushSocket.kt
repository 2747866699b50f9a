/*
 * Netty TCP client that writes encoded messages and routes decoded ones to listeners. Outgoing
 * objects pass through EncoderHandler; incoming bytes go through DecoderHandler, then
 * HeartbeatHandler, ResponseHandler and NotifyHandler, each taking only messages whose class
 * equals its listener's type argument and passing the rest on. The bootstrap and its event loop
 * group persist across calls: disconnect closes the channel and shuts the group down, and the next
 * connect clones the bootstrap onto a fresh group. Connect results and drops reach
 * IConnectListener on Netty event loop threads.
 */
package com.hs.kmp.baselib.socket

import com.hs.kmp.baselib.logger.HSKLog
import io.netty.bootstrap.Bootstrap
import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.ByteToMessageDecoder
import io.netty.handler.codec.MessageToByteEncoder
import io.netty.handler.timeout.IdleStateEvent
import io.netty.handler.timeout.IdleStateHandler
import java.lang.reflect.ParameterizedType

internal class PushSocket<E, F, G, T>(
    writerIdleTimeSeconds: Int,
    private val connectListener: IConnectListener,
    encodeListener: MessageEncoder<E>,
    decodeListener: IDecodeListener,
    heartbeatListener: HeartbeatListener<F>,
    responseListener: ResponseListener2<G>,
    notifyListener: NotifyListener<T>
) : HSSocket {
    /**
     * Base for the inbound listener handlers: a message is accepted only if its class is exactly
     * the resolved type, so subclasses do not match and rejected messages are forwarded to the
     * next handler.
     */
    abstract class SimpleChannelInboundHandlerImp<T> : SimpleChannelInboundHandler<T> {
        // 监听器接口泛型参数的实际类型, 只接收该类型的消息
        private val messageType: Class<*>?
        constructor(any: Any) {
            this.messageType = resolveMessageType(any)
        }

        /**
         * Takes the first type argument of the first interface the listener's class declares; a
         * type variable or wildcard there makes the cast throw. Example: a class implementing
         * NotifyListener<String> yields String.
         */
        private fun resolveMessageType(interfaceObject: Any): Class<*> {
            val genericInterfaces = interfaceObject.javaClass.genericInterfaces
            val parameterizedType = genericInterfaces[0] as ParameterizedType
            val actualTypeArguments = parameterizedType.actualTypeArguments
            return actualTypeArguments[0] as Class<*>
        }

        override fun acceptInboundMessage(msg: Any): Boolean {
            return messageType == msg.javaClass
        }
    }
    class PipelineInitializer<E, F, G, T>(
        private val writerIdleTimeSeconds: Int,
        private val encodeListener: MessageEncoder<E>,
        private val decodeListener: IDecodeListener,
        private val heartbeatListener: HeartbeatListener<F>,
        private val responseListener: ResponseListener2<G>,
        private val notifyListener: NotifyListener<T>,
        private val socket: PushSocket<*, *, *, *>
    ) : ChannelInitializer<SocketChannel>() {
        /**
         * Inbound order is decoder, heartbeat, response, notify; the encoder sees only outbound
         * writes. Idle timing counts writes only, since reader and all-idle times are 0.
         */
        override fun initChannel(ch: SocketChannel) {
            ch.pipeline()
                .addLast(IdleStateHandler(0, writerIdleTimeSeconds, 0))// 读空闲、写空闲、读写空闲
                .addLast(
                    "RequestEncoder",
                    EncoderHandler<E>(encodeListener)// 在管道中添加编码器
                )
                .addLast(
                    "ResponseDecoder",
                    DecoderHandler(decodeListener)// 管道中添加解码器
                )
                .addLast("HeartbeatHandler", HeartbeatHandler(heartbeatListener))
                .addLast("ResponseHandler", ResponseHandler(responseListener))
                .addLast("NotifyHandler", NotifyHandler(notifyListener, socket))
        }
        /**
         * 编码器
         */
        class EncoderHandler<E>(private val encodeListener: MessageEncoder<E>) : MessageToByteEncoder<Any>() {
            override fun encode(ctx: ChannelHandlerContext?, msg: Any?, out: ByteBuf?) {
                if (out != null) {
                    try {
                        // Any exception, including one from a null encode result, is only logged,
                        // and that message produces no bytes.
                        out.writeBytes(encodeListener.encode(msg))
                    } catch (e: Exception) {
                        HSKLog.instance.e("HsException", "Exception: " + e.message)
                    }
                }
            }
        }
        /**
         * 解码器
         */
        class DecoderHandler(private val decodeListener: IDecodeListener) : ByteToMessageDecoder() {
            /**
             * Netty calls this repeatedly on the accumulated bytes; when a call adds no message
             * and reads nothing it waits for more data, so a listener that cannot finish a frame
             * should reset its reader index.
             */
            override fun decode(ctx: ChannelHandlerContext?, byteBuf: ByteBuf, out: MutableList<Any>?) {
                val decoded = decodeListener.decode(ByteBufAdapter(byteBuf))
                if (decoded != null && out != null) {
                    out.add(decoded)
                }
            }

            // 把 netty 的 ByteBuf 转换为 my ByteBuf
            private class ByteBufAdapter(private val buf: ByteBuf) : com.hs.kmp.baselib.socket.ByteBuf {
                /**
                 * Reads go straight to Netty's buffer, so consumed bytes leave the accumulation
                 * and mark/reset move its real reader index.
                 */
                override fun readableBytes(): Int = buf.readableBytes()
                override fun markReaderIndex() { buf.markReaderIndex() }
                override fun resetReaderIndex() { buf.resetReaderIndex() }
                override fun readBytes(dst: ByteArray) { buf.readBytes(dst) }
                override fun readBytes(dst: ByteArray, dstIndex: Int, length: Int) { buf.readBytes(dst, dstIndex, length) }
            }
        }
        /**
         * 心跳业务
         */
        class HeartbeatHandler(private val heartbeatListener: HeartbeatListener<*>) :
            SimpleChannelInboundHandlerImp<Any>(heartbeatListener) {
            override fun channelRead0(ctx: ChannelHandlerContext?, t: Any?) {
                heartbeatListener.handleHeartbeat(t)
            }

            /**
             * Only writer-idle events occur here; no user event is passed further, as super is not
             * called.
             */
            override fun userEventTriggered(ctx: ChannelHandlerContext?, evt: Any?) {
                if (evt is IdleStateEvent) {
                    heartbeatListener.onIdle()
                }
            }
        }

        class ResponseHandler(private val responseListener: ResponseListener2<*>) :
            SimpleChannelInboundHandlerImp<Any>(responseListener) {
            override fun channelRead0(ctx: ChannelHandlerContext?, t: Any?) {
                responseListener.handleResponse(t)
            }
        }

        class NotifyHandler(private val notifyListener: NotifyListener<*>, private val socket: PushSocket<*, *, *, *>) :
            SimpleChannelInboundHandlerImp<Any>(notifyListener) {
            override fun channelActive(ctx: ChannelHandlerContext?) {
                super.channelActive(ctx)
                HSKLog.instance.i("HSSocket", "channelActive: $socket")
            }

            /**
             * Runs when an active channel closes, remotely or via disconnect, and is the only
             * caller of onInactive2.
             */
            override fun channelInactive(ctx: ChannelHandlerContext?) {
                super.channelInactive(ctx)
                HSKLog.instance.i("HSSocket", "channelInactive: $socket")
                socket.connectListener.onInactive2()
            }

            override fun channelRead0(ctx: ChannelHandlerContext?, t: Any?) {
                notifyListener.handleNotify(t)
            }
        }
    }

    private var bootstrap: Bootstrap
    /**
     * Latest connect attempt; send and disconnect use its channel, and it is null before connect
     * and after disconnect.
     */
    private var channelFuture: ChannelFuture? = null
    init {
        // One event loop group at a time, shared by connect calls until disconnect shuts it down.
        val eventGroup = NioEventLoopGroup()
        bootstrap = Bootstrap()
        // With the 3000 ms connect timeout, an unreachable host ends in onConnectFailed; passing
        // this is fine because it is used only when a channel initialises.
        bootstrap.group(eventGroup) // 绑定线程池
            .option(ChannelOption.TCP_NODELAY, true)
            .option(ChannelOption.SO_KEEPALIVE, true)
            .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 3000)
            .channel(NioSocketChannel::class.java) // 指定通道
            .handler(PipelineInitializer(writerIdleTimeSeconds, encodeListener, decodeListener, heartbeatListener, responseListener, notifyListener, this)) // 绑定客户端连接时候触发操作
    }

    companion object {
        /**
         * Called once the connect future completes, so isDone holds; failure, timeout or
         * cancellation gives onConnectFailed, success onConnect.
         */
        private fun handleConnectResult(socket: PushSocket<*, *, *, *>, future: ChannelFuture) {
            if(future.isDone) {
                if(!future.isSuccess) {
                    socket.connectListener.onConnectFailed()
                    return
                }
                socket.connectListener.onConnect()
            }
        }
    }

    override fun connect(inetHost: String, inetPort: Int) {
        // A shutting-down group takes no new channels; clone keeps the options and initializer but
        // binds a new group.
        if (bootstrap.config().group().isShuttingDown) {
            bootstrap = bootstrap.clone(NioEventLoopGroup())
        }
        val future = bootstrap.connect(inetHost, inetPort)
        future.addListener(ChannelFutureListener { handleConnectResult(this, it) })
        channelFuture = future
    }

    /**
     * Closing before shutting the group lets channelInactive run; finally clears state even if
     * close throws.
     */
    override fun disconnect() {
        try {
            channelFuture?.channel()?.close()
        } catch (e: Throwable) {
            HSKLog.instance.i("HSSocket", "disconnect error: $e")
        } finally {
            channelFuture = null
            bootstrap.config().group().shutdownGracefully()
        }
    }

    /**
     * Does nothing before connect or after disconnect; the write's future is not checked, so a
     * failed write raises nothing here.
     */
    override fun send(data: Any) {
        val channel = channelFuture?.channel()
        channel?.writeAndFlush(data)
    }
}
