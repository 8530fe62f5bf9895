import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Central controller which dispatches input events to the current
 * page and drives the animation ticks of the visible pages.
 */
public final class MainCanvas extends Canvas implements KeyListener, PageStack, Ticker {

	/**
	 * Message line arrays; the wrapped ones are rebuilt for the width in sizeChanged, which the
	 * constructor calls.
	 */
	public static String[] blankMessage = new String[] { "" };
	public static String[] internetDeniedMessage;
	public static String[] loadingMessage = new String[] { "Loading..." };
	public static String[] noLyricsMessage;
	public static String[] serviceUnavailableMessage;
	public static String[] connectionErrorMessage;

	private Page currentScreen;
	private Page previousScreen;

	/**
	 * slideOffset starts at canvasWidth * direction in setScreen and eases to 0 each tick.
	 */
	private int slideDirection;
	private int slideOffset;

	private PeriodicTicker ticker;

	private KeyMapper keyMapper = KeyMapper.getInstance();

	private Navigator navigator;
	/** Key repetition is done in software by firing keyPressed events. */
	private KeyRepeater keyRepeater;

	private int canvasWidth = 100;
	private int canvasHeight = 100;
	/** Two sets of colors. */
	private ColorScheme defaultTheme;
	private ColorScheme alternateTheme;
	/** Blend of the two theme instances. */
	private ColorBlend colorBlend;
	/** Either +1 or -1; toggled with the star key. */
	private int blendDirection;

	public MainCanvas(Navigator nav) {
		defaultTheme = new LightColorScheme();
		alternateTheme = new DarkColorScheme();
		colorBlend = new ColorBlend(defaultTheme, alternateTheme);
		blendDirection = -1;
		ticker = new PeriodicTicker(this);
		navigator = nav;
		keyRepeater = new KeyRepeater(this);
		setFullScreenMode(true);
		sizeChanged(getWidth(), getHeight());
	}

	public final ColorScheme getTheme() {
		return colorBlend;
	}

	public final void goBack(Page page) {
		navigator.goBack(page);
	}

	public final void goForward(Page page) {
		navigator.goForward(page);
	}

	public final void keyReleased(int keyCode) {
		int virtualKey = keyMapper.translateKey(keyCode);
		/* arrow keys repeat while held */
		switch (virtualKey) {
			case -4:
			case -3:
			case -2:
			case -1:
				keyRepeater.stopRepeat();
				break;
		default:
				break;
		}
	}

	public final void keyPressed(int keyCode) {
		int virtualKey = keyMapper.translateKey(keyCode);
		/* arrow keys repeat while held */
		switch (virtualKey) {
			case -4:
			case -3:
			case -2:
			case -1:
				// The raw code is stored, so each repeat comes back through keyPressed and
				// startRepeat with the same key.
				keyRepeater.startRepeat(keyCode);
				break;
			default:
				break;
		}
		/* the star key flips the color blend direction */
		if (virtualKey == '*') {
			// The star key still reaches the page as well.
			blendDirection = blendDirection == 1 ? -1 : 1;
		}
		currentScreen.keyPressed(virtualKey);
		repaint();
	}

	protected final void paint(Graphics g) {
		// Page size statics are refreshed on every paint, not only in sizeChanged.
		setFullScreenMode(true);
		canvasWidth = super.getWidth();
		canvasHeight = super.getHeight();
		Page.screenWidth = canvasWidth;
		Page.centerX = canvasWidth / 2;
		Page.swipeThreshold = canvasWidth / 3;
		Page.screenHeight = canvasHeight;
		Page.centerY = canvasHeight / 2;
		g.setFont(Fonts.inputFont);
		g.setColor(colorBlend.getOnAccentColor());
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		// Shares the lock with tick, so screens are not swapped mid-paint.
		synchronized (this) {
			/* translating to the left edge of one of the screens */
			g.translate(slideOffset - canvasWidth * slideDirection, 0);
			if (previousScreen != null) {
				previousScreen.paint(g);
			}
			/* translating to the left edge of the other screen */
			g.translate(slideOffset + canvasWidth * slideDirection, 0);
			if (currentScreen != null) {
				currentScreen.paint(g);
			}
		}
		/* translating back to the left edge of the current screen */
		g.translate(-2 * slideOffset, 0);
	}

	protected final void pointerPressed(int x, int y) {
		// Pointer input is ignored while a slide is in progress.
		if (previousScreen == null) {
			currentScreen.pointerPressed(x, y);
		}
	}

	protected final void pointerDragged(int x, int y) {
		if (previousScreen == null) {
			currentScreen.pointerDragged(x, y);
		}
	}

	protected final void pointerReleased(int x, int y) {
		if (previousScreen == null) {
			currentScreen.pointerReleased(y);
		}
	}

	public final void setScreen(Page screen, int direction) {
		// The previous screen stays as the overlay until the slide ends.
		previousScreen = currentScreen;
		currentScreen = screen;
		slideDirection = direction;
		slideOffset = canvasWidth * direction;
	}

	protected final void sizeChanged(int width, int height) {
		canvasWidth = width;
		canvasHeight = height;
		Page.screenWidth = canvasWidth;
		Page.centerX = canvasWidth / 2;
		Page.swipeThreshold = canvasWidth / 3;
		Page.screenHeight = canvasHeight;
		Page.centerY = canvasHeight / 2;
		connectionErrorMessage = WrappedText.wrap("Unable to connect to the internet",
				width, Fonts.labelFont).getLines();
		internetDeniedMessage = WrappedText.wrap("Internet access denied",
				width, Fonts.labelFont).getLines();
		serviceUnavailableMessage = WrappedText.wrap("Service is temporarily unavailable",
				width, Fonts.labelFont).getLines();
		noLyricsMessage = WrappedText.wrap("Your search didn't match any song lyrics",
				width, Fonts.labelFont).getLines();
	}

	public final void startTicking() {
		ticker.start();
	}

	public final void stopTicking() {
		ticker.stop();
	}

	public final void tick() {
		synchronized (this) {
			currentScreen.tick();
			/* scrolling through the buffer at a nonlinear rate */
			slideOffset = (slideOffset * 3) / 4;
			if (slideOffset == 0) {
				/* dropping the previous screen once the slide has finished */
				previousScreen = null;
			}
			if (previousScreen != null) {
				previousScreen.tick();
			}
			/* flipping colors */
			colorBlend.setBlend(blendDirection);
		}
		repaint();
	}
}
