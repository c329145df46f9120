// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.RuntimeExecutionException): not served here.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) { super(cause); }
}
