/*
 * Plays audio from a URL through one MediaPlayer kept on the view model, created on first use and
 * reused for later calls.
 */
package app.translate

import android.media.MediaPlayer
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AudioPlaybackTask(private val viewModel: TranslateViewModel, private val url: String) {
    fun play() {
        try {
            if (viewModel.player == null) {
                viewModel.player = MediaPlayer()
            }
            // Reset returns a reused player to its idle state so a new data source can be set on
            // it.
            viewModel.player?.reset()
            viewModel.player?.setDataSource(url)
            viewModel.player?.prepare()
            viewModel.player?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            viewModel.viewModelScope.launch(Dispatchers.Main) {
                viewModel.loading.value = false
            }
        }
    }
}
