/*
 * Starts the app's screens with the extras each one reads, mostly with a scale-up animation that
 * grows the new activity from the center of the tapped view. Each animated launcher first tries
 * ActivityOptions. If the runtime cannot link it, the launcher falls back to a plain start and
 * sets the view's on-screen bounds as the intent's source bounds. Event, profile and chat screens
 * start for a result under distinct request codes, and the event and profile launchers carry the
 * current activity's launched-from-notification flag forward. Null user ids are filled from the
 * active "com.sydeto" account via AccountsUtils.
 */
package com.sydeto.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.sydeto.activities.ChatActivity;
import com.sydeto.activities.EventMessageBoardWrapperActivity;
import com.sydeto.activities.EventViewActivity;
import com.sydeto.activities.PicturesPagerActivity;
import com.sydeto.activities.UserProfileActivity;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.helpers.JsonFactorylHelper;
import com.sydeto.parecelables.BlobParcelable;

import java.io.IOException;
import java.util.ArrayList;

public class ActivityUtils {
    /**
     * Boolean extra copied from the calling activity's intent into the next one, so a chain of
     * screens opened from a notification keeps the same value; when absent it reads as false.
     */
    public static final String EXTRA_LAUNCHED_FROM_NOTIFICATION = "com.sydeto.extra.LAUNCHED_FROM_NOTIFICATION";
    public static final String EXTRA_REQUEST_CODE = "com.sydeto.extra.requestCode";
    /**
     * Request codes passed to startActivityForResult so the caller's onActivityResult can tell
     * which screen returned: 2000 for an event, 3000 for a profile, 4000 for chat.
     */
    public static final int VIEW_EVENT_REQUEST = 2000;
    public static final int USER_PROFILE_REQUEST = 3000;
    public static final int CHAT_REQUEST = 4000;

    /**
     * Each constant carries an explicit int equal to its declaration order, 0, 1 and 2, which
     * getValue returns.
     */
    public enum LOADING_ACTIVITY_CHILDREN {
            PROGRESS_BAR_INDEX(0), CONTENT_INDEX(1), NO_CONTENT_INDEX(2);

            private final int value;

            private LOADING_ACTIVITY_CHILDREN(int value) {
                this.value = value;
            }

            public int getValue() {
                return this.value;
            }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void launchEventViewActivity(Activity context, View eventRowView, Event event) {
        Intent intent = new Intent(context, EventViewActivity.class);

        try {
            // The event travels as a JSON string built by JsonFactorylHelper; if serialization
            // throws IOException, the error is logged and no activity is started.
            intent.putExtra("com.sydeto.extra.EVENT", JsonFactorylHelper.getInstance().toString(event));
            intent.putExtra(EXTRA_LAUNCHED_FROM_NOTIFICATION, context.getIntent().getBooleanExtra(EXTRA_LAUNCHED_FROM_NOTIFICATION, false));
        } catch(IOException e) {
            Log.e("ActivityUtils.launchEventViewActivity()", e.getMessage(), e);
            return;
        }

        try {
            // The animation starts from a zero-sized rectangle at the view's center. For example,
            // a 300x120 row starts at (150, 60) relative to the view and scales up to the new
            // activity's full size.
            ActivityOptions activityOptions = ActivityOptions.makeScaleUpAnimation(eventRowView, eventRowView.getWidth() / 2, eventRowView.getHeight() / 2, 0, 0);
            Bundle bundle = activityOptions.toBundle();
            context.startActivityForResult(intent, VIEW_EVENT_REQUEST, bundle);
        } catch(LinkageError e) {
            // Activity options unavailable: pass the source view bounds instead
            Rect startBounds = new Rect();
            // Only the visible part of the view is measured, in global coordinates, so a row
            // partly scrolled out of sight gives a smaller rectangle.
            eventRowView.getGlobalVisibleRect(startBounds);
            intent.setSourceBounds(startBounds);
            context.startActivityForResult(intent, VIEW_EVENT_REQUEST);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void launchEventViewActivity(Activity context, View eventRowView, String eventId) {
        Intent intent = new Intent(context, EventViewActivity.class);

        intent.putExtra("com.sydeto.extra.EVENT_ID", eventId);
        intent.putExtra(EXTRA_LAUNCHED_FROM_NOTIFICATION, context.getIntent().getBooleanExtra(EXTRA_LAUNCHED_FROM_NOTIFICATION, false));

        try {
            ActivityOptions activityOptions = ActivityOptions.makeScaleUpAnimation(eventRowView, eventRowView.getWidth() / 2, eventRowView.getHeight() / 2, 0, 0);
            Bundle bundle = activityOptions.toBundle();
            context.startActivityForResult(intent, VIEW_EVENT_REQUEST, bundle);
        } catch(LinkageError e) {
            // Activity options unavailable: pass the source view bounds instead
            Rect startBounds = new Rect();
            eventRowView.getGlobalVisibleRect(startBounds);
            intent.setSourceBounds(startBounds);
            context.startActivityForResult(intent, VIEW_EVENT_REQUEST);
        }
    }

    /**
     * Neither animated nor started for a result; position is passed through as given, along with
     * the image list and the blobstore flag.
     */
    public static void launchImagePagerActivity(Context context, ArrayList<BlobParcelable> images, int position, boolean isImageFromBlobstore) {
        Intent intent = new Intent(context, PicturesPagerActivity.class);
        intent.putExtra("com.sydeto.extra.IMAGE_POSITION", position);
        intent.putExtra("com.sydeto.extra.IS_IMAGE_FROM_BLOBSTORE", isImageFromBlobstore);
        intent.putParcelableArrayListExtra("com.sydeto.extra.IMAGES", images);
        context.startActivity(intent);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void launchUserProfileActivity(Activity context, View userRowView, String userId) {
        if (userId == null) {
            // A null userId opens the signed-in user's own profile. This throws
            // NullPointerException if there is no active "com.sydeto" account.
            userId = AccountsUtils.getActiveAccount(context, "com.sydeto").name;
        }
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("com.sydeto.extra.USER_ID", userId);
        intent.putExtra(EXTRA_LAUNCHED_FROM_NOTIFICATION, context.getIntent().getBooleanExtra(EXTRA_LAUNCHED_FROM_NOTIFICATION, false));
        try {
            ActivityOptions activityOptions = ActivityOptions.makeScaleUpAnimation(userRowView, userRowView.getWidth() / 2, userRowView.getHeight() / 2, 0, 0);
            Bundle bundle = activityOptions.toBundle();
            context.startActivityForResult(intent, USER_PROFILE_REQUEST, bundle);
        } catch(LinkageError e) {
            // Activity options unavailable: pass the source view bounds instead
            Rect startBounds = new Rect();
            userRowView.getGlobalVisibleRect(startBounds);
            intent.setSourceBounds(startBounds);
            context.startActivityForResult(intent, USER_PROFILE_REQUEST);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void launchEventMessageBoardActivity(Activity context, View postRowView, String eventId, String postUserId, Long postKey) {
        Intent intent = new Intent(context, EventMessageBoardWrapperActivity.class);
        intent.putExtra("com.sydeto.extra.EVENT_ID", eventId);
        intent.putExtra("com.sydeto.extra.USER_ID", postUserId);
        intent.putExtra("com.sydeto.extra.EVENT_POST_KEY", postKey);
        try {
            ActivityOptions activityOptions = ActivityOptions.makeScaleUpAnimation(postRowView, postRowView.getWidth() / 2, postRowView.getHeight() / 2, 0, 0);
            Bundle bundle = activityOptions.toBundle();
            context.startActivity(intent, bundle);
        } catch(LinkageError e) {
            // Activity options unavailable: pass the source view bounds instead
            Rect startBounds = new Rect();
            postRowView.getGlobalVisibleRect(startBounds);
            intent.setSourceBounds(startBounds);
            context.startActivity(intent);
        }
    }

    /**
     * A null myUserId is replaced by the active account's name, which throws NullPointerException
     * when no active "com.sydeto" account exists. The chat opens without an animation, and the
     * boxed isChatEnabled is also stored through the Serializable overload.
     */
    public static void launchChatActivity(Activity context, String myUserId, String toUserId, String toUserName, String toUserPicUrl,
            Boolean isChatEnabled) {
        if (myUserId == null) {
            myUserId = AccountsUtils.getActiveAccount(context, "com.sydeto").name;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("com.sydeto.extra.LOGGED_IN_USER_ID", myUserId);
        intent.putExtra("com.sydeto.extra.USER_ID", toUserId);
        intent.putExtra("com.sydeto.extra.USER_NAME", toUserName);
        intent.putExtra("com.sydeto.extra.USER_PIC", toUserPicUrl);
        intent.putExtra("com.sydeto.extra.IS_CHAT_ENABLED", isChatEnabled);
        context.startActivityForResult(intent, CHAT_REQUEST);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static <T> void launchActivity(Context context, Class<T> clazz, View viewSrc) {
        Intent intent = new Intent(context, clazz);
        try {
            ActivityOptions activityOptions = ActivityOptions.makeScaleUpAnimation(viewSrc, viewSrc.getWidth() / 2, viewSrc.getHeight() / 2, 0, 0);
            Bundle bundle = activityOptions.toBundle();
            context.startActivity(intent, bundle);
        } catch(LinkageError e) {
            // Activity options unavailable: pass the source view bounds instead
            Rect startBounds = new Rect();
            viewSrc.getGlobalVisibleRect(startBounds);
            intent.setSourceBounds(startBounds);
            context.startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void launchActivity(Context context, Intent intent, View viewSrc) {
        try {
            ActivityOptions activityOptions = ActivityOptions.makeScaleUpAnimation(viewSrc, viewSrc.getWidth() / 2, viewSrc.getHeight() / 2, 0, 0);
            Bundle bundle = activityOptions.toBundle();
            context.startActivity(intent, bundle);
        } catch(LinkageError e) {
            // Activity options unavailable: pass the source view bounds instead
            Rect startBounds = new Rect();
            viewSrc.getGlobalVisibleRect(startBounds);
            intent.setSourceBounds(startBounds);
            context.startActivity(intent);
        }
    }

    /**
     * On API 11 and later, recreate() rebuilds the activity in place. Earlier versions restart it
     * by finishing it and starting its own intent. overridePendingTransition(0, 0) around finish,
     * together with FLAG_ACTIVITY_NO_ANIMATION, suppresses the exit and enter transitions. The
     * flag is added to the activity's own intent object.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void reloadActivity(final Activity activity) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            activity.recreate();
        } else {
            final Intent intent = activity.getIntent();
            activity.overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.startActivity(intent);
        }
    }
}
