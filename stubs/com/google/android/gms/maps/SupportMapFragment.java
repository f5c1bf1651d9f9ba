/* Stand-in for Google Play services SupportMapFragment: a support-v4 Fragment whose view is an
 * empty container; the SupportGoogleMap stand-in puts its plain map view into it. */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Play services returns a view already holding its map here.
		return new FrameLayout(getActivity());
	}
}
