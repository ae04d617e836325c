/*
 * Orders ActionLog items by the long value of their timestamps, newest first by default and oldest
 * first when the constructor gets false.
 */
package com.sydeto.utils.comparators;

import com.sydeto.endpoints.actionlogendpoint.model.ActionLog;

import java.util.Comparator;

public class SortActionLogByDateComparator implements Comparator<ActionLog> {
    boolean mDescending = true;

    public SortActionLogByDateComparator() {

    }

    public SortActionLogByDateComparator(boolean descending) {
        this.mDescending = descending;
    }

    @Override
    public int compare(ActionLog item1, ActionLog item2) {

        // Descending swaps the operands, so timestamps 5 and 9 give a positive result and 9 sorts
        // first.
        return mDescending ? Long.valueOf(item2.getTimestamp().getValue()).compareTo(Long.valueOf(item1.getTimestamp().getValue())) :
                Long.valueOf(item1.getTimestamp().getValue()).compareTo(Long.valueOf(item2.getTimestamp().getValue()));
    }
}
