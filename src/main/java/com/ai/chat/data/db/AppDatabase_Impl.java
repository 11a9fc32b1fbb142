/*
 * Supplies what Room needs at run time for AppDatabase: an open helper that creates the three
 * tables under a fixed identity string, an invalidation tracker over those tables, a clear-all
 * operation, and DAO objects built lazily. Room calls createOpenHelper to get the SQLite helper,
 * and the RoomOpenHelper callback then creates, opens or checks the schema at version 1. Each DAO
 * accessor builds its implementation once per database object and returns that same object
 * afterwards.
 */
package com.ai.chat.data.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.chat.dao.AiBotDao;
import app.chat.dao.AiBotDao_Impl;
import app.chat.dao.ConversationDao;
import app.chat.dao.ConversationDao_Impl;
import app.chat.dao.MessageDao;
import app.chat.dao.MessageDao_Impl;

/**
 * Found by Room.databaseBuilder through its name (AppDatabase + "_Impl"); written by hand over the
 * three DAO implementations. The tables follow the entities' annotations.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile pairs with the synchronized blocks in the accessors, so the unlocked first read
     * sees a fully constructed DAO.
     */
    private volatile MessageDao _messageDao;
    private volatile AiBotDao _aiBotDao;
    private volatile ConversationDao _conversationDao;

    @Override
    @NonNull
    protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
        // Delegate(1) sets schema version 1, the same as the @Database annotation; the two strings
        // passed at the end are the identity strings checked against room_master_table.
        SupportSQLiteOpenHelper.Callback callback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `AiBot` (`uuid` TEXT NOT NULL, `name` TEXT, `avatar` TEXT, `field` TEXT, `fieldDes` TEXT, `gender` INTEGER NOT NULL, `onlineStatus` INTEGER NOT NULL, `sessionUuid` TEXT, `templateProblems` TEXT, PRIMARY KEY(`uuid`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `IMConversation` (`sessionId` TEXT NOT NULL, `uuid` TEXT, `aiUuid` TEXT, `aiName` TEXT, `aiAvatar` TEXT, `aiField` TEXT, `lastMsg` TEXT, `timestamp` INTEGER NOT NULL, `lastId` TEXT, `ext` TEXT, PRIMARY KEY(`sessionId`))");
                // IMMessage's row key is the autoincrement uuid, so msgId has no uniqueness at the
                // table level; AiBot and IMConversation use TEXT keys that callers must supply.
                db.execSQL("CREATE TABLE IF NOT EXISTS `IMMessage` (`uuid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `msgId` INTEGER NOT NULL, `targetMsgId` INTEGER NOT NULL, `sessionId` TEXT, `uid` TEXT, `name` TEXT, `avatar` TEXT, `direct` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `content` TEXT, `cost` INTEGER NOT NULL, `state` INTEGER NOT NULL, `ext` TEXT)");
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single identity row even when the tables are created
                // again; RoomOpenHelper compares this string with the one passed below when the
                // database opens.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'hiai-chat-v1')");
            }

            @Override
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                // Drops only the three entity tables; createAllTables recreates them afterward and
                // rewrites the identity row.
                db.execSQL("DROP TABLE IF EXISTS `AiBot`");
                db.execSQL("DROP TABLE IF EXISTS `IMConversation`");
                db.execSQL("DROP TABLE IF EXISTS `IMMessage`");
            }

            @Override
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                // Keeps the opened handle in the base class and starts change tracking on it, so
                // observers of the three tables are notified after writes.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                // No table is inspected here, so the schema counts as valid whenever the identity
                // check passes.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "hiai-chat-v1", "hiai-chat-v1");
        // config.name carries the file name given to the builder in AppDatabase.
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(callback)
                .build());
    }

    @Override
    @NonNull
    protected InvalidationTracker createInvalidationTracker() {
        // Lists the three tables whose writes notify observers; the two empty maps mean no shadow
        // tables and no views.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "AiBot", "IMConversation", "IMMessage");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // The three deletes run in one transaction; endTransaction in finally rolls them all
            // back unless setTransactionSuccessful was reached.
            beginTransaction();
            db.execSQL("DELETE FROM `AiBot`");
            db.execSQL("DELETE FROM `IMConversation`");
            db.execSQL("DELETE FROM `IMMessage`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    @NonNull
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Keyed by DAO interface; each entry lists the type converters that DAO's implementation
        // needs.
        Map<Class<?>, List<Class<?>>> map = new HashMap<>();
        map.put(AiBotDao.class, AiBotDao_Impl.getRequiredConverters());
        map.put(ConversationDao.class, ConversationDao_Impl.getRequiredConverters());
        map.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
        return map;
    }

    @Override
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migrations are declared, so this method and getAutoMigrations return empty
        // collections.
        return new HashSet<>();
    }

    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public MessageDao messageDao() {
        // Unlocked fast path. The lock is taken only on first use, and the second null check
        // inside it stops two threads from building two DAOs.
        if (_messageDao != null) {
            return _messageDao;
        }
        synchronized (this) {
            if (_messageDao == null) {
                _messageDao = new MessageDao_Impl(this);
            }
            return _messageDao;
        }
    }

    @Override
    public AiBotDao aiBotDao() {
        if (_aiBotDao != null) {
            return _aiBotDao;
        }
        synchronized (this) {
            if (_aiBotDao == null) {
                _aiBotDao = new AiBotDao_Impl(this);
            }
            return _aiBotDao;
        }
    }

    @Override
    public ConversationDao conversationDao() {
        if (_conversationDao != null) {
            return _conversationDao;
        }
        synchronized (this) {
            if (_conversationDao == null) {
                // Same once-only construction as messageDao; the DAO is bound to this database
                // object.
                _conversationDao = new ConversationDao_Impl(this);
            }
            return _conversationDao;
        }
    }
}
