/*
 * Serializable notification record with id, title, message, timestamp and whether its cashback was
 * shown, plus a lookup of that flag by numeric id in a list.
 */
package app.core;

import java.io.Serializable;
import java.util.ArrayList;

public final class NotificationItem implements Serializable {
    public String notificationId;
    public String title;
    public String message;
    public String timestamp;
    public Boolean cashbackShown;

    /**
     * The parameters come in a different order from the fields, with the message first and the
     * title fourth.
     */
    public NotificationItem(String notificationMessage,
                            Boolean isCashbackShown,
                            String notificationId,
                            String notificationTitle,
                            String notificationTimestamp) {
        this.message = notificationMessage;
        this.cashbackShown = isCashbackShown;
        this.notificationId = notificationId;
        this.title = notificationTitle;
        this.timestamp = notificationTimestamp;
    }

    /**
     * Compares the decimal text of the id with each stored string id, so 7 matches "7" but not
     * "07". It returns the first match's flag, which may be null, and false when nothing matches.
     */
    public static Boolean findCashbackShown(Integer notificationId, ArrayList<NotificationItem> notifications) {
        for (NotificationItem notification: notifications) {
            if (notification.notificationId.equals(notificationId.toString())) {
                return notification.cashbackShown;
            }
        }
        return false;
    }

    public NotificationItem() {}
}
