/*
 * Runtime-retained marker for methods, carrying one optional string that is empty by default and
 * readable by reflection.
 */
package com.evneren.lib.data.retrofit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiEndpoint {
    String value() default "";
}
