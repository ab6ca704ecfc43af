/*
 * Stand-in for the compose icon packs, which no registry here serves: the packs and icons the app
 * names, each a plain placeholder of one solid shape.
 */
package compose.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

object EvaIcons

object TablerIcons

/** A 24 by 24 icon filled with the polygon through the given x, y pairs. */
fun placeholderIcon(name: String, vararg points: Float): ImageVector {
    val path = PathBuilder().moveTo(points[0], points[1])
    for (i in 2 until points.size step 2) {
        path.lineTo(points[i], points[i + 1])
    }
    return ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
        .addPath(path.close().nodes, fill = SolidColor(Color.Black))
        .build()
}
