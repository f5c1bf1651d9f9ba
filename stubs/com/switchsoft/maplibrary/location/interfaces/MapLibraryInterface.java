/* Stand-in for the switchsoft map library's callback interface: what MapLibrary reports,
 * always on the main thread and after the call that asked for it has returned. */
package com.switchsoft.maplibrary.location.interfaces;

import com.switchsoft.maplibrary.model.DirectionModel;

public interface MapLibraryInterface
{
	void directionResult(DirectionModel directionModel);

	void exceptionOccured(String message);

	void failedDirection();

	void noNetwork();

	void turnOnGpsforLocation();

	void userLocation(String addressLine, Double latitude, Double longitude);
}
