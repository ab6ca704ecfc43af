package app.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "history")
class HistoryEntity {
    /**
     * An id left at 0 counts as unset, so Room generates a new key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @JvmField
    @ColumnInfo(name = "id")
    var id:Int = 0

    @JvmField
    @ColumnInfo(name = "lang_From")
    var langFrom:String = ""

    @JvmField
    @ColumnInfo(name = "lang_to")
    var langTo:String = ""

    @JvmField
    @ColumnInfo(name = "query")
    var query:String = ""

    @JvmField
    @ColumnInfo(name = "trans")
    var trans:String = ""

    @JvmField
    @ColumnInfo(name = "date_created")
    var dateCreated:Long = 0
}
