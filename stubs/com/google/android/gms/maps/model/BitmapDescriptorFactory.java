// Stand-in for Google Play services' com.google.android.gms.maps.model.BitmapDescriptorFactory
// (fromBitmap). A bitmap that could not be decoded (null) gives no descriptor.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return image != null ? new BitmapDescriptor(image) : null;
    }
}
