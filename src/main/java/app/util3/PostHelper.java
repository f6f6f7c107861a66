package app.util3;

import app.constants.AppConstants;

import java.util.Arrays;

/**
 * Sends a report about a post or comment. The request runs on its own thread and its answer is not
 * read: the callers thank the user at once.
 */
public class PostHelper {

    public static final String ReportUrl = AppConstants.ApiBaseUrl + "app/post/report";

    /**
     * type names what itemId is ("artcomment", "comment", ...); reason is the text from the report
     * dialog.
     */
    public static void sendPost(final int itemId, final String token, final String type, final String reason) {
        new Thread(() -> HttpUtils.postFormEncoded(ReportUrl,
                Arrays.asList("token", "source_id", "source_type", "report_content"),
                Arrays.asList(token, String.valueOf(itemId), type, reason))).start();
    }
}
