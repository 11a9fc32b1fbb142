/*
 * Declares a Room DAO interface with no queries, inserts or updates.
 */
package app.chat.dao;

import androidx.room.Dao;

@Dao
public interface EmptyDao {
}
