/*
 * Suspends while it animates the scroll position back to zero.
 */
package app.translate

import androidx.compose.foundation.ScrollState

suspend fun ScrollToTopAction(state: ScrollState) = state.animateScrollTo(0)
