package app.callback;

import kotlin.Function;

/**
 * 带4个参数的Function, 调用 {@link #invoke(Object, Object, Object, Object)} 执行方法
 *
 * @param <P1> 参数1
 * @param <P2> 参数2
 * @param <P3> 参数3
 * @param <P4> 参数4
 * @param <R>  返回值
 */
public interface QuaternaryFunction<P1, P2, P3, P4, R> extends Function<R> {
    /**
     * Four arguments in order p1 to p4. The result has type R.
     */
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
