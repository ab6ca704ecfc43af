/*
 * Clears the progress flag at once, then runs ClearHistoryTask on the IO dispatcher inside
 * viewModelScope, so the task is cancelled when the view model is cleared.
 */
package app.translate

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResetAndClearHistoryAction(val showProgress: MutableState<Boolean>, private val viewModel: TranslateViewModel) :
    () -> Unit {
    override fun invoke() {
        showProgress.value = false
        viewModel.viewModelScope.launch(Dispatchers.IO) { ClearHistoryTask(viewModel).run() }
    }
}
