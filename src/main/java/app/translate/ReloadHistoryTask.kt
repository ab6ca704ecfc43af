package app.translate

class ReloadHistoryTask(private val viewModel: TranslateViewModel) {
    fun run() {
        // This is the same refresh call that init runs on the IO dispatcher.
        viewModel.historyStore.database.historyDao().trimHistory()
    }
}
