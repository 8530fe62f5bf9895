/*
 * Models a song (id, name, artists, rank) built from a search-result element or read from the Song
 * record store, and provides the network and storage helpers the tasks use. fetch sends a query to
 * the web service and parses the UTF-8 reply as XML; serialize and deserialize use one fixed field
 * order; save replaces a stored song that has the same id; sortByRank orders a list highest rank
 * first.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class Song {

	public static SongSearchTask search(SearchListener listener, String query) {
		return new SongSearchTask(listener, query);
	}
	
	/**
	 * The whole body is buffered in memory one byte at a time before decoding, and the input is
	 * closed before the connection.
	 */
	static XmlDocument fetch(String query) {
		HttpConnection connection = null;
		InputStream input = null;
		try {
			connection = (HttpConnection)Connector.open("http://songs.example/api.php?" + query);
			input = connection.openInputStream();

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			int b;

			while ((b = input.read()) != -1) {
				output.write(b);
			}

			return XmlDocument.parse(WrappedText.decodeUtf8(output.toByteArray()));
		} catch (Throwable e) {
			// rethrow never returns; writing throw rethrow(e) tells the compiler that this path
			// ends, and checked exceptions pass unwrapped, so callers that catch Exception still
			// see them.
			throw rethrow(e);
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (connection != null) {
					connection.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	protected static Song deserialize(final byte[] data) {
		try {
			ByteArrayInputStream byteIn = new ByteArrayInputStream(data); 
			DataInputStream dataIn = new DataInputStream(byteIn);
			// The field order must match serialize: song id, name, artists, then rank.
			return new Song(dataIn.readUTF(), dataIn.readUTF(), dataIn.readUTF(), dataIn.readInt());
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * For each position, every later song with a higher rank is swapped in, so position i ends up
	 * holding the highest rank of the rest. Ranks 1, 3, 2 become 3, 1, 2 and then 3, 2, 1. Equal
	 * ranks are not swapped.
	 */
	static void sortByRank(Vector list) {
		/* highest rank first */
		for (int i = 0; i < list.size(); ++i) {
			Song song1 = (Song)list.elementAt(i);
			
			for (int j = i + 1; j < list.size(); ++j) {
				Song song2 = (Song)list.elementAt(j);
				
				if (song2.getRank() > song1.getRank()) {
					list.setElementAt(song1, j);
					list.setElementAt(song2, i);
					
					song1 = song2;
				}
			}
		}
	}
	
	public Song() {
	}
	
	protected Song(XmlElement element) {
		this.artistNames = element.getAttribute("artistNames");
		this.songName = element.getAttribute("songName");
		this.songId = element.getAttribute("idSongs");

		this.rank = 0;
	}
	
	protected Song(String songId, String songName, String artists, int rank) {
		this.artistNames = artists;
		this.songName = songName;
		this.songId = songId;
		this.rank = rank;
	}

	public String getArtistNames() {
		return artistNames;
	}
	
	public String getSongId() {
		return songId;
	}
	
	public String getSongName() {
		return songName;
	}
	
	public int getRank() {
		return rank;
	}
	
	protected byte[] serialize() {
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			DataOutputStream dataOut = new DataOutputStream(byteOut);
			
			dataOut.writeUTF(songId);
			dataOut.writeUTF(songName);
			dataOut.writeUTF(artistNames);
			dataOut.writeInt(rank);
			
			return byteOut.toByteArray();
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}
	
	/**
	 * Deletes the first stored song whose id matches, then appends this one, so saving the same
	 * song again replaces it instead of duplicating it, and the record gets a new record id.
	 */
	protected void save(RecordStore recordStore) throws RecordStoreException {
		RecordEnumeration songEnum = recordStore.enumerateRecords(null, null, false);
		int deleteId = -1;
		
		while (songEnum.hasNextElement()) {
			final int nextId = songEnum.nextRecordId();
			final Song stored = Song.deserialize(recordStore.getRecord(nextId));

			if (stored.getSongId().equals(songId)) {
				deleteId = nextId;
				break;
			}
		}
		// The enumeration is released before deleteRecord changes the store.
		songEnum.destroy();
		
		if (deleteId != -1) {
			recordStore.deleteRecord(deleteId);
		}
		
		byte[] newRecord = serialize();
		recordStore.addRecord(newRecord, 0, newRecord.length);
	}
	
	protected void setRank(int rank) {
		this.rank = rank;
	}
	
	/* rethrows a checked exception without declaring it */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	private String artistNames;
	private String songName;
	private String songId;
	private int rank;
}
