/*
 * Loads the regular and bold fonts from app assets the first time each kind is requested, and
 * caches them in a map on an eagerly created single instance. Later calls therefore return the
 * same Typeface object. The asset paths come from a fixed static table keyed by Kind.
 */
package com.sydeto.helpers;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceHelper
{
    public enum Kind
    {
        regular,
        bold
    }
    private static TypefaceHelper instance = new TypefaceHelper(); 

    private static Map<Kind, String> sAssetNames = new HashMap<Kind, String>();
    private Map<Kind, Typeface> mTypefaces;

    private TypefaceHelper()
    {
        mTypefaces = new HashMap<Kind, Typeface>();
    }
    
    static 
    {
    	sAssetNames.put(Kind.regular, "fonts/HelveticaNeue.otf");
    	sAssetNames.put(Kind.bold, "fonts/HelveticaNeue-Bold.otf");
    }
    
    public static Typeface getTypeface( Context context, Kind kind )
    {
        Typeface t;

        if (instance.mTypefaces.containsKey(kind))
        {
            t = instance.mTypefaces.get(kind);
        }
        else
        {
            // The context is used only on a cache miss, to reach the assets. After that, the
            // cached font is returned whatever context is passed.
            AssetManager assetManager = context.getAssets();
            t = Typeface.createFromAsset(assetManager, sAssetNames.get(kind));
            instance.mTypefaces.put(kind, t);
        }
        return t;
    }
}
