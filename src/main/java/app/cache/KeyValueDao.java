/*
 * Room DAO over the key_values table, keyed by user id and key, that looks up one entry, inserts
 * or replaces an entry, and deletes an entry.
 */
package app.cache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface KeyValueDao {
    @Query("SELECT * FROM Key_Values WHERE uid = :uid AND key = :key")
    KeyValueEntity query(int uid, String key);

    /**
     * A row with the same primary key is overwritten rather than rejected.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(KeyValueEntity entity);

    @Query("DELETE  FROM Key_Values WHERE uid = :uid AND key = :key")
    void delete(int uid, String key);
}
