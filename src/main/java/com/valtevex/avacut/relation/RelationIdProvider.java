/*
 * Supplies one user id string through getUserId.
 */
package com.valtevex.avacut.relation;

public interface RelationIdProvider {
    String getUserId();
}
