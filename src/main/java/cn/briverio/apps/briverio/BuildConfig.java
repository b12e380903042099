package cn.briverio.apps.briverio;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
