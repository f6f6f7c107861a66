/*
 * Pairs an arbitrary data object with the view that shows it.
 */
package ad.utils;

import android.view.View;

public class AdHolder {

    public Object data;

    public View view;


    public AdHolder(Object data, View view){
        this.data = data;
        this.view = view;
    }

}
