package app.common.callback;

/**
 * 任务进度回调
 */
public interface TaskEventListener {

    /**任务开始*/
    void onTaskStart(String targetId);
    /**任务状态*/
    void onTaskStatus(String targetId,int status,long progress);
    /**暂停*/
    void onTaskPause(String targetId);
    /**恢复*/
    void onTaskResume(String targetId);
    /**取消*/
    void onTaskCancel(String targetId);
    /**结果回调*/
    void onTaskResult(String targetId,String result);
    /**进度更新*/
    void onProgressUpdate(String targetId, long current, long total, boolean isDownload);
    /**任务完成*/
    void onTaskFinish(String targetId,String path);
    /**任务错误*/
    void onTaskError(String targetId,String msg);

}
