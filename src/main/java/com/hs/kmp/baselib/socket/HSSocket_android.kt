/*
 * Builds a PushSocket from the listeners. The type parameters only type the listeners; message
 * routing follows each listener's runtime class, not these arguments.
 */
package com.hs.kmp.baselib.socket

fun <E, F, G, T> getSocket(
    writerIdleTimeSeconds: Int,
    connectListener: IConnectListener,
    encodeListener: MessageEncoder<E>,
    decodeListener: IDecodeListener,
    heartbeatListener: HeartbeatListener<F>,
    responseListener: ResponseListener2<G>,
    notifyListener: NotifyListener<T>
): HSSocket = PushSocket(
    writerIdleTimeSeconds,
    connectListener,
    encodeListener,
    decodeListener,
    heartbeatListener,
    responseListener,
    notifyListener
)
