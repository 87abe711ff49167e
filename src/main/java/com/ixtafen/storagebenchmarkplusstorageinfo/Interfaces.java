package com.ixtafen.storagebenchmarkplusstorageinfo;

/**
 * Callbacks the screens use to reach their host activity.
 */
public interface Interfaces {
    /** Resets the activity's state after it was recreated by a theme change. */
    interface ActivityRecreatedVariablesReset {
        void resetVariables();
    }
}
