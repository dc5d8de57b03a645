/*
 * Builds one object for each of a fixed set of services when the class is first initialized, then
 * hands them out through static getters. The static initializer creates a registry and stores it
 * with setInstance. Each getter reads the current registry under a shared lock and returns one of
 * its final fields. A registry passed to setInstance brings its own full set of services, and any
 * getter called after that returns objects from the new registry.
 */
package unnamed;

import android.os.Build;

import androidx.annotation.Keep;

@Keep
public class ServiceRegistry {
    /**
     * Holds the registry that the getters read from; it is written only in setInstance and read
     * only in requireInstance, both under lock.
     */
    private static ServiceRegistry instance;
    /**
     * A private monitor shared by setInstance and requireInstance, so a registry stored on one
     * thread is seen by getters on other threads.
     */
    private static final Object lock = new Object();

    private final Logger logger = new Logger();
    private final Database database = new Database();
    private final NetworkClient networkClient = new NetworkClient();
    private final ConfigStore configStore = new ConfigStore();
    private final TaskScheduler taskScheduler = new TaskScheduler();
    private final EventBus eventBus = new EventBus();
    /**
     * Chosen from the SDK level of the running device, read once when this registry is
     * constructed.
     */
    private final DeviceInfo deviceInfo = DeviceInfo.forSdkVersion(Build.VERSION.SDK_INT);
    private final ImageLoader imageLoader = new ImageLoader();
    /**
     * Field initializers run in textual order, so taskScheduler above already exists when it is
     * handed to the SyncManager here.
     */
    private final SyncManager syncManager = new SyncManager(taskScheduler);
    private final Clock clock = new Clock();
    /**
     * The concrete ThreadPoolImpl is visible only here; callers of getThreadPool see just the
     * ThreadPool type.
     */
    private final ThreadPool threadPool = new ThreadPoolImpl();
    private final FileStore fileStore = new FileStore();
    private final SessionManager sessionManager = new SessionManager();
    private final UserPrefs userPrefs = new UserPrefs();
    private final Notifier notifier = new Notifier();
    private final Crypto crypto = new Crypto();
    private final LocationTracker locationTracker = new LocationTracker();
    private final Permissions permissions = new Permissions();
    private final Sensors sensors = new Sensors();
    private final Telemetry telemetry = new Telemetry();
    private final Parser parser = new Parser();
    private final Renderer renderer = new Renderer();
    private final Toaster toaster = new Toaster();
    private final Cache cache = new Cache();
    private final Scheduler scheduler = new Scheduler();
    private final Router router = new Router();
    private final Vibrator vibrator = new Vibrator();
    private final Watchdog watchdog = new Watchdog();
    private final Throttle throttle = new Throttle();
    private final Timer2 timer = new Timer2();

    /**
     * Protected so that subclasses can build other registries to pass to setInstance; all the
     * service fields above are created during this constructor.
     */
    protected ServiceRegistry() {
    }

    static {
        // Runs once, the first time the class is initialized, so the first call to any getter
        // builds every service listed above at that moment.
        ServiceRegistry.setInstance(new ServiceRegistry());
    }

    /**
     * Returns the same object on every call until setInstance installs a different registry; the
     * same holds for every other getter here.
     */
    public static Crypto getCrypto() {
        return ServiceRegistry.requireInstance().crypto;
    }

    public static Clock getClock() {
        return ServiceRegistry.requireInstance().clock;
    }

    public static DeviceInfo getDeviceInfo() {
        return ServiceRegistry.requireInstance().deviceInfo;
    }

    public static ConfigStore getConfigStore() {
        return ServiceRegistry.requireInstance().configStore;
    }

    public static Parser getParser() {
        return ServiceRegistry.requireInstance().parser;
    }

    public static LocationTracker getLocationTracker() {
        return ServiceRegistry.requireInstance().locationTracker;
    }

    public static ImageLoader getImageLoader() {
        return ServiceRegistry.requireInstance().imageLoader;
    }

    public static FileStore getFileStore() {
        return ServiceRegistry.requireInstance().fileStore;
    }

    public static SyncManager getSyncManager() {
        return ServiceRegistry.requireInstance().syncManager;
    }

    public static TaskScheduler getTaskScheduler() {
        return ServiceRegistry.requireInstance().taskScheduler;
    }

    public static SessionManager getSessionManager() {
        return ServiceRegistry.requireInstance().sessionManager;
    }

    public static UserPrefs getUserPrefs() {
        return ServiceRegistry.requireInstance().userPrefs;
    }

    public static Toaster getToaster() {
        return ServiceRegistry.requireInstance().toaster;
    }

    public static Watchdog getWatchdog() {
        return ServiceRegistry.requireInstance().watchdog;
    }

    public static NetworkClient getNetworkClient() {
        return ServiceRegistry.requireInstance().networkClient;
    }

    public static Database getDatabase() {
        return ServiceRegistry.requireInstance().database;
    }

    /**
     * Swaps the whole registry at once; objects already returned by getters keep pointing at the
     * old registry's services.
     */
    protected static void setInstance(ServiceRegistry registry) {
        synchronized (lock) {
            instance = registry;
        }
    }

    public static Logger getLogger() {
        return ServiceRegistry.requireInstance().logger;
    }

    /**
     * Reads under the same lock that setInstance writes under and returns whatever registry was
     * last stored, with no check of its own.
     */
    private static ServiceRegistry requireInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    public static Scheduler getScheduler() {
        return ServiceRegistry.requireInstance().scheduler;
    }

    public static Vibrator getVibrator() {
        return ServiceRegistry.requireInstance().vibrator;
    }

    public static Sensors getSensors() {
        return ServiceRegistry.requireInstance().sensors;
    }

    public static Notifier getNotifier() {
        return ServiceRegistry.requireInstance().notifier;
    }

    public static ThreadPool getThreadPool() {
        return ServiceRegistry.requireInstance().threadPool;
    }

    public static Timer2 getTimer() {
        return ServiceRegistry.requireInstance().timer;
    }

    public static Router getRouter() {
        return ServiceRegistry.requireInstance().router;
    }

    public static EventBus getEventBus() {
        return ServiceRegistry.requireInstance().eventBus;
    }

    public static Telemetry getTelemetry() {
        return ServiceRegistry.requireInstance().telemetry;
    }

    public static Permissions getPermissions() {
        return ServiceRegistry.requireInstance().permissions;
    }

    public static Cache getCache() {
        return ServiceRegistry.requireInstance().cache;
    }

    /**
     * Like every getter here, this one goes through requireInstance, so it reflects the most
     * recent setInstance call.
     */
    public static Throttle getThrottle() {
        return ServiceRegistry.requireInstance().throttle;
    }
}
