/*
 * Draws one row of a lazy list of past queries: a small history icon and then the query text. The
 * class is a composable (LazyItemScope, Int) -> Unit, so it can be handed to a lazy list as an
 * item-by-index renderer. It reads the entry at that index from historyItems. Tapping the row
 * writes that entry's query into the view model's shared inputText.
 */
package app.translate

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.database.HistoryEntity
import com.wombatstudio.ychinesejapanese.R
import compose.icons.TablerIcons
import compose.icons.tablericons.History

class HistoryItemsContent( val historyItems: List<HistoryEntity>,val viewModel: TranslateViewModel) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within historyItems, because an out-of-range index throws instead of
        // drawing an empty row.
        val item = historyItems[index]
        // with(scope) is needed for fillParentMaxWidth, which only LazyItemScope provides.
        with(scope){
            Row(
                modifier = Modifier
                    .fillParentMaxWidth()
                    .padding(start = 8.dp)
                    .clickable(
                        onClick = { viewModel.inputText.value = item.query }),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    TablerIcons.History, "",
                    modifier=Modifier
                        .width(16.dp)
                        .height(16.dp),
                    tint = colorResource(id = R.color.grey_20)
                )
                // Long queries are cut to one line with an ellipsis, so every row keeps the same
                // height.
                Text(
                    text = item.query, modifier = Modifier.padding(12.dp),
                    color = colorResource(id = R.color.grey_90), fontSize = 16.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
