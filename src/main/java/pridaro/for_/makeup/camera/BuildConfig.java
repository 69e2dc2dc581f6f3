package pridaro.for_.makeup.camera;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
