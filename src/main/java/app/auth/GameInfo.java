/*
 * Turns a server JSON reply into a plain holder of a game's id, name, icon, signature and package
 * name. fromJson checks the reply envelope and copies each field found under "result". It returns
 * null for any reply it cannot use, so callers must null-check before reading the getters.
 */
package app.auth;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInfo {
    private String gameId;
    private String gameName;
    private String gameIcon;
    private String gameSignature;
    private String gamePackageName;

    /**
     * Requires "code" to equal 200 and a "result" object to be present. Otherwise, or on any
     * JSONException (including a missing "code"), it returns null. For example,
     * {"code":200,"result":{"gameId":"7"}} yields an object whose id is "7" and whose other fields
     * stay null.
     */
    public static GameInfo fromJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.getInt("code") != 200) {
                return null;
            }
            if (!obj.has("result")) {
                return null;
            }
            JSONObject appInfo = obj.getJSONObject("result");
            GameInfo gameinfo = new GameInfo();
            // Each field is copied only when its key exists, so an absent key leaves that field
            // null instead of throwing.
            if (appInfo.has("gameId")) {
                gameinfo.setGameId(appInfo.getString("gameId"));
            }

            if (appInfo.has("gameName")) {
                gameinfo.setGameName(appInfo.getString("gameName"));
            }

            if (appInfo.has("gameIcon")) {
                gameinfo.setGameIcon(appInfo.getString("gameIcon"));
            }
            if (appInfo.has("gameSignature")) {
                gameinfo.setGameSignature(appInfo.getString("gameSignature"));
            }
            if (appInfo.has("gamePackageName")) {
                gameinfo.setGamePackageName(appInfo.getString("gamePackageName"));
            }
            return gameinfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGamePackageName() {
        return gamePackageName;
    }

    public String getGameSignature() {
        return gameSignature;
    }

    public void setGameIcon(String gameIcon) {
        this.gameIcon = gameIcon;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGamePackageName(String gamePackageName) {
        this.gamePackageName = gamePackageName;
    }

    public void setGameSignature(String gameSignature) {
        this.gameSignature = gameSignature;
    }
}
