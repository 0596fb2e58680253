package app.layout;

import java.util.Map;

import androidx.compose.runtime.Composer;

/**
 * A class used by a layout to provide items
 */
public interface ItemsProvider {

    Object getItem(int index);

    Object getItemKey(int index);

    Map getKeyMap();

    int getItemCount();

    /**
     * changed carries the composer change flags for the index parameter.
     */
    void renderItem(int index, Composer composer, int changed);
}
