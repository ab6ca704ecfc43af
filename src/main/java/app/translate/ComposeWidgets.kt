/*
 * Small stateless Compose building blocks: a fixed-size play icon button, white centered text for
 * a row, an orange tag label, a gray caption and a default text style. Each draws only from its
 * arguments, shared dimensions and two color resources, so callers own all state and click
 * handling.
 */
package app.translate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.wombatstudio.ychinesejapanese.R

@Composable
fun PlayButton(onBtnPlayClick: () -> Unit) {
    // The 8dp end padding sits inside the 32dp square, leaving the icon a 24dp-wide content area.
    IconButton(
        onClick = onBtnPlayClick,
        modifier = Modifier
            .width(32.dp)
            .height(32.dp)
            .padding(end = 8.dp),
        content = SearchComposables.PlayIconLambda,
    )
}

@Composable
fun RowScope.RowCenteredText(text: String) {
    // weight(1f) gives the text all width left over by the row's unweighted siblings, so it
    // centers within that space, which is why this needs RowScope.
    Text(
        modifier = Modifier.weight(1f),
        text = text,
        color = Color.White,
        fontSize = 18.sp,
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
fun OrangeLabel(text: String) {
    val orange = colorResource(R.color.orange_A700)
    Surface(
        color = orange,
        shape = MaterialTheme.shapes.small,
    ) {
        Text(
            modifier = Modifier.padding(4.dp),
            text = text,
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}

@Composable
fun GrayCaption(text: String) {
    Text(
        modifier = Modifier.padding(start = 8.dp),
        text = text,
        color = Color.Gray,
        fontSize = 14.sp,
    )
}

/**
 * Being composable lets it read a color resource, so it can only be called during composition.
 */
@Composable
fun defaultTextStyle(): TextStyle {
    val textColor = colorResource(R.color.grey_80)
    return TextStyle(
        color = textColor,
        fontSize = 16.sp,
    )
}
