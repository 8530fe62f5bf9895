import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;

/**
 * Starts Midlet as MicroEmulator does, headless with record stores in memory, and drives its
 * MainCanvas with keys and taps as a user does. Also starts and stops the song service stand-in.
 */
final class App {

	final MainCanvas canvas;

	private static Process service;

	private App(MainCanvas canvas) {
		this.canvas = canvas;
	}

	static App start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "Midlet" });
		waitFor("the MIDlet to show its canvas", () -> canvas() instanceof MainCanvas);
		return new App((MainCanvas) canvas());
	}

	private static Displayable canvas() {
		Object midlet = MIDletBridge.getCurrentMIDlet();
		return midlet instanceof Midlet ? Display.getDisplay((Midlet) midlet).getCurrent() : null;
	}

	/** Starts the stand-in from stubs/ on a free port, unless it runs, and points the JVM's HTTP proxy at it. */
	static void startService() throws Exception {
		if (service != null) {
			return;
		}
		ServerSocket probe = new ServerSocket(0);
		int port = probe.getLocalPort();
		probe.close();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		service = new ProcessBuilder(java, "stubs/SongService.java", String.valueOf(port)).inheritIO().start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		waitFor("the song service to listen", () -> {
			try {
				new Socket("127.0.0.1", port).close();
				return true;
			} catch (Exception e) {
				return false;
			}
		});
	}

	static void stopService() throws Exception {
		if (service != null) {
			service.destroy();
			service.waitFor();
			service = null;
		}
	}

	App key(int... codes) {
		for (int i = 0; i < codes.length; i++) {
			canvas.keyPressed(codes[i]);
			canvas.keyReleased(codes[i]);
		}
		return this;
	}

	App type(String text) {
		for (int i = 0; i < text.length(); i++) {
			key(text.charAt(i));
		}
		return this;
	}

	/** A press and a release at one point, once the slide between pages has ended. */
	App tap(int x, int y) throws Exception {
		settle();
		canvas.pointerPressed(x, y);
		canvas.pointerReleased(x, y);
		return this;
	}

	/** Waits until no page slides out, since the canvas ignores the pointer until then. */
	App settle() throws Exception {
		waitFor("the slide to end", () -> get(canvas, "previousScreen") == null);
		return this;
	}

	Page page() {
		return (Page) get(canvas, "currentScreen");
	}

	<T extends Page> T page(Class<T> pageClass) throws Exception {
		waitFor(pageClass.getName() + " to show", () -> pageClass.isInstance(page()));
		return pageClass.cast(page());
	}

	/** Reads a field of the app's own objects, private ones included. */
	static Object get(Object owner, String name) {
		for (Class<?> c = owner instanceof Class ? (Class<?>) owner : owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(owner instanceof Class ? null : owner);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	static int getInt(Object owner, String name) {
		return ((Integer) get(owner, name)).intValue();
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.call().booleanValue()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}
}
