/*
 * Holds one HttpURLConnection in a final field so it can be passed around.
 */
package network;

import java.net.HttpURLConnection;

public class Connection {
    public final HttpURLConnection connection;

    public Connection(HttpURLConnection connection) {
        this.connection = connection;
    }
}
