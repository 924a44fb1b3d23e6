package config;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

// The QR code settings RetailerQRView keeps between calls (one instance, sized from the screen once)
public class QrConfig {
    public static QrConfig INSTANCE;

    public String content;
    public int width;
    public int height;
    public ErrorCorrectionLevel errorCorrectionLevel;
    public int margin;
}
