/*
 * Callback contract passing a list of integer ids to its implementer.
 */
package app.callback;

import java.util.List;

public interface IdsListener {
    void onIdsSelected(List<Integer> ids);
}
