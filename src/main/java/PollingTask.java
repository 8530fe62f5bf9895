import java.util.TimerTask;

final class PollingTask extends TimerTask {
	private final SplashPage owner;
	PollingTask(SplashPage owner) {
		this.owner = owner;
	}
	/**
	 * Calls goForward() only while the time-up flag is unset, setting the flag first.
	 */
	public final void run() {
		if (!SplashPage.isTimeUp(owner)) {
			SplashPage.setTimeUp(owner, true);
			owner.goForward();
		}
	}
}
