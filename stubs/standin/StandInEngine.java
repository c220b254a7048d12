package standin;

import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import org.robolectric.Robolectric;

import jibe.sdk.client.apptoapp.Config;
import jibe.sdk.client.authentication.IAuthenticationListener;
import jibe.sdk.client.contentcache.ContentCacheContract;
import jibe.sdk.client.events.IJibeEventObserver;
import jibe.sdk.client.events.IJibeEventService;
import jibe.sdk.client.events.JibeEvent;
import jibe.sdk.client.session.Media;

/**
 * STAND-IN for the real-time engine app {@code jibe.sdk} (a host program, not rebuilt here).
 * <p>
 * {@link #install(Application)} makes the engine look installed (versionCode 26), registers one
 * Binder per bind action the SDK uses and the content cache provider. Its services extend the SDK's
 * own Stub classes, keep their state in memory and fire events to the observers of the event's
 * category only after the call that caused them has returned (on the main looper). A test plays the
 * remote side through the services' public methods.
 * <p>
 * Application sign-in accepts the id and secret held in Config; it fails only when a test asks for
 * it with {@link #refuseSignIn(String)} or {@link #failAuthentication(int)}.
 */
public class StandInEngine {

	public static final String PACKAGE = "jibe.sdk";

	final Application app;
	final Handler main = new Handler(Looper.getMainLooper());
	private final AtomicLong ids = new AtomicLong(1000);
	private final Map<Integer, List<IJibeEventObserver>> observers = new HashMap<Integer, List<IJibeEventObserver>>();
	private String signInRefusal;
	/** The user id the other side sees for an offer or a call from this device. */
	public volatile String localUserId = "+15550100";
	private int authenticationFailure;

	public final StandInAuthentication authentication = new StandInAuthentication(this);
	public final StandInMyProfile myProfile = new StandInMyProfile(this);
	public final StandInChat chat = new StandInChat(this);
	public final StandInContentCache contentCache = new StandInContentCache(this);
	public final StandInFileTransfer fileTransfer;
	public final StandInSessions sessions = new StandInSessions(this);
	public final StandInCalls calls = new StandInCalls(this);
	public final StandInVideoSharing videoSharing = new StandInVideoSharing(this);
	public final StandInArena arena = new StandInArena();

	private StandInEngine(Application app) {
		this.app = app;
		fileTransfer = new StandInFileTransfer(this);
	}

	/** Installs the engine package and its services into the Robolectric application. */
	public static StandInEngine install(Application app) {
		PackageInfo info = new PackageInfo();
		info.packageName = PACKAGE;
		info.versionCode = 26;
		shadowOf(app.getPackageManager()).installPackage(info);
		StandInEngine engine = new StandInEngine(app);
		engine.register(IJibeEventService.class.getName(), engine.events);
		engine.register(jibe.sdk.client.authentication.IAuthenticationFactory.class.getName(), engine.authentication.factory);
		engine.register(jibe.sdk.client.myprofile.IMyProfileFactory.class.getName(), engine.myProfile.factory);
		engine.register(jibe.sdk.client.chatsession.IChatSessionFactory.class.getName(), engine.chat.factory);
		engine.register(jibe.sdk.client.contentcache.IContentCache.class.getName(), engine.contentCache);
		engine.register(jibe.sdk.client.filetransfer.IFileTransferFactory.class.getName(), engine.fileTransfer.factory);
		engine.register(jibe.sdk.client.session.ISessionFactory.class.getName(), engine.sessions.factory);
		engine.register(jibe.sdk.client.call.ICallFactory.class.getName(), engine.calls.factory);
		engine.register(jibe.sdk.client.videosharing.IVideoSharingFactory.class.getName(), engine.videoSharing.factory);
		engine.register(jibe.sdk.client.arena.IArena.class.getName(), engine.arena);
		Robolectric.setupContentProvider(StandInContentCache.Provider.class, ContentCacheContract.AUTHORITY);
		return engine;
	}

	void register(String action, IBinder binder) {
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setPackage(PACKAGE),
				new ComponentName(PACKAGE, action), binder);
	}

	/** Another side's media as seen from here: a copy on this machine's loopback address. */
	static Media loopback(Media media) {
		if (media == null)
			return null;
		Media copy = new Media(media);
		copy.setLocalInterface("127.0.0.1");
		return copy;
	}

	long nextId() {
		return ids.incrementAndGet();
	}

	/** Makes the next sign-in's getService throw a SecurityException naming the reason. */
	public void refuseSignIn(String reason) {
		signInRefusal = reason;
	}

	/** Makes the next startAuthentication answer this failure code (0: succeed). */
	public void failAuthentication(int code) {
		authenticationFailure = code;
	}

	void checkSignIn() {
		String refusal = signInRefusal;
		signInRefusal = null;
		if (refusal != null)
			throw new SecurityException(refusal);
	}

	void authenticate(final IAuthenticationListener listener) {
		final int failure = authenticationFailure;
		authenticationFailure = 0;
		main.post(new Runnable() {
			public void run() {
				try {
					if (failure == 0)
						listener.onAuthenticationSuccess();
					else
						listener.onAuthenticationFailure(failure);
				} catch (RemoteException e) {
					throw new IllegalStateException(e);
				}
			}
		});
	}

	/** Delivers the event to the observers of its category once the current call has returned. */
	public void fire(final JibeEvent event) {
		main.post(new Runnable() {
			public void run() {
				List<IJibeEventObserver> targets;
				synchronized (observers) {
					targets = new ArrayList<IJibeEventObserver>(observersOf(event.getCategory()));
				}
				for (IJibeEventObserver observer : targets) {
					try {
						observer.notifyEvent(event);
					} catch (RemoteException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		});
	}

	private List<IJibeEventObserver> observersOf(int category) {
		List<IJibeEventObserver> list = observers.get(category);
		if (list == null)
			observers.put(category, list = new ArrayList<IJibeEventObserver>());
		return list;
	}

	/** Sends an incoming-* broadcast to the application, as {@code <action>.<appId>}. */
	void broadcast(String action, Bundle extras) {
		app.sendBroadcast(new Intent(action + "." + Config.getInstance().getApplicationId()).putExtras(extras));
	}

	final IJibeEventService.Stub events = new IJibeEventService.Stub() {
		public void subscribe(int category, IJibeEventObserver observer) {
			synchronized (observers) {
				observersOf(category).add(observer);
			}
		}

		public void unsubscribe(int category, IJibeEventObserver observer) {
			synchronized (observers) {
				observersOf(category).remove(observer);
			}
		}
	};
}
