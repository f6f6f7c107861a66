/*
 * No-op network type-change and network-loss hooks; subclasses override what they need.
 */
package app.util3;

import com.evvirel.iplaymtg.tool.NetWorkUtilss;

public class NetStateCallback {
    public void onNetTypeChanged(NetWorkUtilss.NetType type){}
    public void onNetworkLost(){}
}
