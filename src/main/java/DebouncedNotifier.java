/**
 * Counts repeated taps on one position: each submit raises token from -1, so taps on the same
 * position pass 0, 1, 2 to onMultiTap, and a tap elsewhere restarts at 0. Each submit also starts
 * a thread that sleeps 800 ms; the one that wakes with hits at 1, meaning no newer tap is pending,
 * returns the notifier to idle with token -1, as tryStop and tryReset do.
 */
public final class DebouncedNotifier implements Runnable {
	public DebouncedNotifier(PositionListener listener) {
		if (listener == null) {
			throw new NullPointerException();
		}
		
		this.listener = listener;
	}
	
	public final boolean tryStop() {
		if (!idle) {
			token = -1;
			idle = true;
			
			return true;
		}
		
		return false;
	}
	
	public final boolean tryReset() {
		if (!idle) {
			markIdle();
			return true;
		}
		
		return false;
	}
	
	public final boolean isIdle() {
		return this.idle;
	}

	public final synchronized void submit(final int position) {
		if (!idle && this.position != position) {
			markIdle();
		}

		this.idle = false;
		this.token += 1;
		this.position = position;
		this.hits += 1;

		try {
			this.listener.onMultiTap(this.position, this.token);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.worker = new Thread(this);
		this.worker.start();
	}

	public final void run() {
		try {
			Thread.sleep(DEBOUNCE_TIME);

			synchronized (this) {
				if (hits == 1 && !idle) {
					markIdle();
				}

				this.hits -= 1;
			}
		} catch (InterruptedException e) {
		}
	}

	private void markIdle() {
		this.idle = true;
		this.token = -1;
	}

	private PositionListener listener;

	private Thread worker;
	private boolean idle =  true;
	private int position;
	private int hits = 0;
	private int token = -1;

	private static final int DEBOUNCE_TIME = 800;
}
