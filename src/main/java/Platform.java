/**
 * Chooses one Platform subclass on the first getInstance call and caches it. It first looks for
 * vendor strings in the microedition.platform property, then probes for vendor classes with
 * Class.forName; the first match wins, and the base class is the fallback. Subclasses can override
 * normalizeKey, whose base version maps 8 to -8 and 10 to -5.
 */
public class Platform {
  private static Platform instance;

  protected Platform() {
  }

  public static Platform getInstance() {
    // Detection runs once, and later calls return the cached object.
    if (instance == null) {
      instance = detectPlatform();
    }
    return instance;
  }

  private static Platform detectPlatform() {
    // If the property is absent, indexOf throws, and the catch lets the class probes still run.
    try {
      String platform = System.getProperty("microedition.platform");
      if (platform.indexOf("Nokia") != -1) {
        return new NokiaPlatform();
      } else if (platform.indexOf("SonyEricsson") != -1) {
        return new SonyEricssonPlatform();
      }
    } catch (Throwable t) {
    }
    // Each probe has its own try, so a missing class or a linkage error (hence Throwable) only
    // moves on to the next check. Motorola and MMPP each have several marker classes.
    try {
      Class.forName("com.samsung.util.Vibration");
      return new SamsungPlatform();
    } catch (Throwable e) {
    }
    try {
      Class.forName("com.motorola.multimedia.Vibrator");
      return new MotorolaPlatform();
    } catch (Throwable e) {
    }
    try {
      Class.forName("com.motorola.graphics.j3d.Effect3D");
      return new MotorolaPlatform();
    } catch (Throwable e) {
    }
    try {
      Class.forName("com.motorola.multimedia.Lighting");
      return new MotorolaPlatform();
    } catch (Throwable e) {
    }
    try {
      Class.forName("com.motorola.multimedia.FunLight");
      return new MotorolaPlatform();
    } catch (Throwable e) {
    }
    try {
      Class.forName("com.siemens.mp.io.File");
      return new SiemensPlatform();
    } catch (Throwable e) {
    }
    try {
      Class.forName("mmpp.media.MediaPlayer");
      return new MmppPlatform();
    } catch (Throwable e) {
    }
    try {
      Class.forName("mmpp.phone.Phone");
      return new MmppPlatform();
    } catch (Throwable e) {
    }
    try {
      Class.forName("mmpp.lang.MathFP");
      return new MmppPlatform();
    } catch (Throwable e) {
    }
    try {
      Class.forName("mmpp.media.BackLight");
      return new MmppPlatform();
    } catch (Throwable e) {
    }
    return new Platform();
  }

  public int normalizeKey(int keyCode) {
    // Codes -1 to -8 return unchanged, 8 and 10 are remapped, and any other code passes through.
    switch (keyCode) {
      case -8:
      case 8:  // backspace acts as clear
        return -8;
      case -7:
        return -7;
      case -6:
        return -6;
      case -5:
      case 10:  // enter acts as fire
        return -5;
      case -4:
        return -4;
      case -3:
        return -3;
      case -2:
        return -2;
      case -1:
        return -1;
      default:
        return keyCode;

    }
  }
}
