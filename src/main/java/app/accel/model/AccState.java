/*
 * Progress and error state of acceleration, parsed from the nested state object of an info record
 * and written back with the same keys. Absent keys default to 0 or an empty string, so a bare {}
 * parses to status 0, which AccelManager's wait loop treats as not ready and keeps polling.
 */
package app.accel.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AccState {
    private int status;
    private int progress;
    private int errorCode;
    private String errorMessage;
    private String errorDetail;

    /**
     * Throws JSONException only when the text is not a JSON object; values the opt getters cannot
     * coerce fall back to the same defaults as absent keys.
     */
    public static AccState parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        AccState state = new AccState();
        state.setStatus(jsonObject.optInt("status", 0));
        state.setProgress(jsonObject.optInt("progress", 0));
        state.setErrorCode(jsonObject.optInt("error_code", 0));
        state.setErrorMessage(jsonObject.optString("error_message", ""));
        state.setErrorDetail(jsonObject.optString("error_detail", ""));
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        // If a put throws, the trace is printed and the keys already added are still returned.
        try {
            obj.put("status", status);
            obj.put("progress", progress);
            obj.put("error_code", errorCode);
            obj.put("error_message", errorMessage);
            obj.put("error_detail", errorDetail);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
