/*
 * Types into the search box by key codes, multi-tap digits and taps on the on-screen keypad, and
 * reads searchText, cursorIndex, scrollX and keypadOpen to check the result.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 5 and 6: typing into the search box, by key, by multi-tap and by the on-screen keypad. */
public class TextEntryTest {

	private static String text(App app) {
		return (String) App.get(app.page(), "searchText");
	}

	private static int caret(App app) {
		return App.getInt(app.page(), "cursorIndex");
	}

	@Test
	public void lettersSpaceHashAndApostropheType() throws Exception {
		App app = App.start().key(-5).type("it's a#b").key('!', 'Q');
		// '#' types a space, while '!' and the capital 'Q' type nothing.
		assertEquals("it's a b", text(app));
	}

	@Test
	public void digitKeysTypeByMultiTap() throws Exception {
		App app = App.start().key(-5).key('2', '2');
		assertEquals("b", text(app));
		app.key('2', '2');
		// Four presses of 2 cycle through a, b and c to the digit 2; a different key commits the
		// pending letter and starts its own.
		assertEquals("2", text(app));
		app.key('7', '9');
		assertEquals("2pw", text(app));
		Thread.sleep(1000);
		app.key('9', '0');
		// After a 1 s pause, 9 starts a new w instead of cycling on.
		assertEquals("2pww ", text(app));
	}

	@Test
	public void caretMovesAndClearAndBackDeleteBeforeIt() throws Exception {
		App app = App.start().key(-5).type("abc").key(-3);
		assertEquals(2, caret(app));
		app.key(-8);
		assertEquals("ac", text(app));
		assertEquals(1, caret(app));
		app.key(-4, -4);
		// Right from caret 1 reaches the end of "ac" at 2 and then wraps to 0.
		assertEquals(0, caret(app));
		app.key(-7);
		assertEquals("ac", text(app));
		app.key(-4, -7, 8);
		// At caret 0, back deletes nothing and stays on the page; after one right it deletes a,
		// and code 8 at caret 0 leaves "c".
		assertEquals("c", text(app));
		assertTrue(app.page() instanceof SearchScreen);
	}

	@Test
	public void longTextScrollsInsideTheBox() throws Exception {
		final App app = App.start().key(-5);
		App.waitFor("the box to be painted", () -> App.getInt(app.page(), "maxTextWidth") > 0);
		app.type("ab");
		assertEquals(0, App.getInt(app.page(), "scrollX"));
		app.type(" the quick brown fox jumps over the lazy dog");
		assertTrue(App.getInt(app.page(), "scrollX") > 0);
		app.key(-4);
		// Right at the end wraps the caret to the start, which scrolls the box back to 0.
		assertEquals(0, App.getInt(app.page(), "scrollX"));
	}

	@Test
	public void headerTapOpensTheKeypadWhoseKeysTypeClearAndSearch() throws Exception {
		App app = App.start().key(-5);
		int row = App.getInt(SearchScreen.class, "keyRowStep");
		int width = App.getInt(SearchScreen.class, "keyWidth");
		int top = App.getInt(SearchScreen.class, "headerHeight") + row / 2;
		int centre = app.canvas.getWidth() / 2;
		app.tap(centre, 5);
		assertTrue((Boolean) App.get(app.page(), "keypadOpen"));
		app.tap(centre, top).tap(centre, top).tap(centre + width, top + row);
		// Two taps on the top centre key multi-tap to b; the key right of centre one row down
		// types m.
		assertEquals("bm", text(app));
		app.tap(centre - width, top + 3 * row);
		assertEquals("b", text(app));
		app.tap(centre, 5);
		assertFalse((Boolean) App.get(app.page(), "keypadOpen"));
		app.tap(centre, 5).tap(centre + width, top + 3 * row);
		assertFalse((Boolean) App.get(app.page(), "keypadOpen"));
		// The key right of centre on the fourth row searches: the keypad closes and the message
		// leaves blankMessage.
		assertNotSame(MainCanvas.blankMessage, App.get(app.page(), "messageLines"));
	}
}
