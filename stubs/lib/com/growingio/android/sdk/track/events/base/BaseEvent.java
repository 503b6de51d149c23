// Stand-in for the analytics SDK's event base class (only what the module calls).
package com.growingio.android.sdk.track.events.base;

public abstract class BaseEvent {
    public abstract static class BaseBuilder<T extends BaseEvent> {
        public abstract T build();
    }
}
