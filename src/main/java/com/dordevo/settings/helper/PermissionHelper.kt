/*
 * Builds a display list of the system permissions the app currently holds. Each permission that
 * passes its check adds one entry with a localized name and description. Entries are added in a
 * fixed order: storage, camera, calendar, then the overlay window. The checks go through
 * ContextCompat for runtime permissions, and through Settings.canDrawOverlays on the current
 * activity for overlays. Nothing is cached, so every call to getPreData reflects the grants at
 * that moment.
 */
package com.dordevo.settings.helper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.settings.R
import com.draledor.common.domain.IBean
import com.draledor.stock.global.AppGlobals

class PermissionHelper {

    private val storagePermission = Manifest.permission.READ_EXTERNAL_STORAGE
    private val cameraPermission = Manifest.permission.CAMERA
    private val recordAudioPermission = Manifest.permission.RECORD_AUDIO
    private val calendarPermission = Manifest.permission.READ_CALENDAR

    /**
     * 判断是否获取某个系统权限
     * @param permission 系统权限
     * @return true为已获得权限,false未获得权限
     */
    private fun hasPermission(context: Context, permission: String): Boolean {
        // Returns true only when the result is exactly PERMISSION_GRANTED. Denied permissions give
        // false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 判断是否获得悬浮窗权限
     * @return true表示已获得权限，false表示未获得
     */
    private fun hasOverlayPermission(): Boolean {
        // Settings.canDrawOverlays exists only from API 23 (M). Below that the method returns
        // false, so the float-window entry never appears on older devices.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Checks against the activity that AppGlobals returns, not against a context passed
            // in.
            Settings.canDrawOverlays(AppGlobals.getCurrentAvailableActivity2())
        } else {
            false
        }
    }

    /**
     * 获取已授予的系统权限列表
     */
    fun getPreData(context: Context): List<SystemPermissionsEntity> {
        // The order of the checks below sets the order of the entries. If nothing is granted, the
        // result is an empty list.
        val list = mutableListOf<SystemPermissionsEntity>()
        if (hasPermission(context, storagePermission)) {
            val name = ResUtils.getString(R.string.setting_storage_name)
            val desc = ResUtils.getString(R.string.setting_storage_desc)
            list.add(SystemPermissionsEntity(name, desc))
        }
        if (hasPermission(context, cameraPermission)) {
            val name = ResUtils.getString(R.string.setting_camera_name)
            val desc = ResUtils.getString(R.string.setting_camera_desc)
            list.add(SystemPermissionsEntity(name, desc))
        }
        if (hasPermission(context, calendarPermission)) {
            val name = ResUtils.getString(R.string.setting_calendar_name)
            val desc = ResUtils.getString(R.string.setting_calendar_desc)
            list.add(SystemPermissionsEntity(name, desc))
        }
        if (hasOverlayPermission()) {
            val name = ResUtils.getString(R.string.setting_float_windows_name)
            val desc = context.getString(R.string.setting_float_windows_desc)
            list.add(SystemPermissionsEntity(name, desc))
        }
        return list
    }

    /**
     * As a data class, two entries with the same name and desc are equal.
     */
    data class SystemPermissionsEntity(val name: String, val desc: String) : IBean
}
