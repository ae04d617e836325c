/*
 * Carries one event invitation across Android Parcel boundaries: message, event id, name, time and
 * address, sender id and name, event picture and creation time. writeToParcel writes eight strings
 * followed by one long. The Parcel constructor, reached through CREATOR, reads them back one by
 * one in the identical order, so the two lists must stay aligned field for field.
 */
package com.sydeto.parecelables;

import android.os.Parcel;
import android.os.Parcelable;

public class EventInvitationParcelable implements Parcelable {

    private String mMessage;
    private String mEventId;
    private String mEventName;
    private String mEventTime;
    private String mEventAddress;
    private String mSenderId;
    private String mSenderName;
    private String mEventPic;
    private Long   mCreationTime;


    /**
     * Stores every argument as given with no checks; the event time is kept as a string, not as a
     * number.
     */
    public EventInvitationParcelable(String message, String eventId, String eventName, String eventTime, String eventAddress,
                                     String senderId, String senderName,  String eventPic, Long creationTime) {

        mMessage      = message;
        mEventId      = eventId;
        mEventName    = eventName;
        mEventTime    = eventTime;
        mEventAddress = eventAddress;
        mSenderId     = senderId;
        mSenderName   = senderName;
        mEventPic     = eventPic;
        mCreationTime = creationTime;
    }

    /**
     * A Parcel has no field names, so each read takes whatever value comes next; adding a field to
     * only one of the two methods shifts every later value, for example the sender name would land
     * in the event picture.
     */
    public EventInvitationParcelable(Parcel in) {

        mMessage      = in.readString();
        mEventId      = in.readString();
        mEventName    = in.readString();
        mEventTime    = in.readString();
        mEventAddress = in.readString();
        mSenderId     = in.readString();
        mSenderName   = in.readString();
        mEventPic     = in.readString();
        // Read as a primitive long and then boxed, so an instance rebuilt from a Parcel always has
        // a non-null creation time.
        mCreationTime = in.readLong();
    }


    @Override
    public int describeContents() {
        // No file descriptors are parcelled, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Null strings are allowed; Parcel encodes them so that readString returns null again on
        // the other side.
        dest.writeString(mMessage);
        dest.writeString(mEventId);
        dest.writeString(mEventName);
        dest.writeString(mEventTime);
        dest.writeString(mEventAddress);
        dest.writeString(mSenderId);
        dest.writeString(mSenderName);
        dest.writeString(mEventPic);
        // Unboxes the creation time, so it must be set before parcelling.
        dest.writeLong(mCreationTime);
    }

    // Creator
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        // Framework entry point for rebuilding an instance from a Parcel.
        public EventInvitationParcelable createFromParcel(Parcel in) {
            return new EventInvitationParcelable(in);
        }

        // Gives the framework an empty typed array when it unparcels arrays of invitations.
        public EventInvitationParcelable[] newArray(int size) {
            return new EventInvitationParcelable[size];
        }
    };

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public String getEventId() {
        return mEventId;
    }

    public void setEventId(String eventId) {
        this.mEventId = eventId;
    }

    public String getEventName() {
        return mEventName;
    }

    public void setEventName(String eventName) {
        this.mEventName = eventName;
    }

    public String getEventTime() {
        return mEventTime;
    }

    public void setEventTime(String eventTime) {
        this.mEventTime = eventTime;
    }

    public String getEventAddress() {
        return mEventAddress;
    }

    public void setEventAddress(String eventAddress) {
        this.mEventAddress = eventAddress;
    }

    public String getSenderId() {
        return mSenderId;
    }

    public void setSenderId(String senderId) {
        this.mSenderId = senderId;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public void setSenderName(String senderName) {
        this.mSenderName = senderName;
    }

    public String getEventPic() {
        return mEventPic;
    }

    public void setEventPic(String eventPic) {
        this.mEventPic = eventPic;
    }

    public Long getCreationTime() {
        return mCreationTime;
    }

    public void setCreationTime(Long creationTime) {
        this.mCreationTime = creationTime;
    }
}
