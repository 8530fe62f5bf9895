/*
 * Shows the logo image, or text lines if it failed to load, and moves forward after three seconds
 * on a background thread unless a key or tap already did; splashDone stops the timer from
 * advancing a second time. Touch uses the drag offset tracked between press and release: a
 * rightward swipe goes back, and a release with no net movement goes forward.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends BaseScreen implements Runnable {
	
	private Image logo;
	private boolean splashDone = false;

	public SplashScreen(ScreenHost host) {
		super(host);
		try {
			logo = Image.createImage(getClass().getResourceAsStream("/logo.png"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		new Thread(this).start();
	}
	
	public final void handleKey(int keyCode) {
		switch (keyCode) {
		case -4:
		case -5:
			splashDone = true;
			goForward();
			break;
		case -3:
		case -7:
			goBack();
			break;
		}
	}
	
	public final void paint(Graphics graphics) {
		graphics.setColor(0);
		graphics.setFont(Fonts.bodyFont);
		int centerX = graphics.getClipWidth() / 2;
		if (logo == null) {
			int y = (graphics.getClipHeight() - 5 * fontHeight) / 2;
			graphics.drawString("Lyrics Search", centerX, y, Graphics.TOP | Graphics.HCENTER);
			y += fontHeight;
			graphics.drawString("ver. 1.1", centerX, y, Graphics.TOP | Graphics.HCENTER);
			y += fontHeight;
			graphics.drawString("Example Company", centerX, y, Graphics.TOP | Graphics.HCENTER);
			y += fontHeight << 1;
			graphics.drawString("powered by", centerX, y, Graphics.TOP | Graphics.HCENTER);
			y += fontHeight;
			graphics.drawString("songservice.example", centerX, y, Graphics.TOP | Graphics.HCENTER);
		} else {
			graphics.drawImage(logo, centerX, logoY, Graphics.VCENTER | Graphics.HCENTER);
		}
	}
	
	public final void run() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (!splashDone) {
			splashDone = true;
			goForward();
		}
	}
	
	private int dragX;
	private int scrollOffset;
	
	// a horizontal swipe of at least swipeThreshold to the right goes back
	public final void pointerDragged(int x, int y) {
		if (isActive()) {
			// The offset rises as the pointer moves left and falls as it moves right; pressing at
			// x=40 and dragging to x=100 gives 40-100 = -60, which with swipeThreshold 50 triggers
			// goBack.
			scrollOffset += dragX - x;
			if (scrollOffset <= -swipeThreshold) {
				scrollOffset = 0;
				goBack();
			}
			dragX = x;
		}
	}

	public final void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		scrollOffset = 0;
		dragX = x;
	}
	
	public final void pointerReleased(int x, int y) {
		if (isActive()) {
			super.pointerReleased(x, y);
			// Only zero net horizontal drag counts as a tap; the isActive check skips a release
			// after a swipe has already called goBack, which clears the flag.
			if (scrollOffset == 0) {
				scrollOffset = 0;
				splashDone = true;
				goForward();
			}
		}
	}
	
}
