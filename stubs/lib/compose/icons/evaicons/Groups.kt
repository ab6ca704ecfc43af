/* Stand-in for the compose icon packs (see compose/icons/Packs.kt): the EvaIcons groups. */
package compose.icons.evaicons

import compose.icons.EvaIcons

object OutlineGroup

object FillGroup

val EvaIcons.Outline: OutlineGroup get() = OutlineGroup

val EvaIcons.Fill: FillGroup get() = FillGroup
