/**
 * Translates device key codes into the codes used by the pages.
 */
public class KeyMapper {

	/**
	 * Filled on the first getInstance call and returned unchanged on every later call.
	 */
	private static KeyMapper instance;

	protected KeyMapper() {
	}

	public static KeyMapper getInstance() {
		if (instance == null) {
			// detectDevice runs only while instance is still null, so the device probes happen
			// once.
			instance = detectDevice();
		}
		return instance;
	}

	/* picks a mapper from the platform name or from vendor specific classes */
	private static KeyMapper detectDevice() {
		try {
			// If the property is absent, indexOf on null throws and the catch below falls through
			// to the class probes.
			String platform = System.getProperty("microedition.platform");
			if (platform.indexOf("Nokia") != -1) {
				return new PlaceholderPage();
			}
			if (platform.indexOf("SonyEricsson") != -1) {
				return new SonyEricssonKeyMapper();
			}
		} catch (Throwable e) {
		}
		// Each probe asks Class.forName for a vendor class; a missing class throws, the empty
		// catch moves on, so the first class found picks the mapper.
		try {
			Class.forName("com.samsung.util.Vibration");
			return new SamsungKeyMapper();
		} catch (Throwable e) {
		}
		try {
			Class.forName("com.motorola.multimedia.Vibrator");
			return new MotorolaKeyMapper();
		} catch (Throwable e) {
		}
		try {
			Class.forName("com.motorola.graphics.j3d.Effect3D");
			return new MotorolaKeyMapper();
		} catch (Throwable e) {
		}
		try {
			Class.forName("com.motorola.multimedia.Lighting");
			return new MotorolaKeyMapper();
		} catch (Throwable e) {
		}
		try {
			Class.forName("com.motorola.multimedia.FunLight");
			return new MotorolaKeyMapper();
		} catch (Throwable e) {
		}
		try {
			Class.forName("com.siemens.mp.io.File");
			return new SiemensKeyMapper();
		} catch (Throwable e) {
		}
		try {
			Class.forName("mmpp.media.MediaPlayer");
			return new GenericKeyMapper();
		} catch (Throwable e) {
		}
		try {
			Class.forName("mmpp.phone.Phone");
			return new GenericKeyMapper();
		} catch (Throwable e) {
		}
		try {
			Class.forName("mmpp.lang.MathFP");
			return new GenericKeyMapper();
		} catch (Throwable e) {
		}
		try {
			Class.forName("mmpp.media.BackLight");
			return new GenericKeyMapper();
		} catch (Throwable e) {
		}
		// With no platform match and no probe class found, the base mapping is used.
		return new KeyMapper();
	}

	/**
	 * Maps 10 to -5 and 8 to -8; every other code, including each listed negative, comes back
	 * unchanged.
	 */
	public int translateKey(int keyCode) {
		switch (keyCode) {
			case -7:
				return -7;
			case -6:
				return -6;
			case 10:
			case -5:
				return -5;
			case -4:
				return -4;
			case -3:
				return -3;
			case -2:
				return -2;
			case -1:
				return -1;
			case 8:
			case -8:
				return -8;
		}
		return keyCode;
	}
}
