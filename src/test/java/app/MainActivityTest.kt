/*
 * Checks that the launched activity shows a search box hinted with search_hint_4_ja and a banner
 * whose ad unit id is admob_banner_key.
 */
package app

import androidx.appcompat.widget.SearchView
import com.google.android.gms.ads.AdView
import com.wombatstudio.ychinesejapanese.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTest() {
    @Test
    fun opensWithSearchBoxAndBanner() {
        start()
        scenario.onActivity {
            val searchView = it.findViewById<SearchView>(R.id.searchView)
            assertEquals(it.getString(R.string.search_hint_4_ja), searchView.queryHint)
            // The banner is found by walking the window rather than by id; !! fails the test when
            // no AdView exists.
            val banner = findAdView(it.window.decorView)!!
            assertEquals(it.getString(R.string.admob_banner_key), banner.adUnitId)
        }
    }

    /**
     * Depth-first search that gives the first AdView in child order, or null when there is none.
     */
    private fun findAdView(view: android.view.View): AdView? = when (view) {
        is AdView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findAdView(view.getChildAt(it)) }
        else -> null
    }
}
