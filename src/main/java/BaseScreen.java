/*
 * Base for screens: subclasses override the empty key, paint, animate and pointer hooks, while
 * shared static layout values and the host supply sizes, the song store and navigation. A pointer
 * press or release marks the screen active, and goBack or goForward clear that flag before handing
 * this screen to the host.
 */
import javax.microedition.lcdui.Graphics;

public class BaseScreen {
	
	protected static final int fontHeight = Fonts.small.getHeight();
	protected static final int rowHeight = fontHeight << 1;
	
	public static int screenWidth;
	public static int centerX;
	public static int swipeThreshold;
	public static int screenHeight;
	public static int logoY;
	
	private ScreenHost host;
    private boolean active;

    public BaseScreen(ScreenHost host) {
		this.host = host;
	}
	
	public void handleKey(int keyCode) {
	}
	
	public void paint(Graphics graphics) {
	}
	
	public void animate() {
	}
	
	public void pointerDragged(int x, int y) {
	}
	
	public void pointerPressed(int x, int y) {
		active = true;
	}
	
	public void pointerReleased(int x, int y) {
		active = true;
	}
	
	protected static void drawScrollbar(Graphics graphics, ScrollModel model, int x, int y, int scrollPos) {
		int trackLen = model.getTrackLength();
		graphics.setColor(0xCCCCCC);
		graphics.fillRect(x, y, 6, trackLen);
		y += model.thumbOffset(scrollPos);
		// The thumb is drawn two pixels shorter than thumbLength reports, and a lighter one-pixel
		// line along its left and top edges highlights it.
		int thumbLen = model.thumbLength() - 2;
		graphics.setColor(0x4488CC);
		graphics.fillRect(x, y, 6, thumbLen);
		graphics.setColor(0x5599DD);
		graphics.drawLine(x + 1, y + 1, x + 1, y + thumbLen - 2);
		graphics.drawLine(x + 1, y + 1, x + 6 - 2, y + 1);
	}
	
	public final SongStore getStore() {
		return host.getStore();
	}
	
	public final void goBack() {
		active = false;
		host.goBack(this);
	}
	
	public final void goForward() {
		active = false;
		host.goForward(this);
	}
    
    public final boolean isActive() {
        return active;
    }
	
}
