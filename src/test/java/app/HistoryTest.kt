/*
 * Robolectric tests of the lookup history. They submit queries through the search box, clear the
 * box to bring up the history list, and then check the view model's records and the raw row count
 * of the history table. Other tests seed the database before start to check trimming on launch, or
 * write old-version files to check migration to version 4.
 */
package app

import android.database.sqlite.SQLiteDatabase
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.SemanticsProperties
import app.database.HistoryDatabase
import app.database.HistoryEntity
import app.translate.LoadRecordsTask
import app.translate.ResetAndClearHistoryAction
import app.translate.db
import com.wombatstudio.ychinesejapanese.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HistoryTest : AppTest() {
    /**
     * Clears the box without submitting and waits until the records list has loaded.
     */
    private fun clearSearchBox() {
        scenario.onActivity { it.findViewById<SearchView>(R.id.searchView).setQuery("", false) }
        rule.waitUntil(5_000) { viewModel.records.value.isNotEmpty() }
        rule.waitForIdle()
    }

    /**
     * Collects the texts of nodes matching any of the given queries in tree order, so the
     * assertions check display order.
     */
    private fun shownQueries(vararg queries: String) = rule.onAllNodes(
        queries.map { hasText(it) }.reduce { a, b -> a or b }).fetchSemanticsNodes()
        .map { it.config[SemanticsProperties.Text].joinToString { t -> t.text } }

    /**
     * Counts rows in plain SQL, so the check does not rely on any DAO query.
     */
    private fun rowCount() = db!!.openHelper.readableDatabase.query("SELECT COUNT(*) FROM history")
        .use { it.moveToFirst(); it.getInt(0) }

    @Test
    fun clearedBoxListsLookupsNewestFirstAndTapLooksUpAgain() {
        start()
        submit("猫")
        // Kept to show that a repeat lookup moves dateCreated forward.
        val firstDate = db!!.historyDao().findEntry("猫", "zh", "ja")!!.dateCreated
        submit("飞机")
        clearSearchBox()
        // Newest first, since 飞机 was looked up after 猫.
        assertEquals(listOf("飞机", "猫"), shownQueries("飞机", "猫"))

        rule.onNodeWithText("猫").performClick()
        waitForResult()
        assertFalse(viewModel.showHistory.value)
        assertTrue(viewModel.details.value!!.containsKey("newjc"))
        // the repeat refreshes its row instead of adding one
        assertEquals(2, rowCount())
        assertTrue(db!!.historyDao().findEntry("猫", "zh", "ja")!!.dateCreated > firstDate)
        // After the tap 猫 is the newest again, so getRecent lists it first.
        assertEquals("猫", db!!.historyDao().getRecent()[0].query)
    }

    @Test
    fun deleteAllAsksFirst() {
        start()
        submit("猫")
        clearSearchBox()
        // The first delete is cancelled, so both the entry and its row survive.
        rule.onNodeWithContentDescription("delete_all").performClick()
        rule.onNodeWithContentDescription("cancel").performClick()
        rule.onNodeWithText("猫").assertExists()
        assertEquals(1, rowCount())

        rule.onNodeWithContentDescription("delete_all").performClick()
        rule.onNodeWithContentDescription("ok").performClick()
        // Confirming empties both records and the table, and the history heading goes away with
        // the last entry.
        rule.waitUntil(5_000) { viewModel.records.value.isEmpty() }
        assertEquals(0, rowCount())
        rule.onNodeWithText(app.getString(R.string.history_title)).assertDoesNotExist()
    }

    @Test
    fun historyTasksLoadAndClearTheRows() {
        start()
        submit("猫")
        // Runs the load task directly, not through the search box.
        LoadRecordsTask(viewModel).run()
        rule.waitForIdle()
        assertEquals(listOf("猫"), viewModel.records.value.map { it.query })
        val showProgress = mutableStateOf(true)
        // The action clears showProgress at once and empties history on the IO dispatcher, so the
        // wait covers both records and rows.
        ResetAndClearHistoryAction(showProgress, viewModel)()
        rule.waitUntil(5_000) { viewModel.records.value.isEmpty() && rowCount() == 0 }
        assertFalse(showProgress.value)
    }

    @Test
    fun startKeepsNewest50AndListsNewest10() {
        // Seeds 53 rows with rising dateCreated, q0 being the oldest, and closes the file before
        // the app opens it.
        HistoryDatabase(app).database.apply {
            for (i in 0 until 53) {
                historyDao().insert(HistoryEntity().apply {
                    langFrom = "zh"; langTo = "ja"; query = "q$i"; dateCreated = 1000L + i
                })
            }
            close()
        }
        start()
        // Launch trims the table to the newest 50, dropping q0 through q2, so q2 is gone and q3
        // remains.
        rule.waitUntil(5_000) { rowCount() == 50 }
        assertNull(db!!.historyDao().findEntry("q2", "zh", "ja"))
        assertNotNull(db!!.historyDao().findEntry("q3", "zh", "ja"))
        clearSearchBox()
        // The list shows the ten newest, q52 down to q43.
        assertEquals((52 downTo 43).map { "q$it" }, viewModel.records.value.map { it.query })
        rule.onNodeWithText("q52").assertExists()
    }

    @Test
    fun version1And2DatabasesMigrateTo4() {
        // Each pass replaces the file with an old-version one that holds an unrelated histories
        // table.
        for (version in 1..2) {
            app.deleteDatabase("translate")
            SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("translate"), null).apply {
                execSQL("CREATE TABLE histories (id INTEGER PRIMARY KEY, word TEXT)")
                this.version = version
                close()
            }
            val database = HistoryDatabase(app).database
            database.historyDao().insert(HistoryEntity().apply {
                langFrom = "zh"; langTo = "ja"; query = "猫"; dateCreated = 1
            })
            assertEquals(listOf("猫"), database.historyDao().getRecent().map { it.query })
            // Opening through HistoryDatabase must leave a usable history table at version 4.
            assertEquals(4, database.openHelper.readableDatabase.version)
            database.close()
        }
    }
}
