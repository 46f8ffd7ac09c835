/*
 * Supplies a lifecycle and the store that SavedStateController restores and saves.
 */
package app.savedstate;

import app.lifecycle.LifecycleProvider;

public interface SavedStateOwner extends LifecycleProvider {
    SavedStateStore getSavedStateRegistry();
}
