/*
 * Holds a user's preference flags and two string settings as one JSON object, which User and
 * UserDataWrapper both nest. Each JSON key matches its field name exactly, including
 * evensUpdateNotificationEnabled, so renaming a field changes its JSON key.
 */
package com.sydeto.endpoints.userendpoint.model;

import com.google.api.client.json.GenericJson;

public final class UserSettings extends GenericJson {


    /**
     * Categories arrive as a single string, not a JSON array; any splitting is up to the caller.
     */
    @com.google.api.client.util.Key
    private String categories;


    /**
     * Each Boolean flag is null when its key is absent, which differs from an explicit false.
     */
    @com.google.api.client.util.Key
    private Boolean chatEnabled;


    @com.google.api.client.util.Key
    private String distanceUnitsType;


    @com.google.api.client.util.Key
    private Boolean evensUpdateNotificationEnabled;


    @com.google.api.client.util.Key
    private Boolean followEnabled;


    /**
     * The JSON key is isShowFollowees, the field name, and the getter keeps the is prefix as
     * getIsShowFollowees.
     */
    @com.google.api.client.util.Key
    private Boolean isShowFollowees;

    public String getCategories() {
        return categories;
    }

    public UserSettings setCategories(String categories) {
        this.categories = categories;
        return this;
    }

    public Boolean getChatEnabled() {
        return chatEnabled;
    }

    public UserSettings setChatEnabled(Boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
        return this;
    }

    public String getDistanceUnitsType() {
        return distanceUnitsType;
    }

    public UserSettings setDistanceUnitsType(String distanceUnitsType) {
        this.distanceUnitsType = distanceUnitsType;
        return this;
    }

    public Boolean getEvensUpdateNotificationEnabled() {
        return evensUpdateNotificationEnabled;
    }

    public UserSettings setEvensUpdateNotificationEnabled(Boolean evensUpdateNotificationEnabled) {
        this.evensUpdateNotificationEnabled = evensUpdateNotificationEnabled;
        return this;
    }

    public Boolean getFollowEnabled() {
        return followEnabled;
    }

    public UserSettings setFollowEnabled(Boolean followEnabled) {
        this.followEnabled = followEnabled;
        return this;
    }

    public Boolean getIsShowFollowees() {
        return isShowFollowees;
    }

    public UserSettings setIsShowFollowees(Boolean isShowFollowees) {
        this.isShowFollowees = isShowFollowees;
        return this;
    }

    /**
     * Keeps the UserSettings type for chained set calls.
     */
    @Override
    public UserSettings set(String fieldName, Object value) {
        return (UserSettings) super.set(fieldName, value);
    }

    @Override
    public UserSettings clone() {
        return (UserSettings) super.clone();
    }

}
