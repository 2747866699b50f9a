/*
 * Sends analytics events to Firebase Analytics and reads its app instance id, reaching the library
 * only by reflection: the class is loaded by name and each method is looked up at run time. Each
 * firebaseOnEvent overload passes logEventWithBlock a block that fills the event Bundle from its
 * own parameter shape: one pair, an array of two-element lists, or a map. logEventWithBlock gets
 * the instance, sets the user id, puts "rID" in the bundle, runs the block, then logs the event.
 * getAppInstanceId wraps Callback in dynamic-proxy task listeners. Reflection failures are caught,
 * never thrown to the caller.
 */
package com.draledor.stock.tool

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.log.Logger
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class FirebaseTool {
  companion object {
    /**
     * Read through isEnabled by logEventWithBlock only; when false every firebaseOnEvent call
     * returns before touching Firebase, while getAppInstanceId ignores it.
     */
    private var enabled = true

    fun isEnabled(): Boolean {
      return enabled
    }

  @JvmStatic
  fun firebaseOnEvent(
    context: Context,
    eventName: String,
    des: String
  ) {
    logEventWithBlock(context, eventName, {})
  }

  @JvmStatic
  fun firebaseOnEvent(
    context: Context,
    eventName: String,
    des: String,
    propertyName: String,
    propertyValue: String
  ) {
    logEventWithBlock(context, eventName) {
      it.putParam(propertyName, propertyValue)
    }
  }

  @JvmStatic
  fun firebaseOnEvent(
    context: Context,
    eventName: String,
    des: String,
    nameValues: Array<List<String>>
  ) {
    logEventWithBlock(context, eventName) {
      it.putNameValues(nameValues)
    }
  }

  @JvmStatic
  fun firebaseOnEvent(context: Context, eventName: String, des: String, kv: Map<String, String>) {
    logEventWithBlock(context, eventName) { bundle ->
      bundle.putMap(kv)
    }
  }

  private fun Bundle.putParam(propertyName: String, propertyValue: String) {
    putString(propertyName, propertyValue)
  }

  /**
   * Adds only entries with exactly two elements and a non-blank name: ["a"] and ["", "v"] are
   * skipped, ["k", ""] is kept with an empty value. A repeated name keeps the last value, because
   * putString replaces.
   */
  private fun Bundle.putNameValues(nameValues: Array<List<String>>) {
    if (!nameValues.isNullOrEmpty()) {
      nameValues.forEach { it ->
        if (it.size == 2 && it[0].isNotBlank()) {
          putString(it[0], it[1])
        }
      }
    }
  }

  private fun Bundle.putMap(map: Map<String, String>) {
    if (map.isNotEmpty()) {
      map.forEach {
        putString(it.key, it.value)
      }
    }
  }

  /**
   * Calls the static getInstance with a null receiver and the application context. A missing class
   * or method throws here, which the callers' catch blocks absorb.
   */
  private fun getFirebaseAnalytics(context: Context): Any {
    val cls = Class.forName("com.google.firebase.analytics.FirebaseAnalytics")
    return cls.getMethod("getInstance", Context::class.java).invoke(null, context.applicationContext)
  }

  @JvmStatic
  @SuppressLint("MissingPermission")
  private fun logEventWithBlock(
    context: Context,
    eventName: String,
    block: (bundle: Bundle) -> Unit
  ) {
    if (!isEnabled()) {
      return
    }
    try {
      // The same id is set as the Firebase user id and sent as the "rID" parameter, so each event
      // call also updates the user id.
      val rID = BranchIoTool.getUserid()
      val firebaseAnalytics = getFirebaseAnalytics(context)
      firebaseAnalytics.javaClass.getMethod("setUserId", String::class.java).invoke(firebaseAnalytics, rID)
      val firebaseLogEvent =
        firebaseAnalytics.javaClass.getMethod("logEvent", String::class.java, Bundle::class.java)
      val bundle = Bundle()
      // Put before block runs, so a caller parameter named "rID" overwrites this value.
      bundle.putString("rID", rID)
      block(bundle)
      firebaseLogEvent.invoke(firebaseAnalytics, eventName, bundle)
    } catch (e: Exception) {
      // Any failure, including a missing Firebase class, is only logged and the event is dropped.
      Logger.debug("FirebaseTool", "Exception: ${Log.getStackTraceString(e)}")
    }
  }

  @JvmStatic
  fun getAppInstanceId(context: Context, callback: Callback) {
    try {
      val firebase = getFirebaseAnalytics(context)
      val method = firebase.javaClass.getMethod("getAppInstanceId")
      val array = method.invoke(firebase)

      // Proxies are needed because the listener must be handed to a method looked up by
      // reflection. Calls to Object methods such as equals or hashCode go to the handler itself;
      // the interface's single method forwards its first argument to callback.
      val successListener = Proxy.newProxyInstance(OnSuccessListener::class.java.classLoader, arrayOf(OnSuccessListener::class.java), object : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method, args: Array<Any>): Any? {
          if (method.declaringClass == Any::class.java) {
            return method.invoke(this, *args)
          }
          callback.onSuccess(args[0] as String)
          return null
        }
      })

      val failedListener = Proxy.newProxyInstance(OnFailureListener::class.java.classLoader, arrayOf(OnFailureListener::class.java), object : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method, args: Array<Any>): Any? {
          if (method.declaringClass == Any::class.java) {
            return method.invoke(this, *args)
          }
          callback.onFailure(args[0] as Exception)
          return null
        }
      })

      val canceledListener = Proxy.newProxyInstance(OnCanceledListener::class.java.classLoader, arrayOf(OnCanceledListener::class.java), object : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method, args: Array<Any>): Any? {
          if (method.declaringClass == Any::class.java) {
            return method.invoke(this, *args)
          }
          callback.onCanceled()
          return null
        }
      })

      // Listeners are added to whatever getAppInstanceId returned, looked up by name on that
      // object's runtime class.
      array.javaClass.getMethod("addOnSuccessListener", OnSuccessListener::class.java).invoke(array, successListener)
      array.javaClass.getMethod("addOnFailureListener", OnFailureListener::class.java).invoke(array, failedListener)
      array.javaClass.getMethod("addOnCanceledListener", OnCanceledListener::class.java).invoke(array, canceledListener)
    } catch (e: Exception) {
      // A failed lookup or invoke is reported as onCanceled, not onFailure, so callers see one
      // path for 'Firebase not reachable'.
      callback.onCanceled()
      Logger.debug("FirebaseTool", "getAppInstanceId: ${Log.getStackTraceString(e)}")
    }
  }

    interface Callback {
      fun onSuccess(result: String)
      fun onCanceled()
      fun onFailure(e: Exception)
    }
  }
}
