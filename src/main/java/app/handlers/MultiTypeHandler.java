package app.handlers;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.PaymentRequest;
import app.media.EnumPayloadA;
import app.media.FourPartPayload;
import app.version.ResultChecker;
import app.version.VersionProvider;
import app.availability.AvailabilityResult;
import app.logging.LogSink;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import app.time.Marker;
import app.network.HeaderEntry;
import app.network.ParameterHolder;
import app.http.HttpResponse;
import app.http.ResponseBody;

public class MultiTypeHandler implements AbstractDialog.OnClickListener, OnFailureListener, OnCompleteListener, LogSink, FourPartPayload, SuccessContinuation<Void, Boolean>, ResultChecker, Marker {
    public final int type;

    public MultiTypeHandler(int type) {
        this.type = type;
    }

    @Override
    public AvailabilityResult check(Context context, String str, VersionProvider versionProvider) {
        AvailabilityResult result = new AvailabilityResult();
        int localVersion = versionProvider.getLocalVersion(context, str);
        result.status = localVersion;
        int remoteVersion = versionProvider.getRemoteVersion(context, str, true);
        result.latest = remoteVersion;

        if (localVersion == 0 && remoteVersion == 0) {
            result.resolution = 0;
        } else {
            result.resolution = localVersion >= remoteVersion ? -1 : 1;
        }
        return result;
    }

    @Override
    public long currentTime() {
        return SystemClock.elapsedRealtime();
    }

    public HttpResponse executeRequest(ParameterHolder httpRequest, Map<String, String> map) throws IOException {
        int method = httpRequest.method;
        String str = httpRequest.url;
        HashMap<String,String> nanoTimeMap=new HashMap<>();
        nanoTimeMap.putAll(map);

        nanoTimeMap.putAll(httpRequest.getHeaders());
        URL url = new URL(str);
        HttpURLConnection httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
        httpURLConnection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        int millis = httpRequest.timeouts.millis;
        httpURLConnection.setConnectTimeout(millis);
        httpURLConnection.setReadTimeout(millis);
        httpURLConnection.setUseCaches(false);
        httpURLConnection.setDoInput(true);
        if ("https".equals(url.getProtocol())) {
        }
        // Set once the connection is handed to the response body, which then owns it.
        boolean keepConnection = false;
        HttpResponse response;
        try {
            for (String str2 : nanoTimeMap.keySet()) {
                httpURLConnection.setRequestProperty(str2, nanoTimeMap.get(str2));
            }
            if (method != 0) {
                if (method == 1) {
                    httpURLConnection.setRequestMethod("POST");
                    byte[] body = httpRequest.getBody();
                    if (body != null) {
                        httpURLConnection.setDoOutput(true);
                        if (!httpURLConnection.getRequestProperties().containsKey("Content-Type")) {
                            httpURLConnection.setRequestProperty("Content-Type", httpRequest.getBodyContentType());
                        }
                        DataOutputStream dataOutputStream = new DataOutputStream(httpURLConnection.getOutputStream());
                        dataOutputStream.write(body);
                        dataOutputStream.close();
                    }
                } else {
                    throw new IllegalStateException("Unknown method type.");
                }
            } else {
                httpURLConnection.setRequestMethod("GET");
            }
            int responseCode = httpURLConnection.getResponseCode();
            if (responseCode != -1) {
                if (method != 4 && (100 > responseCode || responseCode >= 200) && responseCode != 204 && responseCode != 304) {
                    keepConnection = true;
                    return new HttpResponse(responseCode, toHeaderList(httpURLConnection.getHeaderFields()), httpURLConnection.getContentLength(), new ResponseBody(httpURLConnection));
                }
                response = new HttpResponse(responseCode, toHeaderList(httpURLConnection.getHeaderFields()), -1, null);
            } else {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
        } catch (Throwable th) {
            if (!keepConnection) {
                httpURLConnection.disconnect();
            }
            throw th;
        }
        httpURLConnection.disconnect();
        return response;
    }

    @Override
    public void setDataSource(MediaExtractor mediaExtractor, Object obj) throws IOException {
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        mediaExtractor.setDataSource(new EnumPayloadA(byteBuffer));
    }

    @Override
    public void logEvent(Bundle bundle) {
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface paymentRequest, int which) {
        switch (type) {
            case 1:
                paymentRequest.dismiss();
                break;
            case 2:
                paymentRequest.dismiss();
                break;
            case 14:
                paymentRequest.dismiss();
                break;
            case 20:
                paymentRequest.dismiss();
                break;
            default:
                paymentRequest.dismiss();
                break;
        }
    }

    @Override
    public void setDataSource(MediaMetadataRetriever mediaMetadataRetriever, Object obj) {
        ByteBuffer byteBuffer = (ByteBuffer) obj;
        mediaMetadataRetriever.setDataSource(new EnumPayloadA(byteBuffer));
    }

    @Override
    public void onComplete(Task task) {
        switch (type) {
            case 4:
                break;
            default:
                task.isSuccessful();
                break;
        }
    }

    @Override
    public void onFailure(Exception exc) {
        exc.printStackTrace();
    }

    @Override
    public Task<Boolean> then(Void obj) {
        return Tasks.forResult(Boolean.TRUE);
    }

    @Override
    public String toString() {
        switch (type) {
            case 0:
                byte[] val = new byte[]{
                        (byte) 14778721, (byte) 101, (byte) 1746032, (byte) 2163, (byte) 11311, (byte) 880,
                        (byte) 13776178, (byte) 6315622, (byte) 99887, (byte) 865,
                        (byte) 357, (byte) 624, (byte) 115, (byte) 46913, (byte) 27679075,
                        (byte) 132164195, (byte) 631663, (byte) 83220085, (byte) 3917166, (byte) 20340,
                        (byte) 270963};
                return new String(val);
        }
        return super.toString();
    }

    private final void handleTask(Task task) {

    }

    public static ArrayList toHeaderList(Map<String, List<String>> map) {
        ArrayList arrayList = new ArrayList(map.size());
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            if (entry.getKey() != null) {
                for (String str : entry.getValue()) {
                    arrayList.add(new HeaderEntry(entry.getKey(), str));
                }
            }
        }
        return arrayList;
    }

    public MultiTypeHandler(View view) {
        this.type = 10;
    }
}
