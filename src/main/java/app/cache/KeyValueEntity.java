/*
 * Room entity holding one string value per (uid, key) in the table key_values.
 */
package app.cache;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "key_values")
public class KeyValueEntity {

    /**
     * A rowId of 0, as the three-argument constructor leaves it, lets the insert assign a new id.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id", index = true)
    public int rowId;

    @ColumnInfo(defaultValue = "0")
    public int uid;

    public String key;

    public String value;

    public KeyValueEntity() {
    }

    @Ignore
    public KeyValueEntity(int uid, String key, String value) {
        this.uid = uid;
        this.key = key;
        this.value = value;
    }
}
