/*
 * Declares the Room data access contract for AiBot rows: an insert that replaces conflicting rows,
 * and a lookup that returns at most one row by uuid.
 */
package app.chat.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ai.chat.entity.db.AiBot;

@Dao
public interface AiBotDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(AiBot aiBot);

    @Query("SELECT * FROM aibot WHERE uuid LIKE :uuid LIMIT 1")
    AiBot findByUuid(String uuid);
}
