/*
 * Builds and sends the Profile screen's form as one multipart/form-data POST through Volley.
 * `getParams` reads the text fields into one JSON object and turns it into two text parts, an
 * encrypted copy and a hash. `buildFileParts` collects the image slots that are not locked and the
 * bank document as file parts. `getBody` writes the text parts, then the file parts, then the
 * closing boundary, and every part uses the single boundary chosen when the request is built.
 * Headers carry a bearer token read from shared preferences. Replies and errors go straight to the
 * listeners given at construction.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import com.dalrorex.R;
import com.dalrorex.profile.Profile;
import com.google.android.gms.common.internal.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.ParseError;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.HttpHeaderParser;

import app.core.AppUtils;
import app.core.FilePart;
import app.callback.ServiceRequestConfig;
import util.Hashing;

/**
 * The context in config must be a Profile activity; getHeaders, getParams and buildFileParts all
 * cast it without checking.
 */
public final class MultipartUploadRequest extends Request<NetworkResponse> {
    public final ServiceRequestConfig config;
    /**
     * Fixed when the object is built, so getBodyContentType and every part written by getBody
     * agree on the same separator.
     */
    public final String boundary = "apiclient-" + System.currentTimeMillis();
    public final Response.Listener<NetworkResponse> responseListener;
    public final Response.ErrorListener errorListener;

    public MultipartUploadRequest(ServiceRequestConfig config, String url, Response.Listener<NetworkResponse> responseListener, Response.ErrorListener errorListener) {
        // Method 1 is Volley's POST; the error listener is also passed to the superclass as well
        // as being kept here.
        super(1, url, errorListener);
        this.config = config;
        this.responseListener = responseListener;
        this.errorListener = errorListener;
    }

    @Override
    public final void deliverError(VolleyError error) {
        this.errorListener.onErrorResponse(error);
    }

    @Override
    public final void deliverResponse(NetworkResponse response) {
        NetworkResponse networkResponse = (NetworkResponse) response;
        this.responseListener.onResponse(networkResponse);
    }

    @Override
    public final byte[] getBody() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            Map<String, String> params = getParams();
            if (params.size() > 0) {
                try {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        writeTextPart(dataOutputStream, entry.getKey(), entry.getValue());
                    }
                } catch (UnsupportedEncodingException e) {
                    // An UnsupportedEncodingException from any text part is rethrown unchecked, so
                    // it is not caught by the IOException handler below.
                    throw new RuntimeException("Encoding not supported: UTF-8", e);
                }
            }
            HashMap fileParts = buildFileParts();
            if (fileParts.size() > 0) {
                writeFilePart(dataOutputStream, fileParts);
            }
            dataOutputStream.writeBytes("--" + this.boundary + "--\r\n");
            return byteArrayOutputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            // Other write failures are logged and give a null body.
            return null;
        }
    }

    @Override
    public final String getBodyContentType() {
        return "multipart/form-data;boundary=" + this.boundary;
    }

    @Override
    public final Map getHeaders() {
        HashMap hashMap = new HashMap();
        ServiceRequestConfig config = this.config;
        Profile activity = (Profile) config.context;
        SharedPreferences loginPref = activity.getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
        String Token = "";
        if (loginPref.contains("auth_token")) {
            // A token stored under google_login_pref wins; login_pref is read only when that key
            // is absent. If neither exists the header becomes "Bearer " with nothing after it.
            Token = AppUtils.decrypt(loginPref.getString("auth_token", ""));
        } else {
            SharedPreferences loginPref1 = ((Profile) config.context).getSharedPreferences("login_pref", Context.MODE_PRIVATE);
            if (loginPref1.contains("authorization_token")) {
                Token = AppUtils.decrypt(loginPref1.getString("authorization_token", ""));
            }
        }
        hashMap.put("Authorization", "Bearer " + Token);
        Map<String, String> headers = Collections.emptyMap();
        if (headers != null && !headers.isEmpty()) {
            hashMap.putAll(headers);
        }
        return hashMap;
    }

    @Override
    public final Map getParams() {
        String str;
        Profile profile = (Profile) this.config.context;
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("first_name", profile.firstNameInput.getText().toString().trim());
            jSONObject.put("last_name", profile.lastNameInput.getText().toString().trim());
            try {
                // Converts the shown date from day/month/year to ISO order, e.g. "05/03/1990"
                // becomes "1990-03-05". Text that does not parse sends an empty date_of_birth
                // instead of failing the request.
                str = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd/MM/yyyy").parse(profile.birthDateInput.getText().toString().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
                str = "";
            }
            jSONObject.put("date_of_birth", str);
            jSONObject.put("address", profile.addressInput.getText().toString().trim());
            jSONObject.put("village", profile.cityInput.getText().toString().trim());
            jSONObject.put("pincode", profile.pinCodeInput.getText().toString().trim());
            jSONObject.put("taluka", profile.talukaInput.getText().toString().trim());
            jSONObject.put("district", profile.districtInput.getText().toString().trim());
            jSONObject.put("state", profile.stateInput.getText().toString().trim());
            jSONObject.put("aadhaar_number", profile.aadharInput.getText().toString().trim());
            jSONObject.put("pan_number", profile.panInput.getText().toString().trim());
            jSONObject.put("business_name", profile.businessNameInput.getText().toString().trim());
            jSONObject.put("gst_number", profile.gstNumberInput.getText().toString().trim());
            // Email is left out of the JSON entirely when blank, while every other field is sent
            // even if empty.
            if (!profile.emailInput.getText().toString().trim().equals("")) {
                jSONObject.put("email", profile.emailInput.getText().toString().trim());
            }
            jSONObject.put("bank_id", profile.bankIdText.getText().toString().trim());
            jSONObject.put("ac_holder_name", profile.accountHolderInput.getText().toString().trim());
            jSONObject.put("account_number", profile.accountNumberInput.getText().toString().trim());
            String accountType = profile.accountTypeInput.getText().toString().trim();
            // Account type label to code: the localized saving string gives "1", current gives
            // "2", and anything else gives "0".
            jSONObject.put("ac_type", String.valueOf(accountType.equals(profile.getResources().getString(R.string.saving)) ? 1 : accountType.equals(profile.getResources().getString(R.string.current)) ? 2 : 0));
            jSONObject.put("ifsc", profile.ifscInput.getText().toString().trim());
            // Both values are read from AppUtils static fields at the moment the body is built,
            // not from the screen.
            jSONObject.put("customer_id", AppUtils.token);
            jSONObject.put("firebase_token", AppUtils.username);
        } catch (JSONException e) {
            // A JSONException stops the filling early, and whatever was added up to that point is
            // still encrypted and sent.
            e.printStackTrace();
        }
        String encrypt = AppUtils.encrypt(jSONObject.toString());
        // The hash is taken over the plain JSON text, not the encrypted form, so both values come
        // from the same jSONObject.toString() output.
        String hash = Hashing.hash(jSONObject.toString());
        hashMap.put("data", encrypt);
        hashMap.put("hash", hash);
        return hashMap;
    }

    @Override
    public final Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Response<NetworkResponse> result;
        try {
            // Any HTTP response that reaches here is passed on whole as success, with a cache
            // entry built from its headers; parsing the body is left to the listener.
            result = Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    /**
     * Writes one text field as its own part: a boundary line, a Content-Disposition header, a
     * blank line, then the value. The value is written with writeBytes, which keeps only the low
     * byte of each char.
     */
    public final void writeTextPart(DataOutputStream dataOutputStream, String name, String value) throws IOException {
        dataOutputStream.writeBytes("--" + this.boundary + "\r\n");
        dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n");
        dataOutputStream.writeBytes("\r\n");
        dataOutputStream.writeBytes(value + "\r\n");
    }

    public final void writeFilePart(DataOutputStream dataOutputStream, HashMap hashMap) throws IOException {
        for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
            FilePart filePart = (FilePart) entry.getValue();
            String name = (String) entry.getKey();
            String fileName = filePart.fileName;
            String contentType = filePart.type;
            byte[] data = filePart.content;
            dataOutputStream.writeBytes("--" + this.boundary + "\r\n");
            dataOutputStream.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n");
            // A blank content type leaves out the Content-Type header for that part.
            if (!contentType.trim().isEmpty()) {
                dataOutputStream.writeBytes("Content-Type: " + contentType + "\r\n");
            }
            dataOutputStream.writeBytes("\r\n");
            // Copy the file bytes in chunks of at most 2 MB
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
            int min = Math.min(byteArrayInputStream.available(), 2097152);
            byte[] buffer = new byte[min];
            // Each pass reads up to min bytes, then sets min to what is left, capped at 2097152.
            // For example, 5 MB of data is read as 2 MB, 2 MB, then 1 MB. When nothing is left,
            // min is 0, read returns 0 and the loop stops; empty data writes no bytes.
            for (int read = byteArrayInputStream.read(buffer, 0, min); read > 0; read = byteArrayInputStream.read(buffer, 0, min)) {
                dataOutputStream.write(buffer, 0, min);
                min = Math.min(byteArrayInputStream.available(), 2097152);
            }
            // The CRLF after the file bytes ends the part before the next boundary line.
            dataOutputStream.writeBytes("\r\n");
        }
    }

    public final HashMap buildFileParts() {
        // Part names are the map keys, so each slot gives at most one part; HashMap order means
        // the file parts may be written in any order.
        HashMap hashMap = new HashMap();
        // One timestamp is shared by all four image file names from a single call.
        long currentTimeMillis = System.currentTimeMillis();
        Profile profile = (Profile) this.config.context;
        // A slot is sent only when its locked flag is false and it has a drawable. The drawable
        // must be a BitmapDrawable, as set by ImageLoadTask or the screen, and is recompressed
        // through Profile.compressBitmap.
        if (!profile.aadhaarLocked && profile.aadharImage.getDrawable() != null) {
            Bitmap bitmap = ((BitmapDrawable) profile.aadharImage.getDrawable()).getBitmap();
            hashMap.put("aadhar_file", new FilePart("aadhar_" + currentTimeMillis + ".jpg", "image/jpeg", Profile.compressBitmap(bitmap)));
        }
        if (!profile.aadhaarBackLocked && profile.aadharBackImage.getDrawable() != null) {
            Bitmap bitmap2 = ((BitmapDrawable) profile.aadharBackImage.getDrawable()).getBitmap();
            hashMap.put("aadhaar_back_file", new FilePart("aadhar_back" + currentTimeMillis + ".jpg", "image/jpeg", Profile.compressBitmap(bitmap2)));
        }
        if (!profile.panLocked && profile.panImage.getDrawable() != null) {
            Bitmap bitmap3 = ((BitmapDrawable) profile.panImage.getDrawable()).getBitmap();
            hashMap.put("pan_file", new FilePart("pan_" + currentTimeMillis + ".jpg", "image/jpeg", Profile.compressBitmap(bitmap3)));
        }
        if (!profile.photoLocked && profile.photoImage.getDrawable() != null) {
            Bitmap bitmap4 = ((BitmapDrawable) profile.photoImage.getDrawable()).getBitmap();
            hashMap.put("photo_file", new FilePart("photo_" + currentTimeMillis + ".jpg", "image/jpeg", Profile.compressBitmap(bitmap4)));
        }
        if (!profile.chequeLocked) {
            // The bank document location is kept as text in uriFileNameText and parsed back into a
            // Uri here.
            Uri uri = Uri.parse(profile.uriFileNameText.getText().toString().trim());
            if (uri != null) {
                String token = AppUtils.token;
                byte[] data = null;
                try {
                    // Reads the whole document into memory in 4 KB blocks; any failure is logged
                    // and leaves data null.
                    InputStream inputStream = profile.getContentResolver().openInputStream(uri);
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    Preconditions.checkNotNull(inputStream);
                    byte[] buffer = new byte[4096];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    data = outputStream.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String mimeType = null;
                try {
                    // Content URIs take their MIME type from the content resolver; other schemes
                    // guess it from the file extension in the URI string.
                    if ("content".equals(uri.getScheme())) {
                        mimeType = profile.getContentResolver().getType(uri);
                    } else {
                        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
                        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl.toLowerCase());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String extension = null;
                try {
                    // The extension comes from the MIME type for content URIs and from the path
                    // for the others. A missing scheme makes getScheme return null, which throws
                    // here and leaves extension null.
                    if (uri.getScheme().equals("content")) {
                        extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(profile.getContentResolver().getType(uri));
                    } else {
                        extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The document is attached only when the bytes, the MIME type and the extension
                // were all found; if any step failed the part is quietly left out.
                if (data != null && mimeType != null && extension != null) {
                    hashMap.put("bank_document", new FilePart("doc_" + System.currentTimeMillis() + "." + extension, mimeType, data));
                }
            }
        }
        return hashMap;
    }
}
