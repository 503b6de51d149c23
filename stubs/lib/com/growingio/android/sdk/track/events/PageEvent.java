// Stand-in for the analytics SDK's page event (the served tracker-core's Builder lacks setAttributes).
package com.growingio.android.sdk.track.events;

import com.growingio.android.sdk.track.events.base.BaseEvent;

import java.util.Map;

public class PageEvent extends BaseEvent {
    private final String path;
    private final Map<String, String> attributes;

    PageEvent(String path, Map<String, String> attributes) {
        this.path = path;
        this.attributes = attributes;
    }

    @Override
    public String toString() {
        return "PAGE path=" + path + (attributes == null ? "" : " " + attributes);
    }

    public static class Builder extends BaseEvent.BaseBuilder<PageEvent> {
        private String path;
        private Map<String, String> attributes;

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setAttributes(Map<String, String> attributes) {
            this.attributes = attributes;
            return this;
        }

        @Override
        public PageEvent build() {
            return new PageEvent(path, attributes);
        }
    }
}
