/*
 * Looks up the query in a dictionary service for Korean or Japanese targets under a five-second
 * timeout, then hands the JSON to the view model on the main thread. The body may be converted to
 * traditional characters and is parsed into a map; then loading is cleared, a guessed language may
 * swap the pair, a source id is chosen, details are published, and the query is added to or
 * refreshed in history. Any exception, the timeout included, stops loading.
 */
package app.translate

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.spreada.utils.chinese.ZHConverter
import com.wombatstudio.ychinesejapanese.R
import app.database.HistoryEntity
import app.dictionary.DictionaryClient
import app.dictionary.StringMapTypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class TranslateTask(private val viewModel: TranslateViewModel, private val simplifiedText: String, private val query: String) {
    suspend fun translate() {
        try {
            // withTimeout throws TimeoutCancellationException after 5000 ms, which is an Exception
            // and so reaches the catch that stops loading.
            withTimeout(5000) {
                // Only ko and ja targets fetch; any other target leaves response null and skips
                // display and history.
                val response = if (viewModel.app.getString(R.string.lang_to) == "ko") {
                    DictionaryClient.fetchDictionaryJson(
                        simplifiedText,
                        viewModel.app.getString(R.string.lang_to),
                        "{\"count\":99,\"dicts\":[[\"ck\",\"kc\",\"blng_sents_part\"]]}"
                    )
                } else if (viewModel.app.getString(R.string.lang_to) == "ja") {
                    DictionaryClient.fetchDictionaryJson(
                        simplifiedText,
                        viewModel.app.getString(R.string.lang_to),
                        "{\"count\":99,\"dicts\":[[\"cj\",\"jc\",\"newcj\",\"newjc\",\"blng_sents_part\"]]}"
                    )
                } else {
                    null
                }
                if (response?.isNotEmpty() == true) {
                    // Conversion happens only when useTraditional is set and toLangName is ko or
                    // en; the whole JSON text is converted before it is parsed.
                    val t_result = if (viewModel.useTraditional
                        && ( viewModel.toLangName == "ko"  || viewModel.toLangName == "en")) {
                        ZHConverter.getInstance(ZHConverter.TRADITIONAL).convert(response)
                    } else {
                        response
                    }
                    // Parsed before the launch, so a body that is not JSON lands in the catch below.
                    val json: Map<String, Any?> = Gson().fromJson(t_result, StringMapTypeToken().type)
                    viewModel.viewModelScope.launch(Dispatchers.Main) {
                        viewModel.loading.value = false
                        // set auto language
                        if (json.containsKey("meta")) {
                            // Keeps the first two characters of meta.guessLanguage, so a value
                            // beginning with ja gives ja; if that value is missing or not a
                            // string, the cast throws inside the launched coroutine, outside the
                            // catch here.
                            viewModel.guessedLang.value = ((json["meta"] as Map<*, *>)["guessLanguage"] as String).substring(0, 2)
                            if (viewModel.guessedLang.value != viewModel.fromLang.value) {
                                viewModel.swapLanguages()
                            }
                        }
                        // The source id is newjc only when the response has a newjc key; otherwise
                        // it is newcj.
                        if (!json.containsKey("newjc")) {
                            viewModel.sourceId.value = "newcj"
                        } else {
                            viewModel.sourceId.value = "newjc"
                        }
                        viewModel.details.value = json
                        // save history
                        val historyStore = viewModel.historyStore
                        val langFrom = viewModel.fromLang.value
                        val langTo = viewModel.toLang.value
                        // The entry is found by the query and the language pair read after any
                        // swap above, so a swap changes which entry is looked up.
                        var store = historyStore.database.historyDao().findEntry(query, langFrom, langTo)
                        if (store == null) {
                            store = HistoryEntity()
                            store.langFrom = langFrom
                            store.langTo =  langTo
                            store.query = query
                            store.trans = ""
                            store.dateCreated = System.currentTimeMillis()
                            historyStore.database.historyDao().insert(store)
                        } else {
                            // An existing entry only gets a new timestamp, which marks it as the
                            // newest without adding a second row.
                            store.dateCreated = System.currentTimeMillis()
                            historyStore.database.historyDao().update(store)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            viewModel.stopLoading()
        }
    }
}
