package app.translate

import androidx.compose.runtime.MutableState

class ResetFlagAction(val showProgress: MutableState<Boolean>) : () -> Unit {
    /**
     * Only clears the flag, with no view-model work, unlike ResetAndClearHistoryAction.
     */
    override fun invoke() {
        showProgress.value = false
    }
}
