/*
 * Reads the character at index and returns whatever the given function makes of it.
 */
package util.charsequence;

import kotlin.jvm.functions.Function1;

public final class CharSequenceMapper {
    public static Object mapCharAt(CharSequence sequence, int index, Function1 function) {
        return function.invoke(sequence.charAt(index));
    }
}
