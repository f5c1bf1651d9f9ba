package com.melveza.babyfirstyear.lullabies;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The interface of the lullaby player service (LullabyMPService), in the shape of an AIDL
 * interface. The service runs in the application's own process, so the binder handed to the
 * screen is the service's Stub itself.
 */
public interface LullabyMPInterface extends IInterface {

	void valueChanged(int value) throws RemoteException;

	void playFile(int pos, String song) throws RemoteException;

	void setTimer(long minutes) throws RemoteException;

	void addSongPlaylist(String song) throws RemoteException;

	void clearPlaylist() throws RemoteException;

	void skipBack() throws RemoteException;

	void skipForward() throws RemoteException;

	void pause() throws RemoteException;

	void stop() throws RemoteException;

	int getCurrentPosition() throws RemoteException;

	public static abstract class Stub extends Binder implements LullabyMPInterface {

		private static final String DESCRIPTOR = "com.melveza.babyfirstyear.lullabies.LullabyMPInterface";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static LullabyMPInterface asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof LullabyMPInterface) {
				return (LullabyMPInterface) iin;
			}
			return null;
		}

		public IBinder asBinder() {
			return this;
		}
	}
}
