// Stand-in for ConvenientBanner's page holder (com.bigkoo.convenientbanner, not served by any
// registry), under the short name the app's code uses: a() makes the page view, b() fills it.
package h.c.a.c;

import android.content.Context;
import android.view.View;

public interface b<T> {
    View a(Context context);

    void b(Context context, int position, T data);
}
