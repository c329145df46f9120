package app.callback;

import kotlin.Function;

/**
 * 带一个参数的Function, 调用 {@link #invoke(Object)} 执行运算
 *
 * @param <P1> 参数P1
 * @param <R>  返回值
 */
public interface UnaryFunction<P1, R> extends Function<R> {
    /**
     * Result type R is also the type argument passed to kotlin.Function.
     */
    R invoke(P1 param);
}
