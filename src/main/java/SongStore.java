/*
 * Persists songs in an RMS record store, one record per song holding four UTF strings in order:
 * id, title, artists, lyrics. Lookups and saves scan every record linearly and match only on the
 * first string. If opening the store fails, store stays null, and each method's catch turns that
 * into a printed trace and a null, empty or skipped result.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class SongStore {
	
	private RecordStore store;
	
	public SongStore() {
		try {
			try {
				// A missing Songs store is expected and ignored.
				RecordStore.deleteRecordStore("Songs");
			} catch (RecordStoreNotFoundException e) {
			}
			store = RecordStore.openRecordStore("Songs1", true);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	public final SongInfo findSong(String songId) {
		try {
			RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
			while (enumeration.hasNextElement()) {
				DataInputStream stream = new DataInputStream(new ByteArrayInputStream(enumeration.nextRecord()));
				// Only the id is read before matching; the other three fields are read just for
				// the matching record.
				if (stream.readUTF().equals(songId))
					return new SongInfo(songId, stream.readUTF(), stream.readUTF(), stream.readUTF());
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public final SongInfo[] loadAll() {
		Vector list = new Vector();
		try {
			RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
			while (enumeration.hasNextElement()) {
				DataInputStream stream = new DataInputStream(new ByteArrayInputStream(enumeration.nextRecord()));
				list.addElement(new SongInfo(stream.readUTF(), stream.readUTF(), stream.readUTF(), stream.readUTF()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Records read before a failure are still returned; with no comparator the enumeration
		// order is unspecified.
		SongInfo[] songs = new SongInfo[list.size()];
		for (int i = 0; i < list.size(); i++)
			songs[i] = (SongInfo)list.elementAt(i);
		return songs;
	}
	
	public final void saveSong(String songId, String title, String artists, String lyrics) {
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			DataOutputStream output = new DataOutputStream(buffer);
			output.writeUTF(songId);
			output.writeUTF(title);
			output.writeUTF(artists);
			// writeUTF rejects strings whose encoding exceeds 65535 bytes, so very long lyrics
			// throw here and nothing is saved.
			output.writeUTF(lyrics);
			byte[] data = buffer.toByteArray();
			// -1 means no matching record; RMS record ids start at 1, so it cannot clash with a
			// real id.
			int id = -1;
			RecordEnumeration enumeration = store.enumerateRecords(null, null, false);
			while (enumeration.hasNextElement()) {
				int newId = enumeration.nextRecordId();
				DataInputStream stream = new DataInputStream(new ByteArrayInputStream(store.getRecord(newId)));
				if (stream.readUTF().equals(songId)) {
					id = newId;
					break;
				}
			}
			// Saving an existing id overwrites its record rather than adding a duplicate.
			if (id == -1)
				store.addRecord(data, 0, data.length);
			else
				store.setRecord(id, data, 0, data.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
