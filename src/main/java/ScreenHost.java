/**
 * Lets a screen reach the shared song store and move between screens.
 */
public interface ScreenHost {
  SongStore getStore();

  void goBack(BaseScreen parent);

  void goForward(BaseScreen screen);
}
