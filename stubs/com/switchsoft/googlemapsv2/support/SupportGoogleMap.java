/* Stand-in for the switchsoft SupportGoogleMap wrapper: instead of a tiled map it puts a plain
 * map view into the SupportMapFragment's container. The view fits every marker and the route
 * line into its bounds and draws them on a flat background; tapping a marker shows its info
 * window, tapping a shown info window reports it to the info-window click listener. */
package com.switchsoft.googlemapsv2.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Google Maps, there is no camera and no pan or zoom gesture: each draw and each tap refits
 * the bounds to all current markers and route points, so one far-off point shrinks everything
 * else.
 */
public class SupportGoogleMap
{
	public interface SupportOnInfoWindowClickListener
	{
		void onInfoWindowClick(long markerid, Marker marker);
	}

	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private final ArrayList<LatLng> polyline = new ArrayList<LatLng>();
	private int polylineColor = Color.BLUE;
	private int polylineWidth = 4;
	private SupportOnInfoWindowClickListener infoWindowClickListener;
	private final PlainMapView mapView;

	private SupportGoogleMap(Context context, SupportMapFragment fragment)
	{
		mapView = new PlainMapView(context);
		((ViewGroup) fragment.getView()).addView(mapView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public static SupportGoogleMap newInstance(Context context, SupportMapFragment fragment)
	{
		return new SupportGoogleMap(context, fragment);
	}

	public void setOnInfoWindowClickListener(SupportOnInfoWindowClickListener listener)
	{
		infoWindowClickListener = listener;
	}

	/** Adds a marker; the returned id is its place in the marker list. */
	public long addMarker(Marker marker)
	{
		markers.add(marker);
		mapView.invalidate();
		return markers.size() - 1;
	}

	public List<Marker> getMarkers()
	{
		return markers;
	}

	public void setPolyline(List<LatLng> points, int color, int width)
	{
		polyline.clear();
		polyline.addAll(points);
		polylineColor = color;
		polylineWidth = width;
		mapView.invalidate();
	}

	public List<LatLng> getPolyline()
	{
		return polyline;
	}

	public void clear()
	{
		markers.clear();
		polyline.clear();
		mapView.invalidate();
	}

	public View getMapView()
	{
		return mapView;
	}

	private class PlainMapView extends View
	{
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private static final int PAD = 40;
		private double minLat, maxLat, minLng, maxLng;

		PlainMapView(Context context)
		{
			super(context);
			setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xD8));
		}

		private void computeBounds()
		{
			minLat = minLng = Double.MAX_VALUE;
			maxLat = maxLng = -Double.MAX_VALUE;
			ArrayList<LatLng> all = new ArrayList<LatLng>(polyline);
			for (Marker m : markers)
			{
				all.add(m.getPosition());
			}
			for (LatLng p : all)
			{
				minLat = Math.min(minLat, p.latitude);
				maxLat = Math.max(maxLat, p.latitude);
				minLng = Math.min(minLng, p.longitude);
				maxLng = Math.max(maxLng, p.longitude);
			}
		}

		private float x(LatLng p)
		{
			double span = maxLng - minLng;
			if (span == 0)
			{
				return getWidth() / 2f;
			}
			return (float) (PAD + (p.longitude - minLng) / span * (getWidth() - 2 * PAD));
		}

		private float y(LatLng p)
		{
			double span = maxLat - minLat;
			if (span == 0)
			{
				return getHeight() / 2f;
			}
			return (float) (PAD + (maxLat - p.latitude) / span * (getHeight() - 2 * PAD));
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			computeBounds();
			if (polyline.size() > 1)
			{
				Path path = new Path();
				path.moveTo(x(polyline.get(0)), y(polyline.get(0)));
				for (int i = 1; i < polyline.size(); i++)
				{
					path.lineTo(x(polyline.get(i)), y(polyline.get(i)));
				}
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(polylineColor);
				paint.setStrokeWidth(polylineWidth);
				canvas.drawPath(path, paint);
			}
			paint.setStyle(Paint.Style.FILL);
			paint.setTextSize(18);
			for (Marker m : markers)
			{
				float mx = x(m.getPosition());
				float my = y(m.getPosition());
				Bitmap icon = m.getIcon();
				if (icon != null)
				{
					canvas.drawBitmap(icon, mx - icon.getWidth() / 2f, my - icon.getHeight(), paint);
				}
				else
				{
					paint.setColor(Color.RED);
					canvas.drawCircle(mx, my, 8, paint);
				}
				// Only the title is drawn, and only while the info window is shown; Google Maps'
				// default info window also shows the snippet.
				if (m.isInfoWindowShown() && m.getTitle() != null)
				{
					paint.setColor(Color.BLACK);
					float w = paint.measureText(m.getTitle());
					float tx = Math.max(4, Math.min(getWidth() - w - 4, mx - w / 2f));
					canvas.drawText(m.getTitle(), tx, my - (icon != null ? icon.getHeight() : 8) - 6, paint);
				}
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			if (event.getAction() != MotionEvent.ACTION_UP)
			{
				return true;
			}
			computeBounds();
			for (int i = markers.size() - 1; i >= 0; i--)
			{
				Marker m = markers.get(i);
				// The listener fires on a second tap on the marker itself, within 30 px sideways
				// and 40 px up or down, whereas Google Maps fires it on a tap on the info window.
				if (Math.abs(x(m.getPosition()) - event.getX()) < 30 && Math.abs(y(m.getPosition()) - event.getY()) < 40)
				{
					if (m.isInfoWindowShown() && infoWindowClickListener != null)
					{
						infoWindowClickListener.onInfoWindowClick(i, m);
					}
					else
					{
						m.showInfoWindow();
					}
					invalidate();
					return true;
				}
			}
			return true;
		}
	}
}
