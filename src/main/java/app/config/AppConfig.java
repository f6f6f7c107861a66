package app.config;

/**
 * App-wide values taken from the server's global config (app/common/global) when GetAdService
 * receives it.
 */
public class AppConfig {
    /** Set from the global config's user_vote_level; 0 until the config has arrived. */
    public static int DefaultRefreshSeconds;
}
