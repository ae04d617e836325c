/*
 * Checks MapUtils under Robolectric: distances as the WGS-84 geodesic in kilometres, a search box
 * that round-trips through getRadius with its southwest corner at the radius, and default radii
 * and radius strings that follow the "distance_units_type" preference.
 */
package com.sydeto.utils.geo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map search rests on these: the search box around a point, its radius and the default radius. */
@RunWith(RobolectricTestRunner.class)
public class MapUtilsTest {

    @Test
    public void distanceIsTheWgs84Geodesic() {
        // Vincenty's worked example: Flinders Peak to Buninyong, 54972.271 m.
        double distance = MapUtils.getDistance(-(37 + 57 / 60. + 3.72030 / 3600), 144 + 25 / 60. + 29.52440 / 3600,
                -(37 + 39 / 60. + 10.15610 / 3600), 143 + 55 / 60. + 35.38390 / 3600);
        // The reference 54972.271 m appears as 54.972271, so getDistance returns kilometres, and
        // the 1e-5 tolerance is one centimetre.
        assertEquals(54.972271, distance, 1e-5);
    }

    @Test
    public void boundingBoxCornersLieAtTheRadius() {
        LatLngBounds box = MapUtils.getBoundingBox(32.0853, 34.7818, 10);

        assertTrue(box.northeast.latitude > 32.0853 && box.northeast.longitude > 34.7818);
        assertTrue(box.southwest.latitude < 32.0853 && box.southwest.longitude < 34.7818);
        assertEquals(10, MapUtils.getRadius(32.0853, 34.7818, box), 1e-6);
        // The corner itself is 10 km from the centre, not just an edge of the box.
        assertEquals(10, MapUtils.getDistance(32.0853, 34.7818, box.southwest.latitude, box.southwest.longitude), 1e-6);
    }

    @Test
    public void defaultRadiiFollowTheDistanceUnitsSetting() {
        Context context = RuntimeEnvironment.getApplication();

        assertEquals(10, MapUtils.getDefaultRadiusInKm(context), 1e-9);
        assertEquals(1, MapUtils.getFocusedRadiusInKm(context), 1e-9);
        // With no unit setting, kilometres are used: 10 km by default and 1 km when focused, and
        // true gives the "km" suffix.
        assertEquals("10.0km", MapUtils.getRadiusStringValue(MapUtils.getDefaultRadiusInKm(context), true));

        // commit() finishes the write before returning, so the lookups below already read Miles.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("distance_units_type", "Miles").commit();
        double radiusInKm = MapUtils.getDefaultRadiusInKm(context);
        // The miles defaults are 5 mi, 5 × 1.609344 = 8.04672 km, and 1 mi, 1.609344 km.
        assertEquals(8.04672, radiusInKm, 1e-5);
        assertEquals(1.609344, MapUtils.getFocusedRadiusInKm(context), 1e-5);
        assertEquals("5.0mi", MapUtils.getRadiusStringValue(MapUtils.convertKmToMiles(radiusInKm), false));
        // Half a mile is shown in whole feet, 0.5 × 5280 = 2640, with no decimal, unlike the mile
        // and kilometre strings.
        assertEquals("2640ft", MapUtils.getRadiusStringValue(0.5, false));
    }
}
