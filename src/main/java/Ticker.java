/**
 * Callback that PeriodicTicker invokes on its timer thread each period.
 */
public interface Ticker {

	void tick();
	
}
