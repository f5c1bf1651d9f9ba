/* Stand-in for the switchsoft MapLibrary: finds the user through LocationManager, fetches a
 * driving route with an HTTP GET from the directions service named by the system property
 * "maplibrary.directions.url" (default: a service on this machine, 127.0.0.1), and draws
 * markers and route lines on the SupportGoogleMap stand-in. Every result reaches the static
 * delegate posted to the main thread, so it always arrives after the asking call returned. */
package com.switchsoft.maplibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.switchsoft.googlemapsv2.support.SupportGoogleMap;
import com.switchsoft.maplibrary.location.interfaces.MapLibraryInterface;
import com.switchsoft.maplibrary.model.DirectionModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapLibrary
{
	public static final String DIRECTIONS_URL_PROPERTY = "maplibrary.directions.url";
	public static final String DEFAULT_DIRECTIONS_URL = "http://127.0.0.1:8080/maps/api/directions/json";

	public static MapLibraryInterface delegate;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private volatile Thread directionsThread;
	private LocationManager locationManager;
	private LocationListener locationListener;

	private interface Report
	{
		void to(MapLibraryInterface d);
	}

	/** Hands a result to the delegate on the main thread, unless the work was closed. */
	private void post(final Thread from, final Report report)
	{
		mainHandler.post(new Runnable()
		{
			public void run()
			{
				if (from != null && from != directionsThread)
				{
					return;
				}
				MapLibraryInterface d = delegate;
				if (d != null)
				{
					report.to(d);
				}
			}
		});
	}

	/**
	 * Looks up where the user is (last known fix, else the next one) and reports it through
	 * userLocation; with no location provider switched on it asks for GPS instead.
	 * The destination ("lat, long") is carried for the caller's map and not needed here.
	 */
	public void findUserLocation(Context context, boolean waitForFix, String destination)
	{
		removeLocationUpdates();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider = null;
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
		{
			provider = LocationManager.GPS_PROVIDER;
		}
		else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
		{
			provider = LocationManager.NETWORK_PROVIDER;
		}
		if (provider == null)
		{
			post(null, new Report()
			{
				public void to(MapLibraryInterface d)
				{
					d.turnOnGpsforLocation();
				}
			});
			return;
		}
		try
		{
			Location last = locationManager.getLastKnownLocation(provider);
			if (last != null)
			{
				reportLocation(last);
			}
			else if (waitForFix)
			{
				locationListener = new LocationListener()
				{
					public void onLocationChanged(Location location)
					{
						removeLocationUpdates();
						reportLocation(location);
					}

					public void onStatusChanged(String p, int status, Bundle extras) {}

					public void onProviderEnabled(String p) {}

					public void onProviderDisabled(String p) {}
				};
				locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
			}
		}
		catch (final SecurityException e)
		{
			post(null, new Report()
			{
				public void to(MapLibraryInterface d)
				{
					d.exceptionOccured("Location is not permitted: " + e.getMessage());
				}
			});
		}
	}

	private void reportLocation(final Location location)
	{
		post(null, new Report()
		{
			public void to(MapLibraryInterface d)
			{
				d.userLocation(location.getLatitude() + ", " + location.getLongitude(),
						location.getLatitude(), location.getLongitude());
			}
		});
	}

	private void removeLocationUpdates()
	{
		if (locationManager != null && locationListener != null)
		{
			locationManager.removeUpdates(locationListener);
		}
		locationListener = null;
	}

	/** Fetches the driving route from origin to destination on a worker thread. */
	public void getDirections(Context context, String origin, String destination)
	{
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
		if (active == null || !active.isConnected())
		{
			post(null, new Report()
			{
				public void to(MapLibraryInterface d)
				{
					d.noNetwork();
				}
			});
			return;
		}
		final String url;
		try
		{
			url = System.getProperty(DIRECTIONS_URL_PROPERTY, DEFAULT_DIRECTIONS_URL)
					+ "?origin=" + URLEncoder.encode(origin, "UTF-8")
					+ "&destination=" + URLEncoder.encode(destination, "UTF-8")
					+ "&sensor=false";
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
		Thread worker = new Thread("MapLibrary directions")
		{
			public void run()
			{
				final Thread self = this;
				try
				{
					final DirectionModel model = parseDirections(fetch(url), url);
					post(self, new Report()
					{
						public void to(MapLibraryInterface d)
						{
							if (model == null)
							{
								d.failedDirection();
							}
							else
							{
								d.directionResult(model);
							}
						}
					});
				}
				catch (final IOException e)
				{
					post(self, new Report()
					{
						public void to(MapLibraryInterface d)
						{
							d.exceptionOccured("Could not reach the directions service (" + e.getMessage() + ")");
						}
					});
				}
			}
		};
		directionsThread = worker;
		worker.start();
	}

	private static String fetch(String address) throws IOException
	{
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try
		{
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
			{
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		}
		finally
		{
			conn.disconnect();
		}
	}

	/** Reads the first route; null when the answer has no usable route. */
	private static DirectionModel parseDirections(String body, String url)
	{
		try
		{
			JSONObject json = new JSONObject(body);
			if (!"OK".equals(json.optString("status")))
			{
				return null;
			}
			JSONObject route = json.getJSONArray("routes").getJSONObject(0);
			JSONObject leg = route.getJSONArray("legs").getJSONObject(0);
			ArrayList<LatLng> points = new ArrayList<LatLng>();
			JSONObject overview = route.optJSONObject("overview_polyline");
			if (overview != null && overview.optString("points").length() > 0)
			{
				points = decodePolyline(overview.getString("points"));
			}
			else
			{
				JSONArray steps = leg.getJSONArray("steps");
				for (int i = 0; i < steps.length(); i++)
				{
					JSONObject step = steps.getJSONObject(i);
					if (i == 0)
					{
						points.add(latLng(step.getJSONObject("start_location")));
					}
					points.add(latLng(step.getJSONObject("end_location")));
				}
			}
			if (points.isEmpty())
			{
				return null;
			}
			return new DirectionModel(points, leg.getString("start_address"), url);
		}
		catch (JSONException e)
		{
			return null;
		}
	}

	private static LatLng latLng(JSONObject o) throws JSONException
	{
		return new LatLng(o.getDouble("lat"), o.getDouble("lng"));
	}

	/** Decodes an encoded polyline (5-digit precision, zig-zag signed, 5-bit chunks). */
	static ArrayList<LatLng> decodePolyline(String encoded)
	{
		ArrayList<LatLng> points = new ArrayList<LatLng>();
		int index = 0, lat = 0, lng = 0;
		while (index < encoded.length())
		{
			int[] value = new int[2];
			for (int k = 0; k < 2; k++)
			{
				int shift = 0, result = 0, b;
				do
				{
					b = encoded.charAt(index++) - 63;
					result |= (b & 0x1f) << shift;
					shift += 5;
				} while (b >= 0x20);
				value[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
			}
			lat += value[0];
			lng += value[1];
			points.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return points;
	}

	public void drawMarker(SupportGoogleMap map, LatLng position, String title, String snippet, int zoom, Bitmap icon, Boolean showInfoWindow)
	{
		Marker marker = new Marker(position, title, snippet, icon);
		if (showInfoWindow != null && showInfoWindow)
		{
			marker.showInfoWindow();
		}
		map.addMarker(marker);
	}

	/** Replaces what the map shows with the route line and its start and end markers. */
	public void drawPolyline(SupportGoogleMap map, ArrayList<LatLng> points, int color, int width, Bitmap fromIcon, Bitmap toIcon, String startAddress, String destinationName)
	{
		map.clear();
		map.setPolyline(points, color, width);
		map.addMarker(new Marker(points.get(0), startAddress, "", fromIcon));
		Marker to = new Marker(points.get(points.size() - 1), destinationName, "", toIcon);
		to.showInfoWindow();
		map.addMarker(to);
	}

	/** Drops any pending route fetch and location request; their results are not reported. */
	public void closeAsyncTask()
	{
		Thread t = directionsThread;
		directionsThread = null;
		if (t != null)
		{
			t.interrupt();
		}
		removeLocationUpdates();
	}
}
