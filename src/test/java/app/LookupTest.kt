/*
 * Robolectric tests that submit words through the search box and check the displayed entry, the
 * selected side, the language pair and the history rows. They cover switching between the two
 * modes, a Japanese word that swaps the pair and keeps it after a restart, a result with nothing
 * but meta, a reply that is not JSON, an empty submit and a Taiwan locale.
 */
package app

import androidx.appcompat.widget.SearchView
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.translate.db
import com.wombatstudio.ychinesejapanese.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class LookupTest : AppTest() {
    @Test
    fun chineseWordShowsEntryAndLandsInHistory() {
        start()
        submit("猫")
        // newjc is present, so the Japanese-to-Chinese side shows first; the pair is unchanged.
        rule.onNodeWithText("猫を飼う").assertExists()
        rule.onNodeWithText("[名词]").assertExists()
        rule.onNodeWithText("猫，家猫").assertExists()
        rule.onNodeWithText("猫が好きです。").assertExists()
        rule.onNodeWithText("2019 N5 JLPT").assertExists()
        rule.onNodeWithText("我家有一只猫。").assertExists()
        assertEquals("zh", viewModel.fromLang.value)
        assertNotNull(db!!.historyDao().findEntry("猫", "zh", "ja"))
    }

    @Test
    fun modeRowSwitchesBetweenBothDirections() {
        start()
        submit("猫")
        rule.onNodeWithText("日->中", substring = true).assertExists()
        // Tapping the mode label switches sourceId to newcj and shows the pinyin and the
        // Chinese-side words.
        rule.onNodeWithText("中->日").performClick()
        assertEquals("newcj", viewModel.sourceId.value)
        rule.onNodeWithText("māo", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("小猫").assertExists()
        rule.onNodeWithText("日->中").performClick()
        assertEquals("newjc", viewModel.sourceId.value)
    }

    @Test
    fun japaneseWordSwapsThePairAndKeepsIt() {
        start()
        submit("ねこ")
        // The guessed language differs from zh, so the pair is swapped to ja to zh before the
        // history row is saved.
        assertEquals("ja", viewModel.fromLang.value)
        assertEquals("zh", viewModel.toLang.value)
        assertNotNull(db!!.historyDao().findEntry("ねこ", "ja", "zh"))
        rule.onNodeWithText("ねこがいる。").assertExists()
        assertPairAfterRestart("ja", "zh")
    }

    @Test
    fun wordWithoutNewjcShowsTheChineseSide() {
        start()
        submit("朋友")
        // The reply has no newjc key, so newcj is selected and the Japanese-to-Chinese label is
        // absent.
        assertEquals("newcj", viewModel.sourceId.value)
        rule.onNodeWithText("péngyou", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("lǎo péngyou", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("友達").assertExists()
        rule.onNodeWithText("日->中", substring = true).assertDoesNotExist()
    }

    @Test
    fun unknownWordShowsNoEntry() {
        start()
        submit("狗")
        assertFalse(viewModel.loading.value)
        // Only meta came back, so no example label is shown.
        assertEquals(setOf("meta"), viewModel.details.value!!.keys)
        rule.onNodeWithText(app.getString(R.string.label_example)).assertDoesNotExist()
    }

    @Test
    fun errorPageInsteadOfJsonClearsTheSpinner() {
        start()
        // The URL is changed after start, so the next request goes to a path that returns no JSON;
        // parsing fails, stopLoading clears the spinner and details stay null.
        System.setProperty("dictionary.url", server.url() + "/missing")
        submit("猫")
        assertFalse(viewModel.loading.value)
        assertNull(viewModel.details.value)
    }

    @Test
    fun emptySubmitRequestsNothingAndShowsHistory() {
        start()
        submit("猫")
        val shown = viewModel.details.value
        // Submitting an empty query keeps the earlier details and shows the history list without
        // loading.
        scenario.onActivity { it.findViewById<SearchView>(R.id.searchView).setQuery("", true) }
        rule.waitUntil(5_000) { viewModel.records.value.isNotEmpty() }
        assertFalse(viewModel.loading.value)
        assertEquals(shown, viewModel.details.value)
        rule.onNodeWithText(app.getString(R.string.history_title)).assertExists()
        rule.onNodeWithText("猫").assertExists()
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    fun taiwanLocaleShowsTraditionalCharacters() {
        start()
        submit("飛機")
        // Results show traditional characters, and history holds the query as typed rather than in
        // simplified form.
        rule.onNodeWithText("飛機", useUnmergedTree = true).assertExists()
        rule.onNodeWithText("我坐飛機去東京。").assertExists()
        assertNotNull(db!!.historyDao().findEntry("飛機", "zh", "ja"))
        assertNull(db!!.historyDao().findEntry("飞机", "zh", "ja"))
    }
}
