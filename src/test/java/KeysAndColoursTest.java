/*
 * Drives the app through App to check three things: the star key blending the live colour scheme
 * from light to dark and back in visible steps, a held key repeating on a timer, and how KeyMapper
 * subclasses translate raw key codes. Only the last test builds its objects directly; the other
 * two start the MIDlet and read its state as it changes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Jobs 11 and 12: the colour blend on the star key, held keys and the handsets' key codes. */
public class KeysAndColoursTest {

	@Test
	public void starBlendsStepByStepToTheDarkSchemeAndBack() throws Exception {
		App app = App.start();
		final ColorScheme theme = app.canvas.getTheme();
		// The theme object is read once and watched, so the blend changes its values in place
		// rather than replacing it.
		App.waitFor("the light scheme", () -> theme.getBackgroundColor() == 0xDDDDDD);
		final Set<Integer> seen = new HashSet<Integer>();
		app.key('*');
		App.waitFor("the dark scheme", () -> {
			seen.add(theme.getBackgroundColor());
			return theme.getBackgroundColor() == 0x333333;
		});
		// More than three distinct backgrounds means the change passed through intermediate
		// colours instead of jumping.
		assertTrue("steps between the schemes: " + seen, seen.size() > 3);
		assertEquals(0xCCCCCC, theme.getTextColor());
		assertEquals(0x000000, theme.getOnAccentColor());
		app.key('*');
		App.waitFor("the light scheme again", () -> theme.getTextColor() == 0x000000);
	}

	@Test
	public void aHeldArrowKeyRepeatsTenTimesASecondAfterHalfASecond() throws Exception {
		App app = App.start().key(-5).type("abcdefghijklmnopqrstuvwxyz");
		app.canvas.keyPressed(-3);
		Thread.sleep(400);
		// -5 leaves the splash and 26 letters put the caret at 26; the press moves it once to 25,
		// and no repeat comes within 400 ms.
		assertEquals(25, App.getInt(app.page(), "cursorIndex"));
		Thread.sleep(1000);
		app.canvas.keyReleased(-3);
		int caret = App.getInt(app.page(), "cursorIndex");
		// By 1400 ms, repeats at 500, 600 ... 1400 ms would give about ten more steps; 7 to 13
		// allows for timer slack, and after release the caret must stay put.
		assertTrue("caret at " + caret, caret >= 25 - 13 && caret <= 25 - 7);
		Thread.sleep(300);
		assertEquals(caret, App.getInt(app.page(), "cursorIndex"));
	}

	@Test
	public void motorolaCodesAreTranslatedAndOthersKeepTheStandardOnes() {
		KeyMapper motorola = new MotorolaKeyMapper();
		int[][] pairs = { { -20, -5 }, { -10, -5 }, { -21, -6 }, { 21, -6 }, { -22, -7 }, { 22, -7 },
				{ -5, -4 }, { -6, -2 }, { -2, -3 }, { -1, -1 }, { 10, -5 }, { 8, -8 }, { '5', '5' } };
		for (int i = 0; i < pairs.length; i++) {
			assertEquals("Motorola " + pairs[i][0], pairs[i][1], motorola.translateKey(pairs[i][0]));
		}
		KeyMapper standard = KeyMapper.getInstance();
		int[][] same = { { -1, -1 }, { -2, -2 }, { -3, -3 }, { -4, -4 }, { -5, -5 }, { 10, -5 }, { -7, -7 },
				{ 8, -8 }, { -8, -8 }, { '*', '*' } };
		for (int i = 0; i < same.length; i++) {
			assertEquals("standard " + same[i][0], same[i][1], standard.translateKey(same[i][0]));
		}
	}
}
