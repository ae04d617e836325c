/*
 * Holds one lazily created NetHttpTransport for the process, handed out by getInstance with
 * double-checked locking. The constructor is public, so any instance made directly gets its own
 * separate transport.
 */
package com.sydeto.helpers;

import com.google.api.client.http.javanet.NetHttpTransport;

public class NetHttpTransportHelper {

	private static volatile NetHttpTransportHelper instance = null;
	private NetHttpTransport mHttpTransport;

	public static NetHttpTransportHelper getInstance() {
		if (instance == null) {
			synchronized (NetHttpTransportHelper.class) {
				if (instance == null) {
					instance = new NetHttpTransportHelper();
				}
			}
		}
		return instance;
	}

	public NetHttpTransportHelper() {
		mHttpTransport = new NetHttpTransport();
	}

	public NetHttpTransport getHttpTransport() {
		return mHttpTransport;
	}
}
