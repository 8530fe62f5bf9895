/**
 * MainCanvas forwards each page's goBack and goForward here.
 */
public interface Navigator {
	void goBack(Page page);

	void goForward(Page page);
}
