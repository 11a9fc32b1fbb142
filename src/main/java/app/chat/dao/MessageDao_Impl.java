/*
 * Carries out MessageDao's reads and writes on the IMMessage table through Room. The constructor
 * builds statement adapters bound to one RoomDatabase. insert and update each run their adapter
 * inside a transaction that is marked successful only after the write returns, so an exception
 * rolls the write back. The two finders bind their arguments into a pooled RoomSQLiteQuery, look
 * up each column index by name once, then copy cursor rows into new IMMessage objects, turning SQL
 * NULL into Java null for text columns. Both finders close their cursor and release their query in
 * a finally block.
 */
package app.chat.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ai.chat.entity.db.IMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageDao_Impl implements MessageDao {
  /**
   * The database every adapter and query runs against; insert and update also open and close their
   * transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * insert writes through this adapter; its INSERT OR REPLACE replaces a row that clashes on a
   * unique or primary key.
   */
  private final EntityInsertionAdapter<IMMessage> __insertionAdapterOfIMMessage;

  /**
   * Binds the same columns as the REPLACE adapter, but INSERT OR ABORT makes a clashing row fail
   * the statement and leaves the existing row as it was.
   */
  private final EntityInsertionAdapter<IMMessage> __insertionAdapterOfIMMessage_1;

  /**
   * Deletes by uuid only; its bind fills the single placeholder from the entity's uuid.
   */
  private final EntityDeletionOrUpdateAdapter<IMMessage> __deletionAdapterOfIMMessage;

  /**
   * update writes through this adapter, which finds the row by uuid and rewrites all thirteen
   * columns.
   */
  private final EntityDeletionOrUpdateAdapter<IMMessage> __updateAdapterOfIMMessage;

  /**
   * Each adapter pairs a SQL string with a bind method whose placeholder numbers follow the column
   * list in that string.
   */
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIMMessage = new EntityInsertionAdapter<IMMessage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores a uuid of 0 as NULL, so a message whose uuid is still 0 does not
        // write the literal key 0; the database supplies the value, and insertAndReturnId reports
        // the resulting row id.
        return "INSERT OR REPLACE INTO `IMMessage` (`uuid`,`msgId`,`targetMsgId`,`sessionId`,`uid`,`name`,`avatar`,`direct`,`timestamp`,`content`,`cost`,`state`,`ext`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMMessage value) {
        // Placeholders are 1-based and follow the column order in the SQL: uuid is 1 and ext is
        // 13. Reordering either side shifts values into the wrong columns.
        stmt.bindLong(1, value.uuid);
        stmt.bindLong(2, value.msgId);
        stmt.bindLong(3, value.targetMsgId);
        // Text fields may be null, and bindString does not accept null, so each one binds SQL NULL
        // explicitly.
        if (value.sessionId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sessionId);
        }
        if (value.uid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.uid);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.avatar == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.avatar);
        }
        // Primitive fields (msgId, targetMsgId, direct, timestamp, cost, state) always bind a
        // number, so an unset one is stored as 0 rather than NULL.
        stmt.bindLong(8, value.direct);
        stmt.bindLong(9, value.getTimestamp());
        if (value.getContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContent());
        }
        stmt.bindLong(11, value.getCost());
        stmt.bindLong(12, value.getState());
        if (value.getExt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExt());
        }
      }
    };
    this.__insertionAdapterOfIMMessage_1 = new EntityInsertionAdapter<IMMessage>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `IMMessage` (`uuid`,`msgId`,`targetMsgId`,`sessionId`,`uid`,`name`,`avatar`,`direct`,`timestamp`,`content`,`cost`,`state`,`ext`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMMessage value) {
        // The binding matches the REPLACE adapter's exactly; only the conflict clause in the SQL
        // differs.
        stmt.bindLong(1, value.uuid);
        stmt.bindLong(2, value.msgId);
        stmt.bindLong(3, value.targetMsgId);
        if (value.sessionId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sessionId);
        }
        if (value.uid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.uid);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.avatar == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.avatar);
        }
        stmt.bindLong(8, value.direct);
        stmt.bindLong(9, value.getTimestamp());
        if (value.getContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContent());
        }
        stmt.bindLong(11, value.getCost());
        stmt.bindLong(12, value.getState());
        if (value.getExt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExt());
        }
      }
    };
    this.__deletionAdapterOfIMMessage = new EntityDeletionOrUpdateAdapter<IMMessage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `IMMessage` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMMessage value) {
        stmt.bindLong(1, value.uuid);
      }
    };
    this.__updateAdapterOfIMMessage = new EntityDeletionOrUpdateAdapter<IMMessage>(__db) {
      @Override
      public String createQuery() {
        // SET includes uuid itself, so the key is rewritten with its own value, and the WHERE
        // clause takes a fourteenth placeholder.
        return "UPDATE OR ABORT `IMMessage` SET `uuid` = ?,`msgId` = ?,`targetMsgId` = ?,`sessionId` = ?,`uid` = ?,`name` = ?,`avatar` = ?,`direct` = ?,`timestamp` = ?,`content` = ?,`cost` = ?,`state` = ?,`ext` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IMMessage value) {
        stmt.bindLong(1, value.uuid);
        stmt.bindLong(2, value.msgId);
        stmt.bindLong(3, value.targetMsgId);
        if (value.sessionId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.sessionId);
        }
        if (value.uid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.uid);
        }
        if (value.name == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.name);
        }
        if (value.avatar == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.avatar);
        }
        stmt.bindLong(8, value.direct);
        stmt.bindLong(9, value.getTimestamp());
        if (value.getContent() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContent());
        }
        stmt.bindLong(11, value.getCost());
        stmt.bindLong(12, value.getState());
        if (value.getExt() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getExt());
        }
        // The WHERE placeholder gets the same uuid as placeholder 1, so an update never moves a
        // row to another key, and a uuid that matches no row changes nothing.
        stmt.bindLong(14, value.uuid);
      }
    };
  }

  @Override
  public long insert(final IMMessage message) {
    // Throws if the caller is inside a suspending transaction, which this blocking method cannot
    // join.
    __db.assertNotSuspendingTransaction();
    // The transaction begins before the write and ends in finally, so the insert commits only if
    // setTransactionSuccessful was reached.
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted row; with REPLACE, a clash first deletes the old row,
      // so the id belongs to the newly written row.
      final long _result = __insertionAdapterOfIMMessage.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs even when the insert throws; without setTransactionSuccessful the transaction rolls
      // back, and the exception still propagates to the caller.
      __db.endTransaction();
    }
  }

  @Override
  public int update(final IMMessage message) {
    __db.assertNotSuspendingTransaction();
    // _total is the number of rows changed, for example 0 when no row has the message's uuid.
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the fourteen placeholders, runs the UPDATE and returns the affected-row
      // count.
      _total +=__updateAdapterOfIMMessage.handle(message);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<IMMessage> findBySessionId(final String id) {
    // LIKE treats id as a pattern: % and _ in it act as wildcards, and ASCII letters match
    // regardless of case, so "abc" also finds a sessionId of "ABC".
    final String _sql = "SELECT * FROM immessage WHERE sessionId LIKE ? ORDER BY msgId asc";
    // Takes a statement with one argument slot from Room's pool; it is released in finally so the
    // statement returns to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds SQL NULL, and LIKE against NULL is never true, so the result is an empty
    // list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor not to be copied, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop; a column missing from the
      // result throws IllegalArgumentException.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfTargetMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetMsgId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfDirect = CursorUtil.getColumnIndexOrThrow(_cursor, "direct");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      // The list is sized from the row count, which is its final size because every row becomes
      // one element.
      final List<IMMessage> _result = new ArrayList<IMMessage>(_cursor.getCount());
      // Rows arrive in ascending msgId order; a session with no rows yields an empty list, never
      // null.
      while(_cursor.moveToNext()) {
        final IMMessage _item;
        final long _tmpUuid;
        _tmpUuid = _cursor.getLong(_cursorIndexOfUuid);
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final long _tmpTargetMsgId;
        _tmpTargetMsgId = _cursor.getLong(_cursorIndexOfTargetMsgId);
        final String _tmpSessionId;
        // isNull is checked first so that a NULL text column becomes Java null.
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final int _tmpDirect;
        // Numeric columns are read without an isNull check, so a NULL there comes back as 0.
        _tmpDirect = _cursor.getInt(_cursorIndexOfDirect);
        // Public fields are assigned directly, and the remaining columns are set through setters
        // once the entity exists.
        _item = new IMMessage();
        _item.uuid = _tmpUuid;
        _item.msgId = _tmpMsgId;
        _item.targetMsgId = _tmpTargetMsgId;
        _item.sessionId = _tmpSessionId;
        _item.uid = _tmpUid;
        _item.name = _tmpName;
        _item.avatar = _tmpAvatar;
        _item.direct = _tmpDirect;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        final int _tmpCost;
        _tmpCost = _cursor.getInt(_cursorIndexOfCost);
        _item.setCost(_tmpCost);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _item.setState(_tmpState);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _item.setExt(_tmpExt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public IMMessage findBySessionAndMsgId(final String id, final long msgId) {
    // msgId is bound as a number but compared with LIKE, which compares the text forms, so 42
    // matches a stored 42. With no ORDER BY, LIMIT 1 returns whichever matching row comes first.
    final String _sql = "SELECT * FROM immessage WHERE sessionId LIKE ? AND msgId LIKE ? LIMIT 1";
    // Two argument slots are taken: the session pattern and the message id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // The second slot takes msgId; a primitive long cannot be null, so it is always bound as a
    // number.
    _argIndex = 2;
    _statement.bindLong(_argIndex, msgId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "msgId");
      final int _cursorIndexOfTargetMsgId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetMsgId");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfDirect = CursorUtil.getColumnIndexOrThrow(_cursor, "direct");
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCost = CursorUtil.getColumnIndexOrThrow(_cursor, "cost");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfExt = CursorUtil.getColumnIndexOrThrow(_cursor, "ext");
      final IMMessage _result;
      // moveToFirst is false on an empty result, which leads to the null return, so callers must
      // handle a missing message.
      if(_cursor.moveToFirst()) {
        final long _tmpUuid;
        _tmpUuid = _cursor.getLong(_cursorIndexOfUuid);
        final long _tmpMsgId;
        _tmpMsgId = _cursor.getLong(_cursorIndexOfMsgId);
        final long _tmpTargetMsgId;
        _tmpTargetMsgId = _cursor.getLong(_cursorIndexOfTargetMsgId);
        final String _tmpSessionId;
        if (_cursor.isNull(_cursorIndexOfSessionId)) {
          _tmpSessionId = null;
        } else {
          _tmpSessionId = _cursor.getString(_cursorIndexOfSessionId);
        }
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final int _tmpDirect;
        _tmpDirect = _cursor.getInt(_cursorIndexOfDirect);
        _result = new IMMessage();
        _result.uuid = _tmpUuid;
        _result.msgId = _tmpMsgId;
        _result.targetMsgId = _tmpTargetMsgId;
        _result.sessionId = _tmpSessionId;
        _result.uid = _tmpUid;
        _result.name = _tmpName;
        _result.avatar = _tmpAvatar;
        _result.direct = _tmpDirect;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _result.setTimestamp(_tmpTimestamp);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _result.setContent(_tmpContent);
        final int _tmpCost;
        _tmpCost = _cursor.getInt(_cursorIndexOfCost);
        _result.setCost(_tmpCost);
        final int _tmpState;
        _tmpState = _cursor.getInt(_cursorIndexOfState);
        _result.setState(_tmpState);
        final String _tmpExt;
        if (_cursor.isNull(_cursorIndexOfExt)) {
          _tmpExt = null;
        } else {
          _tmpExt = _cursor.getString(_cursorIndexOfExt);
        }
        _result.setExt(_tmpExt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both resources are returned whether the read succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since every column maps directly to a long, an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.<Class<?>>emptyList();
  }
}
