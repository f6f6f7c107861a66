/*
 * Tracks the local state of one game package as a GameStatus value plus a download progress
 * number, both freely settable. A new instance starts as uninstalled with progress 0.
 */
package com.netease.cg.center.sdk.gamemanager;

public class NCGGameStatusInfo {

    public enum GameStatus {
        /**
         * Each status carries a numeric code. The codes run 0 to 5 for the first six states, while
         * download pause and download failure use 201 and 202. The codes are therefore not
         * contiguous and do not match the ordinals.
         */
        GameUnInstalledStatus(0), GameInstalledStatus(1), GameDownloadingStatus(2), GameDownloadedStatus(3), GameInstallingStatus(4), GameHasNewUpdateStatus(5), GameDownloadPauseStatus(
                201), GameDownloadFailedStatus(202);

        private int code;

        GameStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * True only for GameDownloadPauseStatus, because it is the only constant whose code is
         * 201.
         */
        public boolean isOnPauseStatus() {
            return code == GameDownloadPauseStatus.getCode();
        }

        /**
         * Prints only the code, for example GameStatus{code=201}, not the constant name.
         */
        @Override public String toString() {
            return "GameStatus{" + "code=" + code + '}';
        }
    }

    private String packageName;
    private GameStatus status;

    private float progress;

    public NCGGameStatusInfo(String packageName) {
        this.packageName = packageName;
        this.status = GameStatus.GameUnInstalledStatus;
        this.progress = 0f;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getProgress() {
        return progress;
    }

    public GameStatus getStatus() {
        return status;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setStatus(GameStatus status) {
        this.status = status;
    }

    @Override public String toString() {
        return "NCGGameStatusInfo{"
                + "mPackageName='"
                + packageName
                + '\''
                + ", mStatus="
                + status
                + ", mProgress="
                + progress
                + '}';
    }

}
