/*
 * Holds the two SQLite file names that the Android factory opens as separate databases.
 */
package com.hs.kmp.database

val databaseName: String = "hsquotations.db"

val comdatabaseName: String = "hscommon.db"
