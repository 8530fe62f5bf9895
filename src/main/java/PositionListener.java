/**
 * Receives multi-tap presses: the digit key, and how many times it was pressed before, from 0.
 */
public interface PositionListener {
    void onMultiTap(int key, int presses);
}
