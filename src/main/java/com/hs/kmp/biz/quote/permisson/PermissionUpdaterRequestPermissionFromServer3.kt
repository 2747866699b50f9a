/*
 * Invoking an instance returns PermissionUpdater.cachedPermission, read at the moment of each
 * call.
 */
package com.hs.kmp.biz.quote.permisson

private class PermissionUpdaterRequestPermissionFromServer3 {
    suspend operator fun invoke() = PermissionUpdater.cachedPermission
}
