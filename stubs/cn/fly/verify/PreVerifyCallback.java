// Stand-in for the one-key (operator) login SDK cn.fly.verify (not served by any registry): there
// is no operator channel here, so one-key login is not supported and every request fails.
package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;

public abstract class PreVerifyCallback {
    public abstract void onComplete(Void data);

    public abstract void onFailure(VerifyException e);
}
