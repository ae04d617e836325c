/*
 * Assembles an invitation for a published event from values stored by chained setters. build
 * returns the message text, in HTML markup or plain text, and createHTMLFile writes an HTML file
 * to external storage. Setters only store fields; build and createHTMLFile read them later, so the
 * fields a path uses must be set first. The markup and file paths format the time with
 * getStringDate and getStringTime, while the plain-text path uses a date pattern from resources.
 */
package com.sydeto.helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.sydeto.Common;
import com.sydeto.R;
import com.sydeto.utils.ConversionUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Builds sms/email proper message
 */
public class EventPublishedMessageBuilder {

    public final static String DIRECTORY_EMAILS = "Emails";
    /**
     * Asset read as the HTML template; its text serves as a String.format pattern.
     */
    public final static String EVENT_PUBLISHED_HTML_FILE_NAME = "EventInvitationEmail.htm";

    private Context mContext;

    private String mEventName;
    private Calendar mEventTime;
    private String mEventAddress;
    private String mEventShortLink;
    private String mEventLongLink;
    private String mHashTag;
    private String mEventPicUrl;
    private boolean mIsHTML;

    public EventPublishedMessageBuilder(Context context) {
        mContext = context;
    }

    public EventPublishedMessageBuilder setEventName(String eventName) {
        mEventName = eventName;
        return this;
    }

    public EventPublishedMessageBuilder setEventAddress(String eventAddress) {
        mEventAddress = eventAddress;
        return this;
    }

    /**
     * Stores the millis in a Calendar of the default time zone, so the hour, day and AM/PM shown
     * later follow the device's zone.
     */
    public EventPublishedMessageBuilder setEventTime(Long eventTime) {
        mEventTime = Calendar.getInstance();
        mEventTime.setTimeInMillis(eventTime);
        return this;
    }

    public EventPublishedMessageBuilder setHashTag(String hashTag) {
        mHashTag = hashTag;
        return this;
    }

    public EventPublishedMessageBuilder setEventShortLink(String link) {
        mEventShortLink = link;
        return this;
    }

    public EventPublishedMessageBuilder setEventLongLink(String link) {
        mEventLongLink = link;
        return this;
    }

    public EventPublishedMessageBuilder setEventPicUrl(String eventPicUrl) {
        this.mEventPicUrl = eventPicUrl;
        return this;
    }

    public EventPublishedMessageBuilder setIsHTML(boolean isHTML) {
        mIsHTML = isHTML;
        return this;
    }

    /**
     * Build email/sms message
     *
     * @return email/sms message
     */
    public String build() {
        StringBuilder message;
        message = new StringBuilder();
        // This branch reads mEventName, mEventTime and mEventShortLink directly, so setEventTime
        // must have been called before build with setIsHTML(true).
        if (mIsHTML) {
            message.append("<b>" + mContext.getString(R.string.event_publish_mail_message_header) + "</b>");
            message.append("<br/><br/>");
            message.append("<big><b>" + mEventName + "</b></big>");
            message.append("<br/>");
            message.append("<small>"
                    + ConversionUtils.getDayOfTheWeek(mEventTime.getTimeInMillis()) + " " + getStringDate(mEventTime)
                    + " " + getStringTime(mEventTime) + "</small>");
            message.append("<br/><br/>");
            message.append("<b>For more details click <a href='" + mEventShortLink + "'>" + mEventShortLink + "</a></b>");
            message.append("<br/><br/>");
            message.append("<small>" + mContext.getString(R.string.event_publish_mail_message_footer) + "</small>");
        } else {
            // Plain text adds only the fields that are set, and puts a newline before a field only
            // when the buffer already holds text, so it never starts with a newline; a name and an
            // address alone give header, newline, address.
            if (mEventName != null) {
                message.append(String.format(mContext.getString(R.string.event_publish_message_header), mEventName));
            }

            if (mEventTime != null) {
                if (message.length() > 0) message.append("\n");
                message.append(ConversionUtils.getFormattedDate(mEventTime.getTimeInMillis(), mContext.getString(R.string.invitation_date_time_format)));
            }
            if (mEventAddress != null) {
                if (message.length() > 0) message.append("\n");
                message.append(mEventAddress);
            }
            if (mEventShortLink != null) {
                if (message.length() > 0) message.append("\n");
                message.append(mEventShortLink);
                // The link and the hashtag each end with a newline, so when both are set the
                // hashtag's own separator leaves a blank line: link, newline, newline, #tag,
                // newline.
                message.append("\n");
            }
            if (mHashTag != null) {
                if (message.length() > 0) message.append("\n");
                message.append("#" + mHashTag);
                message.append("\n");
            }
        }
        return message.toString();
    }

    public Uri createHTMLFile() {

        Uri fileUrl = null;
        try {

            // If storage is not mounted, nothing is written and null is returned; an IOException
            // also gives null after a logged warning.
            boolean mExternalStorageAvailable = isExternalStorageWritable();
            if (mExternalStorageAvailable) {
                // Read from asset temp
                InputStream is = mContext.getAssets().open(EVENT_PUBLISHED_HTML_FILE_NAME);
                int size = is.available();

                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                String str = new String(buffer);

                // createTempFile puts a unique part between the prefix and .html, so each call
                // makes a new file instead of overwriting an earlier one.
                File tempFile = File.createTempFile("EventInvitation", ".html", getEmailsDir());

                FileWriter out = new FileWriter(tempFile);
                // Eight values fill the template in this order: picture URL plus "=s0" twice,
                // weekday, date, time, event name, app name, long link.
                out.write(String.format(str,
                        mEventPicUrl + "=s0",
                        mEventPicUrl + "=s0",
                        ConversionUtils.getDayOfTheWeek(mEventTime.getTimeInMillis()),
                        getStringDate(mEventTime),
                        getStringTime(mEventTime),
                        mEventName,
                        mContext.getString(R.string.app_name),
                        mEventLongLink));
                out.close();

                fileUrl = Uri.fromFile(tempFile);
            }

        } catch (IOException e) {
            Log.w(EventPublishedMessageBuilder.class.getName(), e.getMessage(), e);
        }
        return fileUrl;
    }

    private File getEmailsDir() {
        File externalStorageDir = Environment.getExternalStorageDirectory();
        // Path is the external storage root, then the app_name string, then Emails; mkdirs creates
        // every missing level.
        File dir = new File(externalStorageDir.getPath() + "/" + mContext.getString(R.string.app_name) + "/" + DIRECTORY_EMAILS);
        if (!dir.exists()) {
            dir.mkdirs();

            // create a .nomedia-prefixed temp file in this folder
            try {
                File.createTempFile(".nomedia", "", dir);
            } catch (IOException e) {
                Log.w(EventPublishedMessageBuilder.class.getName(), e.getMessage(), e);
            }
        }

        return dir;
    }

    private boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    private String getStringDate(Calendar cal) {

        // Calendar.MONTH is 0-based (0 is January) and indexes Common.MONTHS; the day of the month
        // goes through Common.getNumberOrdinalSuffix.
        return Common.MONTHS.get(cal.get(Calendar.MONTH)) + " " + Common.getNumberOrdinalSuffix(cal.get(Calendar.DAY_OF_MONTH));
    }

    /** The 12-hour clock, where the hour after midnight or noon is 12, not 0. */
    private String getStringTime(Calendar cal) {
        // Examples: 13:05 has HOUR 1 and gives "1:05PM"; 00:30 has HOUR 0 and gives "12:30AM";
        // minutes are zero-padded and no space comes before the suffix.
        return String.format("%s:%02d%s", cal.get(Calendar.HOUR) == 0 ? 12 : cal.get(Calendar.HOUR), cal.get(Calendar.MINUTE), getStringAMPM(cal));
    }

    private String getStringAMPM(Calendar cal) {
        String ampm = null;
        if (cal.get(Calendar.AM_PM) == Calendar.PM) ampm = "PM";
        else if (cal.get(Calendar.AM_PM) == Calendar.AM) ampm = "AM";
        return ampm;
    }

}
