/*
 * Holds reusable Compose content lambdas for a translation screen: a screen body plus icon and
 * text pieces shaped for button and dialog slots. The icons use EvaIcons outline vectors with
 * fixed tints and an empty contentDescription, so accessibility services announce no label for
 * them. The lambdas typed with a RowScope receiver fit Material button content, which runs inside
 * a RowScope.
 */
package app.translate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.wombatstudio.ychinesejapanese.R
import compose.icons.EvaIcons
import compose.icons.evaicons.Outline
import compose.icons.evaicons.outline.ArrowUpward
import compose.icons.evaicons.outline.Copy
import compose.icons.evaicons.outline.PlayCircle
import compose.icons.evaicons.outline.Swap
import compose.icons.evaicons.outline.Trash2

object ButtonComposables {

    /**
     * This takes PaddingValues, matching Scaffold's content parameter, but the padding is never
     * applied to the Column.
     */
    val columnLambda: @Composable (PaddingValues) -> Unit = {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Call order sets the vertical order: AdCard sits on top and ContentArea at the
            // bottom.
            AdCard()
            NativeViewHost()
            ContentArea()
    }

    }

    /**
     * This icon is tinted white, unlike the red icons below.
     */
    val swapIconLambda: @Composable ()->Unit={
        Icon(
            imageVector = EvaIcons.Outline.Swap,
            contentDescription = "",
            tint= Color.White)
    }
    val arrowUpIconLambda:@Composable () -> Unit = {
        Icon(
            imageVector = EvaIcons.Outline.ArrowUpward,
            contentDescription = "",
            tint= Color.LightGray)
    }

    val playIconLambda:@Composable () -> Unit = {
        Icon(
            imageVector = EvaIcons.Outline.PlayCircle,
            contentDescription = "",
            tint= colorResource(id = R.color.red_A700))
    }

    val copyIconLambda:@Composable () -> Unit = {
        Icon(
            imageVector = EvaIcons.Outline.Copy,
            contentDescription = "",
            tint= colorResource(id = R.color.red_A700)
        )
    }

    /**
     * The trash icon is the only one sized explicitly, at 24 by 24 dp.
     */
    val trashIconLambda:@Composable () -> Unit ={
        Icon(
            imageVector = EvaIcons.Outline.Trash2,
            contentDescription = "",
            modifier = Modifier
                .width(24.dp)
                .height(24.dp),
            tint= colorResource(id = R.color.red_A700)
        )
    }

    /**
     * android.R.string.ok is a platform string, so the label follows the device locale without an
     * app translation.
     */
    val okTextLambda:@Composable RowScope.() -> Unit = {
        Text(text= stringResource(android.R.string.ok),
            color = colorResource(id = R.color.grey_80))
    }

    val cancelTextLambda:@Composable RowScope.() -> Unit = {
        Text(text = stringResource(android.R.string.cancel),
            color = colorResource(id = R.color.grey_80))
    }

    /**
     * Unlike the OK and Cancel lambdas, this one has no RowScope receiver, so it fits slots typed
     * plainly as () -> Unit.
     */
    val clearAllLambda:@Composable () -> Unit ={
        Text(text = stringResource(R.string.label_clear_all_history))
    }

}
