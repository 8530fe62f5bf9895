/**
 * The host that pages open and close themselves through. It also supplies the shared color scheme.
 */
public interface PageStack {

	void push(Page page);
	
	void pop(Page page);
	
	ColorScheme getTheme();
	
}
