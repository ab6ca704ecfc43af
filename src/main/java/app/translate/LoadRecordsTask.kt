/*
 * Reads recent history rows on the calling thread, then publishes them to the view model's records
 * state on the main dispatcher.
 */
package app.translate

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadRecordsTask(private val viewModel: TranslateViewModel) {
    fun run() {
        val records = viewModel.historyStore.database.historyDao().getRecent()
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            viewModel.records.value = records
        }
    }
}
