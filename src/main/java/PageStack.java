/**
 * A Page's host, which moves back or forward and supplies the theme.
 */
public interface PageStack {

	void goBack(Page page);
	
	void goForward(Page page);
	
	ColorScheme getTheme();
	
}
