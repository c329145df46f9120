package lifecycle;

/** The lifecycle events emitted by {@link LifecycleActivity2}. */
public enum LifecycleEvent {
	CREATE,
	START,
	RESUME,
	PAUSE,
	STOP,
	DESTROY;

	/**
	 * Returns a new array on each call, so callers may modify it.
	 */
	public static LifecycleEvent[] allEvents() {
		return new LifecycleEvent[] { CREATE, START, RESUME, PAUSE, STOP, DESTROY };
	}
}
