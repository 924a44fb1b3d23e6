// Stand-in for Firebase Remote Config's FirebaseRemoteConfigClientException: the client failed to reach
// the backend (its cause is then the IOException).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigClientException extends FirebaseRemoteConfigException {
    public FirebaseRemoteConfigClientException(String detailMessage, Throwable cause) {
        super(detailMessage, cause);
    }
}
