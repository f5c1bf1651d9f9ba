/* Stand-in for the Twitter helper library: sign-in and posting are not rebuilt. The app only
 * declares a field of this type. */
package com.twitter.android;

public class TwitterApp {
}
