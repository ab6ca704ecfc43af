/*
 * Builds the app's Room database from AppDatabase under the name "translate" and registers two
 * schema migrations. Both migrations go straight to version 4 by dropping the old histories table
 * and creating the history table, so rows in histories are lost rather than copied. The database
 * is built eagerly in the constructor. Main-thread queries are allowed, so callers may run queries
 * on the UI thread.
 */
package app.database

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.wombatstudio.ydtrans.database.AppDatabase

class HistoryDatabase(context: Context){
    lateinit var database:AppDatabase

    init {
        // Room picks a migration by start version: a version 1 database uses Migration14 and a
        // version 2 database uses Migration24.
        database=Room.databaseBuilder(context,
            AppDatabase::class.java,
            "translate").addMigrations(Migration24(), Migration14())
            .allowMainThreadQueries()
            .build()
    }

    class Migration14 : Migration(1, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS histories")
            // These column names and types must match HistoryEntity's ColumnInfo fields, because
            // Room checks the resulting schema against the entity after migrating.
            database.execSQL("CREATE TABLE IF NOT EXISTS history (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`lang_From` TEXT NOT NULL, " +
                    "`lang_to` TEXT NOT NULL, " +
                    "`query` TEXT NOT NULL, " +
                    "`trans` TEXT NOT NULL, " +
                    "`date_created` INTEGER NOT NULL)")
        }
    }

    class Migration24 : Migration(2, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("DROP TABLE IF EXISTS histories")
            database.execSQL("CREATE TABLE IF NOT EXISTS history (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "`lang_From` TEXT NOT NULL, " +
                    "`lang_to` TEXT NOT NULL, " +
                    "`query` TEXT NOT NULL, " +
                    "`trans` TEXT NOT NULL, " +
                    "`date_created` INTEGER NOT NULL)")
        }
    }
}
