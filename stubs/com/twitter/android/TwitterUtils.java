/* Stand-in for the Twitter helper library: sign-in and posting are not rebuilt. A user counts as
 * signed in only where an access token and its secret were stored in the default preferences,
 * which the stand-in sign-in (PrepareRequestTokenActivity) never does. */
package com.twitter.android;

import android.content.SharedPreferences;

public class TwitterUtils {

	public static final String OAUTH_TOKEN = "oauth_token";
	public static final String OAUTH_TOKEN_SECRET = "oauth_token_secret";

	public static boolean isAuthenticated(SharedPreferences prefs, SharedPreferences configPrefs) {
		String token = prefs.getString(OAUTH_TOKEN, "");
		String secret = prefs.getString(OAUTH_TOKEN_SECRET, "");
		return token.length() > 0 && secret.length() > 0;
	}
}
