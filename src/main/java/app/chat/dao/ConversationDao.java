/*
 * Declares Room access to IMConversation rows: a replacing insert, a full-row update keyed by the
 * entity, a lookup by uuid that returns a list ordered by timestamp, and a lookup by sessionId
 * that returns a single row.
 */
package app.chat.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ai.chat.entity.db.IMConversation;

import java.util.List;

@Dao
public interface ConversationDao {

    /**
     * The uuid is matched with LIKE, so % and _ in the argument act as wildcards.
     */
    @Query("SELECT * FROM imconversation WHERE uuid LIKE :uuid ORDER BY timestamp desc ")
    List<IMConversation> findByUuid(String uuid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(IMConversation conversation);

    @Query("SELECT * FROM imconversation WHERE sessionId LIKE :id LIMIT 1")
    IMConversation findBySessionId(String id);

    @Update
    int update(IMConversation conversation);
}
