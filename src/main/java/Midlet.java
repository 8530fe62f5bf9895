/*
 * Application entry point: it creates one canvas and three pages hosted by it, shows the splash
 * page and starts the canvas ticking. Navigation is a fixed chain, splash to search to lyrics,
 * with pages recognised by reference; going back from the splash page stops ticking and ends the
 * app.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Midlet extends MIDlet implements Navigator {

	private MainCanvas canvas;
	private SearchScreen songListPage;
	
	private SplashPage splashPage;

	private TextViewer lyricsPage;
	private Display display;

	protected void pauseApp() {
	}
	
	protected void destroyApp(boolean unconditional) {
	}

	protected void startApp() {
		this.canvas = new MainCanvas(this);
		
		this.splashPage = new SplashPage(this.canvas);
		this.songListPage = new SearchScreen(this.canvas);
		this.lyricsPage = new TextViewer(this.canvas);
		
		this.display = Display.getDisplay(this);
		
		/* transition direction: 1 forward, -1 back */
		this.canvas.setScreen(splashPage, 1);
		this.display.setCurrent(this.canvas);
		
		canvas.startTicking();
	}

	public void goBack(Page page) {
		if (page == songListPage) {
			this.canvas.setScreen(splashPage, -1);
		} else if (page == lyricsPage) {
			this.canvas.setScreen(songListPage, -1);
		} else if (page == splashPage) {
			// Ticking is stopped before notifyDestroyed, since nothing runs after the app is
			// destroyed.
			this.canvas.stopTicking();
			this.notifyDestroyed();
		}
	}

	/**
	 * Going forward from the lyrics page, or from any other page, does nothing.
	 */
	public void goForward(Page page) {
		if (page == splashPage) {
			this.canvas.setScreen(songListPage, 1);
		} else if (page == songListPage) {
			/* show song lyrics info */
			lyricsPage.openPage(songListPage.getSelectedItem(), songListPage.getKeywordsId());
			// openPage runs first, so the lyrics page already has the selected song and keywords
			// id when it is shown.
			this.canvas.setScreen(lyricsPage, 1);
		}
	}
}
