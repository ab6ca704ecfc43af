/*
 * Robolectric checks of small helpers: adapters that forward to what they wrap, a byte-array
 * comparator, a lifecycle observer used for both menu providers and navigation entries, and
 * null-checking and iteration helpers. The tests share one lifecycle owner and a counting menu
 * provider whose menusCreated field records each onCreateMenu call. A database() helper opens a
 * version-1 file named helpers with empty callbacks.
 */
package app

import android.content.ClipData
import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import androidx.core.view.ContentInfoCompat
import androidx.core.view.MenuHostHelper
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.composable
import androidx.navigation.createGraph
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import androidx.test.core.app.ApplicationProvider
import app.callbacks.CallbackAdapter
import app.text.CharBuilders
import comparators.OrderingComparator
import flowutil.NoImplFlow
import graphics.canvas.restoreCanvasToCount
import java.util.Locale
import menuhost.LifecycleDelegatingObserver
import menuhost.MenuProviderStubs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import util.charsequence.CharSequenceMapper
import util.charsequence.lengthCompat
import util.iterable.iterator as iterableIterator
import util.sequence.iterator as sequenceIterator

@RunWith(RobolectricTestRunner::class)
class LibraryHelpersTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * A LifecycleRegistry owner that is passed to the observer; its own state is never moved.
     */
    private val owner = object : LifecycleOwner {
        override val lifecycle: Lifecycle = LifecycleRegistry(this)
    }

    /**
     * JUnit makes a new test instance for each test method, so this counter starts at zero in
     * every test.
     */
    private var menusCreated = 0

    private val provider = object : MenuProvider {
        override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
            menusCreated++
        }

        override fun onMenuItemSelected(menuItem: MenuItem) = false
    }

    /**
     * Version 1 with no-op create and upgrade callbacks gives a plain writable database for the
     * statements sent through the adapter.
     */
    private fun database(): SupportSQLiteDatabase = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(context).name("helpers")
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {}
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
    ).writableDatabase

    @Test
    fun callbackAdapterReachesWhatItWraps() {
        val db = database()
        // A String wrapped in CallbackAdapter runs as SQL on apply, and a wrapped Locale sets the
        // locale recorded in android_metadata.
        CallbackAdapter("CREATE TABLE notes (id INTEGER)").apply(db)
        db.query("SELECT name FROM sqlite_master WHERE name = 'notes'").use { assertTrue(it.moveToFirst()) }
        CallbackAdapter(Locale.FRANCE).apply(db)
        db.query("SELECT locale FROM android_metadata").use { it.moveToFirst(); assertEquals("fr_FR", it.getString(0)) }

        // A wrapped Predicate makes the adapter test items the same way it does.
        val isA = CallbackAdapter(java.util.function.Predicate<ClipData.Item> { it.text == "a" })
        assertTrue(isA.test(ClipData.Item("a")))
        assertFalse(isA.test(ClipData.Item("b")))

        var ready = false
        // A wrapped SharedElementCallback listener is called through onSharedElementsReady.
        CallbackAdapter(android.app.SharedElementCallback.OnSharedElementsReadyListener { ready = true }).onSharedElementsReady()
        assertTrue(ready)

        val view = View(context)
        var received: ContentInfoCompat? = null
        ViewCompat.setOnReceiveContentListener(view, arrayOf("image/*")) { _, payload -> received = payload; null }
        val uri = Uri.parse("content://pictures/1")
        val content = InputContentInfoCompat(uri, ClipDescription("picture", arrayOf("image/png")), null)
        // Content committed through the adapter of a View reaches that view's receive-content
        // listener with the image URI and the input-method source.
        assertTrue(CallbackAdapter(view).onCommitContent(content, 0, null))
        assertEquals(uri, received!!.clip.getItemAt(0).uri)
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, received!!.source)
    }

    @Test
    fun byteArraysOrderByLengthThenByteByByte() {
        // Shorter arrays sort first, and equal lengths compare byte by byte, so [5] comes first
        // and [1,9] precedes [2,0].
        val arrays = listOf(byteArrayOf(1, 2, 3), byteArrayOf(2, 0), byteArrayOf(1, 9), byteArrayOf(5))
        assertEquals(listOf(listOf<Byte>(5), listOf<Byte>(1, 9), listOf<Byte>(2, 0), listOf<Byte>(1, 2, 3)),
            arrays.sortedWith(OrderingComparator.byteArrayComparator).map { it.toList() })
        // Identical arrays compare as 0.
        assertEquals(0, OrderingComparator.byteArrayComparator.compare(byteArrayOf(4, 4), byteArrayOf(4, 4)))
    }

    @Test
    fun observerRemovesMenuProviderOnDestroyAndKeepsEntryFromStartToStop() {
        val helper = MenuHostHelper {}
        helper.addMenuProvider(provider)
        val menu = PopupMenu(context, View(context)).menu
        // ON_STOP leaves the provider registered, so building a menu still reaches it.
        LifecycleDelegatingObserver(helper, provider).onStateChanged(owner, Lifecycle.Event.ON_STOP)
        helper.onCreateMenu(menu, MenuInflater(context))
        assertEquals(1, menusCreated)
        // ON_DESTROY removes the provider, so the count stays at 1.
        LifecycleDelegatingObserver(helper, provider).onStateChanged(owner, Lifecycle.Event.ON_DESTROY)
        helper.onCreateMenu(menu, MenuInflater(context))
        assertEquals(1, menusCreated)

        // A graph with a single composable destination makes home the current back stack entry.
        val navController = NavHostController(context)
        navController.navigatorProvider.addNavigator(ComposeNavigator())
        navController.graph = navController.createGraph(startDestination = "home") { composable("home") {} }
        val entry = navController.currentBackStackEntry!!
        val visible = mutableListOf<NavBackStackEntry>()
        val observer = LifecycleDelegatingObserver(visible, entry)
        observer.onStateChanged(owner, Lifecycle.Event.ON_START)
        // The repeated ON_START adds no duplicate, and ON_STOP removes the entry.
        observer.onStateChanged(owner, Lifecycle.Event.ON_START)
        assertEquals(listOf(entry), visible)
        observer.onStateChanged(owner, Lifecycle.Event.ON_STOP)
        assertTrue(visible.isEmpty())
    }

    @Test
    fun smallHelpersDoWhatTheySay() {
        val identity: (Any?) -> Any? = { it }
        // lengthCompat returns the length for non-null input and, for null, throws a
        // NullPointerException whose message names the parameter.
        assertEquals(3, lengthCompat("abc", "text", identity, "f"))
        assertTrue(assertThrows(NullPointerException::class.java) { lengthCompat(null, "text", identity, "f") }
            .message!!.contains("text"))
        // Both iterator helpers yield the wrapped elements in order.
        assertEquals(listOf(1, 2), iterableIterator(listOf(1, 2), "it", identity, "f").asSequence().toList())
        assertEquals(listOf(3, 4), sequenceIterator(sequenceOf(3, 4), "seq", identity, "f").asSequence().toList())
        assertEquals('b', CharSequenceMapper.mapCharAt("ab", 1, identity))
        assertEquals("xy", CharBuilders.fromChar('x').append('y').toString())

        // After two saves, restoring to the first count leaves the canvas at that count.
        val canvas = Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))
        val count = canvas.save()
        canvas.save()
        restoreCanvasToCount(0, canvas, count, 0)
        assertEquals(count, canvas.saveCount)

        // Calling noImplException throws instead of returning an exception.
        assertThrows(UnsupportedOperationException::class.java) { NoImplFlow.noImplException() }
        // The stub onCreateMenu does not reach the provider, so the counter stays at 0.
        MenuProviderStubs.onCreateMenu(provider, PopupMenu(context, View(context)).menu)
        assertEquals(0, menusCreated)
    }
}
