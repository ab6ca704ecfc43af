/*
 * Declares the history table operations that Room carries out: insert, update, lookup of one entry
 * by query and language pair, deletion of listed entries or of all rows, and reads of the newest
 * ten.
 */
package app.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface HistoryDao {
    @Insert
    void insert(@NotNull HistoryEntity historyEntity);
    @Update
    void update(@NotNull  HistoryEntity historyEntity);
    @Query("SELECT * FROM history WHERE `query`=:query AND lang_from=:lang_from AND lang_to=:lang_to LIMIT 1")
    @Nullable  HistoryEntity findEntry(@Nullable String query, @Nullable String lang_from, @Nullable String lang_to);
    @Delete
    void delete(@NotNull List<HistoryEntity> historyEntities);
    @Query("DELETE FROM history")
    void deleteAll();
    @Query("SELECT * FROM history ORDER BY date_created DESC LIMIT 10")
    @NotNull List<HistoryEntity> getRecent();

    /**
     * Keeps only the 50 newest rows by date_created; all older rows are deleted.
     */
    @Query("DELETE FROM history WHERE id NOT IN (SELECT id FROM history ORDER BY date_created DESC LIMIT 50)")
    void trimHistory();
}
