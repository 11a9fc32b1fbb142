/*
 * Implements the IMConversation data access methods over one RoomDatabase whose handle every
 * adapter and query here shares. Writes go through statement adapters built once in the
 * constructor. insert binds all ten columns into an INSERT OR REPLACE. update binds them into an
 * UPDATE keyed by the entity's own sessionId. Each write runs in its own transaction, so a thrown
 * error rolls it back. The two lookups bind one argument into a pooled query and walk the cursor,
 * rebuilding each IMConversation. sessionId is set directly on the field; the other columns go
 * through setters. Cursor and statement are released in finally.
 */
package app.chat.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ai.chat.entity.db.IMConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method binds arguments first, checks the transaction context, executes, then frees the
 * cursor or ends the transaction in finally.
 */
public final class ConversationDao_Impl implements ConversationDao {
  /**
   * Shared database handle used by every adapter and query below.
   */
  private final RoomDatabase __db;

  /**
   * Adapter that insert uses; it binds an IMConversation into the cached INSERT OR REPLACE
   * statement.
   */
  private final EntityInsertionAdapter<IMConversation> __insertionAdapterOfIMConversation;

  private final EntityDeletionOrUpdateAdapter<IMConversation> __deletionAdapterOfIMConversation;

  private final EntityDeletionOrUpdateAdapter<IMConversation> __updateAdapterOfIMConversation;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ConversationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMConversation = new EntityInsertionAdapter<IMConversation>(__db) {
      @Override
      public String createQuery() {
        // The ten placeholders follow this column order, so bind must fill slots 1 to 10 in the
        // same order. OR REPLACE removes any row that conflicts on a unique or primary key before
        // writing the new one.
        return "INSERT OR REPLACE INTO `IMConversation` (`sessionId`,`uuid`,`aiUuid`,`aiName`,`aiAvatar`,`aiField`,`lastMsg`,`timestamp`,`lastId`,`ext`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMConversation value) {
        // sessionId is read from the field, while the other columns are read through getters;
        // either way, a null String is bound as SQL NULL because bindString does not accept null.
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getAiUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAiUuid());
        }
        if (value.getAiName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAiName());
        }
        if (value.getAiAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAiAvatar());
        }
        if (value.getAiField() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAiField());
        }
        if (value.getLastMsg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastMsg());
        }
        // timestamp is a primitive long, so it is bound with no null check.
        stmt.bindLong(8, value.getTimestamp());
        if (value.getLastId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastId());
        }
        if (value.getExt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExt());
        }
      }
    };
    this.__deletionAdapterOfIMConversation = new EntityDeletionOrUpdateAdapter<IMConversation>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `IMConversation` WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMConversation value) {
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
      }
    };
    // Adapter that update uses; it writes every column of the row selected by the entity's
    // sessionId.
    this.__updateAdapterOfIMConversation = new EntityDeletionOrUpdateAdapter<IMConversation>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw and undo this statement. The final
        // placeholder selects the row to change.
        return "UPDATE OR ABORT `IMConversation` SET `sessionId` = ?,`uuid` = ?,`aiUuid` = ?,`aiName` = ?,`aiAvatar` = ?,`aiField` = ?,`lastMsg` = ?,`timestamp` = ?,`lastId` = ?,`ext` = ? WHERE `sessionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMConversation value) {
        if (value.sessionId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.sessionId);
        }
        if (value.getUuid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUuid());
        }
        if (value.getAiUuid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAiUuid());
        }
        if (value.getAiName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAiName());
        }
        if (value.getAiAvatar() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAiAvatar());
        }
        if (value.getAiField() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAiField());
        }
        if (value.getLastMsg() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLastMsg());
        }
        stmt.bindLong(8, value.getTimestamp());
        if (value.getLastId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLastId());
        }
        if (value.getExt() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getExt());
        }
        // Slot 11 fills the WHERE clause with the same sessionId that slot 1 writes, so the key is
        // taken from the object's current value. For example, if a conversation loaded with
        // sessionId "a" is changed to "b" before update, the statement targets row "b" and leaves
        // row "a" untouched.
        if (value.sessionId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.sessionId);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM imconversation";
        return _query;
      }
    };
  }

  /**
   * Writes one conversation and returns the row id reported for the inserted row.
   */
  @Override
  public long insert(IMConversation conversation) {
    // Room's check that this blocking call is not made from inside a suspending transaction on
    // another coroutine context.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful never runs, and endTransaction in finally rolls
      // the write back.
      long _result = __insertionAdapterOfIMConversation.insertAndReturnId(conversation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the update changed: 1 when a row with that sessionId exists, and 0 when
   * none does, without raising an error.
   */
  @Override
  public int update(IMConversation conversation) {
    __db.assertNotSuspendingTransaction();
    // The count starts at 0 and accumulates whatever handle reports, so a missing row simply
    // leaves it at 0.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the entity and runs the UPDATE, returning the number of rows it changed.
      _total +=__updateAdapterOfIMConversation.handle(conversation);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      // Closes the transaction on every path; on an exception the update is not committed.
      __db.endTransaction();
    }
  }

  /**
   * Returns every conversation whose uuid matches, newest timestamp first; the list is empty,
   * never null, when nothing matches.
   */
  @Override
  public List<IMConversation> findByUuid(String uuid) {
    // ORDER BY timestamp desc puts larger timestamps first; for example, rows with timestamps 100,
    // 300 and 200 come back as 300, 200, 100. LIKE lets % and _ act as wildcards and compares
    // ASCII letters case-insensitively.
    final String _sql = "SELECT * FROM imconversation WHERE uuid LIKE ? ORDER BY timestamp desc ";
    // Takes a statement with one argument slot from Room's pool; release in finally returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uuid is bound as SQL NULL, which LIKE never matches, so the result is an empty list.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory first, and there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once before the loop; a missing column throws here rather than
      // partway through the rows.
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAiUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "aiUuid");
      final int _cursorIndexOfAiName = CursorUtil.getColumnIndexOrThrow(_cursor, "aiName");
      final int _cursorIndexOfAiAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "aiAvatar");
      final int _cursorIndexOfAiField = CursorUtil.getColumnIndexOrThrow(_cursor, "aiField");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsg");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      // The list is presized to the cursor's row count, which avoids growing it while rows are
      // added.
      final List<IMConversation> _result = new ArrayList<IMConversation>(_cursor.getCount());
      // moveToNext starts before the first row, so this visits every row in query order and runs
      // zero times on an empty result.
      while(_cursor.moveToNext()) {
        final IMConversation _item;
        // A new object is built for each row, so the list never holds the same instance twice.
        _item = new IMConversation();
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _item.sessionId = null;
        } else {
          _item.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        // Each nullable column is read into a local variable that becomes null for SQL NULL and is
        // then passed to the matching setter.
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _item.setUuid(_tmpUuid);
        final String _tmpAiUuid;
        if (_cursor.isNull(_cursorIndexOfAiUuid)) {
          _tmpAiUuid = null;
        } else {
          _tmpAiUuid = _cursor.getString(_cursorIndexOfAiUuid);
        }
        _item.setAiUuid(_tmpAiUuid);
        final String _tmpAiName;
        if (_cursor.isNull(_cursorIndexOfAiName)) {
          _tmpAiName = null;
        } else {
          _tmpAiName = _cursor.getString(_cursorIndexOfAiName);
        }
        _item.setAiName(_tmpAiName);
        final String _tmpAiAvatar;
        if (_cursor.isNull(_cursorIndexOfAiAvatar)) {
          _tmpAiAvatar = null;
        } else {
          _tmpAiAvatar = _cursor.getString(_cursorIndexOfAiAvatar);
        }
        _item.setAiAvatar(_tmpAiAvatar);
        final String _tmpAiField;
        if (_cursor.isNull(_cursorIndexOfAiField)) {
          _tmpAiField = null;
        } else {
          _tmpAiField = _cursor.getString(_cursorIndexOfAiField);
        }
        _item.setAiField(_tmpAiField);
        final String _tmpLastMsg;
        if (_cursor.isNull(_cursorIndexOfLastMsg)) {
          _tmpLastMsg = null;
        } else {
          _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        }
        _item.setLastMsg(_tmpLastMsg);
        final long _tmpTimestamp;
        // timestamp is read with getLong and has no null branch because the field is a primitive
        // long.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpLastId;
        if (_cursor.isNull(_cursorIndexOfLastId)) {
          _tmpLastId = null;
        } else {
          _tmpLastId = _cursor.getString(_cursorIndexOfLastId);
        }
        _item.setLastId(_tmpLastId);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        _result.add(_item);
      }
      // The list follows the query's timestamp order, because rows are appended as the cursor
      // yields them.
      return _result;
    } finally {
      // The cursor is closed before the pooled statement is released, even when a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first conversation whose sessionId matches, or null when none does.
   */
  @Override
  public IMConversation findBySessionId(String id) {
    // LIKE with LIMIT 1 returns only the first matching row; a sessionId containing % or _ could
    // match more than one row.
    final String _sql = "SELECT * FROM imconversation WHERE sessionId LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as SQL NULL, which matches no row, so the method returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfAiUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "aiUuid");
      final int _cursorIndexOfAiName = CursorUtil.getColumnIndexOrThrow(_cursor, "aiName");
      final int _cursorIndexOfAiAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "aiAvatar");
      final int _cursorIndexOfAiField = CursorUtil.getColumnIndexOrThrow(_cursor, "aiField");
      final int _cursorIndexOfLastMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMsg");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfLastId = CursorUtil.getColumnIndexOrThrow(_cursor, "lastId");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final IMConversation _result;
      // moveToFirst is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        _result = new IMConversation();
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _result.sessionId = null;
        } else {
          _result.sessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpUuid;
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _tmpUuid = null;
        } else {
          _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
        }
        _result.setUuid(_tmpUuid);
        final String _tmpAiUuid;
        if (_cursor.isNull(_cursorIndexOfAiUuid)) {
          _tmpAiUuid = null;
        } else {
          _tmpAiUuid = _cursor.getString(_cursorIndexOfAiUuid);
        }
        _result.setAiUuid(_tmpAiUuid);
        final String _tmpAiName;
        if (_cursor.isNull(_cursorIndexOfAiName)) {
          _tmpAiName = null;
        } else {
          _tmpAiName = _cursor.getString(_cursorIndexOfAiName);
        }
        _result.setAiName(_tmpAiName);
        final String _tmpAiAvatar;
        if (_cursor.isNull(_cursorIndexOfAiAvatar)) {
          _tmpAiAvatar = null;
        } else {
          _tmpAiAvatar = _cursor.getString(_cursorIndexOfAiAvatar);
        }
        _result.setAiAvatar(_tmpAiAvatar);
        final String _tmpAiField;
        if (_cursor.isNull(_cursorIndexOfAiField)) {
          _tmpAiField = null;
        } else {
          _tmpAiField = _cursor.getString(_cursorIndexOfAiField);
        }
        _result.setAiField(_tmpAiField);
        final String _tmpLastMsg;
        if (_cursor.isNull(_cursorIndexOfLastMsg)) {
          _tmpLastMsg = null;
        } else {
          _tmpLastMsg = _cursor.getString(_cursorIndexOfLastMsg);
        }
        _result.setLastMsg(_tmpLastMsg);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final String _tmpLastId;
        if (_cursor.isNull(_cursorIndexOfLastId)) {
          _tmpLastId = null;
        } else {
          _tmpLastId = _cursor.getString(_cursorIndexOfLastId);
        }
        _result.setLastId(_tmpLastId);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _result.setExt(_tmpExt);
      } else {
        // The not-found case yields null rather than an empty entity, so callers must check for
        // it.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on both the normal and exception
      // paths.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, meaning no type converter classes are required: every column is read as
   * either a String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
