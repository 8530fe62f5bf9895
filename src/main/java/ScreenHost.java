public interface ScreenHost {
  SongStore getTasks();

  void goBack(BaseScreen parent);

  void goForward(BaseScreen screen);
}
