/*
 * Holds one accelerator info record read from the SDK's JSON and writes it back with the same
 * snake_case keys. parse fills each field with an empty-string or zero default and nests an
 * AccState only when a state object is present. toString is the inverse, so parse of toString
 * restores the fields when no string is null. AccelManager reads getState().getStatus() from it to
 * decide whether to start and when acceleration is ready.
 */
package app.accel.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AccInfo {
    private String gameId;
    private String gameArea;
    private long userId;
    private String lanId;
    private long accStartTime;
    private long accStartedTime;
    private AccState state;

    /**
     * Throws JSONException if the text is not a JSON object or if state is present but not an
     * object; missing keys never throw. Example: {"user_id":7} yields gameId "", userId 7 and a
     * null state.
     */
    public static AccInfo parse(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        AccInfo accInfo = new AccInfo();
        accInfo.setGameId(jsonObject.optString("game_id", ""));
        accInfo.setGameArea(jsonObject.optString("game_area", ""));
        accInfo.setUserId(jsonObject.optLong("user_id", 0));
        accInfo.setLanId(jsonObject.optString("lanid", ""));
        accInfo.setAccStartTime(jsonObject.optLong("acc_start_time", 0));
        accInfo.setAccStartedTime(jsonObject.optLong("acc_started_time", 0));
        // Without a state key the field stays null, so callers of getState() get null for such a
        // record.
        if (jsonObject.has("state")) {
            accInfo.setState(AccState.parse(jsonObject.getJSONObject("state").toString()));
        }
        return accInfo;
    }

    public long getAccStartTime() {
        return accStartTime;
    }

    public long getAccStartedTime() {
        return accStartedTime;
    }

    public String getGameArea() {
        return gameArea;
    }

    public String getGameId() {
        return gameId;
    }

    public String getLanId() {
        return lanId;
    }

    public AccState getState() {
        return state;
    }

    public long getUserId() {
        return userId;
    }

    public void setAccStartTime(long accStartTime) {
        this.accStartTime = accStartTime;
    }

    public void setAccStartedTime(long accStartedTime) {
        this.accStartedTime = accStartedTime;
    }

    public void setGameArea(String gameArea) {
        this.gameArea = gameArea;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setLanId(String lanId) {
        this.lanId = lanId;
    }

    public void setState(AccState state) {
        this.state = state;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        JSONObject obj = new JSONObject();
        try {
            // A null string field is left out of the output, because put with a null value removes
            // the key.
            obj.put("game_id", gameId);
            obj.put("game_area", gameArea);
            obj.put("user_id", userId);
            obj.put("lanid", lanId);
            obj.put("acc_start_time", accStartTime);
            obj.put("acc_started_time", accStartedTime);
            if (state != null) {
                // The state is re-parsed into a JSONObject so it nests as an object rather than a
                // quoted string, which is the form parse reads back.
                obj.put("state", new JSONObject(state.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
