package jack.martin.data;

/**
 * Settings of the live item server. ITEMS_URL is the server's base address; the system property
 * "items.url" points it elsewhere (the start command and the tests give the stand-in on this
 * machine).
 */
public class LoaderConstants {
    public static final String ITEMS_URL = System.getProperty("items.url", "https://live.example.com/api");

    /** Part of the token SplashActivity stores as tokenid. */
    public static String loaderKey = "live";
}
