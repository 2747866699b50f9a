package com.dordevo.proxy

import java.lang.ref.WeakReference
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class CallbackProxy {
    companion object {
        /**
         * @see wrapOf
         * @suppress 请勿使用。兼容旧版本。
         */
        @Deprecated("Use wrapOf instead.")
        @JvmStatic
        fun <T : Any?> wrapLegacy(t: T): T? {
            val c = t!!::class.java
            return Proxy.newProxyInstance(c.classLoader, c.interfaces, LeakInvocationHandler(t)) as T
        }

        /**
         * 接收任意对象，得到创建的代理。代理会转发所有方法调用，但不持有目标对象的强引用。
         */
        @JvmStatic
        fun <T : Any?> wrapOf(any: Any): T {
            val c = any::class.java
            // The proxy implements only the interfaces that the target's own class declares
            // directly, not ones it inherits.
            return Proxy.newProxyInstance(c.classLoader, c.interfaces, LeakInvocationHandler(any)) as T
        }
    }

    /**
     * 因为LeakInvocationHandler是个生命周期处在应用层面的容器，我们不想它持有目标对象的硬引用。
     * 不然就会出现应用和目标对象双生共死的恶毒情形了。
     */
    private class LeakInvocationHandler<T : Any?>(t: T) : InvocationHandler {
        /**
         * Only a weak reference is kept, so the proxy does not keep the target alive. Once the
         * target is collected, calls return null, or zero or false for a primitive result.
         */
        private val targetRef = WeakReference<T>(t)

        private fun defaultFor(type: Class<*>): Any? = when (type) {
            Boolean::class.javaPrimitiveType -> false
            Char::class.javaPrimitiveType -> '\u0000'
            Byte::class.javaPrimitiveType -> 0.toByte()
            Short::class.javaPrimitiveType -> 0.toShort()
            Int::class.javaPrimitiveType -> 0
            Long::class.javaPrimitiveType -> 0L
            Float::class.javaPrimitiveType -> 0f
            Double::class.javaPrimitiveType -> 0.0
            else -> null
        }

        private fun invokeOn(method: Method, args: Array<Any?>?, proxy: Any?): Any? {
            // A method with no parameters passes null here, so an empty array is used for the
            // spread.
            @Suppress("NAME_SHADOWING") val args = args?.copyOf() ?: arrayOf()
            return method(proxy, *args)
        }

        override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
            //Being lucky there's no abstract method in Any class.
            if (method.declaringClass == Any::class.java) {
                // Methods declared on Any, such as equals, hashCode and toString, run on this
                // handler and still answer after the target is gone.
                return invokeOn(method, args, this)
            }
            val target = targetRef.get()
            if (target != null) {
                return invokeOn(method, args, target)
            }
            return defaultFor(method.returnType)
        }
    }
}
