// Stand-in for the small client the keyboard's suggestion requests were built with, which no
// registry serves: it holds the request URL and, before each request, resolves its host so the
// request that follows finds the name looked up. Written from the callers.
package suggestionclient;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;

public class SuggestionClient {
    private final String url;

    public SuggestionClient(String url) {
        this.url = url;
    }

    /** Resolves the request host; false when the URL is malformed or the host can't be found. */
    public boolean resolveHost() {
        try {
            InetAddress.getByName(new URL(url).getHost());
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
