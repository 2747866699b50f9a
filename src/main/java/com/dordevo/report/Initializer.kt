/*
 * Starts the Sensors Analytics SDK when enabled. init delegates to initSensors, which builds the
 * config options and starts the SDK. It then registers a platform_type super property and copies
 * the SDK's anonymous id into SensorAnonymousIdManager. SensorsTracker.enabled is set before any
 * setup. An exception during setup is logged and swallowed, so tracking may stay unstarted while
 * the flag is true.
 */
package com.dordevo.report

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log

import app.log.Logger
import app.quotes.AppConfig
import com.draledor.stock.tool.SensorsTracker
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.internal.beans.LimitKey

import org.json.JSONObject

class Initializer
	{

		private fun getSensorAddress(isDebug: Boolean): String{
			if (isDebug) {
				return "https://sensors.example/sa?project=staging"
			} else {
				return "https://sensors.example/sa?project=production"
			}
		}

		private fun initSensors(context: Context, isDebug: Boolean, sensorAddress: String, isSensorsOn: Boolean) {
			SensorsTracker.enabled = isSensorsOn
			if (isSensorsOn) {

				try {
						// An empty sensorAddress falls back to the staging or production endpoint
						// picked by isDebug.
						val dns = if (TextUtils.isEmpty(sensorAddress)) getSensorAddress(isDebug) else sensorAddress
						val sensorsConfig = SAConfigOptions(dns);
						// The SDK takes the flush interval in milliseconds, so 300*1000 = 300000
						// means five minutes.
						sensorsConfig
							.setAutoTrackEventType(3)
							.enableJavaScriptBridge(true)
							.enableTrackPageLeave(false)
							.enableLog(isDebug)
							.setFlushInterval(300*1000)
						sensorsConfig. setSourceChannels(AppConfig.userId)

						val identifier: MutableMap<String, String> = HashMap()
						// A null AppConfig value is registered as an empty string, so the map
						// never holds null.
						identifier[LimitKey.ANDROID_ID] = AppConfig.passwordHint ?: ""
						identifier[LimitKey.OAID] = AppConfig.deviceId ?: ""
						sensorsConfig.registerLimitKeys(identifier)
						Logger.debug("Initializer", "id"+identifier[LimitKey.ANDROID_ID]+"OAID"+identifier[LimitKey.OAID])
						// Options and limit keys are all set before this call because the options
						// object is handed over here.
						SensorsDataAPI.startWithConfigOptions(context, sensorsConfig)
						//设置公共属性
						val properties =  JSONObject()
						properties.put("platform_type","Android")
						SensorsDataAPI.sharedInstance().registerSuperProperties(properties)

						val distinctId = SensorsDataAPI.sharedInstance().anonymousId
						// Read after start so sharedInstance is ready; other code reads the id
						// from the volatile holder.
						SensorAnonymousIdManager.anonymousId = distinctId

				} catch (e: Exception) {
					Logger.debug("Initializer", "initSensors Exception: " + Log.getStackTraceString(e))
				}
			}

		}

		// Only sensor setup happens here, and passing isSensorsOn false just disables
		// SensorsTracker.
		fun init(context: Context, app: Application, isDebug: Boolean, isSensorsOn: Boolean, sensorAddress: String) {

			initSensors(context, isDebug, sensorAddress, isSensorsOn)

		}
	}
