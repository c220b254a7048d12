/*
 * Binds an Android client to a service in the "jibe.sdk" engine package and reports the outcome to
 * a JibeServiceListener. connect checks the engine version, starts the engine service, then binds
 * either to the service class or, when a class named after it plus "Factory" exists, to that
 * factory. On connection, serviceConnection either takes the interface straight from the nested
 * Stub, or asks the factory for the service with the Config application id and secret and then
 * runs startAuthentication. mInterface, bound and notifyListener are the shared state:
 * onConnectFailed unbinds, and disconnect silences the listener before unbinding.
 */
package jibe.sdk.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

import jibe.sdk.client.apptoapp.Config;
import jibe.sdk.client.authentication.IAuthenticationListener;

public class JibeServiceBase<E> {

	/**
	 * Interface class whose nested Stub converts the binder into E when there is no factory.
	 */
	private Class<?> serviceClass;
	/**
	 * Null when no Factory class exists; this decides both which intent connect binds and which
	 * path onServiceConnected takes.
	 */
	private Class<?> factoryClass;

	private JibeServiceListener listener;

	private static final String logTag = JibeServiceBase.class.getCanonicalName();

	/**
	 * Set by connect only when a listener exists and cleared by disconnect, so the on* callbacks
	 * never call a null listener and stay silent after disconnect.
	 */
	private volatile boolean notifyListener = false;

	/**
	 * True while serviceConnection is bound, so it is unbound exactly once.
	 */
	private volatile boolean bound = false;

    /**
     * Null until the connection (and authentication, if the factory offers it) completes;
     * isConnected, getInterface and checkPreconditions read it.
     */
    protected E mInterface;
    protected Context mContext;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        public final void onServiceDisconnected(ComponentName className) {
            // Clearing it makes isConnected return false until the service connects again.
            mInterface = null;
            JibeServiceBase.this.onDisconnected(JibeServiceBase.this.getClass().getName());
        }

        @SuppressWarnings("unchecked")
        public final void onServiceConnected(ComponentName className, IBinder service) {
        	
        	// just get the interface from the service if there is no factory
        	if(factoryClass == null) {
                // Null when no Stub class is declared or every asInterface call failed.
                mInterface = (E) getStubInterface(serviceClass, service);
                if( mInterface != null ) {
                    JibeServiceBase.this.onConnected(JibeServiceBase.this.getClass().getName());
                }
                else {
                    JibeServiceBase.this.onConnectFailed(JibeServiceListener.ConnectFailedReason.INTERNAL_ERROR);
                }
        		return;
        	}
        		
    		// otherwise get the factory and authenticate
            Object factory = getStubInterface(factoryClass, service);

            if(factory == null) {
                Log.e(logTag, "Could not get service factory stub!");
                JibeServiceBase.this.onConnectFailed(JibeServiceListener.ConnectFailedReason.INTERNAL_ERROR);
            	return;
            }
            
            
            E serviceInterface = null;
            try {
            	// The factory type is known only as a Class, so getService(applicationId,
            	// applicationSecret) is found and called reflectively.
            	Method m = factoryClass.getMethod("getService", String.class, String.class);
            	String applicationId = Config.getInstance().getApplicationId();
            	String applicationSecret = Config.getInstance().getApplicationSecret();
            	
            	serviceInterface = (E) m.invoke(factory, applicationId, applicationSecret);
            }
            catch (Exception e) {
                Log.e(logTag, "Could not get service interface: " + e.getMessage(), e);
                
                // Reflection wraps the service's exception, so the cause is mapped; for example a
                // SecurityException with message "APPID_NOT_SET" becomes APPID_NOT_SET, and any
                // other cause becomes UNKNOWN.
                if( e.getCause() != null)
                	JibeServiceBase.this.onConnectFailed(JibeServiceListener.ConnectFailedReason.fromThrowable(e.getCause()));
                else
                	JibeServiceBase.this.onConnectFailed(JibeServiceListener.ConnectFailedReason.INTERNAL_ERROR);
                
                return;
            }
            
            if(serviceInterface == null) {
                JibeServiceBase.this.onConnectFailed(JibeServiceListener.ConnectFailedReason.INTERNAL_ERROR);
            	return;
            }
            
            // Final copies let the anonymous listener below capture the service and this instance.
            final E connectedService = serviceInterface;
            try {
            	final Object factoryStub = factory;
            	final JibeServiceBase<E> base = JibeServiceBase.this;
            	Method m;
            	// When the factory has startAuthentication, mInterface is only set inside
            	// onAuthenticationSuccess, so isConnected stays false while authentication runs.
            	m = factoryClass.getMethod("startAuthentication", String.class, IAuthenticationListener.class);
            	String applicationId = Config.getInstance().getApplicationId();
            	
            	m.invoke(factoryStub,
            			// application identity string
            			applicationId,                            		
            			// authentication listener callback
            			new IAuthenticationListener.Stub() {
							@Override
							public void onAuthenticationSuccess() throws RemoteException {
								// done with authentication, ready to use service
					            base.mInterface = connectedService;
					            base.onConnected(JibeServiceBase.this.getClass().getName());
							}
							
							@Override
							public void onAuthenticationFailure(int reason) throws RemoteException {
								// Engine failure codes are mapped by value: 102 gives
								// NETWORK_DISCONNECTED, 110 USER_CANCELED, 112 NO_SIM, and any
								// other code AUTHENTICATION_FAILED.
								switch(reason) {
								case 102:
									base.onConnectFailed(JibeServiceListener.ConnectFailedReason.NETWORK_DISCONNECTED);
									break;
								case 110:
									base.onConnectFailed(JibeServiceListener.ConnectFailedReason.USER_CANCELED);
									break;
								case 112:
									base.onConnectFailed(JibeServiceListener.ConnectFailedReason.NO_SIM);
									break;
								default:
					                base.onConnectFailed(JibeServiceListener.ConnectFailedReason.AUTHENTICATION_FAILED);
								}
							}
            		});
            }
            catch(NoSuchMethodException e) {
            	// the factory offers no authentication: use the service directly
            	mInterface = connectedService;
            	JibeServiceBase.this.onConnected(JibeServiceBase.this.getClass().getName());
            }
            catch(Exception e) {
                JibeServiceBase.this.onConnectFailed(JibeServiceListener.ConnectFailedReason.INTERNAL_ERROR);
            }
        }
    };

    /**
     * Looks up the factory by name, so an interface "a.b.IFoo" is paired with "a.b.IFooFactory"
     * when that class exists.
     */
    public JibeServiceBase(Class<?> serviceClass, Context context, JibeServiceListener listener) {
    	
        this.serviceClass = serviceClass;
        this.mContext = context;
        this.listener = listener;
        
        // check for existence of a service factory for the passed service class and cache it if it exists
        String factoryClassName = serviceClass.getName() + "Factory";
        try {
        	factoryClass = Class.forName(factoryClassName);
        } catch (ClassNotFoundException e) {
	        factoryClass = null;
	        Log.i(logTag, "No factory found for service: " + serviceClass.getName());
        }
        
    }

    protected E getInterface() {
        return mInterface;
    }

    /**
     * Returns false without binding when the engine is missing or too old, then opens its store
     * page; the listener is told here directly because notifyListener is not yet set.
     */
    public boolean connect() {
        if(!isCompatibleRealtimeEngineInstalled(mContext)) {
            if (listener != null)
                listener.handleServiceConnectFailed(this.getClass().getName(), JibeServiceListener.ConnectFailedReason.ENGINE_NOT_INSTALLED);
            openGooglePlayPage(mContext);
        	return false;
        }
    	
        Intent intent = null;

		if(factoryClass == null)
			intent = new Intent(serviceClass.getName());
		else
			intent = new Intent(factoryClass.getName());
		
		
		notifyListener = (listener != null);
		
		// the engine's package is named: Android refuses implicit service intents
		intent.setPackage("jibe.sdk");

		// a call to start service keeps the service running after all connections closed
		mContext.startService(new Intent("jibe.sdk.service.JibeService").setPackage("jibe.sdk"));
		
        // Records whether binding succeeded so that disconnect and onConnectFailed call
        // unbindService only for a live binding.
        bound = mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        return bound;
    }

    /**
     * Clearing notifyListener first keeps callbacks that arrive during or after unbinding from
     * reaching the listener.
     */
    public void disconnect() {
		notifyListener = false;
		
		mInterface = null;
		
		//unbind
		if (bound) {
			bound = false;
			mContext.unbindService(serviceConnection);
		}
    }

    public boolean isConnected() {
        if (mInterface == null) {
            return false;
        }
        // The cast requires E to be an IInterface; pingBinder returns false once the engine
        // process has died, even if mInterface is still set.
        return ((IInterface) mInterface).asBinder().pingBinder();
    }

    public static boolean isCompatibleRealtimeEngineInstalled(Context context) {
        final String requiredPackageName = "jibe.sdk";
        // An installed engine counts only with versionCode 26 or higher; for example, version 25
        // logs a warning and returns false.
        final int requiredVersionCode = 26;
        boolean isInstalled = false;
        try {
            PackageManager Pm = context.getPackageManager();
            PackageInfo info = Pm.getPackageInfo(requiredPackageName, 0);
            int installedVersion = info.versionCode;
            isInstalled = (installedVersion >= requiredVersionCode);
            if (!isInstalled) {
                Log.w(logTag, "Jibe SDK version " + installedVersion + " not compatible. Please update.");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(logTag, "Jibe SDK not installed");
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the context may not be an Activity.
     */
    public static void openGooglePlayPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=jibe.sdk"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Connection is checked before configuration, so an unconnected client gets
     * JibeServiceNotConnectedException even when Config is not ready.
     */
    protected void checkPreconditions() throws JibeServiceException {
        if (!isConnected())
            throw new JibeServiceNotConnectedException();
        if(!Config.getInstance().isReady())
        	throw new JibeApp2AppNotConfiguredException();
    }

	protected void onConnected(String service) {
		if (notifyListener)
			listener.handleServiceConnected(service);
	}
	
	/**
	 * Unbinding on every failure lets a later connect bind afresh; bound prevents a double unbind.
	 */
	protected void onConnectFailed(JibeServiceListener.ConnectFailedReason reason) {
		if (bound) {
			bound = false;
			mContext.unbindService(serviceConnection);
		}
	
		if (notifyListener)
			listener.handleServiceConnectFailed(this.getClass().getName(), reason);
	}
	
	protected void onDisconnected(String service) {
		if (notifyListener)
			listener.handleServiceDisconnected(service);
	}
    	

    // returns the interface from the first declared "Stub" class whose asInterface call succeeds
    private static Object getStubInterface(Class<?> service, IBinder binder) {

        // Returns the interface from the first nested class whose name ends in "Stub" and whose
        // asInterface call does not throw; failures are logged and the search continues, and null
        // means none succeeded.
        Class<?>[] classes = service.getDeclaredClasses();
        for (int i = 0; i < classes.length; i++) {
            if (classes[i].getName().endsWith("Stub")) {
                try {
                    Method m = classes[i].getMethod("asInterface", IBinder.class);
                    return m.invoke(null, binder);
                } catch (Exception e) {
                    Log.e(logTag, "Error while getting stub: " + e.getMessage(), e);
                }
            }
        }

        return null;
    }
}
