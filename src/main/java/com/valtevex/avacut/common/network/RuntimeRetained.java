/*
 * Marker annotation whose RUNTIME retention keeps it visible to reflection.
 */
package com.valtevex.avacut.common.network;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(value = RetentionPolicy.RUNTIME)
public @interface RuntimeRetained {

}
