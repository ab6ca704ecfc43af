package app.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history")
class HistoryEntity {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id:Int = 0

    /**
     * The column names, including the mixed-case "lang_From", must match the CREATE TABLE in the
     * migrations.
     */
    @ColumnInfo(name = "lang_From")
    var langFrom:String = ""

    @ColumnInfo(name = "lang_to")
    var langTo:String = ""

    @ColumnInfo(name = "query")
    var query:String = ""

    @ColumnInfo(name = "trans")
    var trans:String = ""

    @ColumnInfo(name = "date_created")
    var dateCreated:Long = 0
}
