/**
 * Receives key presses; KeyRepeater fires them again while a key is held.
 */
public interface KeyListener {

	void keyPressed(int keyCode);

}
