/* Stand-in for the compose icon packs (see compose/icons/Packs.kt): a placeholder filled icon. */
package compose.icons.evaicons.fill

import androidx.compose.ui.graphics.vector.ImageVector
import compose.icons.evaicons.FillGroup
import compose.icons.placeholderIcon

private val playCircle = placeholderIcon("PlayCircle", 6f, 3f, 21f, 12f, 6f, 21f)

val FillGroup.PlayCircle: ImageVector get() = playCircle
