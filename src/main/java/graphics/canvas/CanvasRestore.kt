package graphics.canvas

import android.graphics.Canvas
import kotlin.jvm.internal.InlineMarker

/** Restores the canvas to [saveCount], bracketed by the given finally-block markers. */
fun restoreCanvasToCount(startMarker: Int, canvas: Canvas, saveCount: Int, endMarker: Int) {
    InlineMarker.finallyStart(startMarker)
    // Pops every save made since saveCount was taken, with the markers kept around it.
    canvas.restoreToCount(saveCount)
    InlineMarker.finallyEnd(endMarker)
}
