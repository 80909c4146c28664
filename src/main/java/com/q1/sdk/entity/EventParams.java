/*
 * An immutable event for Reporter.trackUserEvent. The Builder collects action and user id, and
 * build copies them into a new EventParams. Fields never set stay null, and Reporter sends those
 * as empty form values.
 */
package com.q1.sdk.entity;

/**
 * 上报事件：事件名和用户 id
 */
public class EventParams {
    private final String action;
    private final String userId;

    private EventParams(Builder builder) {
        action = builder.action;
        userId = builder.userId;
    }

    public String getAction() {
        return action;
    }

    public String getUserId() {
        return userId;
    }

    public static class Builder {
        private String action;
        private String userId;

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }
}
