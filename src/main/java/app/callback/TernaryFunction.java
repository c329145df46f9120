/*
 * Callback taking three arguments and returning R, typed as a kotlin.Function.
 */
package app.callback;

import kotlin.Function;

public interface TernaryFunction<P1, P2, P3, R> extends Function<R> {
    R invoke(P1 param1, P2 param2, P3 param3);
}
