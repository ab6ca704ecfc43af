package util.iterable

import kotlin.jvm.internal.Intrinsics

/** Checks both arguments for null under the given parameter names, then returns the iterable's iterator. */
fun <T> iterator(
    iterable: Iterable<T>?,
    iterableName: String?,
    function: Function1<*, *>?,
    functionName: String?,
): Iterator<T> {
    Intrinsics.checkNotNullParameter(iterable, iterableName)
    Intrinsics.checkNotNullParameter(function, functionName)
    // The !! cannot throw, because the check above already fails on null using iterableName.
    return iterable!!.iterator()
}
