@file:JvmName("JsonExt")

package json

/** This value as JSON text, written by the app's Gson; null gives "null". */
fun Any?.toJsonString(): String = GsonFactory.getGson().toJson(this)
