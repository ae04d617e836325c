/*
 * Shares an event by email, on Twitter or on WhatsApp: it builds the text with
 * EventPublishedMessageBuilder and starts an external activity. Each method logs a Flurry
 * analytics event first, then builds its own intent with FLAG_ACTIVITY_NEW_TASK, which lets a
 * context that is not an activity start it.
 */
package com.sydeto.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;

import com.flurry.android.FlurryAgent;
import com.sydeto.R;
import com.sydeto.helpers.EventPublishedMessageBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class PublishUtils {

	private static final String TWITTER_APP_PACKAGE_NAME = "com.twitter";
	private static final String TWEET_URL = "https://twitter.com/intent/tweet?text=%s";
	private static final String WHATSAPP_APP_PACKAGE_NAME = "com.whatsapp";

	public enum PUBLISH_TYPE {
		TWITTER, MAIL, WHATSAPP, OTHER
	}
	
	/**
	 * ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps. The same HTML goes
	 * in as styled text and as the stream from createHTMLFile(), and EXTRA_HTML_TEXT is added only
	 * on API 16 or later, which matches the annotation.
	 */
	@TargetApi(16)
	public static void mailEvent(Context context, String eventId, String eventName, String eventAddress, Long eventTime, String eventShortLink, String eventLongLink, String senderId, String eventPicUrl) throws UnsupportedEncodingException {
		FlurryAgent.logEvent("Publish_Event_Mail");
		
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")); 
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Intent.EXTRA_SUBJECT, String.format(context.getString(R.string.event_publish_message_subject), eventName));
		EventPublishedMessageBuilder messageBuilder = new EventPublishedMessageBuilder(context)
				.setEventName(eventName)
				.setEventAddress(eventAddress)
				.setEventTime(eventTime)
				.setEventShortLink(eventShortLink)
				.setEventLongLink(eventLongLink)
				.setEventPicUrl(eventPicUrl)
				.setIsHTML(true);
		String htmlMessage = messageBuilder.build();
		intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(htmlMessage));
		intent.putExtra(Intent.EXTRA_STREAM, messageBuilder.createHTMLFile());
		if (Build.VERSION.SDK_INT >= 16) {
			intent.putExtra(Intent.EXTRA_HTML_TEXT, Html.fromHtml(htmlMessage));
		}
		context.startActivity(intent);
	}
	
	public static void tweetEvent(Context context, String eventId, String eventName, String eventAddress, Long eventTime, String eventLink, String senderId) throws UnsupportedEncodingException {
		FlurryAgent.logEvent("Publish_Event_Twitter");
		String messageText = new EventPublishedMessageBuilder(context)
									.setEventName(eventName)
									.setEventTime(eventTime)
									.setEventShortLink(eventLink)
									.setHashTag(context.getString(R.string.app_name))
									.build();
		// The message is UTF-8 percent-encoded into the text parameter of the web tweet URL, so a
		// browser can handle it when no Twitter app matches.
		String tweetUrl = String.format(TWEET_URL, URLEncoder.encode(messageText, "UTF-8"));
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Narrow down to official Twitter app, if available:
	    List<ResolveInfo> matches = context.getPackageManager().queryIntentActivities(intent, 0);
	    // Package names are lowercased and prefix-matched, and the last matching package wins;
	    // with no match the intent stays open to any handler, such as a browser.
	    for (ResolveInfo info : matches) {
	        if (info.activityInfo.packageName.toLowerCase().startsWith(TWITTER_APP_PACKAGE_NAME)) {
	            intent.setPackage(info.activityInfo.packageName);
	        }
	    }		

		context.startActivity(intent);
	}
	
	public static void sendEventOnWhatsApp(Context context, String eventId, String eventName, String eventAddress, Long eventTime, String eventLink, String senderId) throws UnsupportedEncodingException { 
		FlurryAgent.logEvent("Publish_Event_WhatsApp");
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Because the package is pinned, startActivity throws ActivityNotFoundException when
		// WhatsApp is not installed.
		intent.setPackage(WHATSAPP_APP_PACKAGE_NAME);
		// Set the MIME type
	   	intent.setType("text/plain");
	
	   	intent.putExtra("chat", true);
	   	// Only the name, the time and the short link are set on the builder, with no address,
	   	// picture or HTML flag as in the mail version.
	   	intent.putExtra(Intent.EXTRA_TEXT, 
		   	new EventPublishedMessageBuilder(context)
		   		.setEventName(eventName)
		   		.setEventTime(eventTime)
		   		.setEventShortLink(eventLink)
		   		.build());

	   	context.startActivity(intent);
	}
}
