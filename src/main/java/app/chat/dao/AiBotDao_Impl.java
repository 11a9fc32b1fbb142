/*
 * Implements the AiBot data access methods over one RoomDatabase. The constructor builds statement
 * adapters that share that database handle, so an instance must be constructed before any method
 * runs. insert hands the entity to the INSERT OR REPLACE adapter, which binds each field to a
 * numbered placeholder; the call runs inside a transaction and returns the row id. findByUuid
 * binds its argument into a pooled query and reads at most one row through a cursor. It copies
 * each column back into a new AiBot and returns null when nothing matches.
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

import com.ai.chat.entity.db.AiBot;

import java.util.Collections;
import java.util.List;

/**
 * Each method follows the same order: bind arguments, check the transaction context, execute, then
 * release the cursor and pooled statement in finally.
 */
public final class AiBotDao_Impl implements AiBotDao {
  /**
   * Database handle shared by every adapter and query in this class; all reads and writes go
   * through it.
   */
  private final RoomDatabase __db;

  /**
   * Adapter that insert uses; it caches the compiled INSERT OR REPLACE statement and binds an
   * AiBot into it.
   */
  private final EntityInsertionAdapter<AiBot> __insertionAdapterOfAiBot;

  private final EntityInsertionAdapter<AiBot> __insertionAdapterOfAiBot_1;

  private final EntityDeletionOrUpdateAdapter<AiBot> __deletionAdapterOfAiBot;

  private final EntityDeletionOrUpdateAdapter<AiBot> __updateAdapterOfAiBot;

  public AiBotDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAiBot = new EntityInsertionAdapter<AiBot>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow this column order, and bind below must fill slots 1 to 9 in
        // exactly this order. OR REPLACE deletes any existing row that conflicts on a unique or
        // primary key before inserting, so re-inserting the same bot overwrites it instead of
        // failing.
        return "INSERT OR REPLACE INTO `AiBot` (`uuid`,`name`,`gender`,`avatar`,`field`,`fieldDes`,`onlineStatus`,`sessionUuid`,`templateProblems`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiBot value) {
        // Null strings are bound as SQL NULL explicitly, because bindString does not accept a null
        // value; every nullable String column below repeats this pattern.
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        // gender is a primitive int, so it is never null and is bound as a long with no null
        // check; onlineStatus at slot 7 works the same way.
        stmt.bindLong(3, value.gender);
        if (value.avatar == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.avatar);
        }
        if (value.field == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.field);
        }
        if (value.fieldDes == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fieldDes);
        }
        stmt.bindLong(7, value.onlineStatus);
        if (value.sessionUuid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sessionUuid);
        }
        if (value.templateProblems == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.templateProblems);
        }
      }
    };
    this.__insertionAdapterOfAiBot_1 = new EntityInsertionAdapter<AiBot>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `AiBot` (`uuid`,`name`,`gender`,`avatar`,`field`,`fieldDes`,`onlineStatus`,`sessionUuid`,`templateProblems`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiBot value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.gender);
        if (value.avatar == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.avatar);
        }
        if (value.field == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.field);
        }
        if (value.fieldDes == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fieldDes);
        }
        stmt.bindLong(7, value.onlineStatus);
        if (value.sessionUuid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sessionUuid);
        }
        if (value.templateProblems == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.templateProblems);
        }
      }
    };
    this.__deletionAdapterOfAiBot = new EntityDeletionOrUpdateAdapter<AiBot>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `AiBot` WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiBot value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
      }
    };
    this.__updateAdapterOfAiBot = new EntityDeletionOrUpdateAdapter<AiBot>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `AiBot` SET `uuid` = ?,`name` = ?,`gender` = ?,`avatar` = ?,`field` = ?,`fieldDes` = ?,`onlineStatus` = ?,`sessionUuid` = ?,`templateProblems` = ? WHERE `uuid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AiBot value) {
        if (value.uuid == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.uuid);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        stmt.bindLong(3, value.gender);
        if (value.avatar == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.avatar);
        }
        if (value.field == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.field);
        }
        if (value.fieldDes == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fieldDes);
        }
        stmt.bindLong(7, value.onlineStatus);
        if (value.sessionUuid == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.sessionUuid);
        }
        if (value.templateProblems == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.templateProblems);
        }
        if (value.uuid == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.uuid);
        }
      }
    };
  }

  /**
   * Writes one AiBot and returns the row id that the insertion adapter reports for the new row.
   */
  @Override
  public long insert(AiBot aiBot) {
    // Room's check that this blocking call is not made from inside a suspending (coroutine)
    // transaction on another context; it throws instead of risking a deadlock.
    __db.assertNotSuspendingTransaction();
    // Opens a transaction so the write commits as a unit. If insertAndReturnId throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      // With OR REPLACE, a conflicting row is deleted and a new one inserted, so the returned id
      // belongs to the newly written row.
      long _result = __insertionAdapterOfAiBot.insertAndReturnId(aiBot);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both the success and exception paths, so the transaction opened above is always
      // closed.
      __db.endTransaction();
    }
  }

  /**
   * Returns the first row whose uuid matches the argument, or null when no row matches.
   */
  @Override
  public AiBot findByUuid(String uuid) {
    // LIKE, not =, so % and _ in the argument act as wildcards, and SQLite compares ASCII letters
    // case-insensitively. For example, "AB%" matches a stored "abc1". LIMIT 1 means only one row
    // is fetched even when several rows match.
    final String _sql = "SELECT * FROM aibot WHERE uuid LIKE ? LIMIT 1";
    // Takes a statement with one argument slot from Room's shared pool; it must be handed back
    // with release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. LIKE NULL is never true in SQLite, so a null uuid
    // yields no row and the method returns null.
    if (uuid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uuid);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column indexes are looked up once, before reading any row. getColumnIndexOrThrow
      // throws if the table lacks a column, which catches schema mismatches early.
      final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfField = CursorUtil.getColumnIndexOrThrow(_cursor, "field");
      final int _cursorIndexOfFieldDes = CursorUtil.getColumnIndexOrThrow(_cursor, "fieldDes");
      final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "onlineStatus");
      final int _cursorIndexOfSessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionUuid");
      final int _cursorIndexOfTemplateProblems = CursorUtil.getColumnIndexOrThrow(_cursor, "templateProblems");
      final AiBot _result;
      // moveToFirst is false on an empty result, which is the not-found case.
      if(_cursor.moveToFirst()) {
        _result = new AiBot();
        if (_cursor.isNull(_cursorIndexOfUuid)) {
          _result.uuid = null;
        } else {
          _result.uuid = _cursor.getString(_cursorIndexOfUuid);
        }
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.name = null;
        } else {
          _result.name = _cursor.getString(_cursorIndexOfName);
        }
        // getInt has no null branch because the field is a primitive int; onlineStatus below is
        // read the same way.
        _result.gender = _cursor.getInt(_cursorIndexOfGender);
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _result.avatar = null;
        } else {
          _result.avatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        if (_cursor.isNull(_cursorIndexOfField)) {
          _result.field = null;
        } else {
          _result.field = _cursor.getString(_cursorIndexOfField);
        }
        if (_cursor.isNull(_cursorIndexOfFieldDes)) {
          _result.fieldDes = null;
        } else {
          _result.fieldDes = _cursor.getString(_cursorIndexOfFieldDes);
        }
        _result.onlineStatus = _cursor.getInt(_cursorIndexOfOnlineStatus);
        if (_cursor.isNull(_cursorIndexOfSessionUuid)) {
          _result.sessionUuid = null;
        } else {
          _result.sessionUuid = _cursor.getString(_cursorIndexOfSessionUuid);
        }
        if (_cursor.isNull(_cursorIndexOfTemplateProblems)) {
          _result.templateProblems = null;
        } else {
          _result.templateProblems = _cursor.getString(_cursorIndexOfTemplateProblems);
        }
      } else {
        // No matching row gives null, not an empty AiBot, so callers must null-check the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor must be closed before the statement goes back to the pool; both happen even if
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, meaning no type converter classes are needed: every mapped value is
   * either a String or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
