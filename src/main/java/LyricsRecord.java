/*
 * Holds one song's lyrics keyed by song id and stores them as two UTF strings, id then lyrics,
 * which deserialize reads back in the same order. The static helpers do backward substring search,
 * replace-all and a minimal percent-encoding of query text.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class LyricsRecord {


	public static LyricsRecord deserialize(byte[] data) throws IOException {
		ByteArrayInputStream byteIn = new ByteArrayInputStream(data); 
		DataInputStream dataIn = new DataInputStream(byteIn);
		return new LyricsRecord(dataIn.readUTF(), dataIn.readUTF());
	}
	
	public LyricsRecord(String id, String lyrics) {
		this.id = id;
		this.lyrics = lyrics;
	}
	
	public final String getId() {
		return id;
	}
	
	public final String getLyrics() {
		return lyrics;
	}
	
	/**
	 * Only the first record whose id matches is deleted; the appended record gets a fresh record
	 * id from addRecord.
	 */
	protected final void save(RecordStore recordStore) {
		try{
			{
				RecordEnumeration songEnum = recordStore.enumerateRecords(null, null, false);
				int deleteId = -1;
				
				while (songEnum.hasNextElement()) {
					final int nextId = songEnum.nextRecordId();
					final LyricsRecord stored = LyricsRecord.deserialize(recordStore.getRecord(nextId));
					if (stored.id.equals(this.id)) {
						deleteId = nextId;
						break;
					}
				}
				
				if (deleteId != -1) {
					recordStore.deleteRecord(deleteId);
				}
			}
			{
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			
				DataOutputStream dataOut = new DataOutputStream(byteOut);
				
				dataOut.writeUTF(id);
				dataOut.writeUTF(lyrics);
				
				byte[] newRecord = byteOut.toByteArray();
				recordStore.addRecord(newRecord, 0, newRecord.length);	
			}
		} catch (Throwable e){
			throw rethrow(e);
		}

	}
	
	public LyricsRecord() {
	}
	
	private String id;
	private String lyrics;

	/**
	 * Finds the last start of search at or before fromIndex by stepping back through occurrences
	 * of its first character and accepting one where the whole search text begins. For "abcab",
	 * "ab", 4 it tries 3 and returns 3. search must be non-empty.
	 */
	public static int lastIndexOf(String string, String search, int fromIndex) {
		char firstChar = search.charAt(0);

		for (;;) {
			fromIndex = string.lastIndexOf(firstChar, fromIndex);

			if (fromIndex == -1) {
				return -1;
			}

			if (string.indexOf(search, fromIndex) == fromIndex) {
				return fromIndex;
			}

			fromIndex -= 1;
		}
	}

	/**
	 * Matches are replaced from the end backward, so each edit shifts only text after positions
	 * still to be visited, and offsets found in the original string stay valid in the buffer.
	 */
	public static String replaceAll(String string, String search, String replace) {
		int offset = string.length();
		StringBuffer buffer = new StringBuffer(string);
		char[] bufferChars;

		bufferChars = replace.toCharArray();

		while ((offset = lastIndexOf(string, search, offset - 1)) != -1) {
			buffer.delete(offset, offset + search.length());
			buffer.insert(offset, bufferChars);
		}

		return buffer.toString();
	}

	/**
	 * % is replaced first so that the % signs added by later replacements are not encoded again:
	 * "a b" gives "a%20b", not "a%2520b".
	 */
	public static String urlEncode(String query) {
		return replaceAll(replaceAll(replaceAll(replaceAll(replaceAll(query, "%", "%25"), " ", "%20"), "&", "%26"), "+", "%2B"), "#", "%23");
	}
	
	/* rethrows a checked exception without declaring it */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
