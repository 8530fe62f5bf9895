/**
 * Treats repeated presses of one value as a multi-tap sequence. Each press reports the value and a
 * zero-based step to the listener, then starts a thread that sleeps 800 ms. Pressing a different
 * value restarts the step count.
 */
public final class HoldTimer implements Runnable {
  private boolean idle = true;
  private int count = 0;
  private PositionListener listener;
  private Thread thread;
  private int lastValue;
  private int step = -1;

  public HoldTimer(PositionListener listener) {
    if (listener == null) {
      throw new NullPointerException();
    }
    this.listener = listener;
  }

  /**
   * @return <code>true</code> if timer wasn't already idle
   */
  public final boolean reset() {
    if (!idle) {
      step = -1;
      idle = true;
      return true;
    } else {
      return false;
    }
  }

  public final boolean resetIfBusy() {
    if (!idle) {
      resetState();
      return true;
    }
    return false;
  }

  public final boolean isIdle() {
    return idle;
  }

  public final synchronized void press(int value) {
    if (!idle && lastValue != value) {
      resetState();
    }
    idle = false;
    step++;
    lastValue = value;
    count++;
    try {
      listener.onMultiTap(lastValue, step);
    } catch (Exception e) {
      e.printStackTrace();
    }
    thread = new Thread(this);
    thread.start();
  }

  public final void run() {
    try {
      Thread.sleep(800);
      synchronized (this) {
        // count is the number of threads still sleeping, so only the thread for the latest press
        // resets the sequence. For example, with presses at 0 ms and 500 ms, the first thread
        // wakes with count 2 and only decrements. The second wakes at 1300 ms with count 1 and
        // resets.
        if ((count == 1) && !idle) {
          resetState();
        }
        count--;
      }
    } catch (InterruptedException e) {
    }
  }

  private void resetState() {
    idle = true;
    step = -1;
  }
}
