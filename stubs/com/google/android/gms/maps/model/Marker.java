/* Stand-in for Google Play services maps Marker: a pin on the plain map of the
 * SupportGoogleMap stand-in, with a title/snippet info window that can be shown or hidden. */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class Marker
{
	private final LatLng position;
	private final String title;
	private final String snippet;
	private final Bitmap icon;
	private boolean infoWindowShown;

	public Marker(LatLng position, String title, String snippet, Bitmap icon)
	{
		this.position = position;
		this.title = title;
		this.snippet = snippet;
		this.icon = icon;
	}

	public LatLng getPosition()
	{
		return position;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSnippet()
	{
		return snippet;
	}

	public Bitmap getIcon()
	{
		return icon;
	}

	public void showInfoWindow()
	{
		// Only sets the flag that SupportGoogleMap's view reads when it next draws; in Play
		// services the window is shown at once.
		infoWindowShown = true;
	}

	public void hideInfoWindow()
	{
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown()
	{
		return infoWindowShown;
	}
}
