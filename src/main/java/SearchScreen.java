import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Search page with a text box, a movable caret, multi-tap entry, a list of result songs, and an
 * on-screen keypad that slides down from under the header.
 */
public final class SearchScreen extends Page implements SearchListener, PositionListener {

	/** Height of each row in the result list. */
	private static final int rowHeight = lineSpacing;
	/**
	 * The keypad is a 3 by 4 grid. With fontHeight 10, a key is 30 wide and 20 tall, so the keypad
	 * is 90 by 80.
	 */
	private static final int keyWidth = 3 * fontHeight;
	private static final int keyRowStep = 2 * fontHeight;
	private static final int keypadWidth = 3 * keyWidth;
	private static final int keypadHeight = 4 * keyRowStep;

	/** Height of the header above the list. */
	private static final int headerHeight = lineSpacing + 22;

	/** List of multi-tap (letter-by-letter T9 style) entry bindings. */
	private static final char[][] KEYPAD_LABELS = {
		{ ' ', '0' },
		{ ' ', '\'', '1' },
		{ 'a', 'b', 'c', '2' },
		{ 'd', 'e', 'f', '3' },
		{ 'g', 'h', 'i', '4' },
		{ 'j', 'k', 'l', '5' },
		{ 'm', 'n', 'o', '6' },
		{ 'p', 'q', 'r', 's', '7' },
		{ 't', 'u', 'v', '8' },
		{ 'w', 'x', 'y', 'z', '9' }
	};

	/** The keywords id passed along with the last search results. */
	private String keywordsId = "0";

	/** Input caret; toggled on and off every four ticks. */
	private boolean cursorVisible;
	/**
	 * Counts ticks down from 4 in tick; the caret flips when it reaches zero.
	 */
	private int blinkCounter;

	/** Width of the text before the caret. */
	private int cursorTextWidth;
	/**
	 * Caret position in searchBuffer, from 0 to its length; cursorTextWidth is the width of the
	 * characters before it.
	 */
	private int cursorIndex;
	/**
	 * Sum of leftward pointer movement; a rightward drag drives it negative until it passes
	 * -swipeThreshold.
	 */
	private int dragAccumulator;
	private int lastPointerX;
	private int lastPointerY;
	/**
	 * Set when a press lands on the row that is already selected; any drag clears it, and a
	 * release with it set calls goForward().
	 */
	private boolean pressedOnSelection;

	/** Scroll bar state of the result list. */
	private ScrollBarModel scrollBarModel;

	private String searchText;
	private StringBuffer searchBuffer;
	private int textWidth;
	/**
	 * Horizontal text scroll in pixels; the caret is drawn at cursorTextWidth - scrollX inside the
	 * box.
	 */
	private int scrollX;
	private DebouncedNotifier multiTap;
	private String[] messageLines;
	private Song[] items;
	/**
	 * -1 means focus is in the text box and no row is selected.
	 */
	private int selectedIndex;
	/**
	 * Target list scroll in pixels; easedScrollY and easedSelectionY are the eased values paint
	 * uses for the list and the selection bar.
	 */
	private int scrollY;
	private int easedScrollY;
	private int easedSelectionY;
	private int visibleHeight;
	private boolean keypadOpen;
	/**
	 * 0 when the keypad is fully shown; it eases toward keypadHeight + 1 when closed.
	 */
	private int keypadScroll;
	private int inputWidth;
	/**
	 * Set in paint from the screen width; zero before the first paint.
	 */
	private int maxTextWidth;

	public SearchScreen(PageStack parent) {
		super(parent);
		cursorVisible = true;
		blinkCounter = 4;
		pressedOnSelection = false;
		scrollBarModel = new ScrollBarModel();
		/* creating the text input box */
		searchText = "";
		searchBuffer = new StringBuffer();
		textWidth = 0;
		scrollX = 0;
		multiTap = new DebouncedNotifier(this);
		/* setting up page */
		items = new Song[0];
		selectedIndex = -1;
		scrollY = 0;
		easedScrollY = 0;
		easedSelectionY = 0;
		visibleHeight = screenHeight - headerHeight;
		keypadOpen = false;
		keypadScroll = 0;
		// The scroll bar works in pixels: track and visible count are visibleHeight, and the item
		// count is items.length * rowHeight.
		scrollBarModel.setTrackLength(visibleHeight);
		scrollBarModel.setVisibleCount(visibleHeight);
		// Shown until onSearchResults or onError replaces messageLines, so it is set before the
		// search starts.
		messageLines = MainCanvas.loadingMessage;
		/* fires off a search query */
		Song.search(this, "");
	}

	/**
	 * Inserts at the caret and scrolls right by at most the new character's width, so the caret
	 * stays inside maxTextWidth. Example: maxTextWidth 100, scrollX 0, caret at 98, width 6 gives
	 * caret 104 and scrollX 4.
	 */
	private void insertChar(char c) {
		searchBuffer.insert(cursorIndex, c);
		searchText = searchBuffer.toString();
		int charWidth = Fonts.inputFont.charWidth(c);
		cursorTextWidth += charWidth;
		cursorIndex++;
		textWidth += charWidth;
		scrollX += Math.min(charWidth, Math.max(cursorTextWidth - scrollX - maxTextWidth, 0));
	}

	public final String getKeywordsId() {
		return keywordsId;
	}

	/**
	 * Needs a selected row; with selectedIndex -1 the array access throws.
	 */
	public final Song getSelectedItem() {
		return items[selectedIndex];
	}

	/**
	 * Takes the virtual codes from KeyMapper; any typing moves focus back to the text box.
	 */
	public final void keyPressed(int keyCode) {
		// '#' types a space.
		if (keyCode == '#') {
			keyCode = ' ';
		}
		if ((keyCode >= 'a' && keyCode <= 'z') || (keyCode == ' ') || (keyCode == '\'')) {
			selectedIndex = -1;
			scrollY = 0;
			insertChar((char) keyCode);
		} else if (keyCode >= '0' && keyCode <= '9') {
			selectedIndex = -1;
			scrollY = 0;
			// Digits go to multi-tap; the chosen character comes back through onMultiTap.
			multiTap.submit(keyCode);
		} else if (keyCode == -7) {
			/* deleting a character, or leaving when the input is empty */
			if (searchBuffer.length() > 0) {
				multiTap.tryStop();
				deleteChar();
			} else if (selectedIndex == -1) {
				// Back with empty input and no selection calls goBack().
				goBack();
			}
			scrollY = 0;
			selectedIndex = -1;
		} else if (keyCode == -4) {
			if (selectedIndex != -1) {
				goForward();
			} else if (!multiTap.tryReset()){
				/* moving the caret one step to the right */
				if (cursorIndex == searchText.length()) {
					cursorIndex = 0;
					cursorTextWidth = 0;
					scrollX = 0;
				} else {
					int charWidth = Fonts.inputFont.charWidth(searchText.charAt(cursorIndex));
					cursorTextWidth += charWidth;
					cursorIndex++;
					if (cursorTextWidth - scrollX > maxTextWidth) {
						scrollX += Math.min(cursorTextWidth - scrollX - maxTextWidth, charWidth);
					}
				}
			}
		} else if (keyCode == -3) {
			if (selectedIndex == -1) {
				// Left at the start of the text calls goBack().
				if (cursorIndex == 0) {
					goBack();
				} else {
					multiTap.tryReset();
					/* moving the caret one step to the left */
					cursorIndex--;
					int charWidth = Fonts.inputFont.charWidth(searchText.charAt(cursorIndex));
					cursorTextWidth -= charWidth;
					if (cursorTextWidth < scrollX) {
						scrollX -= Math.min(scrollX - cursorTextWidth, charWidth);
					}
				}
			} else {
				// Left on a selected row returns focus to the text box.
				selectedIndex = -1;
				scrollY = 0;
			}
		} else if (keyCode == -8) {
			/* clear */
			selectedIndex = -1;
			scrollY = 0;
			multiTap.tryStop();
			deleteChar();
		} else if (keyCode == -5) {
			/* fire: search or open the selected item */
			keypadOpen = false;
			if (selectedIndex == -1) {
				messageLines = MainCanvas.loadingMessage;
				Song.search(this, searchText);
			} else {
				goForward();
			}
		} else if (keyCode == -2) {
			/* selection down */
			keypadOpen = false;
			if ((messageLines == null) && (items.length > 0)) {
				// Down from -1 selects row 0, and from the last row it wraps to 0.
				selectedIndex++;
				selectedIndex %= items.length;
				// Example: with rowHeight 20 and visibleHeight 100, moving to row 6 from scrollY 0
				// scrolls to 40, so the row's bottom edge at 140 meets the list's bottom.
				if (selectedIndex == 0) {
					scrollY = 0;
				} else {
					/* scrolling down to make the newly selected item visible */
					scrollY += Math.max(0, selectedIndex * rowHeight - scrollY + rowHeight - visibleHeight);
				}
			}
		} else if (keyCode == -1) {
			/* selection up */
			keypadOpen = false;
			if (messageLines == null) {
				// Up from row 0 returns to the text box; from -1 it jumps to the last row with the
				// list scrolled to its end.
				if (selectedIndex == 0) {
					selectedIndex = -1;
				} else if (selectedIndex == -1) {
					selectedIndex = items.length - 1;
					/* scrolling down to make the newly selected item visible */
					scrollY = Math.max(0, items.length * rowHeight - visibleHeight);
				} else {
					// The scroll afterwards caps scrollY at the top of the new row, so it only
					// moves up.
					selectedIndex--;
					selectedIndex += items.length;
					selectedIndex %= items.length;
					/* scrolling up to make the newly selected item visible */
					scrollY -= Math.max(scrollY - selectedIndex * rowHeight, 0);
				}
			}
		}
	}

	/**
	 * key is a digit character and offset counts presses; the first press inserts, and later ones
	 * replace the previous character. Example: key '2', offset 5 picks 'b'.
	 */
	public final void onMultiTap(int key, int offset) {
		/* cycling through possible symbols on a button */
		char button = KEYPAD_LABELS[key - '0'][offset % KEYPAD_LABELS[key - '0'].length];
		if (offset == 0) {
			insertChar(button);
		} else {
			deleteChar();
			insertChar(button);
		}
	}

	/**
	 * Keeps scrollY between 0 and the total list height minus visibleHeight.
	 */
	private void clampScroll() {
		scrollY = Math.max(0, scrollY);
		scrollY = Math.min(scrollY, Math.max(0, scrollBarModel.getItemCount() - scrollBarModel.getVisibleCount()));
	}

	/**
	 * Draw order matters: list first, then the keypad, then the header on top, so a closed keypad
	 * is hidden behind the header.
	 */
	public final void paint(Graphics g) {
		ColorScheme theme = getTheme();
		final int padding = 2;
		/* for clipping the text box */
		inputWidth = screenWidth - 11;
		maxTextWidth = inputWidth - 4;

		try {
			/* the resulting list */
			if (messageLines == null) {
				int listTop = headerHeight + 1;
				g.setFont(Fonts.inputFont);
				int relativeListTop = listTop - (easedScrollY + 1);
				// Shading starts from the first visible row's parity, so stripes stay with their
				// rows while scrolling. Example: offset 45 and rowHeight 20 give first row 2,
				// unshaded.
				int rowBgColor = Math.max(0, easedScrollY / rowHeight) % 2;
				/* displaying alternating row background colors */
				for (int i = Math.max(0, easedScrollY / rowHeight); i < items.length; i++) {
					if (rowBgColor != 0) {
						g.setColor(theme.getHighlightColor());
						g.fillRect(0,
							relativeListTop + i * rowHeight, screenWidth, rowHeight);
					}
					rowBgColor = (rowBgColor == 0) ? 1 : 0;
					// Stops once a row starts below the screen.
					if (relativeListTop + i * rowHeight > screenHeight) {
						break;
					}
				}
				g.setColor(theme.getScrollThumbColor());
				g.fillRect(0, relativeListTop + easedSelectionY,
					screenWidth - 6, rowHeight);
				g.setColor(theme.getScrollThumbEdgeColor());
				g.fillRect(0, relativeListTop + easedSelectionY,
					screenWidth - 6, rowHeight / 3 + 1);
				int rowY = relativeListTop + rowHeight * Math.max(0, easedScrollY / rowHeight);
				for (int i = Math.max(0, easedScrollY / rowHeight); i < items.length; i++) {
					Song item = items[i];
					boolean isSelected = i == selectedIndex;
					/* song name */
					g.setColor(isSelected ? theme.getCaretColor()
							: theme.getTextColor());
					g.drawString(item.getSongName(), padding, rowY,
							Graphics.LEFT | Graphics.TOP);
					/* artist names */
					g.setColor(isSelected ? theme.getLinkColor()
							: theme.getSecondaryTextColor());
					g.drawString(item.getArtistNames(), padding, rowY + fontHeight,
							Graphics.LEFT | Graphics.TOP);
					rowY += rowHeight;
					if (rowY > screenHeight) {
						break;
					}
				}
				/* rendering the dragger */
				drawScrollBar(g, scrollBarModel, screenWidth - 6, headerHeight, easedScrollY, theme);
			} else {
				/* loading animation, internet access denied etc. */
				g.setFont(Fonts.labelFont);
				g.setColor(theme.getTextColor());
				// Centers the lines between header and screen bottom. Example: height 200, header
				// 40, two lines of 12 put the first at 108.
				int messageY = (screenHeight + headerHeight - messageLines.length * fontHeight) / 2;
				for (int i = 0; i < messageLines.length; i++) {
					g.drawString(messageLines[i], centerX, messageY,
						Graphics.TOP | Graphics.HCENTER);
					messageY += fontHeight;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		/* the fast input UI */
		g.setFont(Fonts.inputFont);
		int leftMargin = centerX - keypadWidth / 2;
		/* the keypad bubble */
		int keypadTop = headerHeight - keypadScroll;
		g.setColor(theme.getBackgroundColor());
		g.fillRect(leftMargin, keypadTop, keypadWidth + 1, keypadHeight);
		g.setColor(theme.getSurfaceColor());
		g.fillRect(leftMargin, keypadTop,
				keypadWidth + 1, fontHeight);
		g.setColor(theme.getBorderColor());
		g.drawLine(leftMargin, keypadTop + keypadHeight,
				centerX + keypadWidth / 2, keypadTop + keypadHeight);
		/* the keyboard */
		g.setColor(theme.getTextColor());
		// Starts at the left column's centre; these rows hold keys 1 to 9, and the last row holds
		// Clear, 0 and Go, matching pointerPressed.
		for (int row = 0; row < 3; row++) {
			int cellX = centerX - keypadWidth / 3;
			for (int col = 0; col < 3; col++) {
				char[] labels = KEYPAD_LABELS[row * 3 + col + 1];
				g.drawChars(labels, 0, labels.length, cellX, keypadTop + fontHeight / 2,
						Graphics.TOP | Graphics.HCENTER);
				cellX += keyWidth;
			}
			keypadTop += keyRowStep;
		}
		char[] zeroLabels = KEYPAD_LABELS[0];
		g.drawChars(zeroLabels, 0, zeroLabels.length, centerX, keypadTop + fontHeight / 2,
				Graphics.TOP | Graphics.HCENTER);
		g.setFont(Fonts.labelFont);
		g.drawString("Clear", centerX - keyWidth, keypadTop + fontHeight / 2,
				Graphics.TOP | Graphics.HCENTER);
		g.drawString("Go", centerX + keyWidth, keypadTop + fontHeight / 2,
				Graphics.TOP | Graphics.HCENTER);
		/* the text entry box */
		g.setColor(selectedIndex == -1 ? theme.getScrollThumbEdgeColor()
				: theme.getMutedColor());
		g.fillRect(0, 0, screenWidth, fontHeight);
		g.setColor(selectedIndex == -1 ? theme.getScrollThumbColor()
				: theme.getDividerColor());
		g.fillRect(0, fontHeight, screenWidth, headerHeight - fontHeight - 1);
		g.setColor(selectedIndex == -1 ? theme.getSelectionColor()
				: theme.getHintColor());
		g.drawLine(0, headerHeight - 1, screenWidth - 1, headerHeight - 1);
		int textTop = 10 + fontHeight;
		drawTextBox(g, 5, textTop, inputWidth, fontHeight + 4);
		/* the text label */
		g.setFont(Fonts.labelFont);
		g.setColor(theme.getCaretColor());
		g.drawString("Search lyrics:", 5, 5, Graphics.LEFT | Graphics.TOP);
	}

	private void drawTextBox(Graphics g, int x, int y, int width, int height) {
		ColorScheme theme = getTheme();
		// The clip is saved and restored so only the text is cut to the box interior.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.setFont(Fonts.inputFont);
		g.setColor(selectedIndex == -1 ? theme.getSelectionColor() : theme.getHintColor());
		g.drawRect(x, y, width, height);
		g.setColor(theme.getOnAccentColor());
		g.fillRect(x + 1, y + 1, width - 1, height - 1);
		int caretX = x + cursorTextWidth + 2 - scrollX;
		if (cursorVisible && selectedIndex == -1) {
			g.setColor(theme.getTextColor());
			g.drawLine(caretX, y + 2, caretX, y + height - 2);
		}
		/* highlighting the character still being cycled by multi-tap */
		if (!multiTap.isIdle()) {
			g.setColor(theme.getHighlightColor());
			int charWidth = Fonts.inputFont.charWidth(searchText.charAt(cursorIndex - 1));
			g.fillRect(caretX - charWidth, y + 2, charWidth, height - 3);
		}
		g.setColor(theme.getTextColor());
		g.setClip(x + 2, y + 2, width - 3, height - 3);
		g.drawString(searchText, x + 2 - scrollX, y + 2, Graphics.LEFT | Graphics.TOP);
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	/**
	 * Dragging scrolls the list and clears pressedOnSelection, so the release is not a second tap; a
	 * rightward drag past swipeThreshold calls goBack().
	 */
	public final void pointerDragged(int x, int y) {
		if (isPointerDown()) {
			if (messageLines == null) {
				scrollY += lastPointerY - y;
			}
			dragAccumulator += lastPointerX - x;
			if (dragAccumulator <= -swipeThreshold) {
				/* swipe gesture */
				dragAccumulator = 0;
				clampScroll();
				goBack();
			}
			lastPointerX = x;
			lastPointerY = y;
			pressedOnSelection = false;
		}
	}

	public final void pointerPressed(int x, int y) {
		int localY = y - headerHeight;
		int localX = x - (centerX - keypadWidth / 2);
		// A tap on the header toggles the keypad and returns focus to the text box.
		if (y < headerHeight) {
			keypadOpen = !keypadOpen;
			selectedIndex = -1;
			scrollY = 0;
			return;
		} else if (keypadOpen) {
			// A press outside the keypad closes it, then falls through to the list handling below.
			if (localX <= 0 || localX >= keypadWidth || localY >= keypadHeight) {
				/* closing the fast input bubble */
				keypadOpen = false;
			} else {
				// Example: keyRowStep 20, keyWidth 30, localY 45 and localX 70 give 2 * 3 + 2 + 1
				// = 9; the bottom row gives 10 to 12.
				int keyNumber = localY / keyRowStep * 3 + localX / keyWidth + 1;
				if (keyNumber == 10) {
					/* clear */
					keyPressed(-8);
				} else if (keyNumber == 11) {
					/* zero */
					keyPressed('0');
				} else if (keyNumber == 12) {
					/* go */
					keyPressed(-5);
					/* closing the fast input bubble */
					keypadOpen = false;
				} else {
					keyPressed(keyNumber + '0');
				}
			}
		}
		if (!keypadOpen) {
			setPointerDown(true);
			dragAccumulator = 0;
			lastPointerX = x;
			lastPointerY = y;
			if (messageLines == null) {
				// y - (screenHeight - visibleHeight) is the distance below the header; the row is
				// clamped to the list.
				int newIndex = Math.max(Math.min((scrollY + y - (screenHeight - visibleHeight)) / rowHeight,
					items.length - 1), 0);
				if (selectedIndex == newIndex) {
					pressedOnSelection = true;
				}
				selectedIndex = newIndex;
			}
		}
	}

	/**
	 * Receives the release y from MainCanvas.pointerReleased.
	 */
	public final void pointerReleased(int y) {
		if (isPointerDown()) {
			setPointerDown(false);
			if (messageLines == null) {
				if (!keypadOpen) {
					if (y < headerHeight) {
						selectedIndex = -1;
						scrollY = 0;
					} else {
						int newIndex = (scrollY + y - (screenHeight - visibleHeight)) / rowHeight;
						if (newIndex >= 0 && newIndex < items.length) {
							// Releasing on the row that was already selected before the press
							// calls goForward().
							if (pressedOnSelection) {
								goForward();
								pressedOnSelection = false;
							}
							selectedIndex = newIndex;
						}
					}
					clampScroll();
				}
			}
		}
	}

	/**
	 * Removes the character before the caret; does nothing at position 0.
	 */
	private void deleteChar() {
		if (cursorIndex > 0) {
			/* deleting the character before the cursor */
			cursorIndex--;
			char c = searchText.charAt(cursorIndex);
			searchBuffer.delete(cursorIndex, cursorIndex + 1);
			searchText = searchBuffer.toString();
			/* updating character positions */
			int charWidth = Fonts.inputFont.charWidth(c);
			cursorTextWidth -= charWidth;
			textWidth -= charWidth;
			scrollX -= Math.min(Math.max(scrollX - cursorTextWidth, 0), charWidth);
			// Once the text end fits, scrollX is pulled back to close the gap. Example: textWidth
			// 120, maxTextWidth 100, scrollX 30 gives 20.
			if (scrollX > 0) {
				if (textWidth - scrollX <= maxTextWidth) {
					scrollX = Math.max(textWidth - maxTextWidth, 0);
				}
			}
		}
	}

	/**
	 * A null exception leaves messageLines unchanged.
	 */
	public final void onError(Exception exception) {
		if (exception instanceof SecurityException) {
			messageLines = MainCanvas.internetDeniedMessage;
		} else if (exception instanceof IOException) {
			messageLines = MainCanvas.connectionErrorMessage;
		} else if (exception instanceof ServiceException) {
			messageLines = MainCanvas.serviceUnavailableMessage;
		} else if (exception != null) {
			messageLines = new String[] { exception.toString() };
		}
	}

	public final void onSearchResults(Vector results, String keywordsId) {
		this.keywordsId = keywordsId;
		Song[] items = new Song[results.size()];
		for (int i = 0; i < results.size(); i++) {
			items[i] = (Song) results.elementAt(i);
		}
		// With no results, a null keywordsId shows a blank message; otherwise the no-lyrics message
		// is shown.
		boolean fromService = keywordsId != null;
		/* if the query returns zero entities, the status line will say something */
		this.items = items;
		scrollBarModel.setItemCount(items.length * rowHeight);
		if (items.length == 0) {
			messageLines = fromService ? MainCanvas.noLyricsMessage : MainCanvas.blankMessage;
		} else {
			messageLines = null;
		}
		selectedIndex = -1;
	}

	/**
	 * Runs once per tick from MainCanvas.
	 */
	public final void tick() {
		blinkCounter--;
		if (blinkCounter == 0) {
			blinkCounter = 4;
			cursorVisible = !cursorVisible;
		}
		/* finding a pleasant average for page scrolling */
		if (easedScrollY + 1 == scrollY) {
			easedScrollY++;
		} else {
			easedScrollY = (easedScrollY + scrollY) / 2;
		}
		if ((selectedIndex > 0) && (easedSelectionY + 1 == rowHeight * selectedIndex)) {
			easedSelectionY += 1;
		} else if ((selectedIndex < 0) && (easedSelectionY - 1 == rowHeight * selectedIndex)) {
			easedSelectionY -= 1;
		} else {
			easedSelectionY = (easedSelectionY + rowHeight * selectedIndex) / 2;
		}
		/* finding a pleasant average for fast input scrolling */
		if (keypadOpen) {
			keypadScroll /= 2;
		} else {
			// Settles at keypadHeight + 1, which puts the keypad's bottom border on y = headerHeight
			// - 1, under the header's line.
			keypadScroll = (keypadScroll + keypadHeight + 2) / 2;
		}
	}
}
