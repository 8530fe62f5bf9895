/**
 * Reports a position together with the duration it lies within.
 */
public interface PositionListener {
    void onPositionChanged(int position, int duration);
}
