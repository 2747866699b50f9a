/*
 * Room database holding the single key_values entity at schema version 1, reached through one
 * process-wide instance.
 */
package com.draledor.stock.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.cache.KeyValueDao;
import app.cache.KeyValueEntity;

@Database(entities = {KeyValueEntity.class}, version = 1, exportSchema = false)
public abstract class HsDatabase extends RoomDatabase {
  private static HsDatabase instance;

  // Synchronized so concurrent first calls build one instance; the application context keeps no
  // Activity alive, and write-ahead logging is switched off on the open helper right after
  // building.
  public static synchronized HsDatabase getInstance(Context context) {
    if (instance == null) {
      instance = Room.databaseBuilder(context.getApplicationContext(), HsDatabase.class, "dordevo.db").build();
      instance.getOpenHelper().setWriteAheadLoggingEnabled(false);
    }
    return instance;
  }

  public abstract KeyValueDao keyValDao();
}
