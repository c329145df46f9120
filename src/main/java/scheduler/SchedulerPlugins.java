/*
 * Two optional global hooks adjust RxJava schedulers: initHandler receives the Callable that would
 * create a scheduler and returns the one to use, and handler receives an existing scheduler and
 * returns a replacement. With a hook unset, initScheduler just calls the Callable and
 * wrapScheduler returns its argument.
 */
package scheduler;

import io.reactivex.functions.Function;

import io.reactivex.Scheduler;
import io.reactivex.exceptions.Exceptions;

import java.util.concurrent.Callable;

/**
 * Helper utility class to support scheduler objects.
 */
public final class SchedulerPlugins {
  /**
   * volatile so that a hook set on one thread is seen by others; the raw Function type means
   * results are cast.
   */
  public static volatile Function initHandler;
  public static volatile Function handler;

  /** Prevents instantiation. */
  private SchedulerPlugins() {
    throw new AssertionError("No instances.");
  }

  public static Object applyOrThrow(Function f, Object o) {
    try {
      return f.apply(o);
    } catch (Throwable ex) {
      // Exceptions.propagate rethrows runtime exceptions and errors unchanged and wraps checked
      // ones in a RuntimeException.
      throw Exceptions.propagate(ex);
    }
  }

  public static Scheduler applyScheduler(Function f, Callable<Scheduler> s) {
    Object p = applyOrThrow(f, s);
    if (p == null) {
      throw new NullPointerException("Scheduler Callable returned null");
    }
    return (Scheduler) p;
  }

  public static Scheduler callScheduler(Callable<Scheduler> s) {
    try {
      Scheduler p = s.call();
      if (p == null) {
        throw new NullPointerException("Scheduler Callable returned null");
      }
      return p;
    } catch (Throwable ex) {
      throw Exceptions.propagate(ex);
    }
  }

  public static Scheduler initScheduler(Callable<Scheduler> s) {
    if (s == null) {
      throw new NullPointerException("scheduler == null");
    }
    // The hook is read once into a local, so a concurrent reset to null between the check and the
    // call cannot reach the call.
    Function f = initHandler;
    if (f == null) {
      return callScheduler(s);
    }
    return applyScheduler(f, s);
  }

  public static Scheduler wrapScheduler(Scheduler scheduler) {
    if (scheduler == null) {
      throw new NullPointerException("scheduler == null");
    }
    Function f = handler;
    if (f == null) {
      return scheduler;
    }
    return (Scheduler) applyOrThrow(f, scheduler);
  }
}
