/* Stand-in for the Twitter helper library: sign-in is not rebuilt and no token is ever stored. Shows what it was handed to share and finishes, as ShareOnTwitter does. */
package com.twitter.android;

public class PrepareRequestTokenActivity extends ShareOnTwitter {
}
