// Stand-in for the Facebook SDK's GameRequestContent: what a game request asks.
package com.facebook.share.model;

import java.util.List;

/**
 * Holds the builder itself and has no getters, unlike the SDK class, which copies each field;
 * ActionType here has only SEND.
 */
public final class GameRequestContent {

    public enum ActionType {
        SEND
    }

    private final Builder builder;

    private GameRequestContent(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {

        private String message;
        private String title;
        private String data;
        private String objectId;
        private List<String> recipients;
        private ActionType actionType;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setObjectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public Builder setActionType(ActionType actionType) {
            this.actionType = actionType;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
