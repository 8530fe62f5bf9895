import java.util.Timer;

import javax.microedition.lcdui.Graphics;

/**
 * The first page. Its key and pointer handlers set timerFired before going forward.
 */
public final class SplashPage extends Page {
	
	public SplashPage(PageStack host) {
		super(host);
		
		try {
			logo = ArgbImage.load(getClass().getResourceAsStream("/logo.argb"));
		} catch (Exception e) {
		}
		
		Timer timer = new Timer();
		// Schedules one PollingTask run after 3 seconds on a new Timer.
		timer.schedule(new PollingTask(this), 3000);
	}
	
	public void paint(Graphics graphics) {
		graphics.setColor(getTheme().getTextColor());

		graphics.setFont(Fonts.bodyFont);
		
		// The text fallback centres five rows: four lines of text and one blank. Example: screen
		// 320, font 16 starts at 120.
		if (logo == null) {
			int baseline = (screenHeight - fontHeight * 5) / 2;
			
			graphics.drawString("Lyrics Search", centerX, baseline, Graphics.TOP | Graphics.HCENTER);
			baseline += fontHeight;
			graphics.drawString("ver. 1.6", centerX, baseline, Graphics.TOP | Graphics.HCENTER);
			baseline += fontHeight;
			graphics.drawString("Example Apps", centerX, baseline, Graphics.TOP | Graphics.HCENTER);
			baseline += fontHeight * 2;
			graphics.drawString("powered by", centerX, baseline, Graphics.TOP | Graphics.HCENTER);
			baseline += fontHeight;
			graphics.drawString("songs.example", centerX, baseline, Graphics.TOP | Graphics.HCENTER);
		} else {
			logo.draw(graphics, centerX - logo.getWidth() / 2, centerY - logo.getHeight() / 2);
		}
	}
	
	public void keyPressed(int keyCode) {
		/* raw device key codes */
		switch (keyCode) {
		// Keys -7 and -3 go back through the host. Keys -5 and -4 mark the timer fired and go
		// forward.
		case -7:
		case -3:
			goBack();
			break;

		case -5:
		case -4:
			timerFired = true;
			goForward();
			break;
		}
	}
	
	public void pointerDragged(int x, int y) {
		if (isPointerDown()) {
			// Horizontal movement accumulates. Once it reaches swipeThreshold, the page goes back and
			// the sum restarts.
			dragOffset += x - lastPointerX;

			if (dragOffset >= swipeThreshold) {
				dragOffset = 0;
				goBack();
			}

			lastPointerX = x;
		}
	}
	
	public void pointerPressed(int x, int y) {
		setPointerDown(true);
		dragOffset = 0;
		lastPointerX = x;
	}
	
	public void pointerReleased(int y) {
		if (isPointerDown()) {
			setPointerDown(false);

			// A press followed by a release with no net drag goes forward.
			if (dragOffset == 0) {
				dragOffset = 0;
				timerFired = true;
				goForward();
			}
		}
	}
	
	static boolean isTimeUp(SplashPage page) {
		return page.timerFired;
	}
	
	/**
	 * Always sets the flag and returns true.
	 */
	static boolean setTimeUp(SplashPage page, boolean fired) {
		page.timerFired = true;
		return true;
	}
	
	private boolean timerFired = false;
	private ArgbImage logo;
	private int dragOffset;
	private int lastPointerX;
}
