package notification;

/** The push message whose image is being loaded: set by MyFirebaseMessagingService, read when the image arrives. */
public final class PendingNotification {
    public static String title = "";
    public static String message = "";
    public static String payeeName = "";
    public static String upiId = "";
    public static String amount = "";
    public static String cashback = "";
    public static String imageUrl = "";
    public static long sentTime;
}
