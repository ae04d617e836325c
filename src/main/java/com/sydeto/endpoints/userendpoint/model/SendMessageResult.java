/*
 * Maps a JSON object with keys data, message and result, each parsed into the field of the same
 * name; setters return this so values can be chained.
 */
package com.sydeto.endpoints.userendpoint.model;

import com.google.api.client.json.GenericJson;

public final class SendMessageResult extends GenericJson {


    @com.google.api.client.util.Key
    private String data;


    @com.google.api.client.util.Key
    private String message;


    /**
     * Boxed, so a JSON object lacking the result key leaves this null rather than false; callers
     * must test for null before unboxing.
     */
    @com.google.api.client.util.Key
    private Boolean result;

    public String getData() {
        return data;
    }

    public SendMessageResult setData(String data) {
        this.data = data;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public SendMessageResult setMessage(String message) {
        this.message = message;
        return this;
    }

    public Boolean getResult() {
        return result;
    }

    public SendMessageResult setResult(Boolean result) {
        this.result = result;
        return this;
    }

    /**
     * Casting keeps the chain typed as SendMessageResult after a field is set by its JSON name.
     */
    @Override
    public SendMessageResult set(String fieldName, Object value) {
        return (SendMessageResult) super.set(fieldName, value);
    }

    @Override
    public SendMessageResult clone() {
        return (SendMessageResult) super.clone();
    }

}
