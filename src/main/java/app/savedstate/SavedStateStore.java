package app.savedstate;

import android.annotation.SuppressLint;
import android.os.Bundle;

import app.core.collection.map.IterableMap;

/*
Holds the providers whose bundles are written when the owner's state is saved,
and the bundle restored from an earlier save.
 */
@SuppressLint("RestrictedApi")
public final class SavedStateStore {

    public IterableMap<String, SavedStateProvider> providers = new IterableMap<>();
    public Bundle savedState;
    public boolean restored;

    public interface RegistryListener {
        void onRegistryReady(SavedStateOwner owner);
    }
    public interface SavedStateProvider {
        Bundle saveState();
    }
}
