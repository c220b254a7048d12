package jibe.sdk.client;

import android.os.Parcelable;

/**
 * Base of every result a service returns: a result code, 0 for success, and its description.
 */
public abstract class JibeServiceResult implements Parcelable {

	protected int mResultCode;
	protected String mResultDescription;

	public int getResultCode() {
		return mResultCode;
	}

	public String getResultDescription() {
		return mResultDescription;
	}

	public boolean succeeded() {
		return mResultCode == 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
