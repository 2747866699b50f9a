/*
 * Obtains a NotesApi implementation from ApiFactory for the note requests.
 */
package com.dordevo.notes.net

import app.api2.ApiFactory

fun notesApi(): NotesApi {
    return ApiFactory.getApi(NotesApi::class.java)
}
