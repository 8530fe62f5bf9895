/*
 * Starts the MIDlet afresh in each test and checks the splash page: its painted logo, its timed
 * move to the search page, fire and tap skipping it, and back or a rightward swipe ending the app.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Jobs 1 and 2: the splash page, moving on from it, and leaving the app. */
public class StartTest {

	@Test
	public void splashShowsTheLogoAndSlidesOnAfterThreeSeconds() throws Exception {
		App app = App.start();
		assertTrue(app.page() instanceof SplashPage);
		Image screen = Image.createImage(app.canvas.getWidth(), app.canvas.getHeight());
		app.settle().canvas.paint(screen.getGraphics());
		int[] centre = new int[1];
		screen.getRGB(centre, 0, 1, app.canvas.getWidth() / 2, app.canvas.getHeight() / 2, 1, 1);
		// The centre pixel of the painted splash, with alpha masked off, must carry the logo's
		// colour.
		assertEquals(0x4488CC, centre[0] & 0xFFFFFF);

		Thread.sleep(2000);
		assertTrue(app.page() instanceof SplashPage);
		// The splash is still showing after 2 s; app.page then waits up to 8 s more for the search
		// page.
		app.page(SearchScreen.class);
	}

	@Test
	public void fireOrATapMoveOnAtOnce() throws Exception {
		App app = App.start();
		assertTrue(app.key(-5).page() instanceof SearchScreen);
		app.key(-7).tap(10, 10);
		assertTrue(app.page() instanceof SearchScreen);
	}

	@Test
	public void backOrARightwardSwipeOnTheSplashEndsTheApp() throws Exception {
		App.start().key(-7);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Midlet);
		App app = App.start().settle();
		app.canvas.pointerPressed(10, 50);
		app.canvas.pointerDragged(app.canvas.getWidth() - 10, 50);
		assertFalse(MIDletBridge.getCurrentMIDlet() instanceof Midlet);
	}

	@Test
	public void backOnAnEmptyBoxOrLeftAtItsStartReturnToTheSplash() throws Exception {
		App app = App.start().key(-5);
		assertTrue(app.key(-7).page() instanceof SplashPage);
		app.key(-5).type("ab").key(-3, -3);
		assertTrue(app.page() instanceof SearchScreen);
		// Two lefts bring the caret of "ab" to the start; a third, with nothing left of the caret,
		// returns to the splash.
		assertTrue(app.key(-3).page() instanceof SplashPage);
	}
}
