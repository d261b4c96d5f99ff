package designing.clock.neo18;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
