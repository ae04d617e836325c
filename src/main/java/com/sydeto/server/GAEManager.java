/*
 * Static gateway between the Android app and its App Engine backend. Most methods build a
 * generated endpoint client for one call, fire a single request and return the decoded model. A
 * few talk raw HTTP: the servlet paths /auth, /accounts, /mail, /blobs and /tutorial under the
 * base URL held in the google_app_engine_url string resource, and the URL shortener API. Calls
 * share no state in this class. The paging methods read and rewrite a caller-owned StringBuilder
 * cursor, and GCM registration reads a stored registration id from shared preferences and persists
 * the new one. Many methods return null or false without any network traffic when a required id is
 * null. Every call performs blocking network I/O on the calling thread.
 */
package com.sydeto.server;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.facebook.model.GraphUser;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.sydeto.CloudEndpointUtils;
import com.sydeto.R;
import com.sydeto.authenticators.EventsFinderAccountCredentials;
import com.sydeto.endpoints.actionlogendpoint.Actionlogendpoint;
import com.sydeto.endpoints.actionlogendpoint.model.ActionLogResponseWrapper;
import com.sydeto.endpoints.blobendpoint.Blobendpoint;
import com.sydeto.endpoints.blobendpoint.model.BlobResponseWrapper;
import com.sydeto.endpoints.categoryendpoint.Categoryendpoint;
import com.sydeto.endpoints.categoryendpoint.model.Category;
import com.sydeto.endpoints.eventdataendpoint.Eventdataendpoint;
import com.sydeto.endpoints.eventdataendpoint.model.EventData;
import com.sydeto.endpoints.eventdataendpoint.model.Rating;
import com.sydeto.endpoints.eventdataendpoint.model.Text;
import com.sydeto.endpoints.eventendpoint.Eventendpoint;
import com.sydeto.endpoints.eventendpoint.model.Event;
import com.sydeto.endpoints.eventendpoint.model.UserEventsWrapper;
import com.sydeto.endpoints.facebookendpoint.Facebookendpoint;
import com.sydeto.endpoints.facebookendpoint.model.FacebookAccessToken;
import com.sydeto.endpoints.tutorialendpoint.Tutorialendpoint;
import com.sydeto.endpoints.tutorialendpoint.model.CollectionResponseTutorial;
import com.sydeto.endpoints.tutorialendpoint.model.Key;
import com.sydeto.endpoints.tutorialendpoint.model.Tutorial;
import com.sydeto.endpoints.userendpoint.Userendpoint;
import com.sydeto.endpoints.userendpoint.model.Follower;
import com.sydeto.endpoints.userendpoint.model.SendMessageResult;
import com.sydeto.endpoints.userendpoint.model.User;
import com.sydeto.endpoints.userendpoint.model.UserCollection;
import com.sydeto.endpoints.userendpoint.model.UserDataWrapper;
import com.sydeto.endpoints.userendpoint.model.UserEvent;
import com.sydeto.endpoints.userendpoint.model.UserSettings;
import com.sydeto.endpoints.wallpostendpoint.Wallpostendpoint;
import com.sydeto.endpoints.wallpostendpoint.model.WallPostResponseWrapper;
import com.sydeto.helpers.NetHttpTransportHelper;
import com.sydeto.utils.AccountsUtils;
import com.sydeto.utils.ConversionUtils;
import com.sydeto.utils.FacebookUtils;
import com.sydeto.utils.GCMUtils;
import com.sydeto.utils.SharedPreferencesWrapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields. Each call builds its own endpoint client, so the only
 * shared piece is the HTTP transport handed out by the NetHttpTransportHelper singleton.
 */
public class GAEManager {
	
	/**
	 * Private so the class cannot be instantiated; everything is reached through the static
	 * methods.
	 */
	private GAEManager() {
	}
	
	/**
	 * use GAE to authenticate a user
	 * @param context
	 * @param username (email / fbid)
	 * @param password
	 * @return - server response as JSON, or null on failure
	 */
	public static JSONObject authenticate(final Context context, final String username, final String password, final boolean isFacebookAccount, final GraphUser facebookUser, final String facebookUserPic) {
		HttpURLConnection conn = null;
		String authHeader;
		StringBuilder urlString;
		
		try {
			
			// The same /auth path serves both account kinds. Query parameters are added only on
			// the Facebook branch, so an email login sends a bare GET with just the Authorization
			// header.
			urlString = new StringBuilder().append(context.getString(R.string.google_app_engine_url)).append("/auth");
			
			if (!isFacebookAccount) {
				// The PBE encryptor uses the app's package name as its encryption password.
				// addUser encrypts the password the same way, so the value sent here matches the
				// one sent at registration.
				StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
				encryptor.setPassword(context.getApplicationContext().getPackageName());
				String encryptedPassword = encryptor.encrypt(password);
				authHeader = "Basic " + new String(Base64.encode(new StringBuilder().append(username).append(":").append(encryptedPassword).toString().getBytes(), Base64.NO_WRAP));
			} else {	
				// For Facebook accounts the password argument goes into the header unencrypted,
				// and the profile fields travel as query parameters instead of a form body.
				authHeader = "Basic " + new String(Base64.encode(new StringBuilder().append(username).append(":").append(password).toString().getBytes(), Base64.NO_WRAP));
				// This parameter opens the query string with "?", so every later parameter must
				// start with "&".
				urlString.append("?fbuser=true");
				// facebookUser must be non-null on this branch. Its first and last names go
				// through URLEncoder with UTF-8, which does not accept null, so a missing name
				// fails before any request is made.
				urlString.append("&firstname=" + URLEncoder.encode(facebookUser.getFirstName(), "UTF-8"));
				urlString.append("&lastname=" + URLEncoder.encode(facebookUser.getLastName(), "UTF-8"));
				if (facebookUserPic != null) {
					urlString.append("&pic=" + URLEncoder.encode(facebookUserPic, "UTF-8"));
				}
				String location = null;
				// The Graph user's location "name" property is preferred. Only when it is absent
				// does FacebookUtils look the location up by username, which may itself return
				// null. In that case no country parameter is sent.
				if (facebookUser.getLocation() != null && facebookUser.getLocation().getProperty("name") != null) {
					location = facebookUser.getLocation().getProperty("name").toString();
				} else {
					location = FacebookUtils.getUserLocation(username);
				}
				if (location != null) {
					urlString.append("&country=" + URLEncoder.encode(location, "UTF-8"));
				}
				if (facebookUser.getBirthday() != null) {
					// The birthday string is appended exactly as the Graph user returns it,
					// without URL encoding.
					urlString.append("&birthdate=" + facebookUser.getBirthday());
				}
			}
			
			URL url = new URL(urlString.toString());
			// No request method is set, so this is a GET. The request is actually sent when
			// getResponseCode() is first called below.
			conn = (HttpURLConnection) url.openConnection();	
			conn.setRequestProperty("Authorization", authHeader);
			
			// Only HTTP 200 is parsed. Any other status falls through to the final return null
			// without logging.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStreamReader in = new InputStreamReader(conn.getInputStream());
				StringBuilder resultString = new StringBuilder();
				int read = 0;
				char[] buff = new char[1024];
				// Reads the whole body in 1024-character chunks, using the reader's default
				// charset, until read() returns -1. The assembled text must be a single JSON
				// object, or JSONException is caught and null returned.
				while ((read = in.read(buff)) != -1) {
					resultString.append(buff, 0, read);
				}
				in.close();
				return new JSONObject(resultString.toString());
			}
			
		}  catch (MalformedURLException e) {
			Log.e("GAEManager.authenticate()", e.getMessage(), e);
		} catch (JSONException e) {
			Log.e("GAEManager.authenticate()", e.getMessage(), e);
		} catch (IOException e) {
			// An IOException carrying exactly this message is swallowed without a log entry, while
			// every other IOException is logged. In both cases the method ends by returning null.
			if (!"No authentication challenges found".equals(e.getMessage())) {
				Log.e("GAEManager.authenticate()", e.getMessage(), e);
			}
		} finally {
			// Runs on every path, including the early return of the parsed JSON, so the connection
			// is always released.
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return null;
	}
	
	/**
	 * use GAE to create a new user (= register)
	 * @param context
	 * @param username
	 * @param password
	 * @param firstName
	 * @param lastName
	 * @param birthdate
	 * @param country
	 * @return
	 * @throws IOException 
	 */
	public static boolean addUser(final Context context, final String username, final String password, final String firstName, final String lastName, final Date birthdate, final String country) throws IOException {
		HttpURLConnection conn = null;
		
		try {
			
			String urlString = new StringBuilder().append(context.getString(R.string.google_app_engine_url)).append("/accounts").toString();
			
			// Encrypts the password exactly as authenticate does, with the package name as the PBE
			// password. This keeps the stored credential and later login headers consistent.
			StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
			encryptor.setPassword(context.getApplicationContext().getPackageName());
			String encryptedPassword = encryptor.encrypt(password);
			String authHeader = "Basic " + new String(Base64.encode(new StringBuilder().append(username).append(":").append(encryptedPassword).toString().getBytes(), Base64.NO_WRAP));
			
			StringBuilder reqEntity = new StringBuilder();
			// Builds an application/x-www-form-urlencoded body. Names and country are UTF-8
			// URL-encoded; the date of birth is formatted with the full-year date format resource
			// and appended without encoding. A null name or country makes URLEncoder fail before
			// the connection opens.
			reqEntity.append("firstname=").append(URLEncoder.encode(firstName, "UTF-8"))
					.append("&lastname=").append(URLEncoder.encode(lastName, "UTF-8"))
					.append("&dob=").append(ConversionUtils.getFormattedDate(birthdate, context.getString(R.string.global_date_format_full_year)))
					.append("&country=").append(URLEncoder.encode(country, "UTF-8"));
			
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Authorization", authHeader);
			// The fixed length is the body's byte count in the platform default charset, which is
			// the same charset the PrintWriter below writes with. It must be set before connect()
			// for the declared length to take effect.
			conn.setFixedLengthStreamingMode(reqEntity.toString().getBytes().length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.connect();
			// Closing the writer flushes the body. getResponseCode() then waits for the server's
			// reply.
			PrintWriter out = new PrintWriter(conn.getOutputStream());
			out.print(reqEntity);
			out.close();
			
			// Registration counts as successful only on HTTP 200, and only then is the
			// "Create_New_User" analytics event logged.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				FlurryAgent.logEvent("Create_New_User");
				return true;
			} else {
				return false;
			}
			
		}  catch (MalformedURLException e) {
			Log.e("GAEManager.addUser()", e.getMessage(), e);
			return false;
		} catch (IOException e) {
			Log.e("GAEManager.addUser()", e.getMessage(), e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * use GAE to update an existing user
	 * @param context
	 * @param existing
	 * @param password
	 * @param firstName
	 * @param lastName
	 * @param birthdate
	 * @param country
	 * @return
	 * @throws IOException 
	 */
	public static User updateUser(final Context context, final User existing, final String password, final String firstName, final String lastName, final Date birthdate, final String country) throws IOException {
		User user = null;
		
		// A null existing user returns null without logging analytics or contacting the server.
		if (existing != null) {	
			FlurryAgent.logEvent("Update_User_Profile");
			// Unlike addUser, the password here is only Base64-encoded with NO_WRAP, not
			// PBE-encrypted. A null password sets the field to null on the outgoing user.
			existing.setPassword(password != null ? new String(Base64.encode(password.getBytes(), Base64.NO_WRAP)) : null);
			existing.setFirstname(firstName);
			existing.setLastname(lastName);
			// The caller's User object is changed in place before being sent, so it reflects the
			// new values even if the request then fails.
			existing.setBirthdate(new com.google.api.client.util.DateTime(birthdate));
			existing.setCountry(country);
		
			// Same client construction used by every endpoint call in this class. It takes the
			// shared transport from the NetHttpTransportHelper singleton, a new JacksonFactory for
			// JSON, credentials built from the context, and the app name, then passes through
			// CloudEndpointUtils.updateBuilder before build().
			Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

			Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
					
			// Returns the server's copy of the user as decoded from the response, not the mutated
			// argument.
			user = userEndpoint.updateUser(existing).execute();
		}
		
		return user;
	}
	
	/**
	 * use GAE to GET a user
	 * @param context
	 * @param accountId
	 * @return - User complex object
	 * @throws IOException 
	 */
	public static User getUser(final Context context, final String accountId) throws IOException {
		User user = null;
		
		// A null accountId yields null with no request. Endpoint errors surface as IOException
		// from execute().
		if (accountId != null) {
		
			Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

			Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
					
			user = userEndpoint.getUser(accountId).execute();	
		}
		
		return user;
	}
	
	/**
	 * use GAE to GET a user
	 * @param context
	 * @param accountId
	 * @return - User complex object
	 * @throws IOException 
	 */
	public static User getUserLight(final Context context, final String accountId) throws IOException {
		User user = null;
		
		if (accountId != null) {
		
			Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

			Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
					
			// Same guard and client setup as getUser; only the endpoint method called differs.
			user = userEndpoint.getUserLight(accountId).execute();	
		}
		
		return user;
	}
	
	/**
	 * get user settings
	 * @param context
	 * @param userId
	 * @return UserSettings object
	 * @throws IOException
	 */
	public static UserSettings getUserSettings(final Context context, final String userId) throws IOException {
		UserSettings userSettings = null;
	
		// A null userId returns null settings without contacting the server.
		if (userId != null) {
				
			Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));
	
			Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
					
			userSettings = userEndpoint.getUserSettings(userId).execute();
		}

		return userSettings;
	}
	
	/**
	 * update user settings
	 * @param context
	 * @param userId
	 * @param userSettings
	 * @throws IOException
	 */
	public static void updateUserSettings(final Context context, final String userId, final UserSettings userSettings) throws IOException {
		// Unlike the getters, a null userId is reported by throwing an IOException with no
		// message, so callers see it through the same catch block as network failures.
		if (userId == null) {
			throw new IOException();
		}
		
		Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(),
															new JacksonFactory(),
															new EventsFinderAccountCredentials(context))
															.setApplicationName(context.getString(R.string.app_name));

		Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
				
		// The settings object is sent as given, including a null, and the response is not
		// examined.
		userEndpoint.updateUserSettings(userId, userSettings).execute();		
	}
	
	/**
	 * update user's preferred categories
	 * @param context
	 * @param userId
	 * @param categories
	 * @throws IOException
	 */
	public static void updateUserPreferredCategories(final Context context, final String userId, final String categories) throws IOException {
		// A null userId throws a message-less IOException before any analytics event is logged.
		if (userId == null) {
			throw new IOException();
		}
		
		FlurryAgent.logEvent("Change_User_Categories");
		Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
															new JacksonFactory(),
															new EventsFinderAccountCredentials(context))
															.setApplicationName(context.getString(R.string.app_name));

		Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
				
		Userendpoint.UpdateUserPreferredCategories request = userEndpoint.updateUserPreferredCategories(userId);
		// The categories travel as one string on the request object rather than as part of the
		// userId path. The string is passed through unchanged.
		request.setCategories(categories);
		request.execute();		
	}
	
	/**
	 * use google to GET user's data
	 * @param context
	 * @param userId
	 * @return UserDataWrapper object
	 * @throws IOException
	 */
	public static UserDataWrapper getUserData(final Context context, final String userId) throws IOException {
		UserDataWrapper userData = null;
	
		// A null userId short-circuits to null. Otherwise the wrapper comes back as the endpoint
		// decodes it.
		if (userId != null) {
				
			Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));
	
			Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
					
			userData = userEndpoint.getUserData(userId).execute();
		}

		return userData;
	}

	/**
	 * use GAE to search users
	 * @param context
	 * @param searchTerm
	 * @return - List of users found
	 * @throws IOException 
	 * @throws UnsupportedEncodingException 
	 */
	public static List<User> searchUsers(final Context context, final String searchTerm) throws IOException, UnsupportedEncodingException {
		List<User> usersFound = null;
		
		// A null search term returns null, not an empty list. Analytics are logged only when a
		// request is actually made.
		if (searchTerm != null) {
		
			FlurryAgent.logEvent("Search_Users");
			Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

			Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
					
			UserCollection response = userEndpoint.searchUsers(searchTerm).execute();
		
			// Returns the response's item list as decoded from the response, with no replacement
			// by an empty list.
			usersFound = response.getItems();	
		}
		
		return usersFound;
	}
	
	/**
	 * send "forgot password" link to email
	 * @param context
	 * @param username
	 * @return
	 * @throws IOException
	 */
	public static boolean sendMail(final Context context, final String username) throws IOException {
		HttpURLConnection conn = null;
		
		try {
			
			// Posts a single form field, userid, to /mail with no Authorization header. A null
			// username makes URLEncoder fail inside the try block before any connection is opened.
			String urlString = new StringBuilder().append(context.getString(R.string.google_app_engine_url)).append("/mail").toString();
			StringBuilder reqEntity = new StringBuilder();
			reqEntity.append("userid=").append(URLEncoder.encode(username, "UTF-8"));
			
			URL url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// Declared length is the body's byte count in the platform default charset, matching
			// what the PrintWriter writes.
			conn.setFixedLengthStreamingMode(reqEntity.toString().getBytes().length);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.connect();
			PrintWriter out = new PrintWriter(conn.getOutputStream());
			out.print(reqEntity);
			out.close();
			
			// Success means HTTP 200, and "Send_Password_Mail" is logged only in that case. Any
			// other status returns false.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				FlurryAgent.logEvent("Send_Password_Mail");
				return true;
			} else {
				return false;
			}
			
		}  catch (MalformedURLException e) {
			Log.e("GAEManager.sendMail()", e.getMessage(), e);
			return false;
		} catch (IOException e) {
			Log.e("GAEManager.sendMail()", e.getMessage(), e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * use GAE to search an event by id
	 * @param context
	 * @param eventKey
	 * @return a complex Event object
	 * @throws IOException
	 */
	public static Event getEvent(final Context context, final String eventKey) throws IOException {
		
		// No null check on eventKey; it is handed straight to the endpoint, and any failure
		// surfaces from execute().
		Eventendpoint.Builder endpointBuilder = new Eventendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

		Eventendpoint eventEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		Event eventFound = eventEndpoint.getEvent(eventKey).execute();
		
		return eventFound;
	}
	
	/**
	 * use GAE to search for events by ids
	 * @param context
	 * @param eventKeys
	 * @return List<Event> of events
	 * @throws IOException
	 */
	public static List<Event> getEvents(final Context context, final String eventKeys) throws IOException {
		
		Eventendpoint.Builder endpointBuilder = new Eventendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

		Eventendpoint eventEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		// eventKeys is one string passed unchanged to the endpoint. Unlike the bounds-based
		// getEvents, the item list is returned as decoded and is not replaced by an empty list.
		List<Event> eventsFound = eventEndpoint.getEvents(eventKeys).execute().getItems();
		
		return eventsFound;
	}
	
	/**
	 * use GAE to create/insert a new event
	 * @param context
	 * @param eventName
	 * @param isPrivateEvent
	 * @param ownerId
	 * @param eventAddress
	 * @param lat
	 * @param lng
	 * @param eventDate
	 * @param eventTimeZone
	 * @param categoryKey
	 * @return Event object inserted successfully to cloud
	 * @throws IOException
	 */
	public static Event addEvent(	final Context context,
									final String eventName,
									final boolean isPrivateEvent,
									final String ownerId,
									final String eventAddress,
									final double lat,
									final double lng,
									final Date eventDate,
									final String eventTimeZone,
									final String categoryKey) throws IOException {
		
		FlurryAgent.logEvent("Create_Event");
		// A fresh Event is filled locally and replaced by the object the server returns from
		// insertEvent. Only that returned object carries any server-assigned fields.
		Event event = new Event();
		event.setName(eventName);
		event.setIsPrivate(isPrivateEvent);
		event.setOwnerid(ownerId);
		event.setTime(new com.google.api.client.util.DateTime(eventDate));
		event.setTimezone(eventTimeZone);
		event.setAddress(eventAddress);
		event.setLatitude(lat);
		event.setLongitude(lng);
		event.setCategory(categoryKey);

		// Same endpoint client construction as the other event calls, written on a single line.
		Eventendpoint.Builder endpointBuilder = new Eventendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(),	new JacksonFactory(), new EventsFinderAccountCredentials(context)).setApplicationName(context.getString(R.string.app_name));
		Eventendpoint eventEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		event = eventEndpoint.insertEvent(event).execute();
		
		return event;
	}
	
	/**
	 * use GAE to update an existing event
	 * @param context
	 * @param existing
	 * @param eventName
	 * @param isPrivateEvent
	 * @param eventAddress
	 * @param lat
	 * @param lng
	 * @param eventDate
	 * @param eventTimeZone
	 * @param categoryKey
	 * @return updated Event successfully
	 * @throws IOException
	 */
	public static Event updateEvent(	final Context context,
										final Event existing,
										final String eventName,
										final boolean isPrivateEvent,
										final String eventAddress,
										final double lat,
										final double lng,
										final Date eventDate,
										final String eventTimeZone,
										final String categoryKey) throws IOException {
		Event event;
		
		// A null existing event returns null with no analytics and no request.
		if (existing == null) {
			event = null;
		} else {
			FlurryAgent.logEvent("Update_Event");
			existing.setName(eventName);
			existing.setIsPrivate(isPrivateEvent);
			// Owner id is overwritten with the name of the active account of type "com.sydeto",
			// not kept from the existing event. So an update always reassigns ownership to the
			// signed-in account.
			existing.setOwnerid(AccountsUtils.getActiveAccount(context, "com.sydeto").name);
			// The event's Date is converted to the client library's DateTime for the request. The
			// caller's Event is mutated in place before sending.
			existing.setTime(new com.google.api.client.util.DateTime(eventDate));
			existing.setTimezone(eventTimeZone);
			existing.setAddress(eventAddress);
			existing.setLatitude(lat);
			existing.setLongitude(lng);
			existing.setCategory(categoryKey);
	
			Eventendpoint.Builder endpointBuilder = new Eventendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																	new JacksonFactory(),
																	new EventsFinderAccountCredentials(context))
																	.setApplicationName(context.getString(R.string.app_name));
	
			Eventendpoint eventEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
					
			// The returned Event is the server's response, which may differ from the locally
			// mutated argument.
			event = eventEndpoint.updateEvent(existing).execute();
		}
		
		return event;
	}

	/**
	 * use GAE to delete an event
	 * @param context
	 * @param eventKey
	 * @throws IOException
	 */
	public static void removeEvent(final Context context, final String eventKey) throws IOException {
		// A null key throws an IOException with a message instead of returning a flag, and this
		// happens before the analytics event is logged.
		if (eventKey == null) {
			throw new IOException("eventId is missing.");
		}
		FlurryAgent.logEvent("Remove_Event");
		 
		Eventendpoint.Builder endpointBuilder = new Eventendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

		Eventendpoint eventEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		eventEndpoint.removeEvent(eventKey).execute();
	}
	
	/**
	 * get event data from GAE
	 * @param context
	 * @param eventId
	 * @return
	 * @throws IOException
	 */
	public static EventData getEventData(final Context context, final String eventId) throws IOException {
		Eventdataendpoint.Builder endpointBuilder = new Eventdataendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(),
								new JacksonFactory(),
								new EventsFinderAccountCredentials(context))
								.setApplicationName(context.getString(R.string.app_name));

		Eventdataendpoint eventEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		// No null check on eventId; whatever the endpoint returns, including null, is passed back
		// unchanged.
		EventData eventDataFound = eventEndpoint.getEventData(eventId).execute();

		return eventDataFound;
	}
	
	/**
	 * use GAE to add event data
	 * @param context
	 * @param eventId
	 * @param description
	 * @param fee
	 * @param imageUrl
	 * @param rating
	 * @return EventData object inserted successfully to cloud
	 * @throws IOException
	 */
	public static EventData addEventData(final Context context, final String eventId, final String description, final String fee, final String imageUrl, final Integer rating) throws IOException {
		
		// Without an event id the method returns null before building any request or logging
		// anything.
		if (eventId == null) {
			return null;
		}
		
		EventData eventData = new EventData();
		// The description is wrapped in the eventdata Text model and the rating in a Rating
		// object. Both wrappers are created even when the values are null, so the server receives
		// empty containers rather than missing fields.
		eventData.setDescription(new Text().setValue(description));
		eventData.setFee(fee);
		eventData.setImageurl(imageUrl);
		eventData.setRating(new Rating().setRating(rating));

		Eventdataendpoint.Builder endpointBuilder = new Eventdataendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																	new JacksonFactory(),
																	new EventsFinderAccountCredentials(context))
																	.setApplicationName(context.getString(R.string.app_name));

		Eventdataendpoint eventDataEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		// The event id goes as a separate argument from the body, and the server's stored copy
		// replaces the local object.
		eventData = eventDataEndpoint.insertEventData(eventId, eventData).execute();

		return eventData;
	}
	
	/**
	 * use GAE to update an existing event's data
	 * @param context
	 * @param eventId
	 * @param userId
	 * @param existing
	 * @param description
	 * @param fee
	 * @param imageUrl
	 * @param rating
	 * @return EventData object updated successfully to cloud
	 * @throws IOException
	 */
	public static EventData updateEventData(	final Context context,
												final String eventId,
												final String userId,
												final EventData existing,
												final String description,
												final String fee,
												final String imageUrl,
												final Integer rating) throws IOException {
		EventData eventData;
		
		// All three of eventId, userId and existing must be non-null. If any is null the method
		// returns null without a request.
		if (eventId == null || userId == null || existing == null) {
			eventData = null;
		} else {
			// Logs the same "Update_Event" analytics name that updateEvent uses, so the two kinds
			// of update are not told apart in analytics.
			FlurryAgent.logEvent("Update_Event");
			existing.setDescription(new Text().setValue(description));
			existing.setFee(fee);
			existing.setImageurl(imageUrl);
			existing.setRating(new Rating().setRating(rating));
	
			Eventdataendpoint.Builder endpointBuilder = new Eventdataendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																		new JacksonFactory(),
																		new EventsFinderAccountCredentials(context))
																		.setApplicationName(context.getString(R.string.app_name));
	
			Eventdataendpoint eventDataEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
					
			// Sends eventId and userId alongside the mutated existing object. The result is the
			// server's copy, while the argument has already been changed in place.
			eventData = eventDataEndpoint.updateEventData(eventId, userId, existing).execute();
		}
		
		return eventData;
	}
	
	/**
	 * use GAE to add a user to an event (as participant)
	 * @param context
	 * @param userId
	 * @param eventId
	 * @return
	 * @throws IOException
	 */
	public static User addUserToEvent(final Context context, final String userId, final String eventId) throws IOException {
		User user;
		
		// Both ids are required. A null in either returns null with no analytics and no request.
		if (userId == null || eventId == null) {
			user = null;
		} else {
			FlurryAgent.logEvent("Attend_Event");
			Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

			Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
						
			// The endpoint takes the event id first and the user id second, the reverse of this
			// method's parameter order.
			user = userEndpoint.addUserToEvent(eventId, userId).execute();
		}
		
		return user;
	}
	
	/**
	 * use GAE to remove a user from an event
	 * @param context
	 * @param userId
	 * @param eventId
	 * @return true if removed successfully from cloud, false otherwise
	 * @throws IOException
	 */
	public static boolean removeUserFromEvent(final Context context, final String userId, final String eventId) throws IOException {
		// Missing ids return false with no analytics. The only other outcomes are true or an
		// IOException from the request.
		if (userId == null || eventId == null) {
			return false;
		}
		FlurryAgent.logEvent("Leave_Event");
		
		Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
															new JacksonFactory(),
															new EventsFinderAccountCredentials(context))
															.setApplicationName(context.getString(R.string.app_name));

		Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
				
		// The response body is ignored; returning normally from execute() is treated as successful
		// removal.
		userEndpoint.removeUserFromEvent(eventId, userId).execute();
		
		return true;
	}
	
	/**
	 * use GAE to test if a single user is in the event or not
	 * @param context
	 * @param userId
	 * @param eventId
	 * @return
	 * @throws IOException 
	 */
	public static boolean isUserInEvent(final Context context, final String userId, final String eventId) throws IOException {
		// Null ids return false without a request, so a false result does not prove the server was
		// asked.
		if (userId == null || eventId == null) {
			return false;
		}
		
		Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
															new JacksonFactory(),
															new EventsFinderAccountCredentials(context))
															.setApplicationName(context.getString(R.string.app_name));
		
		Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		boolean isUserInEvent = false;
		
		// Membership is decided by the returned UserEvent having a non-null user key. A null
		// response or an empty record both count as not attending.
		UserEvent eventUser = userEndpoint.isUserInEvent(eventId, userId).execute();
		if (eventUser != null && eventUser.getUserkey() != null) {
			isUserInEvent = true;
		}
		
		return isUserInEvent;
	}
	
	/**
	 * use GAE to get the list of users currently in the event
	 * @param context
	 * @param eventId
	 * @return - List<User> of attendees
	 * @throws IOException
	 */
	public static List<User> getEventUsers(final Context context, final String eventId) throws IOException {
		FlurryAgent.logEvent("Watch_Event_Participants");
		Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
															new JacksonFactory(),
															new EventsFinderAccountCredentials(context))
															.setApplicationName(context.getString(R.string.app_name));
	
		Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
				
		// No null guard on eventId. The item list is returned as decoded, with no replacement by
		// an empty list.
		List<User> eventsUsers = userEndpoint.getEventUsers(eventId).execute().getItems();
		
		return eventsUsers;
	}
	
	/**
	 * use GAE to search/query events by geo location, daterange, category
	 * @param context
	 * @param mapBounds
	 * @param startTimeMilli
	 * @param endTimeMilli
	 * @param categories
	 * @return List<Event> of events according to filter
	 * @throws IOException
	 */
	public static List<Event> getEvents(final Context context, final LatLngBounds mapBounds, final long startTimeMilli, final long endTimeMilli, final String categories) throws IOException {
		FlurryAgent.logEvent("Search_Events");
		Eventendpoint.Builder endpointBuilder = new Eventendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

		Eventendpoint eventEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
				
		// The generated method takes its required arguments in a fixed order: end time first, then
		// the north-east latitude and longitude, then the south-west latitude and longitude, and
		// start time last. Mixing up the two corners or the two times sends the wrong box or
		// range. mapBounds must be non-null.
		Eventendpoint.SearchEvents request = eventEndpoint.searchEvents(endTimeMilli, mapBounds.northeast.latitude, mapBounds.northeast.longitude, mapBounds.southwest.latitude, mapBounds.southwest.longitude, startTimeMilli);
		// Categories are optional. When null the parameter is omitted and the server applies no
		// category filter in this request.
		if (categories != null) {
			request = request.setCategories(categories);
		}
		
		List<Event> eventsFound = request.execute().getItems();
		// A response without items becomes an empty ArrayList, so callers of this overload can
		// iterate the result without a null check.
		if (eventsFound == null) {
			eventsFound = new ArrayList<Event>();
		}
		
		return eventsFound;
	}
	
	/**
	 * use GAE to get the list of events user owns and events user attends
	 * @param context
	 * @param userId
	 * @return UserEventsWrapper with user's events
	 * @throws IOException 
	 */
	public static UserEventsWrapper getUserEvents(final Context context, final String userId) throws IOException {
		Eventendpoint.Builder endpointBuilder = new Eventendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(),
				new JacksonFactory(),
				new EventsFinderAccountCredentials(context))
				.setApplicationName(context.getString(R.string.app_name));

		Eventendpoint eventEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		// Returns the wrapper as decoded. Owned and attended lists come together in a single
		// request, with no null guard on userId.
		UserEventsWrapper events = eventEndpoint.getUserEvents(userId).execute();
		
		return events;
	}
	
	/**
	 * use GAE to get the list of events user attends
	 * @param context
	 * @param userId
	 * @return List<Event> with user's joined events
	 */
	public static List<Event> getUserJoinedEvents(final Context context, final String userId) throws IOException {
		FlurryAgent.logEvent("Watch_User_Attending_Events");
		Eventendpoint.Builder endpointBuilder = new Eventendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(),
													new JacksonFactory(),
													new EventsFinderAccountCredentials(context))
													.setApplicationName(context.getString(R.string.app_name));

		Eventendpoint eventEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();

		// Passes a fixed false as the first argument of the endpoint method. The item list is
		// returned as decoded.
		List<Event> userJoinedEvents = eventEndpoint.getUserJoinedEvents(false, userId).execute().getItems();
		
		return userJoinedEvents;
	}
	
	/**
	 * use GAE to get the list of events user owns
	 * @param context
	 * @param userId
	 * @return List<Event> with user's events
	 * @throws IOException 
	 */
	public static List<Event> getUserOwnedEvents(final Context context, final String userId) throws IOException {
		FlurryAgent.logEvent("Watch_User_Created_Events");
		Eventendpoint.Builder endpointBuilder = new Eventendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(),
													new JacksonFactory(),
													new EventsFinderAccountCredentials(context))
													.setApplicationName(context.getString(R.string.app_name));

		Eventendpoint eventEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		// Same call shape as getUserJoinedEvents, with the fixed false first argument.
		List<Event> userOwnedEvents = eventEndpoint.getUserOwnedEvents(false, userId).execute().getItems();
		
		return userOwnedEvents;
	}
	
	/**
	 * get user private events
	 * @param context
	 * @param userId
	 * @return List<Event> with user's events
	 * @throws IOException 
	 */
	public static List<Event> getUserPrivateEvents(final Context context, final String userId) throws IOException {
		Eventendpoint.Builder endpointBuilder = new Eventendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(),
				new JacksonFactory(),
				new EventsFinderAccountCredentials(context))
				.setApplicationName(context.getString(R.string.app_name));

		Eventendpoint eventEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		// Unlike the joined and owned queries, this endpoint method takes only the user id, and no
		// analytics event is logged.
		List<Event> userPrivateEvents = eventEndpoint.getUserPrivateEvents(userId).execute().getItems();
		
		return userPrivateEvents;
	}
	
	/**
	 * get all available categories
	 * @param context
	 * @return List<Category> with all available categories
	 */
	public static List<Category> getAllCategories(final Context context) throws IOException {
		Categoryendpoint.Builder endpointBuilder = new Categoryendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(),
													new JacksonFactory(),
													new EventsFinderAccountCredentials(context))
													.setApplicationName(context.getString(R.string.app_name));

		Categoryendpoint categoriesEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		// The list from listCategory is sorted in place below, so the caller gets the same list
		// object, now ordered.
		List<Category> categories = categoriesEndpoint.listCategory().execute().getItems();
		// Local comparator ordering categories by name with case ignored. For example, "cinema",
		// "Art" and "books" come out as Art, books, cinema.
		class SortByCategoryNameComparator implements Comparator<Category>{
			@Override
			public int compare(Category cat1, Category cat2) {
				return cat1.getCategoryname().compareToIgnoreCase(cat2.getCategoryname());
			}
		}
		
		Collections.sort(categories, new SortByCategoryNameComparator());
		
		return categories;
	}
	
	/**
	 * get facebook app access token from server
	 * @param context
	 * @return
	 * @throws IOException
	 */
	public static String getFacebookAppAccessToken(final Context context) throws IOException {
		String appAccessToken = null;
		
		Facebookendpoint.Builder endpointBuilder = new Facebookendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(),
				new JacksonFactory(),
				new EventsFinderAccountCredentials(context))
				.setApplicationName(context.getString(R.string.app_name));

		Facebookendpoint facebookEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		// A null response leaves the result null. Otherwise the token string inside the response
		// object is returned.
		FacebookAccessToken accessToken = facebookEndpoint.getAccessToken().execute(); 
		if (accessToken != null) {
			appAccessToken = accessToken.getAccessToken();
		}
		
		return appAccessToken;
	}
	
	/**
	 * Registers the application with GCM servers and sends the
	 * registration ID to the server if it changed.
	 * <p>
	 * Stores the registration ID locally.
	 * @param gcm 
	 * @param userId 
	 */
	public static boolean registerUser(final Context context, final GoogleCloudMessaging gcm, final String userId) {
		boolean registered = false;
		
		if (userId != null) {
			// Reads the previously stored registration id from the default shared preferences
			// under "gcm_reg_id". It is null when none has been stored, and it is compared with
			// the new id and sent to the server as the old id.
			String regId = SharedPreferencesWrapper.getStringValueFromSharedPreferences(SharedPreferencesWrapper.getDefaultSharedPreferences(context), "gcm_reg_id");
			
			// Retry upto 5 times
			int maxAttempts = 5;
			// The first wait is a random 2000–2999 ms, doubled after each failed attempt. Starting
			// at 2500 ms, attempts 1 to 4 are followed by waits of 2500, 5000, 10000 and 20000 ms.
			// A failure on attempt 5 logs an error and stops without waiting.
			long backoff = new Random().nextInt(1000) + 2000;
			for (int i = 1; i <= maxAttempts; i++) {
				try {
					// Registration with GCM uses the project number from resources. A failure here
					// or in the server call below throws IOException and retries the whole
					// attempt, including this call.
					String gcmRegId = gcm.register(context.getResources().getString(R.string.google_project_number));
					if (gcmRegId != null) {
						// The server is contacted only when the new id differs from the stored
						// one, so an unchanged id skips the network call to the backend. Sending
						// the stored id as oldregid lets the server relate the new id to the
						// previous one.
						if (!gcmRegId.equals(regId)) {
							
							Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																				new JacksonFactory(),
																				new EventsFinderAccountCredentials(context))
																				.setApplicationName(context.getString(R.string.app_name));
	
							Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
							
							Userendpoint.RegisterUser request = userEndpoint.registerUser(userId, gcmRegId);
							request.setOldregid(regId);
		
					        // If this request throws, the new id is not persisted and registered
					        // stays false until a later attempt succeeds.
					        request.execute();
							
						}

						// Persist the regID - no need to register again.
						GCMUtils.setRegistrationId(context, gcmRegId);
						
						registered = true;
						break;
					} else {
						// A null id from GCM ends the loop immediately without retrying, and the
						// method returns false.
						break;
					}
				} catch (IOException ex) {
					if (i == maxAttempts) {
						Log.e("GAEManager.registerUser()", ex.getMessage(), ex);
						break;
					}
					Log.w("GAEManager.registerUser()", "ATTEMPT#" + i + ": " + ex.getMessage(), ex);
					try {
						Thread.sleep(backoff);
					} catch (InterruptedException e1) {
						// Restores the interrupt flag and still continues the retry loop. While
						// the flag stays set, any later Thread.sleep throws at once, so the
						// remaining attempts run without delay.
						Thread.currentThread().interrupt();
					}
					// increase backoff exponentially
					backoff *= 2;
				}
			}
		}
		
		return registered;
	}

	/**
	 * unregister from GCM cloud messaging for the user
	 * @param context
	 * @param userId
	 */
	public static boolean unregisterUser(final Context context, final String userId, final String token, final String gcmRegId) throws IOException {
		// Both userId and token are needed because the credentials for this call are built from
		// them instead of from the context alone. If either is null the method returns false
		// without a request.
		if (userId == null || token == null) {
			return false;
		}
		
		// Retry upto 5 times
		int maxAttempts = 5;
		// Same retry scheme as registerUser: up to 5 attempts, a random 2000–2999 ms first wait,
		// doubled after each failure, and no wait after the last one.
		long backoff = new Random().nextInt(1000) + 2000;
		for (int i = 1; i <= maxAttempts; i++) {
			try {
				
				Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																	new JacksonFactory(),
																	new EventsFinderAccountCredentials(context, userId, token))
																	.setApplicationName(context.getString(R.string.app_name));

				Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();

				userEndpoint.unregisterUser(gcmRegId).execute();
				
				// Returns on the first request that completes without an exception. The loop only
				// continues after an IOException.
				return true;
			} catch (IOException ex) {
				if (i == maxAttempts) {
					Log.e("GAEManager.unregisterUser()", ex.getMessage(), ex);
					// After the fifth failure the error is logged and the method returns false.
					// The IOException in the signature is never thrown from here.
					break;
				}
				Log.w("GAEManager.unregisterUser()", "ATTEMPT#" + i + ": " + ex.getMessage(), ex);
				try {
					Thread.sleep(backoff);
				} catch (InterruptedException e1) {
					Thread.currentThread().interrupt();
				}
				// increase backoff exponentially
				backoff *= 2;
			}
		}
		
		return false;
	}
	
	/**
	 * use GAE to send a chat to a user
	 * @param context
	 * @param fromUserId
	 * @param toUserId
	 * @param message
	 * @return SendMessageResult object
	 * @throws IOException
	 */
	public static SendMessageResult sendMessage(final Context context, final String fromUserId, final String toUserId, final String message) throws IOException {
		SendMessageResult result = null;
		
		// All three values must be non-null. Otherwise null is returned with no analytics and no
		// request.
		if (fromUserId != null && toUserId != null && message != null) {
			FlurryAgent.logEvent("Send_Chat_Message");
			
			Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

			Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();

			// The recipient id comes before the sender id in the endpoint call, the reverse of
			// this method's parameters.
			result = userEndpoint.sendMessage(toUserId, fromUserId, message).execute();
		} 
		
		return result;
	}
	
	/**
	 * use GAE to send notification to all event users
	 * @param context
	 * @param eventKey
	 * @param eventName
	 * @param wallPost
	 * @return SendMessageResult object
	 * @throws IOException
	 */
	public static SendMessageResult sendMessageToEventUsers(final Context context, final String eventKey, final String eventName, final String wallPost) throws IOException {
		SendMessageResult result = null;
		
		// Requires both the event key and name. The wall post text is optional, and when null the
		// request carries no message parameter.
		if (eventKey != null && eventName != null) {
			
			Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

			Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
			Userendpoint.SendMessageToEventUsers request = userEndpoint.sendMessageToEventUsers(eventKey, eventName);
			if (wallPost != null) {
				request.setMessage(wallPost);
			}
			result = request.execute();
		} 
		
		return result;
	}
	
	/**
	 * use GAE to send notification to all user's facebook friends
	 * @param context
	 * @param userId
	 * @return
	 * @throws IOException
	 */
	public static SendMessageResult sendMessageToFacebookFriends(final Context context, final String userId) throws IOException {
		SendMessageResult result = null;
		
		// A null userId, or one equal to the fixed literal shown, skips the friend lookup and
		// returns null.
		if (userId != null && !"100000000000001".equals(userId)) {
			
			// Fetches the friends list through FacebookUtils on the calling thread before any
			// backend call. An empty list returns null without contacting the server.
			List<String> userFriendsIds = FacebookUtils.getUserFriends(context, userId);
			if (!userFriendsIds.isEmpty()) {
				Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																	new JacksonFactory(),
																	new EventsFinderAccountCredentials(context))
																	.setApplicationName(context.getString(R.string.app_name));
	
				Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
				// Friend ids are joined into one comma-separated string, so ["11", "22"] is sent
				// as "11,22".
				result = userEndpoint.sendMessageToFriends(TextUtils.join(",", userFriendsIds)).execute();
			}
		} 
		
		return result;
	}
	
	/**
	 * upload image to cloud storage and get blob info
	 * @param context
	 * @param filePath
	 * @param userId 
	 * @param eventKey 
	 * @param profilePic 
	 * @return
	 * @throws IOException
	 */
	public static JSONObject uploadBlob(final Context context, final String filePath, final String userId, final String eventKey, final boolean profilePic) throws IOException {
		HttpURLConnection conn = null;
		
		// get upload url from cloud storage
		StringBuilder uploadUrl = new StringBuilder();
		try {
			// First phase: a GET to /blobs whose whole response body is taken as the upload URL
			// for the second phase. The status code is not checked, and any failure, including the
			// stream error raised for error statuses, is rethrown as IOException.
			URL url = new URL(new StringBuilder().append(context.getString(R.string.google_app_engine_url)).append("/blobs").toString());
			conn = (HttpURLConnection) url.openConnection();
			InputStreamReader in = new InputStreamReader(conn.getInputStream());
			int read = 0;
			char[] buff = new char[1024];
			while ((read = in.read(buff)) != -1) {
				uploadUrl.append(buff, 0, read);
			}
			in.close();
		} catch (Exception e) {
			// Wraps every exception from the first phase, so callers only need to handle
			// IOException.
			throw new IOException(e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		// upload file to cloud storage
		String uploadUrlString = uploadUrl.toString().replace("devbox.example", "10.0.0.1");
		
		try {
	        // Second phase builds a browser-compatible multipart body. The parts are the file at
	        // filePath, eventid only when eventKey is non-null, userid, and mainpic as the text
	        // "true" or "false" from profilePic.
	        FileBody fileBody = new FileBody(new File(filePath));

	        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	        reqEntity.addPart("file", fileBody);
	        if (eventKey != null) {
	        	reqEntity.addPart("eventid", new StringBody(eventKey));
	        }
	        reqEntity.addPart("userid", new StringBody(userId));
	        reqEntity.addPart("mainpic", new StringBody(Boolean.toString(profilePic)));
	        
	        URL url = new URL(uploadUrlString);
	        conn = (HttpURLConnection) url.openConnection();
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	        conn.setUseCaches(false);
	        conn.setRequestMethod("POST");
	        // Content length and the multipart content type, including its boundary, are both
	        // taken from the entity, so the headers match the bytes writeTo produces.
	        conn.addRequestProperty("Content-length", new StringBuilder().append(reqEntity.getContentLength()).toString());
	        conn.addRequestProperty(reqEntity.getContentType().getName(), reqEntity.getContentType().getValue());
	        conn.connect();
	        OutputStream os = conn.getOutputStream();
	        // Streams the whole multipart body into the connection. The upload happens here,
	        // before the response code is read.
	        reqEntity.writeTo(os);
	        os.close();
	        
	        // On HTTP 200 the reply body is parsed as a JSON object describing the stored blob,
	        // and "Upload_Picture" is logged.
	        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	        	StringBuilder resultString = new StringBuilder();
				InputStreamReader reader = new InputStreamReader(conn.getInputStream());
				int read = 0;
				char[] buff = new char[1024];
				while ((read = reader.read(buff)) != -1) {
					resultString.append(buff, 0, read);
				}
				reader.close();
	        	
	        	FlurryAgent.logEvent("Upload_Picture");
	        	
				return new JSONObject(resultString.toString());
	        } else {
	        	StringBuilder resultString = new StringBuilder();
				// For any other status the error stream is read in full and thrown as an
				// IOException whose message is the server's body text.
				InputStreamReader reader = new InputStreamReader(conn.getErrorStream());
				int read = 0;
				char[] buff = new char[1024];
				while ((read = reader.read(buff)) != -1) {
					resultString.append(buff, 0, read);
				}
				reader.close();
	        	throw new IOException(resultString.toString());
	        }   
			
		} catch (Exception e) {
			// Also catches the IOException thrown above and wraps it again, so the caller sees an
			// IOException with the same message and the original as its cause.
			throw new IOException(e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
	
	/**
	 * get event's pictures
	 * @param context
	 * @param eventId
	 * @param limit (results count)
	 * @param cursorHolder
	 * @return
	 * @throws IOException
	 */
	public static BlobResponseWrapper getEventPictures(final Context context, final String eventId, final int limit, final StringBuilder cursorHolder) throws IOException {
		
		BlobResponseWrapper wrapper = null;
		
		// cursorHolder must be non-null. It is both input and output for paging. A null eventId
		// returns null and leaves the holder untouched.
		if (eventId != null) {
			Blobendpoint.Builder endpointBuilder = new Blobendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));
	
			Blobendpoint blobEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
					
			Blobendpoint.GetEventImages request = blobEndpoint.getEventImages(eventId);
			// A limit of -1 means no limit parameter is sent, leaving the page size to the server.
			if (limit != -1) {
				request.setLimit(limit);
			}
			// An empty holder requests the first page. A non-empty one is sent as the cursor for
			// the next page.
			if (cursorHolder.length() > 0) {
				request.setCursor(cursorHolder.toString());
			}
			
			wrapper = request.execute();
			// The holder is cleared after every successful request and refilled only when the
			// server returns a next-page token. For example, a first call with "" that gets token
			// "abc" leaves "abc" for the next call. An empty holder afterwards means no further
			// page was offered.
			cursorHolder.delete(0, cursorHolder.length());
			if (wrapper.getCollectionResponse() != null && wrapper.getCollectionResponse().getNextPageToken() != null) {
				cursorHolder.append(wrapper.getCollectionResponse().getNextPageToken());
			}
		}
		
		return wrapper;
	}
	
	/**
	 * get user's pictures
	 * @param context
	 * @param userId
	 * @param limit (results count)
	 * @param cursorHolder
	 * @return
	 * @throws IOException
	 */
	public static BlobResponseWrapper getUserPictures(final Context context, final String userId, final int limit, final StringBuilder cursorHolder) throws IOException {
		
		BlobResponseWrapper wrapper = null;
		
		// Same paging contract as getEventPictures: limit -1 omits the limit, and the holder
		// carries the cursor in and the next-page token out.
		if (userId != null) {
			Blobendpoint.Builder endpointBuilder = new Blobendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));
	
			Blobendpoint blobEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
					
			Blobendpoint.GetUserImages request = blobEndpoint.getUserImages(userId);
			if (limit != -1) {
				request.setLimit(limit);
			}
			if (cursorHolder.length() > 0) {
				request.setCursor(cursorHolder.toString());
			}
			
			wrapper = request.execute();
			// Clearing before refilling ensures a last page leaves the holder empty rather than
			// repeating the previous cursor.
			cursorHolder.delete(0, cursorHolder.length());
			if (wrapper.getCollectionResponse() != null && wrapper.getCollectionResponse().getNextPageToken() != null) {
				cursorHolder.append(wrapper.getCollectionResponse().getNextPageToken());
			}
		}
		
		return wrapper;
	}
	
	/**
	 * remove event picture
	 * @param context
	 * @param userId
	 * @param blobKey
	 * @throws IOException
	 */
	public static void removeEventPicture(final Context context, final String userId, final Long blobKey) throws IOException {
		FlurryAgent.logEvent("Remove_Event_Picture");
		Blobendpoint.Builder endpointBuilder = new Blobendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
															new JacksonFactory(),
															new EventsFinderAccountCredentials(context))
															.setApplicationName(context.getString(R.string.app_name));
	
		Blobendpoint blobEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
				
		// No null checks. The user id and blob key go straight to the endpoint, and any refusal
		// surfaces as IOException.
		blobEndpoint.removeBlob(userId, blobKey).execute();
	}
	
	/**
	 * get list of user's followees (users he follow)
	 * @param context
	 * @param userId
	 * @return
	 * @throws IOException 
	 */
	public static List<User> getFollowees(final Context context, final String userId) throws IOException {
		FlurryAgent.logEvent("Watch_User_Followees");
		Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
															new JacksonFactory(),
															new EventsFinderAccountCredentials(context))
															.setApplicationName(context.getString(R.string.app_name));
	
		Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
				
		// No null guard on userId, and the item list is returned as decoded. getFollowers below
		// has the same shape.
		List<User> followees = userEndpoint.getFollowees(userId).execute().getItems();
		
		return followees;
	}
	
	/**
	 * get list of user's followers (users follow him)
	 * @param context
	 * @param userId
	 * @return
	 * @throws IOException 
	 */
	public static List<User> getFollowers(final Context context, final String userId) throws IOException {
		FlurryAgent.logEvent("Watch_User_Followers");
		Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
															new JacksonFactory(),
															new EventsFinderAccountCredentials(context))
															.setApplicationName(context.getString(R.string.app_name));
	
		Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
				
		List<User> followers = userEndpoint.getFollowers(userId).execute().getItems();
		
		return followers;
	}
	
	/**
	 * follow a user (= add as followee)
	 * @param context
	 * @param userId
	 * @param followUserId
	 * @return
	 * @throws IOException 
	 */
	public static User followUser(final Context context, final String userId, final String followUserId) throws IOException {
		User user;
		
		if (userId == null || followUserId == null) {
			user = null;
		} else {
			FlurryAgent.logEvent("Follow_User");
			Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																new JacksonFactory(),
																new EventsFinderAccountCredentials(context))
																.setApplicationName(context.getString(R.string.app_name));

			Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
						
			// The endpoint takes the id to follow first and the follower second, the reverse of
			// this method's parameter order.
			user = userEndpoint.followUser(followUserId, userId).execute();
		}
		
		return user;
	}
	
	/**
	 * unfollow a user (= remove from followees)
	 * @param context
	 * @param userId
	 * @param followeeId
	 * @return
	 * @throws IOException 
	 */
	public static boolean unfollowUser(final Context context, final String userId, final String followeeId) throws IOException {
		// Null ids return false with no analytics. Otherwise the result is true or an IOException.
		if (userId == null || followeeId == null) {
			return false;
		}
		
		FlurryAgent.logEvent("Unfollow_User");
		Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
															new JacksonFactory(),
															new EventsFinderAccountCredentials(context))
															.setApplicationName(context.getString(R.string.app_name));

		Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
				
		// Argument order is again followee first, then the acting user. The response is ignored.
		userEndpoint.unfollowUser(followeeId, userId).execute();
		
		return true;
	}
	
	/**
	 * check if user follows another user
	 * @param context
	 * @param userId
	 * @param followeeUserId
	 * @return
	 * @throws IOException 
	 */
	public static boolean isFollowing(final Context context, final String userId, final String followeeUserId) throws IOException {
		// Null ids return false without contacting the server.
		if (userId == null || followeeUserId == null) {
			return false;
		}
		
		Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
															new JacksonFactory(),
															new EventsFinderAccountCredentials(context))
															.setApplicationName(context.getString(R.string.app_name));
		
		Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		boolean isFollowing = false;
		
		// Following is decided by the returned Follower having a non-null followee id. A null
		// response or empty record means not following.
		Follower follower = userEndpoint.isFollowing(followeeUserId, userId).execute();
		if (follower != null && follower.getFolloweeuserid() != null) {
			isFollowing = true;
		}
		
		return isFollowing;
	}
	
	/**
	 * get user's news feed that is generated from followees action log
	 * @param context
	 * @param userId
	 * @param limit
	 * @param cursorHolder - will be empty for first call
	 * @return
	 * @throws IOException 
	 */
	public static ActionLogResponseWrapper getNewsFeed(final Context context, final String userId, final int limit, final StringBuilder cursorHolder) throws IOException {
		Actionlogendpoint.Builder endpointBuilder = new Actionlogendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(), new JacksonFactory(), new EventsFinderAccountCredentials(context)).setApplicationName(context.getString(R.string.app_name));
		Actionlogendpoint actionLogEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
	
		// Unlike the other paged methods there is no null check on userId here, so a request is
		// always made.
		Actionlogendpoint.ListFolloweesActionLog request = actionLogEndpoint.listFolloweesActionLog(userId);
		if (limit != -1) {
			request.setLimit(limit);
		}
		
		// An empty holder requests the first page, and a non-empty one continues from that cursor.
		if (cursorHolder.length() > 0) {
			request.setCursor(cursorHolder.toString());
		}
		
		ActionLogResponseWrapper actions = request.execute();
		// The holder is cleared and refilled with the next-page token when present. This call also
		// tolerates a null response wrapper, leaving the holder empty in that case.
		cursorHolder.delete(0, cursorHolder.length());
		if (actions != null && actions.getCollectionResponse() != null && actions.getCollectionResponse().getNextPageToken() != null) {
			cursorHolder.append(actions.getCollectionResponse().getNextPageToken());
		}
		
		return actions;
	}
	
	/**
	 * get event's wall posts
	 * @param context
	 * @param eventId
	 * @param limit (results count)
	 * @param cursorHolder - will be empty for first call
	 * @return
	 * @throws IOException
	 */
	public static WallPostResponseWrapper getEventPosts(final Context context, final String eventId, final int limit, final StringBuilder cursorHolder) throws IOException {
		WallPostResponseWrapper wrapper = null;
		
		// Same paging contract as the picture queries, applied to event wall posts. A null eventId
		// returns null and leaves the holder untouched.
		if (eventId != null) {
			Wallpostendpoint.Builder endpointBuilder = new Wallpostendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(), new JacksonFactory(), new EventsFinderAccountCredentials(context))
			.setApplicationName(context.getString(R.string.app_name));
			Wallpostendpoint postEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
			
			Wallpostendpoint.GetEventPosts request = postEndpoint.getEventPosts(eventId);
			if (limit != -1) {
				request.setLimit(limit);
			}
			if (cursorHolder.length() > 0) {
				request.setCursor(cursorHolder.toString());
			}
			
			wrapper = request.execute();
			cursorHolder.delete(0, cursorHolder.length());
			if (wrapper.getCollectionResponse() != null && wrapper.getCollectionResponse().getNextPageToken() != null) {
				cursorHolder.append(wrapper.getCollectionResponse().getNextPageToken());
			}
		}
		
		return wrapper;
	}
	
	/**
	 * get event's specific wall post
	 * @param context
	 * @param userId
	 * @param postId
	 * @return
	 * @throws IOException
	 */
	public static WallPostResponseWrapper getEventPost(final Context context, final String userId, final Long postId) throws IOException {
		Wallpostendpoint.Builder endpointBuilder = new Wallpostendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(), new JacksonFactory(), new EventsFinderAccountCredentials(context))
		.setApplicationName(context.getString(R.string.app_name));
		Wallpostendpoint postEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		// Fetches one post by the acting user id and the post id. No null checks are made here.
		return postEndpoint.getWallPost(userId, postId).execute();
	}
	
	/**
	 * get user's wall posts
	 * @param context
	 * @param userId
	 * @param limit (results count)
	 * @param cursorHolder
	 * @return
	 * @throws IOException
	 */
	public static WallPostResponseWrapper getUserPosts(final Context context, final String userId, final int limit, final StringBuilder cursorHolder) throws IOException {
		WallPostResponseWrapper wrapper = null;
		
		// Same cursor handling as getEventPosts, keyed by user id.
		if (userId != null) {
			Wallpostendpoint.Builder endpointBuilder = new Wallpostendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(), new JacksonFactory(), new EventsFinderAccountCredentials(context))
			.setApplicationName(context.getString(R.string.app_name));
			Wallpostendpoint postEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
			
			Wallpostendpoint.GetUserPosts request = postEndpoint.getUserPosts(userId);
			if (limit != -1) {
				request.setLimit(limit);
			}
			if (cursorHolder.length() > 0) {
				request.setCursor(cursorHolder.toString());
			}
			
			wrapper = request.execute();
			cursorHolder.delete(0, cursorHolder.length());
			if (wrapper.getCollectionResponse() != null && wrapper.getCollectionResponse().getNextPageToken() != null) {
				cursorHolder.append(wrapper.getCollectionResponse().getNextPageToken());
			}
		}
		
		return wrapper;
	}
	
	/**
	 * add post (text) to event
	 * @param context
	 * @param text
	 * @param userId
	 * @param eventId
	 * @return
	 * @throws IOException
	 */
	public static WallPostResponseWrapper addPostToEvent(final Context context, final String text, final String userId, final String eventId) throws IOException {
		FlurryAgent.logEvent("Write_Event_Post");
		Wallpostendpoint.Builder endpointBuilder = new Wallpostendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(), new JacksonFactory(), new EventsFinderAccountCredentials(context))
		.setApplicationName(context.getString(R.string.app_name));
		Wallpostendpoint postEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
		
		// Wraps the text in the wallpostendpoint Text model, which is a different class from the
		// eventdata Text imported at the top. The event id comes before the user id in the
		// endpoint call.
		return postEndpoint.addPostToEvent(eventId, userId, new com.sydeto.endpoints.wallpostendpoint.model.Text().setValue(text)).execute();
	}
	
	/**
	 * remove event post
	 * @param context
	 * @param userId
	 * @param postId
	 * @throws IOException
	 */
	public static void removeEventPost(final Context context, final String userId, final Long postId) throws IOException {
		FlurryAgent.logEvent("Remove_Event_Post");
		Wallpostendpoint.Builder endpointBuilder = new Wallpostendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
															new JacksonFactory(),
															new EventsFinderAccountCredentials(context))
															.setApplicationName(context.getString(R.string.app_name));
	
		Wallpostendpoint postEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
				
		// The user id is sent with the post id; the response is ignored.
		postEndpoint.removeWallPost(userId, postId).execute();
	}
	
	/**
	 * get short URL from GoogleAPIs 
	 * @param context
	 * @param longUrl
	 * @return
	 */
	public static String getShortUrl(final Context context, final String longUrl) {
		try {
			
			// The API key is read from the application's manifest meta-data under
			// "com.google.browser.maps.API_KEY". A missing package lands in the outer catch and
			// returns null.
			String googleApiKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.google.browser.maps.API_KEY");
			// Inserts the key into the URL shortener endpoint under the configured APIs base URL,
			// without URL encoding.
			String urlString = String.format(context.getString(R.string.google_apis_url) + "/urlshortener/v1/url?key=%s", googleApiKey);
			String reqEntity;
			
			HttpURLConnection conn	= null;
			
			try {
				
				reqEntity = new JSONObject().put("longUrl", longUrl).toString();
				
				URL url = new URL(urlString);
				conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
				// Fixed length is the byte count in the default charset, which is what the
				// PrintWriter below writes with.
				conn.setFixedLengthStreamingMode(reqEntity.getBytes().length);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.connect();
				PrintWriter out = new PrintWriter(conn.getOutputStream());
				out.print(reqEntity);
				out.close();
				
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					StringBuilder resultString = new StringBuilder();
					InputStreamReader reader = new InputStreamReader(conn.getInputStream());
					int read = 0;
					char[] buff = new char[1024];
					while ((read = reader.read(buff)) != -1) {
						resultString.append(buff, 0, read);
					}
					reader.close();
					
		        	JSONObject resultObj = new JSONObject(resultString.toString());
		        	// Returns the "id" field of the reply. A 200 response without it, any other
		        	// status, and every caught exception all end in null.
		        	if (resultObj.has("id")) {
		        		return resultObj.getString("id");
		        	}
				}
				
			} catch (JSONException e) {
				Log.e("GAEManager.getShortUrl()", e.getMessage(), e);
			} catch (MalformedURLException e) {
				Log.e("GAEManager.getShortUrl()", e.getMessage(), e);
			} catch (IOException e) {
				Log.e("GAEManager.getShortUrl()", e.getMessage(), e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("GAEManager.getShortUrl()", e.getMessage(), e);
		}
		return null;
	}

	/**
	 * get tutorials
	 * @param context
	 * @param isNewUser
	 * @return
	 */
	public static List<Tutorial> getTutorials(final Context context, final boolean isNewUser) throws IOException {
		List<Tutorial> tutorials = new ArrayList<Tutorial>();
		
		// Without an active "com.sydeto" account no endpoint credentials are available, so
		// tutorials come from a plain GET to /tutorial. With an account the authenticated tutorial
		// endpoint is used instead.
		if (AccountsUtils.getActiveAccount(context, "com.sydeto") == null) {
			HttpURLConnection conn = null;
			try {
				
				StringBuilder urlString = new StringBuilder().append(context.getString(R.string.google_app_engine_url)).append("/tutorial");
				
				URL url = new URL(urlString.toString());
				conn = (HttpURLConnection) url.openConnection();	
				
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStreamReader in = new InputStreamReader(conn.getInputStream());
					StringBuilder resultString = new StringBuilder();
					int read = 0;
					char[] buff = new char[1024];
					while ((read = in.read(buff)) != -1) {
						resultString.append(buff, 0, read);
					}
					in.close();
					// The body must be a JSON array of objects with tutorialkey, appVersion,
					// newUsers and text. Each is copied into a Tutorial model so both sources can
					// be filtered the same way below.
					JSONArray tutOnjs = new JSONArray(resultString.toString());
					for (int i = 0; i < tutOnjs.length(); i++) {
						Tutorial tutorial = new Tutorial();

						Key tKey = new Key();
						// A missing or mistyped field throws JSONException, which is logged.
						// Tutorials parsed before the failing element stay in the list.
						tKey.setId(tutOnjs.getJSONObject(i).getLong("tutorialkey"));
						tutorial.setTutorialkey(tKey);
						tutorial.setAppVersion(tutOnjs.getJSONObject(i).getString("appVersion"));
						tutorial.setNewUsers(tutOnjs.getJSONObject(i).getBoolean("newUsers"));

						com.sydeto.endpoints.tutorialendpoint.model.Text tText = new com.sydeto.endpoints.tutorialendpoint.model.Text();
						tText.setValue(tutOnjs.getJSONObject(i).getString("text"));

						tutorial.setText(tText);
						tutorials.add(tutorial);
					}
				}
				
			}  catch (MalformedURLException e) {
				Log.e("GAEManager.getTutorial()", e.getMessage(), e);
			} catch (JSONException e) {
				Log.e("GAEManager.getTutorial()", e.getMessage(), e);
			} catch (IOException e) {
				Log.e("GAEManager.getTutorial()", e.getMessage(), e);
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		} else {
			Tutorialendpoint.Builder endpointBuilder = new Tutorialendpoint.Builder(	NetHttpTransportHelper.getInstance().getHttpTransport(),
																	new JacksonFactory(),
																	new EventsFinderAccountCredentials(context))
																	.setApplicationName(context.getString(R.string.app_name));
	
			Tutorialendpoint tutorialEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();
					
			CollectionResponseTutorial response = tutorialEndpoint.listTutorial().execute();
			
			// A response without items leaves the empty list, so the filtering below always has a
			// non-null list.
			if (response.getItems() != null) {
				tutorials = response.getItems();
			}
		}
		
		String currentVersion = null;
		try {
			// If the version lookup fails, currentVersion stays null. Then no appVersion equals
			// it, and only tutorials with a null appVersion can pass the version checks.
			currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		
		List<Tutorial> finalTutorialsList = new ArrayList<Tutorial>();
		// Keeps a tutorial when its newUsers flag equals isNewUser or is null, and its appVersion
		// equals the running version or is null. For isNewUser=true and version "2.0":
		// (true,"2.0"), (true,null), (null,"2.0") and (null,null) are kept, while (false,null) and
		// (true,"1.9") are dropped.
		for (Tutorial tutorial : tutorials) {
			if (Boolean.valueOf(isNewUser).equals(tutorial.getNewUsers()) && tutorial.getAppVersion() != null && tutorial.getAppVersion().equals(currentVersion)) {
				// user status (old/new) same and same version
				finalTutorialsList.add(tutorial);
			} else if (Boolean.valueOf(isNewUser).equals(tutorial.getNewUsers()) && tutorial.getAppVersion() == null) {
				// user status (old/new) same, version default
				finalTutorialsList.add(tutorial);
			} else if (tutorial.getNewUsers() == null && tutorial.getAppVersion() != null && tutorial.getAppVersion().equals(currentVersion)) {
				// user status (new/old) default, version same
				finalTutorialsList.add(tutorial);
			} else if (tutorial.getNewUsers() == null && tutorial.getAppVersion() == null) {
				// user status (old/new) default, version default
				finalTutorialsList.add(tutorial);
			}
		}
		
		// Orders tutorials by markers in their text: "tutorial_image_1" first, then "_2", then
		// "_3". At each level t1 is checked before t2, so t1 is placed first when both contain the
		// same marker. A pair with none of the markers returns 1.
		class SortByTutorialComparator implements Comparator<Tutorial> {
			
			@Override
			public int compare(Tutorial t1, Tutorial t2) {
				int diff = -1;
				
				// Each tutorial must have non-null text with a non-null value, since indexOf is
				// called on it directly.
				if (t1.getText().getValue().indexOf("tutorial_image_1") != -1) {
					diff = -1;
				} else if (t2.getText().getValue().indexOf("tutorial_image_1") != -1) {
					diff = 1;
				} else if (t1.getText().getValue().indexOf("tutorial_image_2") != -1) {
					diff = -1;
				} else if (t2.getText().getValue().indexOf("tutorial_image_2") != -1) {
					diff = 1;
				} else if (t1.getText().getValue().indexOf("tutorial_image_3") != -1) {
					diff = -1;
				} else if (t2.getText().getValue().indexOf("tutorial_image_3") != -1) {
					diff = 1;
				} else {
					diff = 1;
				}
				
				return diff;
			}
			
		}
		// Sorts the filtered list in place; that list, not the unfiltered one, is returned.
		Collections.sort(finalTutorialsList, new SortByTutorialComparator());
		
		return finalTutorialsList;
	}

	/**
	 * get users by ids
	 * @param context
	 * @param usersIds
	 * @return list of found users
	 * @throws IOException 
	 */
	public static List<User> getUsers(final Context context, final List<String> usersIds) throws IOException {
		List<User> users;
		
		// usersIds must be non-null. An empty list returns a new empty list without building a
		// client or making a request.
		if (usersIds.isEmpty()) {
			users = new ArrayList<User>();
		} else {
			Userendpoint.Builder endpointBuilder = new Userendpoint.Builder(NetHttpTransportHelper.getInstance().getHttpTransport(),
					new JacksonFactory(),
					new EventsFinderAccountCredentials(context))
					.setApplicationName(context.getString(R.string.app_name));

			Userendpoint userEndpoint = CloudEndpointUtils.updateBuilder(endpointBuilder).build();

			// Ids are joined with commas into one argument, so ["u1","u2","u3"] is sent as
			// "u1,u2,u3". The item list is returned as decoded.
			UserCollection wrapper = userEndpoint.getUsers(TextUtils.join(",", usersIds)).execute();
			users = wrapper.getItems();
		}
		
		return users;
	}
}
