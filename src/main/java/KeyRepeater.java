import java.util.Timer;
import java.util.TimerTask;

/**
 * Repeats a held key by firing keyPressed on its listener every
 * 100 ms after a short delay.
 */
public final class KeyRepeater extends TimerTask {

	private KeyListener listener;
	private int repeatKey;
	/** initializes to -1, indicating repetition has ceased */
	private int repeatCountdown = -1;

	public KeyRepeater(KeyListener listener) {
		this.listener = listener;
		Timer timer = new Timer();
		// Ticks every 100 ms; after startRepeat, five ticks pass before the first repeat, then one
		// fires per tick.
		timer.scheduleAtFixedRate(this, 100, 100);
	}

	public final void startRepeat(int keyCode) {
		// A repeat of the key already repeating does not restart the countdown.
		if (keyCode != repeatKey || repeatCountdown == -1) {
			repeatKey = keyCode;
			repeatCountdown = 5;
		}
	}

	public final void stopRepeat() {
		repeatCountdown = -1;
	}

	public final void run() {
		if (repeatCountdown != -1) {
			if (repeatCountdown > 0) {
				repeatCountdown--;
			} else {
				// Catching here keeps one failing press from ending the Timer thread.
				try {
					listener.keyPressed(repeatKey);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
