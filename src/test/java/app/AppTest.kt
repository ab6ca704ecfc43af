package app

import android.app.Application
import androidx.appcompat.widget.SearchView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.translate.TranslateViewModel
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.wombatstudio.ychinesejapanese.MainActivity
import com.wombatstudio.ychinesejapanese.R
import dictionary.DictionaryStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule

/** Opens the app through its launcher entry, with the dictionary stand-in answering. */
abstract class AppTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    lateinit var scenario: ActivityScenario<MainActivity>

    val app: Application get() = ApplicationProvider.getApplicationContext()

    val viewModel: TranslateViewModel
        get() {
            lateinit var vm: TranslateViewModel
            scenario.onActivity { vm = ViewModelProvider(it)[TranslateViewModel::class.java] }
            return vm
        }

    /** A device runs the app in a new process; the sandbox keeps these statics from the test before. */
    @Before
    fun newProcess() {
        Utils.init(app)
        SPUtils::class.java.getDeclaredField("SP_UTILS_MAP").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }
            .set(null, null)
    }

    @After
    fun closeApp() {
        if (::scenario.isInitialized) scenario.close()
    }

    fun start() {
        System.setProperty("dictionary.url", server.url())
        scenario = ActivityScenario.launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        rule.waitForIdle()
    }

    /** Types the query into the search box and submits it, then waits for the spinner to clear. */
    fun submit(query: String) {
        scenario.onActivity { it.findViewById<SearchView>(R.id.searchView).setQuery(query, true) }
        waitForResult()
    }

    /** Closes the app, starts it again and checks the language pair that the new view model reads. */
    fun assertPairAfterRestart(from: String, to: String) {
        scenario.close()
        start()
        assertEquals(from, viewModel.fromLang.value)
        assertEquals(to, viewModel.toLang.value)
    }

    fun waitForResult() {
        rule.waitUntil(10_000) { !viewModel.loading.value }
        rule.waitForIdle()
    }

    companion object {
        val server: DictionaryStubServer by lazy { DictionaryStubServer.start() }
    }
}
