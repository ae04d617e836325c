/*
 * Process-wide, lazily created wrapper around one Jackson-backed JSON factory. It serializes
 * objects to bytes or text and parses text into a single object or a typed collection. Both parse
 * methods return null instead of parsing when given null or empty text.
 */
package com.sydeto.helpers;

import com.google.api.client.json.JsonParser;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.io.IOException;
import java.util.Collection;

public class JsonFactorylHelper {
	private static volatile JsonFactorylHelper instance = null;
	private JacksonFactory factory = new JacksonFactory();

	public static JsonFactorylHelper getInstance() 
	{
		// Double-checked locking: the volatile field makes the instance built inside the lock
		// visible to other threads, and the second check stops two threads that both saw null from
		// each building one.
		if (instance == null) 
		{
			synchronized (JsonFactorylHelper.class) 
			{
				if (instance == null) 
				{
					instance = new JsonFactorylHelper();
				} 
			}
		}
		return instance;
	}

	protected JsonFactorylHelper() 
	{
	}

	public byte[] toByteArray(Object object) throws IOException
	{
		return factory.toByteArray(object);
	}

	public String toString(Object object) throws IOException
	{
		return factory.toString(object);
	}

	public <T> T fromString(String object, Class<T> destinationClass) throws IOException
	{
		return object != null && !object.isEmpty() ? factory.fromString(object,destinationClass) : null;
	}

	public <T> Collection<T> fromString(String object, Class<?> destinationCollectionClass, Class<T> destinationItemClass) throws IOException
	{
		Collection<T> collection = null;
		if( object != null && !object.isEmpty() )
		{
			JsonParser parser = factory.createJsonParser(object);
			// Reads a JSON array into an instance of the collection class, converting each element
			// to the item class, and closes the parser afterwards.
			collection =  parser.parseArrayAndClose(destinationCollectionClass,destinationItemClass);
		}
		return collection;
	}
}
