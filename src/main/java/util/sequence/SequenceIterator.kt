package util.sequence

import kotlin.jvm.internal.Intrinsics
import kotlin.sequences.Sequence

/** Checks both arguments for null under the given parameter names, then returns the sequence's iterator. */
fun <T> iterator(
    sequence: Sequence<T>?,
    sequenceName: String?,
    function: Function1<*, *>?,
    functionName: String?,
): Iterator<T> {
    Intrinsics.checkNotNullParameter(sequence, sequenceName)
    Intrinsics.checkNotNullParameter(function, functionName)
    // This line is reached only with a non-null sequence, since the check above throws on null
    // first.
    return sequence!!.iterator()
}
