package com.evneren.gugu.data.component.cache;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * 标记当前接口是否需要使用缓存
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Cacheable {
    /**
     * 缓存策略
     */
    CacheMode value();

    /**
     * 超时时间
     */
    long expires();

    /**
     * 超时时间模式
     */
    TimeUnit timeUnit() default TimeUnit.MILLISECONDS;

    /**
     * 自定义唯一 Key 值
     */
    String cacheKey() default "";

    /**
     * 是否区分用户重新生成 Key 值
     */
    boolean isDiffUser() default true;
}
