package standin;

import java.util.HashMap;
import java.util.Map;

import jibe.sdk.client.authentication.IAuthenticationListener;
import jibe.sdk.client.myprofile.IMyProfile;
import jibe.sdk.client.myprofile.IMyProfileFactory;
import jibe.sdk.client.myprofile.MyProfileServiceResult;

/**
 * STAND-IN for the engine's my-profile service (see {@link StandInEngine}): answers each value id
 * from {@link #values}, or with the error code a test put in {@link #errors}.
 */
public class StandInMyProfile extends IMyProfile.Stub {

	public final Map<Integer, String> values = new HashMap<Integer, String>();
	public final Map<Integer, Integer> errors = new HashMap<Integer, Integer>();
	private final StandInEngine engine;

	StandInMyProfile(StandInEngine engine) {
		this.engine = engine;
	}

	final IMyProfileFactory.Stub factory = new IMyProfileFactory.Stub() {
		public IMyProfile getService(String applicationId, String applicationSecret) {
			engine.checkSignIn();
			return StandInMyProfile.this;
		}

		public void startAuthentication(String applicationId, IAuthenticationListener listener) {
			engine.authenticate(listener);
		}
	};

	public MyProfileServiceResult getValue(int valueId) {
		if (errors.containsKey(valueId))
			return new MyProfileServiceResult(errors.get(valueId), "error", valueId, null);
		if (!values.containsKey(valueId))
			return new MyProfileServiceResult(MyProfileServiceResult.ERROR_VALUE_NOT_SET, "value not set", valueId, null);
		return new MyProfileServiceResult(valueId, values.get(valueId));
	}
}
