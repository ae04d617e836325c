/*
 * Orders users by getIsfollowed in reversed natural order, then by last name, then by first name.
 * Names are lowercased with the default locale so that letter case does not change the order.
 */
package com.sydeto.utils.comparators;

import com.sydeto.endpoints.userendpoint.model.User;

import java.util.Comparator;
import java.util.Locale;

public class SortUserByNameComparator implements Comparator<User> {

    public SortUserByNameComparator() {

    }

    @Override
    public int compare(User item1, User item2) {

        int followedCompare, fnFirstCompare, retval;

        // Multiplying by -1 reverses the natural order, so the greater getIsfollowed value sorts
        // first.
        followedCompare = item1.getIsfollowed().compareTo(item2.getIsfollowed()) * -1;
        fnFirstCompare = item1.getLastname().toLowerCase(Locale.getDefault())
                .compareTo(item2.getLastname().toLowerCase(Locale.getDefault()));
        retval = fnFirstCompare;

        // Names matter only when getIsfollowed ties, and first names only break a last-name tie.
        if (followedCompare == 0) {
            if (fnFirstCompare == 0) {
                retval = item1.getFirstname().toLowerCase(Locale.getDefault())
                        .compareTo(item2.getFirstname().toLowerCase(Locale.getDefault()));
            }

        } else {
            retval = followedCompare;
        }
        return retval;
    }
}
