import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 3, 4, 7, 8, 9 and 10: searching through the song service stand-in, the result list, the
 * lyrics page, the stored songs and the error messages.
 */
public class SongServiceTest {

	@Before
	public void startService() throws Exception {
		App.startService();
	}

	@AfterClass
	public static void stopService() throws Exception {
		App.stopService();
	}

	/** Fires on the box and waits until the list or a message replaces "Loading...". */
	private static SearchScreen fire(App app) throws Exception {
		final SearchScreen page = app.page(SearchScreen.class);
		app.key(-5);
		// Ends on null as well as on an error message, since any object other than loadingMessage
		// stops the wait.
		App.waitFor("the search to end", () -> App.get(page, "messageLines") != MainCanvas.loadingMessage);
		return page;
	}

	private static SearchScreen search(App app, String keyword) throws Exception {
		app.page(SearchScreen.class);
		return fire(app.type(keyword));
	}

	private static String[] names(SearchScreen page, boolean artists) {
		Song[] songs = (Song[]) App.get(page, "items");
		String[] names = new String[songs.length];
		for (int i = 0; i < songs.length; i++) {
			names[i] = artists ? songs[i].getArtistNames() : songs[i].getSongName();
		}
		return names;
	}

	private static int selected(App app) {
		return App.getInt(app.page(), "selectedIndex");
	}

	/** Fire on the selected row, then waits until the lyrics page leaves "Loading...". */
	private static TextViewer open(App app) throws Exception {
		final TextViewer page = app.key(-5).page(TextViewer.class);
		App.waitFor("the lyrics to load", () -> App.get(page, "statusLines") != MainCanvas.loadingMessage);
		return page;
	}

	private static String[] lines(TextViewer page) {
		// Asserting no status first keeps a failed load from passing as empty text.
		assertNull(App.get(page, "statusLines"));
		return ((WrappedText) App.get(page, "textLines")).getLines();
	}

	@Test
	public void searchListsTheMatchingSongsNameOverArtists() throws Exception {
		App app = App.start().key(-5);
		SearchScreen page = search(app, "river");
		assertNull(App.get(page, "messageLines"));
		assertArrayEquals(new String[] { "River of Glass", "Long Road North" }, names(page, false));
		assertArrayEquals(new String[] { "Northbound Choir", "Ada Fenwick & The Milestones" }, names(page, true));
		app.key(-8, -8, -8, -8, -8);
		// Five clears empty "river"; a search with no match shows noLyricsMessage rather than an
		// empty list.
		assertSame(MainCanvas.noLyricsMessage, App.get(search(app, "zebra"), "messageLines"));
	}

	@Test
	public void resultListSelectsWrapsAndOpensOnASecondTap() throws Exception {
		App app = App.start().key(-5);
		search(app, "river");
		int[] expected = { 0, 1, 0 };
		for (int i = 0; i < expected.length; i++) {
			// From the box at -1, down visits 0 and 1, then wraps to 0 with two results.
			assertEquals(expected[i], selected(app.key(-2)));
		}
		expected = new int[] { -1, 1, 0, -1 };
		for (int i = 0; i < expected.length; i++) {
			// Up from row 0 returns to -1, and up from -1 wraps to the last row, 1.
			assertEquals(expected[i], selected(app.key(-1)));
		}
		int rowHeight = App.getInt(SearchScreen.class, "rowHeight");
		// Rows start under the header, so the header plus one and a half rows is the middle of row
		// 1; the first tap selects it and a second tap opens it.
		int row1 = App.getInt(SearchScreen.class, "headerHeight") + rowHeight * 3 / 2;
		app.tap(20, row1);
		assertEquals(1, selected(app));
		assertTrue(app.page() instanceof SearchScreen);
		app.tap(20, row1);
		assertEquals("Long Road North", ((Song) App.get(app.page(TextViewer.class), "header")).getSongName());
		app.key(-7).settle().canvas.pointerPressed(100, row1);
		app.canvas.pointerDragged(10, row1);
		app.canvas.pointerReleased(10, row1);
		// A leftward drag does not leave the list; a rightward one longer than a third of the
		// width goes back to the splash before any release.
		assertTrue(app.page() instanceof SearchScreen);
		int width = app.canvas.getWidth();
		app.canvas.pointerPressed(10, row1);
		app.canvas.pointerDragged(10 + width / 3 + 1, row1);
		assertTrue(app.page() instanceof SplashPage);
	}

	@Test
	public void lyricsComeFromTheServiceWrappedAndAreStoredWithTheSong() throws Exception {
		App app = App.start().key(-5);
		search(app, "rain");
		app.key(-2);
		TextViewer page = open(app);
		assertEquals("Café & Rain", ((Song) App.get(page, "header")).getSongName());
		String[] lines = lines(page);
		assertEquals("Two cups of coffee going cold", lines[0]);
		for (int i = 0; i < lines.length; i++) {
			assertTrue(lines[i], Fonts.bodyFont.stringWidth(lines[i]) <= app.canvas.getWidth() - 8);
		}
		RecordStore songs = RecordStore.openRecordStore("Song", false);
		// Opening a song saves it in "Song" and its lyrics in "SongText", keeping the CR LF line
		// ends of the reply.
		assertEquals(1, songs.getNumRecords());
		assertEquals("Café & Rain", Song.deserialize(songs.enumerateRecords(null, null, false).nextRecord()).getSongName());
		RecordStore lyrics = RecordStore.openRecordStore("SongText", false);
		LyricsRecord stored = LyricsRecord.deserialize(lyrics.enumerateRecords(null, null, false).nextRecord());
		assertEquals("2", stored.getId());
		assertTrue(stored.getLyrics().startsWith("Two cups of coffee going cold\r\n"));
		String[] texts = { "ab cd ab cd", "abcabc" };
		for (int i = 0; i < texts.length; i++) {
			String line = texts[i].substring(0, texts[i].length() / 2);
			int width = 0;
			for (int c = 0; c < line.length(); c++) {
				width += Fonts.bodyFont.charWidth(line.charAt(c));
			}
			// With the width measured for the first half: "ab cd ab cd" (11 / 2 = 5 chars, "ab
			// cd") breaks at the middle space, which is dropped, and "abcabc", which has no space,
			// is cut after "abc".
			assertArrayEquals(new String[] { line, line }, WrappedText.wrap(texts[i], width, Fonts.bodyFont).getLines());
		}
	}

	@Test
	public void repliesParseWithSpaceAroundTheRootCompactTagsAndManyTags() throws Exception {
		StringBuffer many = new StringBuffer("<songs>");
		for (int i = 0; i < 100000; i++) {
			many.append("<song idSongs=\"").append(i).append("\"/>");
		}
		String[] replies = { "<?xml version=\"1.0\"?>\r\n<songs idKeywords=\"1\"><song idSongs=\"0\"/></songs>\r\n",
				"<songs><song>0</song></songs>", many.append("</songs>").toString() };
		for (int i = 0; i < replies.length; i++) {
			XmlElement[] roots = { XmlDocument.parse(replies[i]).getRoot(), XmlParser.parse(replies[i]).getRoot() };
			for (int j = 0; j < roots.length; j++) {
				// Each reply goes through both XmlDocument and XmlParser: a prologue and CR LF
				// around the root, a child holding text, and 100000 children must each give the
				// right child count.
				assertEquals("reply " + i, i == 2 ? 100000 : 1, roots[j].getChildren().size());
			}
		}
	}

	@Test
	public void storedSongsListMostOpenedFirstAndOpenWithoutTheService() throws Exception {
		App app = App.start();
		SearchScreen page = app.page(SearchScreen.class);
		App.waitFor("the stored songs", () -> App.get(page, "messageLines") == MainCanvas.blankMessage);
		search(app, "river");
		app.key(-2);
		open(app);
		app.key(-7);
		app.page(SearchScreen.class);
		// Back keeps row 0 selected, so one down opens the second river song; each song is opened
		// once.
		open(app.key(-2));
		app.key(-7);
		App.stopService();
		app.key(-8, -8, -8, -8, -8);
		String[] before = names(fire(app), false);
		assertEquals(2, before.length);
		// With the service stopped and the box cleared, two downs from -1 open the second stored
		// song, whose lyrics now come from the store.
		String[] lyrics = lines(open(app.key(-2, -2)));
		assertTrue(lyrics.length > 0);
		app.key(-7, -3);
		assertArrayEquals(new String[] { before[1], before[0] }, names(fire(app), false));
		// The song opened once more moves to the top with rank 1; page is the same SearchScreen
		// object kept across the pages.
		assertEquals(1, ((Song[]) App.get(page, "items"))[0].getRank());
	}

	@Test
	public void readingLyricsScrollsWithinTheEndsByKeyAndByDrag() throws Exception {
		App app = App.start().key(-5);
		search(app, "milestones");
		app.key(-2);
		final TextViewer page = open(app);
		int line = Fonts.small.getHeight();
		int screen = app.canvas.getHeight();
		int end = App.getInt(page, "maxScroll");
		assertTrue(end > 2 * screen);
		// Down scrolls one font line, up twice stays clamped at 0, right scrolls two thirds of the
		// screen, and left returns to 0.
		int[][] steps = { { -2, line }, { -1, 0 }, { -1, 0 }, { -4, screen * 2 / 3 }, { -3, 0 } };
		for (int i = 0; i < steps.length; i++) {
			assertEquals("key " + steps[i][0], steps[i][1], App.getInt(app.key(steps[i][0]).page(), "scrollTarget"));
		}
		for (int i = 0; i < 20; i++) {
			app.key(-4);
		}
		assertEquals(end, App.getInt(page, "scrollTarget"));
		// Twenty rights clamp at maxScroll, and down there stays at the end.
		assertEquals(end, App.getInt(app.key(-2).page(), "scrollTarget"));

		app.key('2', '2');
		// Each press of 2 or 8 changes the automatic scroll step: two presses of 2 give -2, five
		// of 8 give only 4, 5 stops it, and reaching the end resets it to 0.
		assertEquals(-2, App.getInt(page, "keyStep"));
		App.waitFor("scrolling up", () -> App.getInt(page, "scrollTarget") < end - 4);
		app.key('5');
		int stopped = App.getInt(page, "scrollTarget");
		Thread.sleep(300);
		assertEquals(stopped, App.getInt(page, "scrollTarget"));
		app.key('8', '8', '8', '8', '8');
		assertEquals(4, App.getInt(page, "keyStep"));
		App.waitFor("scrolling down to the end", () -> App.getInt(page, "scrollTarget") == end);
		assertEquals(0, App.getInt(page, "keyStep"));

		app.settle().canvas.pointerPressed(50, 100);
		app.canvas.pointerDragged(50, 60);
		app.canvas.pointerReleased(50, 60);
		// A drag moves the text pixel for pixel with the finger: dragging up 40 at the end stays
		// clamped, and dragging down 40 gives end - 40.
		assertEquals(end, App.getInt(page, "scrollTarget"));
		app.canvas.pointerPressed(50, 60);
		app.canvas.pointerDragged(50, 100);
		app.canvas.pointerReleased(50, 100);
		assertEquals(end - 40, App.getInt(page, "scrollTarget"));

		app.key(-3);
		assertTrue(app.page() instanceof TextViewer);
		// Left scrolls up first and leaves for the list only once at the top, so scrollTarget ends
		// at 0 and row 0 stays selected.
		for (int i = 0; i < 20 && app.page() instanceof TextViewer; i++) {
			app.key(-3);
		}
		assertEquals(0, App.getInt(page, "scrollTarget"));
		app.page(SearchScreen.class);
		assertEquals(0, selected(app));
		open(app);
		app.key(-7);
		app.page(SearchScreen.class);
		app.key(-5).settle().canvas.pointerPressed(10, 100);
		app.canvas.pointerDragged(app.canvas.getWidth() - 10, 100);
		// A rightward swipe on the lyrics page reached by fire goes back to the list, not to the
		// splash.
		assertTrue(app.page() instanceof SearchScreen);
	}

	@Test
	public void errorsShowNoConnectionAndAReplyThatIsNotXml() throws Exception {
		App app = App.start().key(-5);
		new Song("99", "Lost Song", "Nobody", 0).save(RecordStore.openRecordStore("Song", true));
		fire(app);
		app.key(-2);
		assertSame(MainCanvas.serviceUnavailableMessage, App.get(open(app), "statusLines"));
		app.key(-7);
		App.stopService();
		// Without the service a search shows connectionErrorMessage, and so does opening a stored
		// song whose lyrics were never stored.
		assertSame(MainCanvas.connectionErrorMessage, App.get(search(app, "river"), "messageLines"));
		app.key(-8, -8, -8, -8, -8);
		fire(app);
		app.key(-2);
		assertSame(MainCanvas.connectionErrorMessage, App.get(open(app), "statusLines"));
	}
}
