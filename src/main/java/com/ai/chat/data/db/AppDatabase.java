/*
 * Declares the Room database over the bot, conversation and message tables and hands out one
 * shared instance together with its three DAOs.
 */
package com.ai.chat.data.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.ai.chat.entity.db.AiBot;
import com.ai.chat.entity.db.IMConversation;
import com.ai.chat.entity.db.IMMessage;

import app.chat.dao.AiBotDao;
import app.chat.dao.ConversationDao;
import app.chat.dao.MessageDao;

/**
 * The app's Room database (bots, conversations, messages). Its implementation is
 * AppDatabase_Impl, written by hand.
 */
@Database(entities = {AiBot.class, IMConversation.class, IMMessage.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // volatile, so that a thread seeing a non-null instance also sees it fully built; the
    // double-checked lock in getInstance relies on this.
    private static volatile AppDatabase instance;

    public abstract MessageDao messageDao();

    public abstract AiBotDao aiBotDao();

    public abstract ConversationDao conversationDao();

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    // Building with the application context keeps the database from holding an
                    // activity; the file name decides which on-disk data is opened.
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "hiai_chat.db").build();
                }
            }
        }
        return instance;
    }
}
