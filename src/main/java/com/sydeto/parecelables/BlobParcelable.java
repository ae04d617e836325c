/*
 * Holds one blob record: URL, uploader id, name and picture, optional event id and name, blob id,
 * creation time and a main flag. It flattens the record into an Android Parcel so it can travel in
 * Intents and Bundles. The constructors fill different subsets of the fields. writeToParcel writes
 * a six-string array, then a two-long array, then one byte, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.sydeto.parecelables;

import android.os.Parcel;
import android.os.Parcelable;

public class BlobParcelable implements Parcelable {

    private String  mUrl;
    private String  mEventId;
    private String  mEventName;
    private Long    mBlobId;
    private String  mUploaderId;
    private String  mUploaderName;
    private String  mUploaderPic;
    private Long    mCreated;
    private Boolean mIsMain;

    /**
     * Full constructor with a known blob id; the event id and name stay null here and can be
     * filled later through their setters.
     */
    public BlobParcelable(Long id, String url, String uploaderId, String uploaderName, String uploaderPic, Long timeStamp, Boolean isMain) {
        mBlobId = id;
        mUrl = url;
        mUploaderId = uploaderId;
        mUploaderName = uploaderName;
        mUploaderPic = uploaderPic;
        mCreated = timeStamp;
        mIsMain = isMain;
    }

    /**
     * Constructors without an id store -1 as the blob id, which writeToParcel passes through
     * unchanged, and set the main flag to false.
     */
    public BlobParcelable(String url, String uploaderId, String uploaderName, String uploaderPic, Long timeStamp) {
        mBlobId = -1L;
        mUrl = url;
        mUploaderId = uploaderId;
        mUploaderName = uploaderName;
        mUploaderPic = uploaderPic;
        mCreated = timeStamp;
        mIsMain = false;
    }

    /**
     * Same as the five-argument form but also records the event id and name.
     */
    public BlobParcelable(String url, String uploaderId, String uploaderName, String uploaderPic, String eventId, String eventName, Long timeStamp) {
        mBlobId = -1L;
        mUrl = url;
        mUploaderId = uploaderId;
        mUploaderName = uploaderName;
        mUploaderPic = uploaderPic;
        mEventId = eventId;
        mEventName = eventName;
        mCreated = timeStamp;
        mIsMain = false;
    }

    /**
     * URL-only form: the uploader fields are null and the creation time is -1, so a Parcel round
     * trip returns -1 for it.
     */
    public BlobParcelable(String url) {
        mBlobId = -1L;
        mUrl = url;
        mUploaderId = null;
        mUploaderName = null;
        mUploaderPic = null;
        mCreated = -1L;
        mIsMain = false;
    }

    /**
     * Reads in exactly the order writeToParcel writes: six strings, two longs, one byte.
     * readStringArray and readLongArray need the written length to match the array given, so the
     * sizes 6 and 2 must change together with writeToParcel.
     */
    public BlobParcelable(Parcel in) {
        String[] data = new String[6];

        in.readStringArray(data);
        // Each index maps to one field, and writeToParcel must use the same mapping; swapping only
        // one side silently exchanges values, for example uploader id and name.
        mUrl = data[0];
        mUploaderId = data[1];
        mUploaderName = data[2];
        mUploaderPic = data[3];
        mEventId = data[4];
        mEventName = data[5];

        long[] dataLong = new long[2];

        in.readLongArray(dataLong);
        mBlobId = dataLong[0];
        mCreated = dataLong[1];

        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        mIsMain = in.readByte() == 0 ? false : true;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Entries may be null; Parcel string arrays carry null elements through to the reader.
        String[] data = new String[6];
        data[0] = mUrl;
        data[1] = mUploaderId;
        data[2] = mUploaderName;
        data[3] = mUploaderPic;
        data[4] = mEventId;
        data[5] = mEventName;

        dest.writeStringArray(data);

        long[] dataLong = new long[2];
        // The boxed Long fields are unboxed to fit the primitive array, so both must be set when
        // writing.
        dataLong[0] = mBlobId;
        dataLong[1] = mCreated;

        dest.writeLongArray(dataLong);

        dest.writeByte((byte) (mIsMain ? 1 : 0));
    }

    // Creator
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        // Android calls this to rebuild an instance on the receiving side; it delegates to the
        // Parcel constructor.
        public BlobParcelable createFromParcel(Parcel in) {
            return new BlobParcelable(in);
        }

        // Used by the framework when unparceling arrays of this type; the elements start out null.
        public BlobParcelable[] newArray(int size) {
            return new BlobParcelable[size];
        }
    };

    public Long getBlobId () {
        return mBlobId;
    }

    public void setBlobId (Long id) {
        mBlobId = id;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getUploaderId() {
        return mUploaderId;
    }

    public void setUploaderId(String uploaderId) {
        this.mUploaderId = uploaderId;
    }

    public String getUploaderName() {
        return mUploaderName;
    }

    public void setUploaderName(String uploaderName) {
        this.mUploaderName = uploaderName;
    }

    public String getUploaderPic() {
        return mUploaderPic;
    }

    public void setUploaderPic(String uploaderPic) {
        this.mUploaderPic = uploaderPic;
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

    public Long getCreated() {
        return mCreated;
    }

    public void setCreated(Long created) {
        this.mCreated = created;
    }

    public Boolean isMain() {
        return mIsMain;
    }

    public void setIsMain(Boolean isMain) {
        this.mIsMain = isMain;
    }
}
