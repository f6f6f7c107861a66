/*
 * Callback interface that receives a result as a string map along with its raw JSON text.
 */
package com.evvirel.iplaymtg.view;

import java.util.HashMap;

public interface Listener {
    abstract void onResult(HashMap<String, String> ret, String json);
}
