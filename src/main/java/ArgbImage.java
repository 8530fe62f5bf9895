/*
 * Loads a raw image stream made of two big-endian ints for width and height, then width*height
 * ARGB pixel ints, and draws it with Graphics.drawRGB with alpha processing on. Any failure while
 * reading returns a shared empty instance whose size is 0 and whose draw does nothing.
 */
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class ArgbImage {

	public static ArgbImage load(InputStream input) {
		return read(new DataInputStream(input));
	}

	private static ArgbImage read(DataInputStream input) {
		try {
			int width;
			int height;
			int[] rgbData;

			width = input.readInt();
			height = input.readInt();

			rgbData = new int[width * height];

			for (int i = 0; i < rgbData.length; ++i) {
				rgbData[i] = input.readInt();
			}

			input.close();
			return new ArgbImage(width, height, rgbData);
		} catch (Exception e) {
			return EMPTY;
		}
	}

	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}

	public final void draw(Graphics graphics, int x, int y) {
		if (rgbData != null) {
			// The scan length equals width, so the pixel rows are packed end to end.
			graphics.drawRGB(rgbData, 0, width, x, y, width, height, true);
		}
	}

	private int width;
	private int height;
	private int[] rgbData;

	private static ArgbImage EMPTY = new ArgbImage();

	private ArgbImage() {
	}
	
	private ArgbImage(int width, int height, int[] rgbData) {
		this.width = width;
		this.height = height;
	    this.rgbData = rgbData;
	}

}
