/*
 * Callback that receives a list of LinkItem objects in one call.
 */
package app.callbacks;

import app.model.LinkItem;

import java.util.List;

public interface ItemsLoadedListener {
    void onItemsLoaded(List<LinkItem> list);
}
