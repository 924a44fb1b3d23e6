package app.core;

import java.io.Serializable;

// A push notification as NotificationsActivity lists it
public final class ThreePartPayload implements Serializable {
    public String date;
    public String title;
    public String body;
    public String imageUrl;
}
