package com.evneren.lib.core.common;

/** A plain object to synchronize on. */
public final class Lock implements java.io.Serializable {
    public Lock() {
    }
}
