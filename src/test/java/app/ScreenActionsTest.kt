/*
 * Drives the result screen under Robolectric with Compose test rules, checking what its buttons do
 * to the view model's MediaPlayer, the clipboard, the scroll position and the language pair, and
 * how Korean sections render. Each test calls start() before using rule, scenario or viewModel.
 * Audio goes through ShadowMediaPlayer, so each expected source is registered before its click.
 */
package app

import android.content.ClipboardManager
import android.content.Context
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.compose.setContent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.dictionary.DictionaryClient
import app.dictionary.StringMapTypeToken
import app.translate.TopBar
import com.google.gson.Gson
import com.wombatstudio.ychinesejapanese.R
import java.net.URLEncoder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class ScreenActionsTest : AppTest() {
    private fun clickPlay(index: Int) {
        // index counts matching nodes in tree order: 0 is the word's button, 1 the exam sentence's
        // and 2 the sentence's. Scrolling first brings the node into view before the click.
        rule.onAllNodesWithContentDescription("")[index].performScrollTo().performClick()
        waitForResult()
    }

    /**
     * ShadowMediaPlayer needs a MediaInfo registered for a source before it can prepare it; here
     * the duration is 1000 ms and the preparation delay is 0. The returned DataSource is what the
     * shadow reports after setDataSource.
     */
    private fun playerSource(url: String): DataSource =
        DataSource.toDataSource(url).also { ShadowMediaPlayer.addMediaInfo(it, ShadowMediaPlayer.MediaInfo(1000, 0)) }

    /**
     * Gives the current value of the single scrollable node's vertical range; 0f means the list is
     * at its top.
     */
    private fun scrollOffset() =
        rule.onNode(hasScrollAction()).fetchSemanticsNode().config[SemanticsProperties.VerticalScrollAxisRange].value()

    @Test
    fun playButtonsStartThePlayerAndClearTheSpinner() {
        start()
        submit("猫")
        // the word's reading, spoken in the target language
        val word = playerSource("https://translate.google.cn/translate_tts?ie=UTF-8&tl=ja&client=dict-chrome-ex&q="
                + URLEncoder.encode("ねこ", "UTF-8"))
        clickPlay(0)
        assertEquals(word, shadowOf(viewModel.player).dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(viewModel.player).state)
        // a sentence's voice token
        val sentence = playerSource("https://dict.youdao.com/dictvoice?audio=wo-jia-mao&type=2")
        clickPlay(2)
        assertEquals(sentence, shadowOf(viewModel.player).dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(viewModel.player).state)
        // the machine translation, spoken in the target language
        rule.onNodeWithContentDescription("play").performScrollTo().performClick()
        // The spoken translation shares the word's URL because both are ねこ, so no new source needs
        // registering.
        waitForResult()
        assertEquals(word, shadowOf(viewModel.player).dataSource)
        // the exam sentence has no media to play: the player fails and the spinner still clears
        clickPlay(1)
        // loading must turn false even though the player failed, and the player stays IDLE because
        // it never started.
        assertFalse(viewModel.loading.value)
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(viewModel.player).state)
    }

    @Test
    fun copyPutsTheTranslationOnTheClipboard() {
        start()
        submit("猫")
        rule.onNodeWithContentDescription("copy").performScrollTo().performClick()
        // Lets the click's clipboard write and toast finish before they are read.
        rule.waitForIdle()
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("ねこ", clipboard.primaryClip!!.getItemAt(0).text)
        // single() fails unless the toast view holds exactly one TextView.
        assertEquals(app.getString(R.string.msg_translation_copied), texts(ShadowToast.getLatestToast().view!!).single())
    }

    @Test
    fun fabScrollsResultsBackToTop() {
        start()
        submit("猫")
        // Scrolling a later sentence into view moves the offset off 0f, so the last check shows
        // that the button reset it.
        rule.onNodeWithText("あれは誰の猫ですか。").performScrollTo()
        assertNotEquals(0f, scrollOffset())
        rule.onNodeWithContentDescription("down").performClick()
        rule.waitForIdle()
        assertEquals(0f, scrollOffset())
    }

    @Test
    fun topBarSwitchSwapsThePairAcrossRestarts() {
        start()
        // Shows TopBar alone, so its switch is the only node with that description.
        scenario.onActivity { it.setContent { TopBar() } }
        rule.onNodeWithContentDescription("switch").performClick()
        assertEquals("ja", viewModel.fromLang.value)
        assertPairAfterRestart("ja", "zh")
    }

    @Test
    fun koreanResultsShowTheirWordList() {
        start()
        // Fetches the raw answer for 朋友 with ko, asking for the ck, kc and blng_sents_part
        // sections, then parses it into the map type that details holds.
        val json = DictionaryClient.fetchDictionaryJson("朋友", "ko", "{\"count\":99,\"dicts\":[[\"ck\",\"kc\",\"blng_sents_part\"]]}")
        val result: Map<String, Any?> = Gson().fromJson(json, StringMapTypeToken().type)
        scenario.onActivity {
            viewModel.details.value = result
            viewModel.showHistory.value = false
        }
        rule.waitForIdle()
        // The headword with its pinyin, its part of speech, gloss and example pair, and a second
        // entry 老朋友 with its own gloss and example pair must all be present.
        for (text in listOf("朋友  [péngyou]", "명사", "친구; 벗", "他是我的朋友。", "그는 내 친구이다.",
                "老朋友  ", "오랜 친구", "我们是老朋友。", "우리는 오랜 친구이다.")) {
            rule.onNodeWithText(text).assertExists()
        }
    }

    /**
     * Collects every TextView's text under view depth-first, in child order.
     */
    private fun texts(view: View): List<CharSequence> = when (view) {
        is TextView -> listOf(view.text)
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
