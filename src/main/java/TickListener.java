/**
 * Callback interface with a single no-argument tick method that implementers define.
 */
public interface TickListener {
	
	public void tick();
	
}
