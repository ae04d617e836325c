/*
 * Orders WallPost items by the long value of their timestamps, newest first by default and oldest
 * first when the constructor gets false.
 */
package com.sydeto.utils.comparators;

import com.sydeto.endpoints.wallpostendpoint.model.WallPost;

import java.util.Comparator;

public class SortWallPostByDateComparator implements Comparator<WallPost> {
    boolean mDescending = true;

    public SortWallPostByDateComparator() {

    }

    public SortWallPostByDateComparator(boolean descending) {
        this.mDescending = descending;
    }

    @Override
    public int compare(WallPost item1, WallPost item2) {

        // Descending swaps the operands, so timestamps 5 and 9 give a positive result and 9 sorts
        // first.
        return mDescending ? Long.valueOf(item2.getTimestamp().getValue()).compareTo(Long.valueOf(item1.getTimestamp().getValue())) :
                Long.valueOf(item1.getTimestamp().getValue()).compareTo(Long.valueOf(item2.getTimestamp().getValue()));
    }
}
