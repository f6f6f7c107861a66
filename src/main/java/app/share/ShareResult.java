package app.share;

/**
 * Outcome of one share request, reported back to the web page as {source, success}.
 */
public class ShareResult {
    private final String source;
    private final boolean success;

    public ShareResult(String source, boolean success) {
        this.source = source;
        this.success = success;
    }

    public String getSource() {
        return source;
    }

    public boolean isSuccess() {
        return success;
    }
}
