/*
 * Holds a user's optional name, required code and an isMan flag.
 */
package com.dordevo.notes.bean

data class NotesUserData(
    var name: String?,
    var code: String,
    var isMan: Boolean
)
