/*
 * Restores and saves the state of a SavedStateStore that each controller creates for itself.
 * performRestore must run exactly once, while the owner's lifecycle is still INITIALIZED. It
 * registers a Recreator and a SavedStateRegistry$1 observer, reads the nested bundle stored under
 * the shared key into the store, and then marks the store restored. saveState merges that restored
 * bundle with a fresh bundle from each registered provider and writes the result back under the
 * same key, so the next performRestore finds it.
 */
package app.savedstate;

import android.os.Bundle;

import androidx.savedstate.Recreator;
import androidx.savedstate.SavedStateRegistry$1;

import app.lifecycle.ComponentLifecycle;
import app.lifecycle.LifecycleTracker;

import app.core.collection.map.IterableMap;

import java.util.Map;

/*
Restores and saves the SavedStateStore of its owner.
 */
public final class SavedStateController {
    public final SavedStateOwner owner;
    public final SavedStateStore registry;


    public SavedStateController(SavedStateOwner owner) {
        this.owner = owner;
        this.registry = new SavedStateStore();
    }

    public static SavedStateController create(SavedStateOwner owner) {
        return new SavedStateController(owner);
    }

    public SavedStateStore getRegistry() { return registry; }

    public void performRestore(Bundle savedState) {
        ComponentLifecycle lifecycle = owner.getLifecycle();
        // The cast assumes the owner's lifecycle is a LifecycleTracker; any other implementation
        // fails here with a ClassCastException before the state check runs.
        if (((LifecycleTracker) lifecycle).currentState != ComponentLifecycle.State.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during "
                    + "owner's initialization stage");
        }
        lifecycle.addObserver(new Recreator(owner));
        SavedStateStore store = registry;
        if (store.restored) {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
        if (savedState != null) {
            // When savedState is null, the store's savedState is left unchanged; when the key is
            // absent, getBundle yields null.
            store.savedState = savedState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        }
        lifecycle.addObserver(new SavedStateRegistry$1(store));
        // The flag is set only after both observers are added, so a second call throws the
        // "already restored" error.
        store.restored = true;
    }

    public void saveState(Bundle outBundle) {
        SavedStateStore store = registry;
        Bundle components = new Bundle();
        Bundle restoredState = store.savedState;
        if (restoredState != null) {
            // Restored entries are copied first so that a provider's fresh bundle replaces an
            // older one under the same key. For example, with restored keys {a, b} and a single
            // provider "a", the output holds the new "a" and the old "b".
            components.putAll(restoredState);
        }
        IterableMap.EntryIterator iterator = store.providers.entryIterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            components.putBundle((String) entry.getKey(),
                    ((SavedStateStore.SavedStateProvider) entry.getValue()).saveState());
        }
        // This is the same key performRestore reads, which lets the state round-trip between the
        // two methods.
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }
}
