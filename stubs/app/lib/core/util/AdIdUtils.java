// Stand-in for the advertising-ID lookup (the device-id SDK behind it, Google Play services'
// advertising-ID client, is not on this host): like that client without Play services, it reports
// the ID as unavailable, so callers cache nothing.
package app.lib.core.util;

import android.content.Context;

import java.io.IOException;

public class AdIdUtils {

    public static String getAdId(Context context) throws IOException {
        throw new IOException("advertising ID unavailable");
    }
}
