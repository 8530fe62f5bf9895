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
		try {
			String r = param;
			r = LyricsRecord.replaceAll(r, "%", "%25");
			r = LyricsRecord.replaceAll(r, " ", "%20");
			HttpConnection connection = (HttpConnection)Connector.open("http://songservice.example/services/mobileService.php?client=1&action=" + action + "&param=" + r);
			InputStream stream = connection.openInputStream();
			StringBuffer buffer = new StringBuffer();
			int b;
			while ((b = stream.read()) != -1)
				buffer.append((char)b);
			connection.close();
			XmlParser xml = XmlParser.parse(buffer.toString());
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
		}
	}
	
}
