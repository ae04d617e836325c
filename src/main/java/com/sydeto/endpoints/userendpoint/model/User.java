/*
 * Models one user record as a JSON object, with one key per field, parsed and written through
 * GenericJson's reflection over the @Key fields. Nested objects come from Text for the token and
 * registration id, and from UserSettings for preferences, while dates use DateTime. Every field is
 * a boxed or object type, so any key absent from the JSON is left null, and every setter returns
 * this so fields can be set in a chain.
 */
package com.sydeto.endpoints.userendpoint.model;

import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonString;
import com.google.api.client.util.DateTime;

public final class User extends GenericJson {


    @com.google.api.client.util.Key
    private Text authtoken;


    @JsonString
    @com.google.api.client.util.Key
    private Long authtokenexpirydate;


    /**
     * DateTime values are carried as RFC 3339 date-time strings in the JSON.
     */
    @com.google.api.client.util.Key
    private DateTime birthdate;


    @com.google.api.client.util.Key
    private Integer blobscount;


    @com.google.api.client.util.Key
    private String country;


    @com.google.api.client.util.Key
    private String firstname;


    /**
     * Count fields are Integer, so a zero count and a missing count stay distinct: 0 versus null.
     */
    @com.google.api.client.util.Key
    private Integer followeescount;


    @com.google.api.client.util.Key
    private Integer followerscount;


    @com.google.api.client.util.Key
    private String imageurl;


    /**
     * Boxed flag; null means the key was absent, so unboxing it directly would throw
     * NullPointerException.
     */
    @com.google.api.client.util.Key
    private Boolean isfollowed;


    @com.google.api.client.util.Key
    private Integer joinedeventscount;


    @com.google.api.client.util.Key
    private DateTime lastlogin;


    @com.google.api.client.util.Key
    private String lastname;


    @com.google.api.client.util.Key
    private Integer ownedeventscount;


    @com.google.api.client.util.Key
    private String password;


    @com.google.api.client.util.Key
    private Integer postscount;


    /**
     * Like authtoken, this is a nested Text object, so the JSON holds an object with a value key
     * here rather than a bare string.
     */
    @com.google.api.client.util.Key
    private Text registrationId;


    @com.google.api.client.util.Key
    private String userid;


    /**
     * Nested object whose own keys are parsed into a UserSettings instance.
     */
    @com.google.api.client.util.Key
    private UserSettings usersettings;

    public Text getAuthtoken() {
        return authtoken;
    }

    /**
     * Takes the Text wrapper rather than a string, so a caller builds it with new
     * Text().setValue(...).
     */
    public User setAuthtoken(Text authtoken) {
        this.authtoken = authtoken;
        return this;
    }

    /**
     * Returns the parsed number, not the string form used in the JSON.
     */
    public Long getAuthtokenexpirydate() {
        return authtokenexpirydate;
    }

    public User setAuthtokenexpirydate(Long authtokenexpirydate) {
        this.authtokenexpirydate = authtokenexpirydate;
        return this;
    }

    public DateTime getBirthdate() {
        return birthdate;
    }

    public User setBirthdate(DateTime birthdate) {
        this.birthdate = birthdate;
        return this;
    }

    public Integer getBlobscount() {
        return blobscount;
    }

    public User setBlobscount(Integer blobscount) {
        this.blobscount = blobscount;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public User setCountry(String country) {
        this.country = country;
        return this;
    }

    public String getFirstname() {
        return firstname;
    }

    public User setFirstname(String firstname) {
        this.firstname = firstname;
        return this;
    }

    public Integer getFolloweescount() {
        return followeescount;
    }

    public User setFolloweescount(Integer followeescount) {
        this.followeescount = followeescount;
        return this;
    }

    public Integer getFollowerscount() {
        return followerscount;
    }

    public User setFollowerscount(Integer followerscount) {
        this.followerscount = followerscount;
        return this;
    }

    public String getImageurl() {
        return imageurl;
    }

    public User setImageurl(String imageurl) {
        this.imageurl = imageurl;
        return this;
    }

    public Boolean getIsfollowed() {
        return isfollowed;
    }

    public User setIsfollowed(Boolean isfollowed) {
        this.isfollowed = isfollowed;
        return this;
    }

    public Integer getJoinedeventscount() {
        return joinedeventscount;
    }

    public User setJoinedeventscount(Integer joinedeventscount) {
        this.joinedeventscount = joinedeventscount;
        return this;
    }

    public DateTime getLastlogin() {
        return lastlogin;
    }

    public User setLastlogin(DateTime lastlogin) {
        this.lastlogin = lastlogin;
        return this;
    }

    public String getLastname() {
        return lastname;
    }

    public User setLastname(String lastname) {
        this.lastname = lastname;
        return this;
    }

    public Integer getOwnedeventscount() {
        return ownedeventscount;
    }

    public User setOwnedeventscount(Integer ownedeventscount) {
        this.ownedeventscount = ownedeventscount;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public User setPassword(String password) {
        this.password = password;
        return this;
    }

    public Integer getPostscount() {
        return postscount;
    }

    public User setPostscount(Integer postscount) {
        this.postscount = postscount;
        return this;
    }

    public Text getRegistrationId() {
        return registrationId;
    }

    public User setRegistrationId(Text registrationId) {
        this.registrationId = registrationId;
        return this;
    }

    public String getUserid() {
        return userid;
    }

    public User setUserid(String userid) {
        this.userid = userid;
        return this;
    }

    public UserSettings getUsersettings() {
        return usersettings;
    }

    public User setUsersettings(UserSettings usersettings) {
        this.usersettings = usersettings;
        return this;
    }

    @Override
    public User set(String fieldName, Object value) {
        return (User) super.set(fieldName, value);
    }

    /**
     * The cast narrows GenericJson's clone result to User so callers need no cast of their own.
     */
    @Override
    public User clone() {
        return (User) super.clone();
    }

}
