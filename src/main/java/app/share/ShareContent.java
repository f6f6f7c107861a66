package app.share;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a web page asks the app to share through the JS bridge's share(params) call.
 */
public class ShareContent {
    private String title;
    private String description;
    private String url;
    private String imageUrl;
    /**
     * Names the page or item being shared; it is sent back to the page in the share result.
     */
    private String source;

    /**
     * Returns null when the text is not a JSON object; missing keys stay empty.
     */
    public static ShareContent fromJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            ShareContent content = new ShareContent();
            content.title = jsonObject.optString("title");
            content.description = jsonObject.optString("description");
            content.url = jsonObject.optString("url");
            content.imageUrl = jsonObject.optString("imageUrl");
            content.source = jsonObject.optString("source");
            return content;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSource() {
        return source;
    }
}
