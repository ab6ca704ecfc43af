/*
 * Keeps the translation screen's Compose state and reacts to search input. A submitted query is
 * converted to simplified Chinese and handed, with the original, to TranslateTask on the IO
 * dispatcher; loading stays raised until stopLoading clears it on the main dispatcher. The
 * language pair is saved on every swap and restored at construction, which also trims stored
 * history. speak plays text-to-speech through one shared MediaPlayer that onCleared releases.
 */
package app.translate

import android.annotation.SuppressLint
import android.app.Application
import android.media.MediaPlayer
import androidx.appcompat.widget.SearchView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import app.database.HistoryDatabase
import app.database.HistoryEntity
import com.blankj.utilcode.util.SPUtils
import com.spreada.utils.chinese.ZHConverter
import com.wombatstudio.ychinesejapanese.R
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

@SuppressLint("StaticFieldLeak")
class TranslateViewModel(var app: Application) : AndroidViewModel(app), SearchView.OnQueryTextListener {
    // Source Language
    var fromLang: MutableState<String> = mutableStateOf("")
    var toLang: MutableState<String> = mutableStateOf("")
    val fromLangName: String by lazy { app.getString(R.string.lang_from) }
    val toLangName: String by lazy { app.getString(R.string.lang_to) }

    // Player
    var player: MediaPlayer? = null

    var loading: MutableState<Boolean> = mutableStateOf(false)
    var details: MutableState<Map<String, Any?>?> = mutableStateOf(null)

    var records: MutableState<List<HistoryEntity>> = mutableStateOf(listOf())
    var inputText: MutableState<String> = mutableStateOf("")
    /**
     * Opened lazily on first access, which the trim job in init triggers on the IO dispatcher.
     */
    val historyStore by lazy { HistoryDatabase(getApplication<Application>().applicationContext) }

    var showHistory: MutableState<Boolean> = mutableStateOf(false)
    var guessedLang: MutableState<String> = mutableStateOf("")

    // Transfer TW etc
    var useTraditional = false
    fun toTraditional(text: String): String {
        // Converts only when init found the locale country to be TW or HK, so "CN" text comes back
        // unchanged.
        return if (useTraditional) ZHConverter.getInstance(ZHConverter.TRADITIONAL).convert(text) else text
    }

    var sourceId = mutableStateOf("newjc")

    // Swap source and target languages
    fun swapLanguages() {
        val from = fromLang.value
        fromLang.value = toLang.value
        toLang.value = from
        // Both values are saved after the swap, so init later restores the pair in its swapped
        // order.
        SPUtils.getInstance().put("sp_lang_from", fromLang.value)
        SPUtils.getInstance().put("sp_lang_to", toLang.value)
    }

    init {
        fromLang.value =
            SPUtils.getInstance().getString("sp_lang_from", app.getString(R.string.lang_from))
        toLang.value = SPUtils.getInstance().getString("sp_lang_to", app.getString(R.string.lang_to))
        // Trimming runs in the background, so construction does not wait on the database.
        viewModelScope.launch(Dispatchers.IO) { //默认更新历史
            historyStore.database.historyDao().trimHistory()
        }
        val country = app.resources.configuration.locale.country
        useTraditional = country == "TW" || country == "HK"
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        // A null or cleared query sets showHistory to true.
        if (newText.isNullOrEmpty()) {
            showHistory.value = true
        }
        // Returning false leaves the SearchView's default handling in place.
        return false
    }
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (!query.isNullOrEmpty()) {
            // The simplified text and the original query are both passed on to the task.
            val simplifiedText = ZHConverter.getInstance(ZHConverter.SIMPLIFIED).convert(query)
            loading.value = true
            viewModelScope.launch(Dispatchers.IO) {
                TranslateTask(this@TranslateViewModel, simplifiedText, query).translate()
            }
            showHistory.value = false
        }
        return false
    }

    // 恢复Loading
    fun stopLoading() {
        // Posting to the main dispatcher lets background coroutines clear the Compose state from
        // any thread.
        viewModelScope.launch(Dispatchers.Main) {
            loading.value = false
        }
    }

    // 朗读
    fun speak(text: String, lang: String) {
        if (text.isNotEmpty()) {
            loading.value = true
            viewModelScope.launch(Dispatchers.IO) {
                // The language code and the URL-encoded text fill the two placeholders, so spaces
                // and non-ASCII characters survive in the query.
                val url =
                    "https://translate.google.cn/translate_tts?ie=UTF-8&tl=%s&client=dict-chrome-ex&q=%s".format(
                        lang, URLEncoder.encode(text, "UTF-8")
                    )
                try {
                    // Setup runs under a 5000 ms timeout; the timeout exception and any playback
                    // error both land in the catch, which still clears loading.
                    withTimeout(5000) {
                        // One speak at a time uses the shared player.
                        synchronized(this@TranslateViewModel) {
                            if (player == null) {
                                player = MediaPlayer()
                            }
                            // reset returns a reused player to its idle state, which setDataSource
                            // requires.
                            player?.reset()
                            player?.setDataSource(url)
                            player?.prepare()
                            player?.start()
                        }
                        // Loading clears once playback starts, not when it ends.
                        stopLoading()
                    }
                } catch (e: Exception) {
                    stopLoading()
                }
            }
        }
    }

    override fun onCleared() {
        // Releasing and nulling the player frees its native resources when the view model is
        // destroyed.
        player?.release()
        player = null
    }
}
