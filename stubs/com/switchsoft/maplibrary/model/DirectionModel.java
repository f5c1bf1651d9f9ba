/* Stand-in for the switchsoft map library's route result: the route's points, its start
 * address and the directions URL it was read from. */
package com.switchsoft.maplibrary.model;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public class DirectionModel
{
	private final ArrayList<LatLng> polyline;
	private final String startAddress;
	private final String url;

	public DirectionModel(ArrayList<LatLng> polyline, String startAddress, String url)
	{
		this.polyline = polyline;
		this.startAddress = startAddress;
		this.url = url;
	}

	public ArrayList<LatLng> getPolyline()
	{
		return polyline;
	}

	public String getStartAddress()
	{
		return startAddress;
	}

	public String getUrl()
	{
		return url;
	}
}
