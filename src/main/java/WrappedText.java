/*
 * Splits text into lines that fit a pixel width for a Font, breaking at the line's last space when
 * there is one and mid-word otherwise, and decodes UTF-8 bytes into a String for Song.fetch. wrap
 * measures each character with Font.charWidth and keeps only the lines.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;

public class WrappedText {

	private WrappedText(String[] lines, int longestLine) {
		this.lines = lines;
	}

	public final String[] getLines() {
		return lines;
	}

	public static WrappedText wrap(String text, int width, Font font) {
		// After these two steps only '\r' breaks lines: \r\n becomes \r, and a lone \n is deleted,
		// which joins its neighbours.
		text = LyricsRecord.replaceAll(text, "\r\n", "\r");
		text = LyricsRecord.replaceAll(text, "\n", "");

		// textLeft is the index just before the current line's first character; lastSpace is the
		// last space in the current line, or -1.
		int textLeft = -1;
		int lastSpace = -1;
		int lineWidth = 0;
		int longestLine = 0;
		Vector lines = new Vector();

		for (int i = 0; i < text.length(); ++i) {
			final char currentChar = text.charAt(i);
			final int charWidth = font.charWidth(currentChar);

			switch (currentChar) {
			case ' ':
				lastSpace = i;
				break;

			case '\r':
				lines.addElement(text.substring(textLeft + 1, i));

				textLeft = i;
				lastSpace = -1;
				lineWidth = 0;
				continue;

			default:
				// With every character 1 pixel wide and width 5, "ab cdef" overflows at e, so "ab"
				// is emitted and scanning resumes at c, which leaves "cdef" as the last line.
				if (lineWidth + charWidth > width) {
					if (lastSpace == -1) {
						lines.addElement(text.substring(textLeft + 1, i));
						// The cut character starts the next line.
						textLeft = i - 1;
					} else {
						lines.addElement(text.substring(textLeft + 1, lastSpace));
						// The loop resumes after the space, so the space that caused the break is
						// dropped, and the characters after it are measured again.
						i = lastSpace;
						textLeft = i;
					}

					lastSpace = -1;

					if (lineWidth > longestLine) {
						longestLine = lineWidth;
					}

					lineWidth = 0;

					if (textLeft == i) {
						continue;
					}
				}
			}

			lineWidth += charWidth;
		}

		// Text that is empty or ends with '\r' adds no trailing empty line, so empty text yields
		// an empty array.
		if (textLeft != text.length() - 1) {
			lines.addElement(text.substring(textLeft + 1, text.length()));
		}

		if (lineWidth > longestLine) {
			longestLine = lineWidth;
		}

		final String[] trueLines = new String[lines.size()];

		for (int i = 0; i < trueLines.length; ++i) {
			trueLines[i] = (String)lines.elementAt(i);
		}

		return new WrappedText(trueLines, longestLine);
	}

	public WrappedText() {
	}

	/**
	 * Decodes by lead byte, mapping each sequence of up to four bytes to one char; C3 A9 gives
	 * (0x03 << 6) | 0x29 = 0xE9. Any other byte, such as a stray continuation byte, becomes '?'.
	 * Continuation bytes are taken without checking their pattern or the array end, so the input
	 * must not end mid-sequence.
	 */
	public static String decodeUtf8(byte[] utf8Bytes) {
		StringBuffer unicode = new StringBuffer();
		char convertedChar;

		for (int i = 0; i < utf8Bytes.length; ++i) {
			if ((utf8Bytes[i] & 0x80) == 0) {
				unicode.append((char)utf8Bytes[i]);
			} else if ((utf8Bytes[i] & 0xE0) == 0xC0) {
				convertedChar = 0;
				convertedChar |= (char)((utf8Bytes[i] & 0x1F) << 6);
				convertedChar |= (char)((utf8Bytes[i + 1] & 0x3F));
				unicode.append(convertedChar);
				i += 1;
			} else if ((utf8Bytes[i] & 0xF0) == 0xE0) {
				convertedChar = 0;
				convertedChar |= (char)((utf8Bytes[i] & 0x0F) << 12);
				convertedChar |= (char)((utf8Bytes[i + 1] & 0x3F) << 6);
				convertedChar |= (char)((utf8Bytes[i + 2] & 0x3F));
				unicode.append(convertedChar);
				i += 2;
			} else if ((utf8Bytes[i] & 0xF8) == 0xF0) {
				/* truncated to a single 16-bit char */
				convertedChar = 0;
				convertedChar |= (char)((utf8Bytes[i] & 0x07) << 18);
				convertedChar |= (char)((utf8Bytes[i + 1] & 0x3F) << 12);
				convertedChar |= (char)((utf8Bytes[i + 2] & 0x3F) << 6);
				convertedChar |= (char)((utf8Bytes[i + 3] & 0x3F));
				unicode.append(convertedChar);
				i += 3;
			} else {
				unicode.append('?');
			}
		}

		return unicode.toString();
	}

	private String[] lines;
}
