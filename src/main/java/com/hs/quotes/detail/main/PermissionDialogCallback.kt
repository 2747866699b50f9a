/*
 * Declares the dismiss and confirm callbacks for a permission dialog.
 */
package com.hs.quotes.detail.main

interface PermissionDialogCallback {
    fun onDismiss()
    fun onConfirm()
}
