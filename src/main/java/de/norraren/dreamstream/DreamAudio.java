package de.norraren.dreamstream;

import android.media.AudioManager;
import android.util.Log;

/**
 * DreamAudio is a class whose object wraps the audio processing module of
 * DreamStream.
 */

public class DreamAudio {
	/** Pointer to opaque data structure, ignore */
	private long mNativeStruct;
	private boolean disposed;
	private AudioManager mAudioManager;

	@Override
	protected void finalize() throws Throwable {
		try {
			// Releases native state only if it was not already disposed, and sets the flag so it
			// is never released twice.
			if (!disposed) {
				Log.e("DreamAudio",
						"finalize catches non-disposed instance");
				disposeNative();
				disposed = true;
			}
		} finally {
			super.finalize();
		}
	}

	/** Loads native libraries of DreamStream */
	static {
		// Runs once when the class is initialized. If the library is missing, UnsatisfiedLinkError
		// is thrown then.
		System.loadLibrary("dreamstream_audio");
	}

	/**
	 * Finalizes native library instance used by this object, must be called
	 * when deleting an instance
	 */
	private native void disposeNative();

}
