/*
 * Integer message `what` codes that DownloadHandler stamps on download event messages.
 */
package h.n.a.b.download;

public interface DownloadCodes {
    int MSG_PREPARE = 999;
    int MSG_COMPLETE = 998;
    int MSG_ERROR = 997;
    int MSG_PROGRESS = 995;
    int MSG_PAUSE = 994;
    int MSG_STOP = 993;
    int MSG_START = 992;
}
