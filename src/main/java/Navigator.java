/**
 * MainCanvas forwards push to goBack and pop to goForward.
 */
public interface Navigator {
	void goBack(Page page);

	void goForward(Page page);
}
