/*
 * Holds one shared composable lambda that draws a filled play-circle icon, tinted with the
 * red_A700 color resource and given an empty content description.
 */
package app.translate

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import compose.icons.EvaIcons
import compose.icons.evaicons.Fill
import compose.icons.evaicons.fill.PlayCircle
import com.wombatstudio.ychinesejapanese.R

object SearchComposables {
    val PlayIconLambda: @Composable () -> Unit = {
        Icon(EvaIcons.Fill.PlayCircle, "", tint = colorResource(id = R.color.red_A700))
    }

}
