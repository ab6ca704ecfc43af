package start

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import app.AppTest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not a test: the README's start command. Opens the app through its launcher entry with the
 * dictionary stand-in running, submits -Dquery in the search box and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp : AppTest() {
    @Test
    fun start_and_look_up() {
        start()
        submit(System.getProperty("query", ""))
        val root = rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().first()
        println("---- screen ----")
        fun show(node: androidx.compose.ui.semantics.SemanticsNode) {
            val config = node.config
            (config.getOrNull(SemanticsProperties.Text)?.map { it.text }.orEmpty() +
                    listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
                    config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().filter { it.isNotEmpty() }
                        .map { "($it)" }).forEach { println(it) }
            node.children.forEach(::show)
        }
        show(root)
        println("----------------")
    }
}
