/*
 * Declares the Room reads and writes on the immessage table, finding messages by session id and
 * message id.
 */
package app.chat.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ai.chat.entity.db.IMMessage;

import java.util.List;

@Dao
public interface MessageDao {

    @Query("SELECT * FROM immessage WHERE sessionId LIKE :id ORDER BY msgId asc")
    List<IMMessage> findBySessionId(String id);

    @Update
    int update(IMMessage message);

    @Query("SELECT * FROM immessage WHERE sessionId LIKE :id AND msgId LIKE :msgId LIMIT 1")
    IMMessage findBySessionAndMsgId(String id, long msgId);

    /**
     * REPLACE removes a row that clashes on a unique key before inserting, so saving the same
     * message again overwrites it.
     */
    @Insert(onConflict= OnConflictStrategy.REPLACE)
    long insert(IMMessage message);
}
