/* Stand-in for the compose icon packs (see compose/icons/Packs.kt): placeholder outline icons. */
package compose.icons.evaicons.outline

import androidx.compose.ui.graphics.vector.ImageVector
import compose.icons.evaicons.OutlineGroup
import compose.icons.placeholderIcon

/**
 * These are filled black polygons, whereas the published EvaIcons outline icons draw hollow
 * outlines.
 */
private val arrowUpward = placeholderIcon("ArrowUpward", 12f, 3f, 21f, 20f, 3f, 20f)
private val copy = placeholderIcon("Copy", 5f, 5f, 19f, 5f, 19f, 19f, 5f, 19f)
private val playCircle = placeholderIcon("PlayCircle", 8f, 3f, 16f, 3f, 21f, 8f, 21f, 16f, 16f, 21f, 8f, 21f, 3f, 16f, 3f, 8f)
private val swap = placeholderIcon("Swap", 12f, 2f, 22f, 12f, 12f, 22f, 2f, 12f)
private val trash2 = placeholderIcon("Trash2", 7f, 4f, 17f, 4f, 17f, 21f, 7f, 21f)

val OutlineGroup.ArrowUpward: ImageVector get() = arrowUpward
val OutlineGroup.Copy: ImageVector get() = copy
val OutlineGroup.PlayCircle: ImageVector get() = playCircle
val OutlineGroup.Swap: ImageVector get() = swap
val OutlineGroup.Trash2: ImageVector get() = trash2
