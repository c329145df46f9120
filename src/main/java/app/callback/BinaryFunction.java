package app.callback;

import kotlin.Function;

/**
 * 带两个参数的Function, 调用 {@link #invoke(Object, Object)} 执行运算
 *
 * @param <P1> 参数P1
 * @param <P2> 参数P2
 * @param <R>  返回值
 */
public interface BinaryFunction<P1, P2, R> extends Function<R> {
    /**
     * Arguments are used in declaration order. R is also kotlin.Function's type argument.
     */
    R invoke(P1 param1, P2 param2);
}
