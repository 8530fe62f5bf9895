/*
 * Base class for full-screen pages. Each page keeps a host PageStack that supplies the theme and
 * performs back and forward moves, and a pointer-down flag that subclasses set in their touch
 * handlers. Static fields hold layout values shared by every page, and drawScrollBar paints a
 * scroll bar from a ScrollBarModel.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Page {

	public Page(PageStack host) {
		this.host = host;
	}
	
	public final ColorScheme getTheme() {
		return host.getTheme();
	}

	/**
	 * pointerDown is cleared before handing over to the host, so a drag in progress cannot trigger
	 * again.
	 */
	public final void goBack() {
		pointerDown = false;
		host.goBack(this);
	}

	public final void goForward() {
		pointerDown = false;
		host.goForward(this);
	}
	
	public final boolean isPointerDown() {
		return pointerDown;
	}
	
	public void keyPressed(int keyCode) {
	}
	
	public void paint(Graphics graphics) {
	}
	
	/**
	 * Draws a 6-pixel-wide track, then a thumb one pixel longer than the model's thumb length,
	 * with edge-colored lines one pixel inside its left and top sides. The itemHeight argument
	 * goes to getThumbOffset as its first-visible index.
	 */
	protected static void drawScrollBar(Graphics graphics, ScrollBarModel model, int x, int y, int itemHeight, ColorScheme theme) {
		final int trackLength = model.getTrackLength();

		graphics.setColor(theme.getScrollTrackColor());
		graphics.fillRect(x, y, 6, trackLength);

		final int thumbTop = y + model.getThumbOffset(itemHeight);
		final int thumbLength = model.getThumbLength() + 1;

		graphics.setColor(theme.getScrollThumbColor());
		graphics.fillRect(x, thumbTop, 6, thumbLength);
		graphics.setColor(theme.getScrollThumbEdgeColor());
		graphics.drawLine(x + 1, thumbTop + 1, x + 1, thumbTop + thumbLength - 2);
		graphics.drawLine(x + 1, thumbTop + 1, x + 6 - 2, thumbTop + 1);
	}

	protected static final int lineSpacing;
	protected static final int fontHeight;

	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;

	public static int swipeThreshold;
	
	public final void setPointerDown(boolean pointerDown) {
		this.pointerDown = pointerDown;
	}
	
	public void tick() {}
	
	public abstract void pointerDragged(int x, int y);
	
	public abstract void pointerPressed(int x, int y);
	
	public abstract void pointerReleased(int y);
	
	private boolean pointerDown;
	private PageStack host;
	
	static {
		// Runs once when Page is loaded, so Fonts.small must be usable by then; lineSpacing is
		// twice the font height, so 12 gives 24.
		fontHeight = Fonts.small.getHeight();
		lineSpacing = fontHeight << 1;
	}
}
