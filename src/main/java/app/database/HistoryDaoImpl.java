/*
 * Carries out each HistoryDao operation against a RoomDatabase by binding HistoryEntity fields or
 * method arguments into SQL and mapping cursor rows back into HistoryEntity objects. The
 * constructor builds one adapter or shared statement per write operation, all tied to the same
 * database. Each write method wraps its statement in a transaction that commits only if the
 * statement finishes without throwing. The two read methods borrow a pooled RoomSQLiteQuery, run
 * it on the calling thread, and close the cursor and hand the query back in a finally block.
 * Columns are bound and read in the fixed order id, lang_From, lang_to, query, trans,
 * date_created.
 */
package app.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Every write goes through one of the adapters or shared statements built in the constructor,
 * while each read builds its query per call.
 */
public final class HistoryDaoImpl implements HistoryDao {
    /**
     * The database that all adapters and statements below are tied to, and on which every method
     * runs its SQL.
     */
    public final RoomDatabase __db;

    /**
     * Turns one HistoryEntity into a bound INSERT and is used only by insert.
     */
    public final EntityInsertionAdapter<HistoryEntity> __insertionAdapterOfHistoryEntity;

    /**
     * Deletes rows by id alone, so the other fields of the passed entities play no part.
     */
    public final EntityDeletionOrUpdateAdapter<HistoryEntity> __deletionAdapterOfHistoryEntity;

    /**
     * Rewrites every column of the row whose id matches the entity's id.
     */
    public final EntityDeletionOrUpdateAdapter<HistoryEntity> __updateAdapterOfHistoryEntity;

    /**
     * Reused statement for deleteAll, acquired and released around each call.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Reused statement for trimHistory, handled the same way as the deleteAll statement.
     */
    public final SharedSQLiteStatement __preparedStmtOfTrimHistory;

    public HistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHistoryEntity = new EntityInsertionAdapter<HistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is 0 inserts NULL
                // for id while a nonzero id is written as given. OR ABORT makes a constraint clash
                // throw instead of replacing the existing row.
                return "INSERT OR ABORT INTO `history` (`id`,`lang_From`,`lang_to`,`query`,`trans`,`date_created`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
                // Parameter indexes follow the column list in createQuery, and a text field that
                // is null is bound with bindNull instead of bindString.
                stmt.bindLong(1, value.id);
                if (value.langFrom == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.langFrom);
                }
                if (value.langTo == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.langTo);
                }
                if (value.query == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.query);
                }
                if (value.trans == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.trans);
                }
                // date_created is a plain long and is bound as a number in every case.
                stmt.bindLong(6, value.dateCreated);
            }
        };
        this.__deletionAdapterOfHistoryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches on id alone.
                return "DELETE FROM `history` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfHistoryEntity = new EntityDeletionOrUpdateAdapter<HistoryEntity>(__db) {
            @Override
            public String createQuery() {
                // The entity's id fills both the SET id slot and the WHERE id slot, so the row
                // keeps its id. If no row has that id, nothing changes.
                return "UPDATE OR ABORT `history` SET `id` = ?,`lang_From` = ?,`lang_to` = ?,`query` = ?,`trans` = ?,`date_created` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryEntity value) {
                stmt.bindLong(1, value.id);
                if (value.langFrom == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.langFrom);
                }
                if (value.langTo == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.langTo);
                }
                if (value.query == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.query);
                }
                if (value.trans == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.trans);
                }
                stmt.bindLong(6, value.dateCreated);
                // Parameter 7 feeds the WHERE clause, so an entity with id 12 updates the row
                // whose id is 12.
                stmt.bindLong(7, value.id);
            }
        };
        // Clears the whole table in one statement.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM history";
                return _query;
            }
        };
        this.__preparedStmtOfTrimHistory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The subquery picks the ids of the 50 rows with the newest date_created, and
                // every other row is deleted. With 53 rows the 3 oldest go, and with 50 or fewer
                // nothing is removed.
                final String _query = "DELETE FROM history WHERE id NOT IN (SELECT id FROM history ORDER BY date_created DESC LIMIT 50)";
                return _query;
            }
        };
    }

    @Override
    public void insert(final HistoryEntity historyEntity) {
        // Room check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The transaction starts before the insert, so an error thrown by the insert leaves
        // nothing committed.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHistoryEntity.insert(historyEntity);
            // Reached only if the insert did not throw; without this mark, endTransaction rolls
            // the work back.
            __db.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, committing only when it was marked successful.
            __db.endTransaction();
        }
    }

    @Override
    public void update(final HistoryEntity historyEntity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds and runs the UPDATE once, for this one entity.
            __updateAdapterOfHistoryEntity.handle(historyEntity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final List<HistoryEntity> historyEntities) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes each listed entity by id inside the same transaction, so either all
            // deletions commit or none do. An empty list runs nothing and commits an empty
            // transaction.
            __deletionAdapterOfHistoryEntity.handleMultiple(historyEntities);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public HistoryEntity findEntry(final String query, final String lang_from, final String lang_to) {
        // Equality against a bound NULL is never true in SQL, so passing null for any argument
        // yields no match and a null result.
        final String _sql = "SELECT * FROM history WHERE `query`=? AND lang_from=? AND lang_to=? LIMIT 1";
        final int _argCount = 3;
        // Borrows a pooled query that holds three arguments; it must be handed back with release,
        // which the finally block does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        if (query == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, query);
        }
        _argIndex = 2;
        if (lang_from == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lang_from);
        }
        _argIndex = 3;
        if (lang_to == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, lang_to);
        }
        __db.assertNotSuspendingTransaction();
        // false asks for no copy of the cursor, and null means the query cannot be cancelled.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each column lookup throws if the result set lacks that column, even when the result
            // has no rows.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_From");
            final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_to");
            final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
            final int _cursorIndexOfTrans = CursorUtil.getColumnIndexOrThrow(_cursor, "trans");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
            final HistoryEntity _result;
            // LIMIT 1 allows at most one row. When none match, moveToFirst is false and null is
            // returned.
            if (_cursor.moveToFirst()) {
                _result = new HistoryEntity();
                // id is read as an int.
                _result.id = _cursor.getInt(_cursorIndexOfId);
                final String _tmpLangFrom;
                if (_cursor.isNull(_cursorIndexOfLangFrom)) {
                    _tmpLangFrom = null;
                } else {
                    _tmpLangFrom = _cursor.getString(_cursorIndexOfLangFrom);
                }
                _result.langFrom = _tmpLangFrom;
                final String _tmpLangTo;
                if (_cursor.isNull(_cursorIndexOfLangTo)) {
                    _tmpLangTo = null;
                } else {
                    _tmpLangTo = _cursor.getString(_cursorIndexOfLangTo);
                }
                _result.langTo = _tmpLangTo;
                final String _tmpQuery;
                if (_cursor.isNull(_cursorIndexOfQuery)) {
                    _tmpQuery = null;
                } else {
                    _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
                }
                _result.query = _tmpQuery;
                final String _tmpTrans;
                if (_cursor.isNull(_cursorIndexOfTrans)) {
                    _tmpTrans = null;
                } else {
                    _tmpTrans = _cursor.getString(_cursorIndexOfTrans);
                }
                _result.trans = _tmpTrans;
                // date_created is read as a long with no null check.
                _result.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on both the return path
            // and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after it ends, so it is
        // never held past this call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Removes every row; the deleted count it returns is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<HistoryEntity> getRecent() {
        // Returns at most 10 rows, with the newest date_created first.
        final String _sql = "SELECT * FROM history ORDER BY date_created DESC LIMIT 10";
        final int _argCount = 0;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfLangFrom = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_From");
            final int _cursorIndexOfLangTo = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_to");
            final int _cursorIndexOfQuery = CursorUtil.getColumnIndexOrThrow(_cursor, "query");
            final int _cursorIndexOfTrans = CursorUtil.getColumnIndexOrThrow(_cursor, "trans");
            final int _cursorIndexOfDateCreated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_created");
            // The list is sized to the row count, so an empty table yields an empty list rather
            // than null.
            final List<HistoryEntity> _result = new ArrayList<HistoryEntity>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row in date order,
            // and each row becomes one entity.
            while(_cursor.moveToNext()) {
                final HistoryEntity _item;
                _item = new HistoryEntity();
                _item.id = _cursor.getInt(_cursorIndexOfId);
                final String _tmpLangFrom;
                if (_cursor.isNull(_cursorIndexOfLangFrom)) {
                    _tmpLangFrom = null;
                } else {
                    _tmpLangFrom = _cursor.getString(_cursorIndexOfLangFrom);
                }
                _item.langFrom = _tmpLangFrom;
                final String _tmpLangTo;
                if (_cursor.isNull(_cursorIndexOfLangTo)) {
                    _tmpLangTo = null;
                } else {
                    _tmpLangTo = _cursor.getString(_cursorIndexOfLangTo);
                }
                _item.langTo = _tmpLangTo;
                final String _tmpQuery;
                if (_cursor.isNull(_cursorIndexOfQuery)) {
                    _tmpQuery = null;
                } else {
                    _tmpQuery = _cursor.getString(_cursorIndexOfQuery);
                }
                _item.query = _tmpQuery;
                final String _tmpTrans;
                if (_cursor.isNull(_cursorIndexOfTrans)) {
                    _tmpTrans = null;
                } else {
                    _tmpTrans = _cursor.getString(_cursorIndexOfTrans);
                }
                _item.trans = _tmpTrans;
                _item.dateCreated = _cursor.getLong(_cursorIndexOfDateCreated);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void trimHistory() {
        __db.assertNotSuspendingTransaction();
        // Follows the same acquire, transaction and release order as deleteAll.
        final SupportSQLiteStatement _stmt = __preparedStmtOfTrimHistory.acquire();
        __db.beginTransaction();
        try {
            // Runs the trim query; the number of removed rows is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfTrimHistory.release(_stmt);
        }
    }
}
