/*
 * Orders Event items by the long value of getTime, descending by default and ascending when the
 * constructor gets false.
 */
package com.sydeto.utils.comparators;

import com.sydeto.endpoints.eventendpoint.model.Event;

import java.util.Comparator;

public class SortEventByDateComparator implements Comparator<Event> {

    boolean mDescending = true;

    public SortEventByDateComparator() {

    }

    public SortEventByDateComparator(boolean descending) {
        this.mDescending = descending;
    }

    @Override
    public int compare(Event item1, Event item2) {

        // Boxing into Long lets Long.compareTo decide the sign, and swapping the operands flips
        // the order.
        return mDescending ? Long.valueOf(item2.getTime().getValue()).compareTo(Long.valueOf(item1.getTime().getValue())) :
                Long.valueOf(item1.getTime().getValue()).compareTo(Long.valueOf(item2.getTime().getValue()));
    }
}
