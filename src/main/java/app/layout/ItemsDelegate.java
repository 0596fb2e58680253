/*
 * Item provider that forwards every call to whichever provider the State holds when the call is
 * made, so swapping the State's value redirects later calls. renderItem also takes part in
 * Compose's skip-and-restart protocol for the index argument and this instance.
 */
package app.layout;

import app.dispatch.ComposableRestarter;

import java.util.Map;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;

/**
 * The [ItemsProvider] used by a layout with a delegate
 */
public final class ItemsDelegate implements ItemsProvider {

    public final State delegate;

    public ItemsDelegate(State delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object getItem(int index) {
        return ((ItemsProvider)delegate.getValue()).getItem(index);
    }

    @Override
    public Object getItemKey(int index) {
        return ((ItemsProvider)delegate.getValue()).getItemKey(index);
    }

    @Override
    public Map getKeyMap() {
        return ((ItemsProvider)delegate.getValue()).getKeyMap();
    }

    @Override
    public int getItemCount() {
        return ((ItemsProvider)delegate.getValue()).getItemCount();
    }

    @Override
    public void renderItem(int index, Composer composer, int changed) {
        int dirty;
        composer.startRestartGroup(1633511187);
        // Bits 1 to 3 of changed describe index. When the caller gives none, the composer decides:
        // 4 means changed, 2 means unchanged.
        if ((changed & 14) == 0) {
            dirty = changed | (composer.changed(index) ? 4 : 2);
        } else {
            dirty = changed;
        }

        // Bits 4 to 6 describe this instance, encoded the same way with 32 for changed and 16 for
        // unchanged.
        if ((changed & 112) == 0 ){
            dirty |= (composer.changedInstance(this) ? 32 : 16);
        }

        // Skips only when the masked flags equal 18, meaning both arguments are unchanged, and the
        // composer allows skipping. Example: dirty 2|16 = 18 skips, but 4|16 = 20 masks to 16 and
        // renders.
        if ((dirty & 91) != 18 || !composer.getSkipping()) {
            ((ItemsProvider)this.delegate.getValue()).renderItem(
                index,
                composer,
                dirty & 14);
        } else {
            composer.skipToGroupEnd();
        }

        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            // Re-runs this item with the original change flags on recomposition
            scope.updateScope(new ComposableRestarter(this, index, changed, 2));
        }
    }
}
