/* Stand-in for the compose icon packs (see compose/icons/Packs.kt): a placeholder history icon. */
package compose.icons.tablericons

import androidx.compose.ui.graphics.vector.ImageVector
import compose.icons.TablerIcons
import compose.icons.placeholderIcon

private val history = placeholderIcon("History", 12f, 2f, 22f, 9f, 18f, 21f, 6f, 21f, 2f, 9f)

val TablerIcons.History: ImageVector get() = history
