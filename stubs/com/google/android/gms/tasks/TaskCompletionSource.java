// Stand-in for Google Play services Tasks (com.google.android.gms.tasks.TaskCompletionSource): not served here.
package com.google.android.gms.tasks;

public class TaskCompletionSource<T> {
    private final Task<T> task = new Task<>();

    public Task<T> getTask() { return task; }

    public void setResult(T result) { task.setResult(result); }

    public void setException(Exception e) { task.setException(e); }
}
