package com.sydeto.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.utils.AccountsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Events cache helper
 */
public class EventsCacheHelper {

    private static final String UPDATED_EVENTS_FILE_NAME = "updatedEvents";
    private static final String PRIVATE_EVENTS_FILE_NAME = "privateEvents";

    private static volatile EventsCacheHelper instance;

    private SparseArray<BitmapDescriptor> categoriesBitmapsCache;

    /**
     * Return singleton instance of EventsCacheHelper class.
     *
     * @return EventsCacheHelper
     */
    public static EventsCacheHelper getInstance() {
        if (instance == null) {
            // Only the first time ((instance == null): if instance is not null, no need to lock
            synchronized (EventsCacheHelper.class) {
                if (instance == null) {
                    instance = new EventsCacheHelper();
                }
            }
        }
        return instance;
    }

    protected EventsCacheHelper() {
        // Exists only to defeat instantiation.
        categoriesBitmapsCache = new SparseArray<BitmapDescriptor>();
    }

    /**
     * Add event to the updated events cache list
     * @param context
     * @param event
     */
    public void addToUpdatedEventsCache(Context context, Event event) {
        // No active-account check here, unlike the sync and filter methods; the cache file is
        // named after the active account.
        String userId = AccountsUtils.getActiveAccount(context, "com.sydeto").name;

        // Append userId to updatedEvents
        String fileName = userId + "_" + UPDATED_EVENTS_FILE_NAME;
        Properties userUpdatedEventsCache = new Properties();
        try {
            if (isFileExist(context, fileName)) {
                FileInputStream is = context.openFileInput(fileName);
                userUpdatedEventsCache.load(is);
                is.close();
            }
            // put replaces an earlier entry with the same event id, so the latest copy of an event
            // wins.
            userUpdatedEventsCache.put(event.getEventid(), JsonFactorylHelper.getInstance().toString(event));
            // Each change reads the whole file, then rewrites the whole file.
            FileOutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            userUpdatedEventsCache.store(os, null);
            os.close();
        } catch (IOException e) {
            Log.e(EventsCacheHelper.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * Remove event from the updated events cache list
     * @param context
     * @param eventId
     */
    public void removeFromUpdatedEventsCache(Context context, String eventId) {
        String userId = AccountsUtils.getActiveAccount(context, "com.sydeto").name;

        // Append userId to updated events
        String fileName = userId + "_" + UPDATED_EVENTS_FILE_NAME;
        if (isFileExist(context, fileName)) {
            Properties userUpdatedEventsCache = new Properties();
            try {
                FileInputStream is = context.openFileInput(fileName);
                userUpdatedEventsCache.load(is);
                is.close();
                // The file is rewritten only when something was actually removed.
                if (userUpdatedEventsCache.containsKey(eventId)) {
                    userUpdatedEventsCache.remove(eventId);
                    FileOutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    userUpdatedEventsCache.store(os, null);
                    os.close();
                }
            } catch (IOException e) {
                Log.e(EventsCacheHelper.class.getName(), e.getMessage(), e);
            }
        }
    }

    /**
     * Check cached events. If this event exists in cached list then remove it: later it will be restored from the datastore.
     * But in case when cached event was last updated more than ten minutes ago, then event will be removed from the cache instead of datastore
     *
     * @param context
     * @param events
     */
    public void syncCachedUpdatedEvents(Context context, List<Event> events) {

        if (!AccountsUtils.isActiveAccountExists(context, "com.sydeto")) {
            return;
        }
        String userId = AccountsUtils.getActiveAccount(context, "com.sydeto").name;

        // Append userId to updatedEvents
        String fileName = userId + "_" + UPDATED_EVENTS_FILE_NAME;
        Properties userUpdatedEventsCache = new Properties();
        try {
            if (isFileExist(context, fileName)) {
                FileInputStream is = context.openFileInput(fileName);
                userUpdatedEventsCache.load(is);
                is.close();

                if (userUpdatedEventsCache.size() > 0) {

                    // Remove old cached items
                    Set<Map.Entry<Object, Object>> entries = userUpdatedEventsCache.entrySet();
                    Iterator<Map.Entry<Object, Object>> iter = entries.iterator();
                    Map.Entry<Object, Object> eventEntry;
                    Event event;
                    while (iter.hasNext()) {
                        eventEntry = iter.next();
                        event = JsonFactorylHelper.getInstance().fromString(eventEntry.getValue().toString(), Event.class);

                        // Remove items older than 10 minutes
                        if (event.getLastUpdated().getValue() < System.currentTimeMillis() - 600000L) {
                            iter.remove();
                        }
                    }
                    FileOutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    userUpdatedEventsCache.store(os, null);
                    os.close();

                    // Remove from events list items that exists in the cache list
                    if (events != null) {
                        // Walks the list from the end and removes every event that still has an
                        // entry in the cache, so the caller's list is changed in place.
                        ListIterator<Event> eventsIter = events.listIterator(events.size());
                        while (eventsIter.hasPrevious()) {
                            event = eventsIter.previous();
                            if (userUpdatedEventsCache.containsKey(event.getEventid())) {
                                eventsIter.remove();
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            Log.e(EventsCacheHelper.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * Set private events in cache
     * @param context
     * @param privateEvents
     */
    public void setCachedPrivateEvents(Context context, List<com.sydeto.endpoints.userendpoint.model.Event> privateEvents) {
        String userId = AccountsUtils.getActiveAccount(context, "com.sydeto").name;

        String fileName = userId + "_" + PRIVATE_EVENTS_FILE_NAME;
        Properties userPrivateEventsCache = new Properties();
        try {
            // Replaces the whole private cache: the old file is not read, and a null list leaves
            // an empty file.
            if (privateEvents != null) {
                for (com.sydeto.endpoints.userendpoint.model.Event event : privateEvents) {
                    userPrivateEventsCache.put(event.getEventid(), JsonFactorylHelper.getInstance().toString(event));
                }
            }
            FileOutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            userPrivateEventsCache.store(os, null);
            os.close();
        } catch (IOException e) {
            Log.e(EventsCacheHelper.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * Add event in private events list
     * @param context
     * @param event
     */
    public void addToPrivateEventsCache(Context context, Event event) {
        String userId = AccountsUtils.getActiveAccount(context, "com.sydeto").name;

        // Append userId to privateEvents
        String fileName = userId + "_" + PRIVATE_EVENTS_FILE_NAME;
        Properties userPrivateEventsCache = new Properties();
        try {
            if (isFileExist(context, fileName)) {
                FileInputStream is = context.openFileInput(fileName);
                userPrivateEventsCache.load(is);
                is.close();
            }
            userPrivateEventsCache.put(event.getEventid(), JsonFactorylHelper.getInstance().toString(event));
            FileOutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            userPrivateEventsCache.store(os, null);
            os.close();
        } catch (IOException e) {
            Log.e(EventsCacheHelper.class.getName(), e.getMessage(), e);
        }
    }

    /**
     * Remove private event.
     * @param context
     * @param eventId
     */
    public void removeFromPrivateEventsCache(Context context, String eventId) {
        String userId = AccountsUtils.getActiveAccount(context, "com.sydeto").name;

        // Append userId to private events
        String fileName = userId + "_" + PRIVATE_EVENTS_FILE_NAME;
        Properties userPrivateEventsCache = new Properties();
        if (isFileExist(context, fileName)) {
            try {
                FileInputStream is = context.openFileInput(fileName);
                userPrivateEventsCache.load(is);
                is.close();
                if (userPrivateEventsCache.containsKey(eventId)) {
                    userPrivateEventsCache.remove(eventId);
                    FileOutputStream os = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                    userPrivateEventsCache.store(os, null);
                    os.close();
                }
            } catch (IOException e) {
                Log.e(EventsCacheHelper.class.getName(), e.getMessage(), e);
            }
        }
    }

    /**
     * Filter updated events cache list
     *
     * @param context
     * @param mapBounds
     * @param startDate
     * @param endDate
     * @param categories
     * @return
     */
    public List<Event> filterUpdatedEventsCache(Context context, LatLngBounds mapBounds, long startDate, long endDate, String categories) {
        List<Event> matches;

        // Check if there's an active account
        if (!AccountsUtils.isActiveAccountExists(context, "com.sydeto")) {
            matches = new ArrayList<Event>();
        } else {
            String userId = AccountsUtils.getActiveAccount(context, "com.sydeto").name;

            String fileName = userId + "_" + UPDATED_EVENTS_FILE_NAME;
            matches = filterEventsCache(context, fileName, mapBounds, startDate, endDate, categories);
        }

        return matches;
    }

    /**
     * Filter private events cache list
     *
     * @param context
     * @param mapBounds
     * @param startDate
     * @param endDate
     * @param categories
     * @return
     */
    public List<Event> filterPrivateEventsCache(Context context, LatLngBounds mapBounds, long startDate, long endDate, String categories) {
        List<Event> matches;

        // Check if there's an active account
        if (!AccountsUtils.isActiveAccountExists(context, "com.sydeto")) {
            matches = new ArrayList<Event>();
        } else {
            String userId = AccountsUtils.getActiveAccount(context, "com.sydeto").name;

            String fileName = userId + "_" + PRIVATE_EVENTS_FILE_NAME;
            matches = filterEventsCache(context, fileName, mapBounds, startDate, endDate, categories);
        }

        return matches;
    }

    /**
     * Filter events cached
     * @param context
     * @param fileName
     * @param mapBounds
     * @param startDate
     * @param endDate
     * @param categories
     * @return
     */
    private List<Event> filterEventsCache(Context context, String fileName, LatLngBounds mapBounds, long startDate, long endDate, String categories) {
        // Empty when the file does not exist or reading fails.
        List<Event> matches = new ArrayList<Event>();

        Properties userEventsCache = new Properties();
        try {
            if (isFileExist(context, fileName)) {
                FileInputStream is = context.openFileInput(fileName);
                userEventsCache.load(is);
                is.close();

                Event event;
                for (Object eventObj : userEventsCache.values()) {
                    event = JsonFactorylHelper.getInstance().fromString(eventObj.toString(), Event.class);
                    if (matchCriteria(event, mapBounds, startDate, endDate, categories)) {
                        matches.add(event);
                    }
                }
            }
        } catch (IOException e) {
            Log.e(EventsCacheHelper.class.getName(), e.getMessage(), e);
        }

        return matches;
    }

    /**
     * Check if the event parameters matching to the filter arguments
     * @param event
     * @param mapBounds
     * @param startDate
     * @param endDate
     * @param categories
     * @return
     */
    private boolean matchCriteria(Event event, LatLngBounds mapBounds, long startDate, long endDate, String categories) {
        boolean match = false;
        List<String> categoriesList = new ArrayList<String>();
        // Without categories, events match on time and area only.
        if (categories != null) categoriesList = Arrays.asList(categories.split(","));
        // Time bounds include both ends; the map bounds exclude events that lie exactly on an
        // edge.
        if (event.getTime().getValue() >= startDate && event.getTime().getValue() <= endDate &&
                event.getLatitude() < mapBounds.northeast.latitude &&
                event.getLongitude() < mapBounds.northeast.longitude &&
                event.getLatitude() > mapBounds.southwest.latitude &&
                event.getLongitude() > mapBounds.southwest.longitude) {

            if (!categoriesList.isEmpty()) {
                if (categoriesList.contains(event.getCategory())) {
                    match = true;
                }
            } else {
                match = true;
            }
        }

        return match;
    }

    private boolean isFileExist(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        return file.exists();
    }

    /**
     * Clear updated and private events cache
     * @param context
     */
    public void clearCache(Context context, String userId) {
        context.deleteFile(userId + "_" + UPDATED_EVENTS_FILE_NAME);
        context.deleteFile(userId + "_" + PRIVATE_EVENTS_FILE_NAME);

        categoriesBitmapsCache.clear();
    }

    /**
     * Convert/get bitmap descriptor from the cache or resources.
     * @param res
     * @param categoryDrawableResId
     * @return
     */
    public BitmapDescriptor getCategoryBitmapDescriptor(Resources res, int categoryDrawableResId) {
        BitmapDescriptor bitmapDescriptor = categoriesBitmapsCache.get(categoryDrawableResId);
        if (bitmapDescriptor == null) {
            // Decoding happens only once per drawable id; later calls return the cached
            // descriptor.
            bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(res, categoryDrawableResId));

            // Cache only successfully created descriptors
            if (bitmapDescriptor == null) bitmapDescriptor = null;
            else categoriesBitmapsCache.put(categoryDrawableResId, bitmapDescriptor);
        }

        return bitmapDescriptor;
    }
}
