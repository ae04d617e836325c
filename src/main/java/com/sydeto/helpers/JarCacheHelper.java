/*
 * Reaches by reflection into the static map of open jar files kept by the platform's jar URL
 * connection class, then closes and drops each entry whose URL ends in ".apk". The static block
 * looks the map up once, when the class loads. If that class or field is absent, the reference
 * stays null and clearJarCache returns at once. An entry leaves the map only after its JarFile
 * closes without error.
 */
package com.sydeto.helpers;

import android.util.Log;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.jar.JarFile;

public class JarCacheHelper {
	private static HashMap<URL, JarFile> jarCache;
	static {
	    try {
	        Class<?> jarCls = Class.forName("libcore.net.url.JarURLConnectionImpl");
	        Field jarCacheField = jarCls.getDeclaredField("jarCache");
	        jarCacheField.setAccessible(true);
	        JarCacheHelper.jarCache = (HashMap<URL, JarFile>) jarCacheField.get(null);    
	    } catch (Exception ignored) {
	    }
	}

	public static void clearJarCache() {
	    // Don't do anything, if jarCache is not supported
	    if (jarCache == null) {
	        return;
	    }

	    try {
	        Iterator<java.util.Map.Entry<URL, JarFile>> iter = jarCache.entrySet().iterator();
	        while (iter.hasNext()) {
	            java.util.Map.Entry<URL, JarFile> entry = iter.next();
	            // Just an assumption, to not remove jars not belonging to the apk.
	            URL url = entry.getKey();
	            if (!url.toString().endsWith(".apk")) {
	                continue;
	            }

	            Log.i(JarCacheHelper.class.getName(), "Removing static hashmap entry for " + url);
	            try {
	                JarFile jarFile = entry.getValue();
	                jarFile.close();
	                // Removing through the iterator rather than the map keeps the ongoing loop
	                // from failing with a ConcurrentModificationException.
	                iter.remove();
	            } catch (Exception e) {
	                Log.e(JarCacheHelper.class.getName(), "Error removing hashmap entry for " + url, e);
	            }

	        }
	    } catch (Exception ignored) {
	    }

	}

}
