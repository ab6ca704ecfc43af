package app.translate

class TrimHistoryTask(private val viewModel: TranslateViewModel) {
    fun run() {
        // This is the same trim that init runs on the IO dispatcher.
        viewModel.historyStore.database.historyDao().trimHistory()
    }
}
