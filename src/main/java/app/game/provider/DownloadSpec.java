/*
 * Interface with four getters: authority, download directory, service class and thread count.
 */
package app.game.provider;

public interface DownloadSpec {

    public String getAuthority();

    public String getDownloadDir();

    public Class getServiceClass();

    public int getThreadCount();
}
