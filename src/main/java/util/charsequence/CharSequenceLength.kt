package util.charsequence

import kotlin.jvm.internal.Intrinsics

/** Checks both arguments for null under the given parameter names, then returns the text's length. */
fun lengthCompat(
    sequence: CharSequence?,
    sequenceName: String?,
    function: Function1<*, *>?,
    functionName: String?,
): Int {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    // Counts UTF-16 chars, so a surrogate pair adds two, not one.
    return sequence!!.length
}
