/*
 * Calls the flow library's noImpl helper, then returns a new KotlinNothingValueException.
 */
package flowutil;

import kotlin.KotlinNothingValueException;

import kotlinx.coroutines.flow.FlowKt;

public final class NoImplFlow {
    public static KotlinNothingValueException noImplException() {
        FlowKt.noImpl();
        return new KotlinNothingValueException();
    }
}
