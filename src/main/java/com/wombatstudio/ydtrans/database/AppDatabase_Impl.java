/*
 * Supplies Room with the open helper, invalidation tracker, table clearing and DAO for the history
 * database. createOpenHelper wraps a delegate in a RoomOpenHelper, and Room calls the delegate's
 * hooks to create, drop, validate and open the single history table. historyDao builds one
 * HistoryDaoImpl on first use and hands the same instance to every later caller.
 */
package com.wombatstudio.ydtrans.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.database.HistoryDao;
import app.database.HistoryDaoImpl;

/**
 * Written by hand in place of Room's generated class. The history table matches HistoryEntity and
 * the CREATE TABLE of the migrations in HistoryDatabase.
 */
public final class AppDatabase_Impl extends AppDatabase {
    private static final String IDENTITY_HASH = "7c1f0e9a3d2b4c5e8f6a7b8c9d0e1f24";

    private volatile HistoryDao _historyDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version is 4, the same as the version declared on AppDatabase.
        final RoomOpenHelper.Delegate delegate = new RoomOpenHelper.Delegate(4) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // These are the same six columns that onValidateSchema expects; id is the only
                // primary key and autoincrements.
                db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `lang_From` TEXT NOT NULL, `lang_to` TEXT NOT NULL, `query` TEXT NOT NULL, `trans` TEXT NOT NULL, `date_created` INTEGER NOT NULL)");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `history`");
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase holds the opened database for the RoomDatabase base class, and the
                // invalidation tracker is set up on that same connection.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Removes Room's full-text-search sync triggers before any migration runs.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // The table found on disk must equal the one HistoryEntity describes, column by column.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                final HashMap<String, TableInfo.Column> columns = new HashMap<String, TableInfo.Column>(6);
                // Each Column takes its name, type, not-null flag and primary-key position; only
                // id has position 1, so it alone forms the key.
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("lang_From", new TableInfo.Column("lang_From", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("lang_to", new TableInfo.Column("lang_to", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("query", new TableInfo.Column("query", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("trans", new TableInfo.Column("trans", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("date_created", new TableInfo.Column("date_created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final TableInfo expected = new TableInfo("history", columns,
                        new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                final TableInfo existing = TableInfo.read(db, "history");
                // A mismatch returns false with both schemas in the message, and Room raises this
                // as an error instead of opening the database.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "history(app.database.HistoryEntity).\n"
                            + " Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        };
        // The one identity hash is passed as both the current and the legacy hash, so the hash
        // stored in the file must equal it.
        final RoomOpenHelper openHelper = new RoomOpenHelper(config, delegate, IDENTITY_HASH, IDENTITY_HASH);
        final SupportSQLiteOpenHelper.Configuration helperConfig = SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name).callback(openHelper).build();
        // The factory opens the configured file name with openHelper as its callback.
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, and only history is tracked for changes.
        return new InvalidationTracker(this, new HashMap<String, String>(0),
                new HashMap<String, Set<String>>(0), "history");
    }

    @Override
    public void clearAllTables() {
        // Clearing is refused on the main thread, and the delete runs in a transaction so it
        // commits completely or not at all.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `history`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
        }
    }

    @Override
    public HistoryDao historyDao() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second null check inside it keeps two racing threads from each building a DAO.
        if (_historyDao != null) {
            return _historyDao;
        }
        synchronized (this) {
            if (_historyDao == null) {
                _historyDao = new HistoryDaoImpl(this);
            }
            return _historyDao;
        }
    }
}
