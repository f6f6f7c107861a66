/*
 * A plain data holder for one download task, such as a radio program. DownloadTaskDao copies it to
 * and from a row of the listener table: each persisted field maps to a column named with a "radio"
 * prefix, and uid maps to "uid". DownloadThread reads it to resume a transfer and compares
 * downLoadSize with totalSize to decide when the download is finished. downState holds one of the
 * state codes in StorageUtil.
 */
package app.radio.download;

public class DownloadTask {

	/**
	 * 任务ID
	 */
	private int id;

	/**
	 * 图片地址
	 */
	private String icon;
	/**
	 * 标题
	 */
	private String name;
	/**
	 * 下载地址
	 */
	private String url;
	/**
	 * Stored in the "uid" column. DownloadTaskDao filters tasks by this value in getTasksByUid,
	 * existsTask and hasTasksForUid.
	 */
	private int uid;
	/**
	 * 节目创建时间
	 */
	private long created;
	/**
	 * 已经下载的节目大小
	 */
	private long downLoadSize;

	/**
	 * 节目序号
	 */
	private int num;

	/**
	 * 下载速度
	 */
	private String speed;

	/**
	 * 节目的大小
	 */
	private long totalSize;

	/**
	 * 下载任务的时间，用于排序
	 */
	private long downLoadTime;

	/**
	 * 保存到文件系统的路径,包括文件名
	 */
	private String savePath;

	/**
	 * 保存时候的目录
	 */
	private String parentPath;
	/**
	 * sha值
	 */
	private String sha;
	/**
	 * 节目长度（时间）
	 */
	private int length;
	/**
	 * 是否正在播放
	 */
	private int playing;

	/**
	 * 标记位
	 */
	private int is;
	/**
	 * 备注
	 */
	private String mark;
	/**
	 * 节目所处的下载状态，取值见 StorageUtil
	 */
	private int downState;
	/**
	 * Persisted as the "radioTime" column, separate from created and downLoadTime.
	 */
	private int time;

	/**
	 * Neither fillValues nor readTask in DownloadTaskDao handles this field, so its value exists
	 * only on this in-memory object and is not in a task read back from the database.
	 */
	private String extraInfo;

	public void setId(int id) {
		this.id = id;
	}

	public void setIs(int is) {
		this.is = is;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setParentPath(String parentPath) {
		this.parentPath = parentPath;
	}

	public void setPlaying(int playing) {
		this.playing = playing;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setSha(String sha) {
		this.sha = sha;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	/**
	 * The parameter is named href, but it is stored as url. DownloadThread later parses this value
	 * with new URL(...), so a malformed value makes the thread skip the task.
	 */
	public void setUrl(String href) {
		this.url = href;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public long getCreated() {
		return created;
	}

	public long getDownLoadSize() {
		return downLoadSize;
	}

	public long getDownLoadTime() {
		return downLoadTime;
	}

	public int getDownState() {
		return downState;
	}

	public String getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public int getIs() {
		return is;
	}

	public int getLength() {
		return length;
	}

	public String getMark() {
		return mark;
	}

	public String getName() {
		return name;
	}

	public int getNum() {
		return num;
	}

	public String getParentPath() {
		return parentPath;
	}

	public int getPlaying() {
		return playing;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getSha() {
		return sha;
	}

	public String getSpeed() {
		return speed;
	}

	public int getTime() {
		return time;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public String getUrl() {
		return url;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	@Override
	public String toString() {
		// The labels reuse the database column names, so a printed task can be matched against a
		// table row. extraInfo is not part of the output.
		return "DownloadTask{" + "radioId=" + id + ", radioIcon='" + icon
				+ '\'' + ", radioName='" + name + '\'' + ", radioUrl='" + url
				+ '\'' + ", uid=" + uid + ", radioCreated=" + created
				+ ", radioDownLoadSize=" + downLoadSize + ", radioNum=" + num
				+ ", radioSpeed='" + speed + '\'' + ", radioDownState="
				+ downState + ", radioTotalSize=" + totalSize
				+ ", radioDownLoadTime=" + downLoadTime + ", radioSavePath='"
				+ savePath + '\'' + ", radioParentPath='" + parentPath + '\''
				+ ", radioSha='" + sha + '\'' + ", radioLength=" + length
				+ ", radioPlaying=" + playing + ", radioIs=" + is
				+ ", radioMark='" + mark + '\'' + ", radioTime=" + time + '}';
	}

	public int getUid() {
		return uid;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public void setDownLoadSize(long downLoadSize) {
		this.downLoadSize = downLoadSize;
	}

	public void setDownLoadTime(long downLoadTime) {
		this.downLoadTime = downLoadTime;
	}

	public void setDownState(int downState) {
		this.downState = downState;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

}
