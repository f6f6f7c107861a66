/*
 * A public class with no fields whose constructor does nothing.
 */
package app.download;

public class DownloadStub {

    public DownloadStub() {

    }
}
