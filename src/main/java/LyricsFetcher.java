/*
 * Runs as a Runnable that calls an HTTP service with the given action and URL-encoded parameter,
 * reads the whole response into memory, decodes it as UTF-8, parses it as XML and passes the
 * result to the listener. Any exception before that handoff goes to the listener's onError
 * instead; exceptions thrown by either callback are printed and swallowed.
 */
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class LyricsFetcher implements Runnable {

	private ResultHandler listener;
	private String action;
	private String param;
	
	public LyricsFetcher(ResultHandler listener, String action, String param) {
		this.listener = listener;
		this.action = action;
		this.param = param;
	}
	
	public final void run() {
		HttpConnection connection = null;
		InputStream stream = null;
		try {
			connection = (HttpConnection)Connector.open("http://songservice.example/services/mobileService.php?client=1&action=" + action + "&param=" + LyricsRecord.urlEncode(param));
			stream = connection.openInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int b;
			while ((b = stream.read()) != -1)
				buffer.write(b);
			XmlParser xml = XmlParser.parse(WrappedText.decodeUtf8(buffer.toByteArray()));
			try {
				listener.onLyrics(xml);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				listener.onError(e);
			} catch (Exception callbackError) {
				callbackError.printStackTrace();
			}
		} finally {
			// Stream and connection are closed on success and failure alike, and errors while
			// closing are ignored.
			try {
				if (stream != null)
					stream.close();
				if (connection != null)
					connection.close();
			} catch (Exception closeError) {
			}
		}
	}
	
}
