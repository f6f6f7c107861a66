/*
 * Holds the download and install details of one game as parsed from server JSON: its id, name,
 * Android package name, download URL, MD5, file size and Android version. fromJson maps one JSON
 * object onto the fields, and fromJsonArray applies fromJson to each element of an array. Both
 * print parse errors instead of throwing them. equals and hashCode read all seven fields, and
 * public setters let callers change any of them after parsing.
 */
package com.netease.cg.center.sdk.gamemanager;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NCGGameInfo implements Serializable {
    private int mFileSize;
    private String mGameId;
    private String mGameName;
    private String mMd5;
    private String mPackageName;
    private String mUrl;
    private String mVersion;

    /**
     * Every key is required. A missing key or malformed text throws JSONException, which is
     * printed, and the method then returns null. Callers never get a half-filled object, but they
     * must check for null.
     */
    public static NCGGameInfo fromJson(String jsonString) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            NCGGameInfo info = new NCGGameInfo();
            info.mGameId = jsonObject.getString("gameId");
            info.mGameName = jsonObject.getString("gameName");
            // The JSON keys differ from the field names: androidPackageName, downloadURL and
            // androidVersion fill mPackageName, mUrl and mVersion.
            info.mPackageName = jsonObject.getString("androidPackageName");
            info.mUrl = jsonObject.getString("downloadURL");
            info.mMd5 = jsonObject.getString("md5");
            info.mFileSize = jsonObject.getInt("fileSize");
            info.mVersion = jsonObject.getString("androidVersion");
            return info;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null when the text is not a JSON array. Otherwise the result has one slot per JSON
     * element, and a slot stays null if its element could not be parsed.
     */
    public static NCGGameInfo[] fromJsonArray(String jsonString) {
        NCGGameInfo[] array = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            array = new NCGGameInfo[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is fetched with getString and parsed again by fromJson, which
                // yields null for an element it cannot map.
                array[i] = fromJson(jsonArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Compares all seven fields in a null-safe way: two null strings count as equal, and the file
     * size is compared by value.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        NCGGameInfo info = (NCGGameInfo) o;

        if (mFileSize != info.mFileSize) return false;
        if (mGameId != null ? !mGameId.equals(info.mGameId) : info.mGameId != null) return false;
        if (mGameName != null ? !mGameName.equals(info.mGameName) : info.mGameName != null)
            return false;
        if (mPackageName != null ? !mPackageName.equals(info.mPackageName)
                : info.mPackageName != null)
            return false;
        if (mUrl != null ? !mUrl.equals(info.mUrl) : info.mUrl != null) return false;
        if (mMd5 != null ? !mMd5.equals(info.mMd5) : info.mMd5 != null) return false;
        return !(mVersion != null ? !mVersion.equals(info.mVersion) : info.mVersion != null);
    }

    public int getFileSize() {
        return mFileSize;
    }

    public String getGameId() {
        return mGameId;
    }

    public String getGameName() {
        return mGameName;
    }

    public String getMd5() {
        return mMd5;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Uses the same seven fields as equals in a multiply-by-31 chain, with null strings counting
     * as 0, so equal objects hash alike. For example, with every string null and file size 1, the
     * result stays 0 through the first five fields, becomes 31*0+1 = 1 at the file size, and ends
     * as 31*1+0 = 31 after the version.
     */
    @Override public int hashCode() {
        int result = mGameId != null ? mGameId.hashCode() : 0;
        result = 31 * result + (mGameName != null ? mGameName.hashCode() : 0);
        result = 31 * result + (mPackageName != null ? mPackageName.hashCode() : 0);
        result = 31 * result + (mUrl != null ? mUrl.hashCode() : 0);
        result = 31 * result + (mMd5 != null ? mMd5.hashCode() : 0);
        result = 31 * result + mFileSize;
        result = 31 * result + (mVersion != null ? mVersion.hashCode() : 0);
        return result;
    }

    /**
     * Every setter changes a field that equals and hashCode read. An instance used as a key in a
     * hash set or map must not be changed while stored there, or lookups will miss it.
     */
    public void setFileSize(int mFileSize) {
        this.mFileSize = mFileSize;
    }

    public void setGameId(String mGameId) {
        this.mGameId = mGameId;
    }

    public void setGameName(String mGameName) {
        this.mGameName = mGameName;
    }

    public void setMd5(String mMd5) {
        this.mMd5 = mMd5;
    }

    public void setPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public void setVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    @Override public String toString() {
        return "NCGGameInfo{"
                + "mGameId='"
                + mGameId
                + '\''
                + ", mGameName='"
                + mGameName
                + '\''
                + ", mPackageName='"
                + mPackageName
                + '\''
                + ", mUrl='"
                + mUrl
                + '\''
                + ", mMd5='"
                + mMd5
                + '\''
                + ", mFileSize="
                + mFileSize
                + ", mVersion='"
                + mVersion
                + '\''
                + '}';
    }
}
