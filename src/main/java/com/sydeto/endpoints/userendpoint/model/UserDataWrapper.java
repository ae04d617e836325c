/*
 * Bundles a list of Event objects under privateEvents with a UserSettings object under settings in
 * one JSON object; setters return this.
 */
package com.sydeto.endpoints.userendpoint.model;

import com.google.api.client.json.GenericJson;

import java.util.List;

public final class UserDataWrapper extends GenericJson {


    /**
     * A null list means the key was absent, while an empty JSON array gives an empty list instead.
     */
    @com.google.api.client.util.Key
    private List<Event> privateEvents;


    @com.google.api.client.util.Key
    private UserSettings settings;

    public List<Event> getPrivateEvents() {
        return privateEvents;
    }

    public UserDataWrapper setPrivateEvents(List<Event> privateEvents) {
        this.privateEvents = privateEvents;
        return this;
    }

    public UserSettings getSettings() {
        return settings;
    }

    public UserDataWrapper setSettings(UserSettings settings) {
        this.settings = settings;
        return this;
    }

    /**
     * Returns this instance typed as UserDataWrapper.
     */
    @Override
    public UserDataWrapper set(String fieldName, Object value) {
        return (UserDataWrapper) super.set(fieldName, value);
    }

    @Override
    public UserDataWrapper clone() {
        return (UserDataWrapper) super.clone();
    }

}
