// Stand-in for the MobSDK core of ShareSDK/SMSSDK (not served by any registry).
package com.mob;

public abstract class OperationCallback<T> {
    public void onComplete(T data) {
    }

    public void onFailure(Throwable t) {
    }
}
