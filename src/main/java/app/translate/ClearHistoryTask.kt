/*
 * Deletes all stored history rows on the calling thread, then empties the shown records.
 */
package app.translate

class ClearHistoryTask(private val viewModel: TranslateViewModel) {
    fun run() {
        viewModel.historyStore.database.historyDao().deleteAll()
        viewModel.records.value = listOf()
    }
}
