/*
 * Orders BlobParcelable items by the getCreated values, using that value's own compareTo. The
 * order is descending by default and ascending when the constructor gets false.
 */
package com.sydeto.utils.comparators;

import com.sydeto.parecelables.BlobParcelable;

import java.util.Comparator;

public class SortBlobByDateComparator implements Comparator<BlobParcelable> {

    boolean mDescending = true;

    public SortBlobByDateComparator() {

    }

    public SortBlobByDateComparator(boolean descending) {
        this.mDescending = descending;
    }

    @Override
    public int compare(BlobParcelable item1, BlobParcelable item2) {

        return mDescending ? item2.getCreated().compareTo(item1.getCreated()) :
                item1.getCreated().compareTo(item2.getCreated());
    }
}
