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
	private Page overlayScreen;

	/**
	 * slideOffset starts at canvasWidth * index in setScreen and eases to 0 each tick.
	 */
	private int currentScreenIndex;
	private int slideOffset;

	private PeriodicTicker feedback;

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
	private ColorBlend themeManager;
	/** Either +1 or -1; toggled with the star key. */
	private int scrollDirection;

	public MainCanvas(Navigator nav) {
		defaultTheme = new LightColorScheme();
		alternateTheme = new DarkColorScheme();
		themeManager = new ColorBlend(defaultTheme, alternateTheme);
		scrollDirection = -1;
		feedback = new PeriodicTicker(this);
		navigator = nav;
		keyRepeater = new KeyRepeater(this);
		setFullScreenMode(true);
		sizeChanged(getWidth(), getHeight());
	}

	public final ColorScheme getTheme() {
		return themeManager;
	}

	public final void push(Page page) {
		navigator.goBack(page);
	}

	public final void pop(Page page) {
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
			scrollDirection = scrollDirection == 1 ? -1 : 1;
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
		g.setColor(themeManager.getOnAccentColor());
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		// Shares the lock with tick, so screens are not swapped mid-paint.
		synchronized (this) {
			/* translating to the left edge of one of the screens */
			g.translate(slideOffset - canvasWidth * currentScreenIndex, 0);
			if (overlayScreen != null) {
				overlayScreen.paint(g);
			}
			/* translating to the left edge of the other screen */
			g.translate(slideOffset + canvasWidth * currentScreenIndex, 0);
			if (currentScreen != null) {
				currentScreen.paint(g);
			}
		}
		/* translating back to the left edge of the current screen */
		g.translate(-2 * slideOffset, 0);
	}

	protected final void pointerPressed(int x, int y) {
		// Pointer input is ignored while a slide is in progress.
		if (overlayScreen == null) {
			currentScreen.pointerPressed(x, y);
		}
	}

	protected final void pointerDragged(int x, int y) {
		if (overlayScreen == null) {
			currentScreen.pointerDragged(x, y);
		}
	}

	protected final void pointerReleased(int x, int y) {
		if (overlayScreen == null) {
			currentScreen.keyReleased(y);
		}
	}

	public final void setScreen(Page screen, int index) {
		// The previous screen stays as the overlay until the slide ends.
		overlayScreen = currentScreen;
		currentScreen = screen;
		currentScreenIndex = index;
		slideOffset = canvasWidth * index;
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

	public final void startFeedback() {
		feedback.start();
	}

	public final void stopFeedback() {
		feedback.stop();
	}

	public final void tick() {
		synchronized (this) {
			currentScreen.onShown();
			/* scrolling through the buffer at a nonlinear rate */
			slideOffset = (slideOffset * 3) / 4;
			if (slideOffset == 0) {
				/* dropping the overlay once the slide has finished */
				overlayScreen = null;
			}
			if (overlayScreen != null) {
				overlayScreen.onShown();
			}
			/* flipping colors */
			themeManager.setBlend(scrollDirection);
		}
		repaint();
	}
}
