/*
 * Envelope of the SDK replies that AccelManager parses: a success flag, an optional data object
 * and an optional error message. Callers check isSuccess or test getData for null before parsing
 * the data into a model type.
 */
package app.accel.service;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class AccResponse {
    private boolean success;
    private JSONObject data;
    private String error;

    public AccResponse() {
    }

    /**
     * A missing success reads as false; data is null when absent or not an object, and error is
     * null when absent.
     */
    public static AccResponse parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        boolean success = jsonObject.optBoolean("success", false);
        JSONObject data = jsonObject.optJSONObject("data");
        String error = jsonObject.optString("error", null);
        return new AccResponse(success, data, error);
    }

    public JSONObject getData() {
        return this.data;
    }

    public String getError() {
        return this.error;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    @NonNull
    public String toString() {
        // Example: a reply of {} prints as {success=false, data=null, error='null'}.
        return "{success=" + this.success + ", data=" + (this.data != null ? this.data.toString() : "null") + ", error='" + this.error + '\'' + '}';
    }

    public AccResponse(boolean success, JSONObject data, String error) {
        this.success = success;
        this.data = data;
        this.error = error;
    }
}
