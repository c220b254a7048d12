package standin;

import java.util.ArrayList;
import java.util.List;

import jibe.sdk.client.authentication.IAuthentication;
import jibe.sdk.client.authentication.IAuthenticationFactory;
import jibe.sdk.client.events.JibeEvent;

/**
 * STAND-IN for the engine's authentication service (see {@link StandInEngine}): the Jibe login
 * state, one-time auth strings and third-party accounts, in memory.
 */
public class StandInAuthentication extends IAuthentication.Stub {

	public static final int LOGIN_SUCCEEDED = 20001;
	public static final int LOGIN_FAILED = 20002;

	private final StandInEngine engine;
	public volatile boolean loggedIn;
	/** When not 0, the next Jibe login fails with this reason. */
	public volatile int loginFailure;
	public final List<String> thirdPartyAccounts = new ArrayList<String>();
	public final List<String> oneTimeAuthStrings = new ArrayList<String>();

	StandInAuthentication(StandInEngine engine) {
		this.engine = engine;
	}

	final IAuthenticationFactory.Stub factory = new IAuthenticationFactory.Stub() {
		public IAuthentication getService(String applicationId, String applicationSecret) {
			engine.checkSignIn();
			return StandInAuthentication.this;
		}
	};

	public void addThirdPartyAccount(String accountType, String accountName, String accountId, String authToken) {
		thirdPartyAccounts.add(accountType + ":" + accountName + ":" + accountId + ":" + authToken);
	}

	public String getOneTimeAuthString() {
		String auth = "ota-" + engine.nextId();
		oneTimeAuthStrings.add(auth);
		return auth;
	}

	public boolean isLoggedInToJibe() {
		return loggedIn;
	}

	public void startJibeAuthentication(String callbackAction) {
		int failure = loginFailure;
		loginFailure = 0;
		loggedIn = failure == 0;
		engine.fire(new JibeEvent(loggedIn ? LOGIN_SUCCEEDED : LOGIN_FAILED, 0, failure));
	}
}
