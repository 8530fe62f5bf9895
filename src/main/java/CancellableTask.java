/**
 * Base for tasks that start() on a new thread; cancel() only sets a flag that run() can poll.
 */
public abstract class CancellableTask implements Runnable {

	protected final void start() {
		new Thread(this).start();
	}
	
	public final void cancel() {
		cancelled = true;
	}

	public final boolean isCancelled() {
		return cancelled;
	}
	
	private boolean cancelled = false;
}
