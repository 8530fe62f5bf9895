/*
 * Calls listener.tick() every 30 ms on its own Timer thread; stop() cancels that Timer for good.
 * Exceptions from tick are printed, so the timer keeps running.
 */
import java.util.Timer;
import java.util.TimerTask;

public final class PeriodicTicker extends TimerTask {

	public PeriodicTicker(Ticker listener) {
		this.listener = listener;
	}
	
	public final void start() {
		timer.scheduleAtFixedRate(this, 30, 30);
	}
	
	public final void stop() {
		timer.cancel();
	}
	
	public final void run() {
		try {
			listener.tick();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private Ticker listener;
	private Timer timer = new Timer();
}
