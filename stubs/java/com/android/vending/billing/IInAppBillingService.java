package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Play's in-app billing service interface (version 3): the calls that the
 * purchase helper makes. The service is reached in-process, so asInterface hands back the binder.
 */
public interface IInAppBillingService extends IInterface {
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

	Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {
		public static IInAppBillingService asInterface(IBinder binder) {
			// Casts the binder directly, whereas an AIDL-generated Stub returns a proxy for a
			// binder that is not local.
			return (IInAppBillingService) binder;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
