/*
 * Stand-in for the Dalrorex app's backend server, which can't be had here (the real one commands
 * operators', billers' and banks' systems). It answers the endpoints that app.core.ApiUrls names and the
 * app calls, with the JSON fields each screen reads, and keeps what the app changes in memory: users,
 * sessions, OTPs (written to its log, as an SMS gateway stand-in would send them), wallets, recharges,
 * bill payments and transfers as transactions, fund requests, members, beneficiaries, bank accounts,
 * disputes, UPI payments pending until the UPI side reports them, uploaded photos and documents. It starts
 * from stubs/backend/seed.json (or the file the property dalrorex.seed names).
 *
 * Start it with BackendServer.start(port) (stop(), getPort()) or run main with the port (default 8080);
 * point the app at it with -Ddalrorex.base_url=http://127.0.0.1:<port>/api/ . Requests are read as the
 * app sends them (see Wire); answers are plain JSON.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {

    private static final String[] WALLETS = {"", "wallet_balance", "dmt_balance", "aeps_balance"};
    private static final String LEDGER_KEYS = "wallet_id fund_request_id fund_transfer_id recharge_id commission surcharge"
            + " operator_id number recharge_amount recharge_date operator_name recharge_status api_message operator_reference"
            + " request_date request_amount utr_number request_status transfer_date transfer_amount transfer_status downline_id"
            + " member_name icon downline_customer transferer_id transferer payment_mode upi_txn_id upi_app_name from_bank_id"
            + " from_bank to_bank";
    private static final String MEMBER_KEYS = "customer_id first_name last_name mobile wallet_balance customer_display_id"
            + " customer_type business_name commission_type commission is_percent";
    private static final Set<String> OPEN = Set.of("login", "login_otp", "google_login", "device_login", "check_mobile",
            "send_otp", "register_otp", "resend_mobile_otp", "verify_mobile_otp", "check_email", "send_email_otp",
            "verify_email_otp", "check_registration", "signup_settings", "register", "register_customer",
            "refer_customer_details", "support_details", "pincode", "reset_password", "upi_callback");
    private static final int PAGE = 10;

    private final HttpServer server;
    private final JSONObject seed;
    private final JSONObject settings;
    private final SecureRandom random = new SecureRandom();
    private final List<JSONObject> users, remitters, qr;
    private final List<JSONObject> txns = new ArrayList<>(), ledger = new ArrayList<>(), transfers = new ArrayList<>(),
            fundRequests = new ArrayList<>(), disputes = new ArrayList<>(), wrongRecharges = new ArrayList<>(),
            customerBanks = new ArrayList<>(), aepsBeneficiaries = new ArrayList<>(), aepsTxns = new ArrayList<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, JSONObject> otps = new HashMap<>();
    private final Map<String, String> lastOtp = new ConcurrentHashMap<>(), lastSms = new ConcurrentHashMap<>();
    private final Set<String> verifiedMobiles = new HashSet<>(), aepsLogins = new HashSet<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> upiPayments = new ConcurrentHashMap<>();
    private int seq = 1000;

    private BackendServer(int port, JSONObject seed) throws Exception {
        this.seed = seed;
        this.settings = seed.getJSONObject("settings");
        users = list("users");
        remitters = list("remitters");
        qr = list("qr_collections");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::handle);
    }

    public static BackendServer start(int port) throws Exception {
        String path = System.getProperty("dalrorex.seed", "stubs/backend/seed.json");
        BackendServer backend = new BackendServer(port, new JSONObject(new String(Files.readAllBytes(Paths.get(path)),
                StandardCharsets.UTF_8)));
        backend.server.start();
        System.out.println("[backend] listening on http://127.0.0.1:" + backend.getPort() + "/api/");
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    // The last OTP sent to a mobile number or email address, as its owner would read it from the message
    public String otpFor(String to) {
        return lastOtp.get(to);
    }

    // The last message sent to a mobile number or email address (OTPs, a new PIN, a new user's login details)
    public String smsFor(String to) {
        return lastSms.get(to);
    }

    // The push token (firebase_token) the user's device sent with its last request
    public String pushTokenOf(String mobile) {
        return field(find(users, "mobile", mobile), "firebase_token");
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private void handle(HttpExchange ex) {
        String path = ex.getRequestURI().getPath().substring(5);
        int code = 200;
        Object out;
        try {
            Map<String, byte[]> files = new HashMap<>();
            Map<String, String> f = Wire.fields(ex.getRequestHeaders().getFirst("Content-Type"),
                    Wire.readAll(ex.getRequestBody()), ex.getRequestURI().getRawQuery(), files);
            JSONObject p = new JSONObject();
            if (f.containsKey("data")) {
                String json = Wire.decrypt(f.get("data"));
                if (!Wire.hash(json).equals(f.get("hash"))) throw new GeneralSecurityException("hash mismatch");
                p = new JSONObject(json);
            }
            for (Map.Entry<String, String> e : f.entrySet())
                if (e.getValue().startsWith("file:")) p.put(e.getKey(), e.getValue().substring(5));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
            JSONObject u = find(users, "customer_id", tokens.get(token));
            if (u != null && p.has("firebase_token")) u.put("firebase_token", p.getString("firebase_token")); // the device to push to
            if (u != null) uploads.putAll(files); // the profile's photos and documents, served back under images/
            if (path.startsWith("images/")) {
                image(ex, path.substring(7));
                return;
            }
            else if (path.equals("ip")) out = ex.getRemoteAddress().getAddress().getHostAddress(); // the caller's public IP lookup
            else if (u == null && !OPEN.contains(path)) out = fail("Session expired, please login again");
            else out = route(path, p, u);
            if (out == null) {
                code = 404;
                out = fail("Not found");
            }
        } catch (Refused e) {
            out = fail(e.getMessage());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            out = fail("Invalid request data");
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = fail("Server error");
        }
        try {
            byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("[backend] " + path + " -> " + code);
    }

    // Colours of the placeholder pictures, in turn, so that pictures shown side by side differ
    private static final int[] PLACEHOLDER_COLOURS = {0xE53935, 0x3949AB, 0x43A047, 0xFB8C00, 0x8E24AA, 0x039BE5,
            0x6D4C41, 0x00897B, 0xD81B60, 0x546E7A, 0x7CB342, 0x5E35B1};
    private final Map<String, Integer> placeholders = new ConcurrentHashMap<>();

    // A picture the app loads from images/: a file a user uploaded, under its name, else a placeholder of one
    // colour per name, as wide as a banner for sliders and offers and as an icon for the rest
    private void image(HttpExchange ex, String name) {
        byte[] bytes = uploads.get(name);
        try {
            if (bytes == null) {
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                boolean banner = name.startsWith("slider") || name.startsWith("offer");
                java.awt.image.BufferedImage blank = new java.awt.image.BufferedImage(banner ? 360 : 96, banner ? 150 : 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
                int colour = PLACEHOLDER_COLOURS[placeholders.computeIfAbsent(name, n -> placeholders.size()) % PLACEHOLDER_COLOURS.length];
                int[] pixels = new int[blank.getWidth() * blank.getHeight()];
                java.util.Arrays.fill(pixels, colour);
                blank.setRGB(0, 0, blank.getWidth(), blank.getHeight(), pixels, 0, blank.getWidth());
                javax.imageio.ImageIO.write(blank, "png", png);
                bytes = png.toByteArray();
            }
            String type = uploads.containsKey(name) ? java.net.URLConnection.guessContentTypeFromName(name) : "image/png";
            ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("[backend] images/" + name + (uploads.containsKey(name) ? " -> uploaded file" : " -> placeholder"));
    }

    private Object route(String path, JSONObject p, JSONObject u) throws Exception {
        switch (path) {
            // Login, session, PIN and password
            case "check_mobile": {
                if (s(p, "mobile").isEmpty()) return fail("Please enter mobile number");
                JSONObject x = find(users, "mobile", s(p, "mobile"));
                if (x == null) return res("2", "Mobile number is not registered");
                return ok("Mobile number is registered").put("user_details", pick(x, "customer_id first_name last_name login_otp"));
            }
            case "login": {
                JSONObject x = find(users, "mobile", s(p, "mobile_number"));
                if (x == null) return fail("Mobile number is not registered");
                if (!v(x, "status").equals("1")) return fail("Your account is deactivated");
                if (!v(x, "password").equals(s(p, "password"))) return fail("Invalid password");
                x.put("device_id", s(p, "device_id"));
                // a two-step user ("auth" 1) is asked for an OTP next: by SMS (otp_type 1) or e-mail (2)
                return ok("Login successful").put("data", o("customer_id", id(x), "token", issue(x), "auth",
                        x.optString("auth", "0"), "otp_type", x.optString("otp_type", "1"), "email", v(x, "email")));
            }
            case "login_otp": {
                JSONObject x = find(users, "mobile", s(p, "mobile_number"));
                if (x == null) return fail("Mobile number is not registered");
                if (!v(x, "status").equals("1")) return fail("Your account is deactivated");
                String ref = sendOtp(v(x, "mobile"), "Login");
                String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                otps.get(ref).put("token", token).put("customer_id", id(x));
                x.put("device_id", s(p, "device_id"));
                return ok("OTP sent to your mobile number").put("customer_id", id(x)).put("token", token)
                        .put("reference_number", ref);
            }
            case "google_login": {
                JSONObject x = s(p, "email").isEmpty() ? null : find(users, "email", s(p, "email"));
                if (x == null) return fail("No account is linked to this Google account");
                return ok("Login successful").put("data", o("customer_id", id(x), "token", issue(x)));
            }
            case "device_login": {
                JSONObject x = find(users, "mobile", s(p, "mobile_number"));
                if (x == null || s(p, "device_id").isEmpty() || !s(p, "device_id").equals(v(x, "device_id")))
                    return fail("Please login again");
                return ok("Login successful").put("data", o("customer_id", id(x), "token", issue(x)));
            }
            case "check_login": return ok("Session is active").put("customer_id", id(u));
            case "regenerate_token":
                return ok("Token regenerated").put("token", issue(u)).put("customer_id", id(u));
            case "verify_pin":
                if (!v(u, "pin").equals(s(p, "pin"))) return fail("Invalid PIN");
                return ok("PIN verified").put("token", issue(u)).put("customer_id", id(u));
            case "forgot_pin": {
                String pin = String.format("%04d", random.nextInt(10000));
                u.put("pin", pin);
                sms(v(u, "mobile"), "Your new Dalrorex PIN is " + pin);
                return ok("A new PIN has been sent to your registered mobile number");
            }
            case "reset_pin_otp":
                if (!s(p, "mobile").equals(v(u, "mobile"))) return fail("Mobile number does not match your account");
                return ok("OTP sent to your mobile number").put("reference_number", sendOtp(v(u, "mobile"), "Reset PIN"));
            case "reset_pin":
                if (!s(p, "reset_pin").matches("\\d{4}")) return fail("Please enter 4 digit PIN");
                if (!verifiedMobiles.remove(v(u, "mobile"))) return fail("Please verify your mobile number first");
                u.put("pin", s(p, "reset_pin"));
                return ok("PIN reset successfully");
            case "change_pin":
                if (!v(u, "pin").equals(s(p, "old_pin"))) return fail("Existing PIN is incorrect");
                if (!s(p, "new_pin").matches("\\d{4}")) return fail("Please enter 4 digit new PIN");
                u.put("pin", s(p, "new_pin"));
                return ok("PIN changed successfully");
            case "change_password":
                if (!v(u, "password").equals(s(p, "old_password"))) return fail("Existing password is incorrect");
                if (s(p, "new_password").length() < 8) return fail("Please enter valid new password");
                u.put("password", s(p, "new_password"));
                return ok("Password changed successfully");
            case "reset_password": {
                JSONObject x = find(users, "mobile", s(p, "mobile_number"));
                if (x == null) return fail("Mobile number is not registered");
                if (s(p, "new_password").length() < 8) return fail("Please enter valid new password");
                if (!verifiedMobiles.remove(s(p, "mobile_number"))) return fail("Please verify your mobile number first");
                x.put("password", s(p, "new_password"));
                return ok("Password reset successfully");
            }

            // OTPs and email checks
            case "send_otp":
            case "register_otp":
            case "resend_mobile_otp": {
                if (!s(p, "mobile").matches("\\d{10}")) return fail("Please enter valid mobile number");
                String ref = sendOtp(s(p, "mobile"), "Verification");
                // a resent login OTP carries the login it was sent for (the pending token of that mobile number)
                for (JSONObject pending : new ArrayList<>(otps.values()))
                    if (path.equals("resend_mobile_otp") && pending.has("token") && v(pending, "to").equals(s(p, "mobile")))
                        otps.get(ref).put("token", pending.remove("token")).put("customer_id", v(pending, "customer_id"));
                return ok("OTP sent to " + s(p, "mobile")).put("reference_number", ref);
            }
            case "verify_mobile_otp": {
                JSONObject rec = checkOtp(s(p, "reference_number"), s(p, "otp"));
                if (rec == null || !v(rec, "to").equals(s(p, "mobile"))) return fail("Invalid OTP");
                if (rec.has("token")) tokens.put(rec.getString("token"), rec.getString("customer_id"));
                else verifiedMobiles.add(s(p, "mobile"));
                return ok("OTP verified successfully");
            }
            case "send_email_otp": {
                if (s(p, "email").isEmpty()) return fail("Please enter email id");
                String ref = sendOtp(s(p, "email"), "Email verification");
                return ok("OTP sent to " + s(p, "email")).put("reference_number", ref);
            }
            case "verify_email_otp": {
                JSONObject rec = checkOtp(s(p, "reference_number"), s(p, "otp"));
                if (rec == null || !v(rec, "to").equals(s(p, "email"))) return fail("Invalid OTP");
                return ok("Email verified successfully");
            }
            case "check_email":
                if (s(p, "email").isEmpty()) return fail("Please enter email id");
                if (find(users, "email", s(p, "email")) != null) return fail("Email id is already registered");
                return res("2", "Email id is not registered");

            // Registration and profile
            case "check_registration": return ok("Success").put("self_registration", v(settings, "self_registration"));
            case "signup_settings":
                return data(pick(settings, "mobile_verification email_verification"));
            case "dt_registration_settings": return data(pick(settings, "dt_mobile_verification"));
            case "user_details": {
                JSONObject d = new JSONObject(u.toString());
                d.remove("password");
                d.remove("pin");
                d.put("bank_name", field(find(list("banks"), "id", v(u, "bank_id")), "name"));
                JSONObject parent = find(users, "customer_id", v(u, "parent_id"));
                d.put("parent_first_name", field(parent, "first_name")).put("parent_last_name", field(parent, "last_name"))
                        .put("parent_mobile", field(parent, "mobile"));
                return data(d.put("dt_email_verification", v(settings, "dt_email_verification")));
            }
            case "register":
            case "register_customer": {
                need(p, "first_name mobile");
                if (find(users, "mobile", s(p, "mobile")) != null) return fail("Mobile number is already registered");
                if (!s(p, "email").isEmpty() && find(users, "email", s(p, "email")) != null)
                    return o("status", "-2", "message", "Email id is already registered", "errors",
                            o("email", "The email has already been taken."));
                JSONObject referrer = s(p, "refer_code").isEmpty() ? null : find(users, "refer_code", s(p, "refer_code"));
                JSONObject x = newUser(p, "");
                if (referrer != null) x.put("referred_by", id(referrer));
                if (path.equals("register_customer"))
                    return ok("Registration successful").put("customer_id", id(x)).put("token", issue(x));
                return ok("Registration successful. Login details are sent to " + v(x, "mobile"));
            }
            case "refer_customer_details": {
                JSONObject x = find(users, "refer_code", s(p, "refer_code"));
                if (x == null) return fail("Invalid refer code");
                return data(o("customer_id", id(x), "name", name(x)));
            }
            case "pincode": {
                JSONObject x = find(list("pincodes"), "pincode", s(p, "pincode"));
                return x == null ? fail("Invalid pincode") : data(pick(x, "taluka district state"));
            }
            case "update_profile": {
                for (String k : ("first_name last_name date_of_birth address village pincode taluka district state"
                        + " aadhaar_number pan_number business_name gst_number email bank_id ac_holder_name account_number"
                        + " ac_type ifsc").split(" "))
                    if (p.has(k)) u.put(k, s(p, k));
                String[][] files = {{"aadhar_file", "aadhaar_image"}, {"aadhaar_back_file", "aadhaar_back_image"},
                        {"pan_file", "pan_image"}, {"photo_file", "photo"}, {"bank_document", "bank_document"}};
                for (String[] file : files)
                    if (p.has(file[0])) u.put(file[1], s(p, file[0])).put("document_status", "1");
                return ok("Profile updated successfully");
            }
            case "referral_code": {
                int count = 0;
                for (JSONObject x : users) if (v(x, "referred_by").equals(id(u))) count++;
                return data(o("refer_code", v(u, "refer_code"), "refer_count", String.valueOf(count),
                        "conditions", seed.getJSONObject("refer")));
            }
            case "referral_list": return data(rows(where(users, "referred_by", id(u)), "first_name last_name mobile"));
            case "rewards": {
                JSONArray cashbacks = new JSONArray();
                BigDecimal total = BigDecimal.ZERO;
                for (JSONObject r : mine(ledger, u))
                    if (v(r, "transaction_type").equals("8")) {
                        cashbacks.put(o("cashback", v(r, "credit_amount")));
                        total = total.add(num(v(r, "credit_amount")));
                    }
                return data(o("cashbacks", cashbacks, "total", new JSONArray().put(o("total_cashback", fmt(total)))));
            }
            case "support_details": return data(seed.getJSONObject("support"));
            case "settings":
                return data(pick(settings, "debit_fund_allowed debit_fund_enabled"));

            // Home, wallet, offers, operators, plans and bills
            case "home": {
                JSONArray active = new JSONArray();
                for (JSONObject x : list("services")) if (v(x, "status").equals("1")) active.put(v(x, "service_id"));
                return data(o("customer_details", pick(u, "first_name last_name customer_display_id mobile customer_type email business_name"),
                        "notifications", seed.getJSONArray("notifications"), "services", seed.getJSONArray("services"),
                        "active_services", active, "refer_earn", o("status", "1"), "sliders", seed.getJSONArray("sliders")));
            }
            case "wallet_balance": return ok("Success").put("balance", v(u, "wallet_balance"));
            case "offers":
                return data(seed.getJSONArray("offers"));
            case "promocodes": {
                if (!s(p, "promocode_id").isEmpty()) return promocode(p, u);
                JSONArray out = new JSONArray();
                for (JSONObject x : list("promocodes")) {
                    JSONObject c = new JSONObject(x.toString());
                    JSONArray ops = new JSONArray();
                    JSONArray ids = x.getJSONArray("operators");
                    for (int i = 0; i < ids.length(); i++)
                        ops.put(pick(find(list("operators"), "operator_id", ids.getString(i)), "operator_id operator_name icon"));
                    out.put(c.put("operators", ops));
                }
                return data(out);
            }
            case "operators": {
                List<JSONObject> ops = where(list("operators"), "service_id", s(p, "service_id"));
                if (!s(p, "state_id").isEmpty()) ops = where(ops, "state_id", s(p, "state_id"));
                return data(rows(ops, "operator_id operator_name icon"));
            }
            case "operator_info": {
                JSONObject op = find(list("operators"), "operator_id", s(p, "operator_id"));
                if (op == null) return fail("Invalid operator");
                JSONObject d = new JSONObject(op.toString());
                return data(d.put("parameters", op.getJSONArray("parameters").toString()).put("status", "1"));
            }
            case "operator_fetch": {
                String number = s(p, "number");
                for (JSONObject x : list("number_series"))
                    if (!number.isEmpty() && number.startsWith(v(x, "prefix"))) {
                        JSONObject op = find(list("operators"), "operator_id", v(x, "operator_id"));
                        JSONObject circle = find(list("circles"), "circle_id", v(x, "circle_id"));
                        return data(o("operator_id", v(op, "operator_id"), "operator_name", v(op, "operator_name"),
                                "circle_id", v(circle, "circle_id"), "circle_name", v(circle, "circle_name")));
                    }
                return fail("Operator details not found for this number");
            }
            case "mobile_to_dth": {
                for (JSONObject x : list("subscribers"))
                    if (v(x, "operator_id").equals(s(p, "operator_id")) && v(x, "mobile").equals(s(p, "number")))
                        return data(o("customer_id", v(x, "number"), "customer_name", v(x, "customer_name"),
                                "balance", v(x, "balance"), "monthly_recharge", v(x, "monthly_recharge"),
                                "next_recharge_date", v(x, "next_recharge_date")));
                return fail("No DTH connection found for this mobile number");
            }
            case "fetch_bill": {
                for (JSONObject x : list("subscribers"))
                    if (v(x, "operator_id").equals(s(p, "operator_id")) && v(x, "number").equals(s(p, "number"))) {
                        System.out.println("[operator] heavy refresh sent to " + v(x, "number"));
                        return ok("Heavy refresh request accepted").put("data", o("subscriber_id", v(x, "number"),
                                "customer_name", v(x, "customer_name"), "balance", v(x, "balance"),
                                "next_recharge_date", v(x, "next_recharge_date")));
                    }
                return fail("Subscriber not found");
            }
            case "service_confirm": {
                if (s(p, "number").isEmpty()) return fail("Please enter number");
                for (JSONObject x : list("bills"))
                    if (v(x, "operator_id").equals(s(p, "operator_id")) && v(x, "number").equals(s(p, "number")) && !x.has("paid_on")
                            && (v(x, "bu").isEmpty() || v(x, "bu").equals(s(p, "bu")))) // billed in the billing unit picked
                        return ok("Bill fetched successfully").put("bill",
                                pick(x, "customer_name bill_number bill_amount bill_date due_date"));
                return fail("No bill due for this number");
            }
            case "states": return data(seed.getJSONArray("states"));
            case "circles": return data(seed.getJSONArray("circles"));
            case "billing_units":
                return data(seed.getJSONArray("billing_units"));
            case "plans": {
                JSONObject plans = seed.getJSONObject("plans").optJSONObject(s(p, "operator"));
                JSONArray packs = seed.getJSONObject("dth_plans").optJSONArray(s(p, "operator"));
                if (plans == null && packs != null) {
                    // a DTH operator (Service's View Plan asks here too): one tab per pack, one row per period
                    plans = new JSONObject();
                    for (int i = 0; i < packs.length(); i++) {
                        JSONObject pack = packs.getJSONObject(i), rs = pack.getJSONObject("rs");
                        JSONArray rows = new JSONArray();
                        for (String period : rs.keySet())
                            rows.put(o("rs", rs.getString(period), "desc", v(pack, "desc"), "validity", period));
                        plans.put(v(pack, "plan_name"), rows);
                    }
                }
                return plans == null ? fail("Plans are not available for this operator") : data(plans);
            }
            case "roffer": {
                JSONArray offers = seed.getJSONObject("roffers").optJSONArray(s(p, "operator"));
                return offers == null ? fail("No offers found for this number") : data(offers);
            }
            case "dth_plans": {
                JSONArray plans = seed.getJSONObject("dth_plans").optJSONArray(s(p, "operator_id"));
                return plans == null ? fail("Plans are not available for this operator") : data(o("Plan", plans));
            }
            case "ott_plans":
                return data(rows(where(list("ott_plans"), "operator_id", s(p, "operator_id")),
                        "plan_id planCode duration duration_in_days amount"));
            case "set_top_boxes": return rows(where(list("set_top_boxes"), "operator_id", s(p, "operator_id")), "id name description");
            case "packages":
                return rows(where(list("box_packages"), "box_id", s(p, "box_id")), "package_name amount description package_key");
            case "vip_numbers": return seed.getJSONArray("vip_numbers");
            case "dth_customer_care":
                return data(rows(where(list("operators"), "service_id", "4"), "operator_id operator_name care_number icon"));

            // Recharges, bill payments and their reports
            case "recharge": return recharge(p, u);
            case "recent_recharges": {
                List<JSONObject> out = new ArrayList<>();
                for (JSONObject t : mine(txns, u))
                    if (v(t, "service_id").equals(s(p, "service_type")) && out.size() < 5) out.add(t);
                return data(rows(out, "operator_id operator_name number recharge_amount recharge_date status recharge_id icon"));
            }
            case "transaction_history": {
                JSONArray out = new JSONArray();
                for (JSONObject t : mine(txns, u))
                    if ((s(p, "recharge_id").isEmpty() || v(t, "recharge_id").equals(s(p, "recharge_id"))
                            || v(t, "txn_id").equals(s(p, "recharge_id")))
                            && (s(p, "number").isEmpty() || v(t, "number").equals(s(p, "number")))) {
                        JSONObject c = new JSONObject(t.toString());
                        c.remove("name");
                        out.put(c);
                    }
                return data(out);
            }
            case "dth_wrong_recharge": {
                if (s(p, "incorrect_number").isEmpty() || s(p, "correct_number").isEmpty()) return "0";
                JSONObject t = null;
                for (JSONObject x : mine(txns, u))
                    if (v(x, "number").equals(s(p, "incorrect_number")) && v(x, "operator_id").equals(s(p, "operator_id"))) {
                        t = x;
                        break;
                    }
                if (t == null) return "3";
                wrongRecharges.add(0, o("id", next(), "customer_id", id(u), "operator_id", s(p, "operator_id"), "icon",
                        v(t, "icon"), "correct_number", s(p, "correct_number"), "incorrect_number",
                        s(p, "incorrect_number"), "status", "0", "ref_no", v(t, "txn_id"), "description",
                        s(p, "description"), "admin_remark", "", "created_at", now()));
                return "1";
            }
            case "dth_wrong_recharge/count": return o("count", String.valueOf(where(wrongRecharges, "customer_id", id(u)).size()));
            case "dth_wrong_recharge/list":
                return page(where(wrongRecharges, "customer_id", id(u)), p);
            case "check_dispute": {
                if (s(p, "txn_id").isEmpty()) return fail("Please enter transaction id");
                if (find(mine(txns, u), "txn_id", s(p, "txn_id")) == null) return fail("Transaction not found");
                for (JSONObject d : mine(disputes, u))
                    if (v(d, "txn_id").equals(s(p, "txn_id")) && v(d, "status").equals("1"))
                        return fail("A dispute is already open for this transaction");
                return ok("Transaction found");
            }
            case "raise_dispute": {
                JSONObject issue = find(list("dispute_issues"), "id", s(p, "complaint"));
                if (issue == null) return fail("Please select issue");
                if (find(mine(txns, u), "txn_id", s(p, "txn_id")) == null) return fail("Transaction not found");
                String n = next();
                disputes.add(o("dispute_id", n, "customer_id", id(u), "complaint_no", "CMP" + n, "txn_id", s(p, "txn_id"),
                        "comment", v(issue, "comment"), "status", "1", "admin_remark", "", "dispute_date", now(),
                        "dispute_type", s(p, "dispute_type").isEmpty() ? "1" : s(p, "dispute_type")));
                return ok("Your complaint is registered").put("complaint_no", "CMP" + n);
            }
            case "dispute_issues": return data(seed.getJSONArray("dispute_issues"));
            case "dispute_list":
                return data(rows(where(mine(disputes, u), "dispute_type", s(p, "dispute_type").isEmpty() ? "1" : s(p, "dispute_type")),
                        "dispute_id comment status admin_remark dispute_date txn_id complaint_no"));

            // Funds, transfers and bank accounts
            case "fund_banks": return data(rows(list("company_banks"), "id name account_number"));
            case "bank_details":
                return data(rows(list("company_banks"), "name account_number ac_holder_name ac_type branch ifsc icon"));
            case "fund_request_lock": return data(pick(settings, "fund_request_lock"));
            case "fund_request": {
                need(p, "to_bank amount payment_mode utr_number payment_date remark");
                if (num(s(p, "amount")).compareTo(num(v(settings, "fund_request_lock"))) < 0)
                    return fail("Minimum fund request amount is " + v(settings, "fund_request_lock"));
                if (find(fundRequests, "utr_number", s(p, "utr_number")) != null) return fail("This UTR number is already used");
                JSONObject bank = find(list("company_banks"), "id", s(p, "to_bank"));
                if (bank == null) return fail("Please select bank");
                fundRequests.add(o("fund_request_id", next(), "customer_id", id(u), "utr_number", s(p, "utr_number"),
                        "amount", fmt(num(s(p, "amount"))), "from_bank", JSONObject.NULL, "to_bank", v(bank, "name"),
                        "status", "1", "request_date", now(), "payment_mode", s(p, "payment_mode"), "process_date",
                        JSONObject.NULL, "remark", s(p, "remark"), "payment_date", s(p, "payment_date"),
                        "fund_request_type", s(p, "fund_request_type")));
                return ok("Fund request submitted successfully");
            }
            case "fund_request_summary": {
                JSONArray out = new JSONArray();
                for (JSONObject r : mine(fundRequests, u))
                    if (in(p, v(r, "request_date")) && (s(p, "txn_id").isEmpty() || v(r, "utr_number").equals(s(p, "txn_id"))))
                        out.put(r);
                return data(out);
            }
            case "upi_intent_payment": {
                BigDecimal amount = num(s(p, "amount"));
                if (amount.signum() <= 0) return fail("Please enter amount");
                String ref = "UPI" + next();
                upiPayments.put(ref, o("customer_id", id(u), "amount", fmt(amount), "status", "0", "created_at", now()));
                return ok("Payment initiated").put("url", "upi://pay?pa=" + v(settings, "upi_vpa") + "&pn="
                        + v(settings, "upi_name") + "&am=" + fmt(amount) + "&tr=" + ref + "&cu=INR");
            }
            case "upi_callback": {
                // the UPI side reports a payment of the reference the link carried (tr): the wallet is credited once
                JSONObject pay = upiPayments.get(s(p, "tr"));
                if (pay == null) return fail("Payment not found");
                if (!v(pay, "status").equals("0")) return fail("Payment already settled");
                if (!s(p, "status").equalsIgnoreCase("SUCCESS")) {
                    pay.put("status", "2");
                    return ok("Payment marked failed");
                }
                JSONObject x = find(users, "customer_id", v(pay, "customer_id"));
                pay.put("status", "1").put("upi_txn_id", s(p, "upi_txn_id"));
                post(x, 1, num(v(pay, "amount")), BigDecimal.ZERO, "3", "Added by UPI " + s(p, "tr"), o("utr_number", s(p, "upi_txn_id"),
                        "upi_txn_id", s(p, "upi_txn_id"), "upi_app_name", s(p, "upi_app_name"), "payment_mode", "UPI"));
                return ok("Payment credited");
            }
            case "retailer_details": {
                JSONObject x = find(users, "mobile", s(p, "retailer_mobile_number"));
                if (x == null || !v(x, "customer_type").equals("6")) return fail("Retailer not found");
                return data(o("retailer_id", id(x), "retailer_name", name(x), "display_id", v(x, "customer_display_id"),
                        "business_name", v(x, "business_name"), "profile_image", v(x, "photo")));
            }
            case "rt_transfer": {
                JSONObject x = find(users, "customer_id", s(p, "retailer_id"));
                BigDecimal amount = num(s(p, "amount"));
                if (x == null || x == u) return fail("Retailer not found");
                if (amount.signum() <= 0) return fail("Please enter amount");
                if (s(p, "remark").isEmpty()) return fail("Please enter remark");
                if (balance(u, 1).compareTo(amount) < 0) return fail("Insufficient wallet balance");
                String n = next();
                JSONObject tr = o("fund_transfer_id", n, "txn_id", "RT" + n, "kind", "rt", "transfer_date", now(), "transferer_id",
                        id(u), "transferer", name(u), "downline_id", id(x), "receiver", name(x), "amount", fmt(amount),
                        "status", "1", "narration", s(p, "remark"), "is_advance", "0", "payment_status", "1", "wallet", "1");
                transfers.add(tr);
                post(u, 1, BigDecimal.ZERO, amount, "30", "Transfer to " + name(x), transferExtra(tr, x));
                post(x, 1, amount, BigDecimal.ZERO, "30", "Transfer from " + name(u), transferExtra(tr, x));
                return ok("Amount transferred successfully");
            }
            case "internal_transfer_report": {
                JSONArray out = new JSONArray();
                for (JSONObject tr : reversed(transfers))
                    if (v(tr, "kind").equals("rt") && in(p, v(tr, "transfer_date"))
                            && (v(tr, "transferer_id").equals(id(u)) || v(tr, "downline_id").equals(id(u))))
                        out.put(pick(tr, "transfer_date transferer_id txn_id amount transferer downline_id receiver")
                                .put("status", v(tr, "downline_id").equals(id(u)) ? "1" : "0"));
                return data(out);
            }
            case "member_list":
            case "dmt_member_list": {
                JSONArray out = new JSONArray();
                for (JSONObject x : where(users, "parent_id", id(u)))
                    if (s(p, "type").isEmpty() || v(x, "customer_type").equals(s(p, "type"))) {
                        JSONObject r = pick(x, MEMBER_KEYS);
                        if (path.equals("dmt_member_list")) r.put("money_transfer_wallet_balance", v(x, "dmt_balance"));
                        out.put(r);
                    }
                return data(out);
            }
            case "fund_transfer": return fundTransfer(p, u, 1);
            case "dmt_fund_transfer":
                return fundTransfer(p, u, 2);
            case "fund_transfer_paid": {
                JSONObject tr = find(where(transfers, "transferer_id", id(u)), "fund_transfer_id", s(p, "fund_transfer_id"));
                if (tr == null) return fail("Fund transfer not found");
                tr.put("payment_status", "1");
                return ok("Fund transfer marked as paid");
            }
            case "bank_list": return data(rows(list("banks"), "id name"));
            case "customer_banks":
                return data(rows(mine(customerBanks, u), "id ac_holder_name bank_id name ac_type account_number ifsc branch mobile_number"));
            case "add_bank": {
                need(p, "bank_id ac_holder_name account_number ac_type ifsc branch mobile_number");
                JSONObject bank = find(list("banks"), "id", s(p, "bank_id"));
                if (bank == null) return fail("Please select bank");
                JSONObject acc = s(p, "id").isEmpty() ? null : find(mine(customerBanks, u), "id", s(p, "id"));
                if (acc == null) customerBanks.add(acc = o("id", next(), "customer_id", id(u)));
                for (String k : "bank_id ac_holder_name account_number ac_type ifsc branch mobile_number".split(" ")) acc.put(k, s(p, k));
                acc.put("name", v(bank, "name"));
                return ok(s(p, "id").isEmpty() ? "Bank account added successfully" : "Bank account updated successfully");
            }

            // Members, packages and commissions
            case "registration_details": return data(pick(u, "commission_type commission is_percent").put("parent_selection", "0"));
            case "member_registration": {
                need(p, "customer_type first_name last_name mobile");
                if (find(users, "mobile", s(p, "mobile")) != null) return fail("Mobile number is already registered");
                if (!s(p, "email").isEmpty() && find(users, "email", s(p, "email")) != null) return fail("Email id is already registered");
                if (num(s(p, "customer_type")).compareTo(num(v(u, "customer_type"))) <= 0) return fail("Please select account type");
                newUser(p, id(u));
                return ok("Member registered successfully");
            }
            case "member_report":
            case "member_report/deactive": {
                JSONArray out = new JSONArray();
                for (JSONObject x : where(users, "parent_id", id(u)))
                    if (v(x, "status").equals("1") != path.endsWith("deactive"))
                        out.put(pick(x, "first_name last_name mobile wallet_balance business_name customer_display_id customer_id account_lock_remark")
                                .put("package_name", field(find(list("user_packages"), "package_id", v(x, "package_id")), "package_name")));
                return ok("Success").put(path.endsWith("deactive") ? "downline_members" : "data", out);
            }
            case "package_list": return data(seed.getJSONArray("user_packages"));
            case "downline_packages": {
                if (!s(p, "downline_id").isEmpty()) {
                    JSONObject x = find(where(users, "parent_id", id(u)), "customer_id", s(p, "downline_id"));
                    if (x == null) return fail("Member not found");
                    JSONArray ids = new JSONArray();
                    for (String id : x.optString("packages", v(x, "package_id")).split(",")) if (!id.isEmpty()) ids.put(id);
                    return data(ids);
                }
                JSONArray out = new JSONArray();
                for (JSONObject x : list("user_packages"))
                    if (num(v(x, "customer_type")).compareTo(num(v(u, "customer_type"))) > 0
                            && (s(p, "type").isEmpty() || v(x, "customer_type").equals(s(p, "type")))) out.put(x);
                return data(out);
            }
            case "set_packages": {
                JSONObject x = find(where(users, "parent_id", id(u)), "customer_id", s(p, "downline_id"));
                if (x == null) return fail("Member not found");
                String ids = String.join(",", s(p, "package_id").replaceAll("[^0-9,]", "").split(",+"));
                if (ids.isEmpty()) return fail("Please select package");
                x.put("packages", ids);
                // the member's own package is the one of its type among them, if one was sent
                for (String id : ids.split(","))
                    if (v(x, "customer_type").equals(field(find(list("user_packages"), "package_id", id), "customer_type")))
                        x.put("package_id", id);
                return ok("Packages updated successfully");
            }
            case "package_commission": return data(commissions(s(p, "package_id"), s(p, "service_id")));
            case "my_commission":
                return data(commissions(v(u, "package_id"), ""));
            case "commission_details": {
                JSONObject c = find(list("commissions"), "details_id", s(p, "details_id"));
                return c == null ? fail("Commission details not found") : data(c.getJSONArray("slabs"));
            }

            // Reports
            case "wallet_summary":
            case "dmt/wallet_summary":
            case "aeps/wallet_summary":
            case "transaction_report": {
                int wallet = path.startsWith("dmt") ? 2 : path.startsWith("aeps") ? 3 : 1;
                JSONArray out = new JSONArray();
                for (JSONObject r : mine(ledger, u))
                    if (r.optInt("wallet") == wallet && in(p, v(r, "created_at"))
                            && (s(p, "txn_type").isEmpty() || v(r, "transaction_type").equals(s(p, "txn_type")))
                            && (s(p, "number").isEmpty() || v(r, "number").equals(s(p, "number")))
                            && (s(p, "recharge_id").isEmpty() || v(r, "recharge_id").equals(s(p, "recharge_id"))))
                        out.put(r);
                return data(out);
            }
            case "wallet_topup": {
                JSONObject x = find(where(users, "parent_id", id(u)), "customer_id", s(p, "downline_id"));
                if (x == null) return fail("Member not found");
                JSONArray out = new JSONArray();
                for (JSONObject r : mine(ledger, x))
                    if (in(p, v(r, "created_at")) && Set.of("3", "4").contains(v(r, "transaction_type"))) out.put(r);
                return data(out);
            }
            case "member_credit_debit":
            case "self_credit_debit": {
                boolean self = path.startsWith("self");
                JSONArray out = new JSONArray();
                for (JSONObject tr : reversed(transfers))
                    if (v(tr, "kind").equals("fund") && in(p, v(tr, "transfer_date"))
                            && tr.optString(self ? "downline_id" : "transferer_id").equals(id(u))) {
                        JSONObject other = find(users, "customer_id", tr.optString(self ? "transferer_id" : "downline_id"));
                        JSONObject r = pick(tr, "transfer_date amount status narration fund_transfer_id payment_status is_advance");
                        r.put(self ? "transferer_name" : "downline_customer", name(other));
                        out.put(r.put("customer_display_id", v(other, "customer_display_id"))
                                .put("business_name", v(other, "business_name")).put("mobile", v(other, "mobile")));
                    }
                return data(out);
            }
            case "member_profit_report":
            case "member_transaction_history":
            case "my_earning": {
                JSONObject x = path.equals("my_earning") ? u : find(users, "customer_id", s(p, "id"));
                if (x == null || (x != u && !v(x, "parent_id").equals(id(u)))) return fail("Member not found");
                JSONArray out = new JSONArray();
                for (JSONObject t : mine(txns, x))
                    if (in(p, v(t, "recharge_date")) && (s(p, "number").isEmpty() || v(t, "number").equals(s(p, "number"))))
                        out.put(t);
                return data(out);
            }
            case "commission_report": {
                JSONArray out = new JSONArray();
                List<JSONObject> members = new ArrayList<>(where(users, "parent_id", id(u)));
                members.add(0, u);
                for (JSONObject x : members) {
                    BigDecimal[] sum = sums(x, p, "");
                    out.put(o("name", name(x), "recharge_count", sum[0].toPlainString(), "commission", fmt(sum[2]),
                            "total_credit", fmt(sum[2]), "total_debit", fmt(sum[1])));
                }
                return data(out);
            }
            case "operator_profit_report":
            case "todays_sale": {
                if (path.equals("todays_sale")) p = period(s(p, "report_type"));
                JSONArray out = new JSONArray();
                for (JSONObject op : list("operators")) {
                    if (!s(p, "service_id").isEmpty() && !v(op, "service_id").equals(s(p, "service_id"))) continue;
                    BigDecimal[] sum = sums(u, p, v(op, "operator_id"));
                    if (sum[0].signum() > 0)
                        out.put(o("operator_id", v(op, "operator_id"), "operator_name", v(op, "operator_name"),
                                "icon", v(op, "icon"), "amount", fmt(sum[1]), "recharge_count", sum[0].toPlainString(),
                                "commission", fmt(sum[2])));
                }
                return data(out);
            }
            case "recharge_summary": {
                JSONObject d = o("commission_earned", fmt(sums(u, period("3"), "")[2]));
                String[] names = {"", "today", "yesterday", "this_month", "last_month"};
                for (int i = 1; i <= 4; i++) {
                    BigDecimal[] sum = sums(u, period(String.valueOf(i)), "");
                    d.put(names[i] + "_amount", fmt(sum[1])).put(names[i] + "_count", sum[0].toPlainString());
                }
                return data(d);
            }
            case "sales_report": {
                BigDecimal open = null, close = balance(u, 1);
                BigDecimal[] t = new BigDecimal[10];
                java.util.Arrays.fill(t, BigDecimal.ZERO);
                for (JSONObject r : reversed(mine(ledger, u))) {
                    if (r.optInt("wallet") != 1) continue;
                    String d = v(r, "created_at").substring(0, 10);
                    BigDecimal cr = num(v(r, "credit_amount")), dr = num(v(r, "debit_amount"));
                    if (!s(p, "from_date").isEmpty() && d.compareTo(s(p, "from_date")) < 0) continue;
                    if (!s(p, "to_date").isEmpty() && d.compareTo(s(p, "to_date")) > 0) break;
                    if (open == null) open = num(v(r, "wallet_balance")).subtract(cr).add(dr);
                    close = num(v(r, "wallet_balance"));
                    int type = r.optInt("transaction_type");
                    t[type] = t[type].add(cr.signum() > 0 ? cr : dr);
                    if (type == 4 && dr.signum() > 0) t[5] = t[5].add(dr);
                    if ((type == 3 || type == 4) && cr.signum() > 0) t[0] = t[0].add(cr);
                }
                if (open == null) {
                    // no rows in the range: the balance after the last row before it (or before the first row after it)
                    close = null;
                    for (JSONObject r : mine(ledger, u))
                        if (r.optInt("wallet") == 1) {
                            boolean before = !s(p, "from_date").isEmpty() && v(r, "created_at").substring(0, 10).compareTo(s(p, "from_date")) < 0;
                            close = before ? num(v(r, "wallet_balance")) : num(v(r, "wallet_balance")).subtract(num(v(r, "credit_amount")))
                                    .add(num(v(r, "debit_amount")));
                            if (before) break;
                        }
                    open = close = close == null ? balance(u, 1) : close;
                }
                return data(o("opening_balance", fmt(open), "closing_balance", fmt(close),
                        "total_recharge", fmt(t[1]), "add_balance", fmt(t[0]), "transfer_amt", fmt(t[5]), "refund_amt", fmt(t[7]),
                        "commission", fmt(t[2]), "surcharge", fmt(t[6])));
            }
            case "qr_collection": {
                List<JSONObject> all = mine(qr, u);
                return ok("Success").put("count", String.valueOf(all.size())).put("data", page(all, new JSONObject()));
            }
            case "qr_collection/page": return page(mine(qr, u), p);
            case "qr_collection/chart": {
                Map<String, BigDecimal> days = new LinkedHashMap<>();
                for (JSONObject c : reversed(mine(qr, u)))
                    days.merge(v(c, "created_at").substring(0, 10), num(v(c, "amount")), BigDecimal::add);
                JSONObject out = new JSONObject();
                for (Map.Entry<String, BigDecimal> e : days.entrySet()) out.put(e.getKey(), fmt(e.getValue()));
                return out;
            }

            // Banking: money transfer (DMT) and AEPS
            case "banking_dashboard":
                return data(o("slider", seed.getJSONArray("sliders"), "dmt_balance", v(u, "dmt_balance"),
                        "aeps_balance", v(u, "aeps_balance"), "aeps_login_status", aepsLogins.contains(id(u)) ? "1" : "0"));
            case "dmt/remitter_details": {
                JSONObject r = find(remitters, "mobile", s(p, "mobile"));
                if (r == null) return res("3", "Remitter is not registered").put("data", o("referenceKey", "RK" + next(), "pidwadh", ""));
                if (!v(r, "verified").equals("1"))
                    return res("4", "OTP sent to remitter mobile").put("data", o("referenceKey", sendOtp(v(r, "mobile"), "Remitter verification"), "pidwadh", ""));
                JSONArray benes = new JSONArray();
                for (JSONObject b : list(r, "beneficiaries")) if (v(b, "verified").equals("1")) benes.put(b);
                BigDecimal limit = num(v(r, "limit")), used = num(v(r, "consumed"));
                return ok("Remitter found").put("data", o("mobile", v(r, "mobile"), "first_name", v(r, "first_name"),
                        "last_name", v(r, "last_name"), "city", v(r, "city"), "pincode", v(r, "pincode"),
                        "limit_consumed", fmt(used), "limit_available", fmt(limit.subtract(used)), "beneficiaries", benes,
                        "referenceKey", "RK" + next(), "pidwadh", ""));
            }
            case "dmt/remitter_registration": {
                need(p, "mobile first_name last_name city pincode");
                if (find(remitters, "mobile", s(p, "mobile")) != null) return fail("Remitter is already registered");
                remitters.add(o("mobile", s(p, "mobile"), "first_name", s(p, "first_name"), "last_name", s(p, "last_name"),
                        "city", s(p, "city"), "pincode", s(p, "pincode"), "limit", "25000", "consumed", "0", "verified", "0",
                        "beneficiaries", new JSONArray()));
                return res("4", "OTP sent to remitter mobile").put("data", o("referenceKey", sendOtp(s(p, "mobile"), "Remitter verification")));
            }
            case "dmt/verify_mobile": {
                JSONObject rec = checkOtp(s(p, "referenceKey"), s(p, "otp"));
                if (rec == null) return fail("Invalid OTP");
                JSONObject r = find(remitters, "mobile", v(rec, "to")); // the remitter the OTP was sent to
                if (r != null) r.put("verified", "1");
                return ok("Mobile number verified successfully").put("data", o("referenceKey", s(p, "referenceKey")));
            }
            case "dmt/bank_list": {
                JSONArray out = new JSONArray();
                for (JSONObject b : list("banks"))
                    out.put(o("bankId", v(b, "id"), "name", v(b, "name"), "ifscGlobal", v(b, "ifsc")));
                return data(out);
            }
            case "dmt/add_beneficiary": {
                JSONObject r = find(remitters, "mobile", s(p, "remitterMobile"));
                if (r == null) return fail("Remitter not found");
                need(p, "name accountNumber ifsc bankId");
                String n = next();
                r.getJSONArray("beneficiaries").put(o("beneficiaryId", n, "name", s(p, "name"), "account_number",
                        s(p, "accountNumber"), "bank", field(find(list("banks"), "id", s(p, "bankId")), "name"),
                        "ifsc", s(p, "ifsc"), "mobile", s(p, "beneMobile"), "verified", "0"));
                String ref = sendOtp(v(r, "mobile"), "Add beneficiary");
                return res("4", "OTP sent to remitter mobile").put("data", o("referenceKey", ref, "beneficiaryId", n));
            }
            case "add_beneficiary": {
                if (p.has("otp")) {
                    JSONObject b = beneficiary(p);
                    if (b == null) return fail("Beneficiary not found");
                    if (checkOtp(s(p, "referenceKey"), s(p, "otp")) == null) return fail("Invalid OTP");
                    b.put("verified", "1");
                    return ok("Beneficiary added successfully");
                }
                need(p, "bank account_holder_name account_number ifsc");
                // verified as dmt/account_verification does: the bank knows the account under that IFSC
                JSONObject known = find(list("bank_directory"), "account_number", s(p, "account_number"));
                boolean verified = known != null && v(known, "ifsc").equalsIgnoreCase(s(p, "ifsc"));
                aepsBeneficiaries.add(o("id", next(), "customer_id", id(u), "account_holder_name", s(p, "account_holder_name"),
                        "ifsc", s(p, "ifsc"), "account_number", s(p, "account_number"), "bank", s(p, "bank"), "is_verified",
                        verified ? "1" : "0"));
                return ok("Beneficiary added successfully");
            }
            case "dmt/delete_beneficiary": {
                JSONObject b = beneficiary(p);
                if (b == null) return fail("Beneficiary not found");
                if (!p.has("otp"))
                    return res("4", "OTP sent to remitter mobile").put("data", o("referenceKey",
                            sendOtp(s(p, "remitterMobile"), "Delete beneficiary"), "beneficiaryId", v(b, "beneficiaryId")));
                if (checkOtp(s(p, "referenceKey"), s(p, "otp")) == null) return fail("Invalid OTP");
                b.put("verified", "deleted");
                return ok("Beneficiary deleted successfully");
            }
            case "dmt/verification_charges": return data(o("commission_surcharge", v(settings, "dmt_verification_charge")));
            case "dmt/account_verification": {
                BigDecimal fee = num(v(settings, "dmt_verification_charge"));
                if (balance(u, 2).compareTo(fee) < 0) return fail("Insufficient wallet balance");
                JSONObject acc = find(list("bank_directory"), "account_number", s(p, "account_number"));
                if (acc == null || !v(acc, "ifsc").equalsIgnoreCase(s(p, "ifsc"))) return fail("Account could not be verified");
                post(u, 2, BigDecimal.ZERO, fee, "6", "Account verification " + s(p, "account_number"), new JSONObject());
                return ok("Account verified successfully").put("data", o("name", v(acc, "name"), "account_number",
                        v(acc, "account_number"), "ifsc", v(acc, "ifsc")));
            }
            case "dmt/charges": {
                BigDecimal amount = num(s(p, "amount"));
                if (amount.signum() <= 0) return fail("Please enter amount");
                return ok("Success").put("charges", o("ccf", fmt(ccf(amount)), "commission", fmt(dmtCommission(amount))));
            }
            case "dmt/generate_otp": {
                JSONObject r = find(remitters, "mobile", s(p, "remitterMobile"));
                if (r == null) return fail("Remitter not found");
                if (num(s(p, "amount")).signum() <= 0) return fail("Please enter amount");
                return res("4", "OTP sent to remitter mobile").put("data", o("referenceKey", sendOtp(v(r, "mobile"), "Money transfer")));
            }
            case "dmt/transfer": return dmtTransfer(p, u);
            case "aeps/beneficiaries":
                return data(rows(mine(aepsBeneficiaries, u), "id account_holder_name ifsc account_number bank is_verified"));
            case "aeps/delete_beneficiary": {
                JSONObject b = find(mine(aepsBeneficiaries, u), "id", s(p, "beneficiary_id"));
                if (b == null) return fail("Beneficiary not found");
                aepsBeneficiaries.remove(b);
                return ok("Beneficiary deleted successfully");
            }
            case "aeps/wallet_settlement": {
                BigDecimal amount = num(s(p, "amount"));
                if (amount.signum() <= 0) return fail("Please enter amount");
                if (balance(u, 3).compareTo(amount) < 0) return fail("Insufficient AEPS wallet balance");
                post(u, 3, BigDecimal.ZERO, amount, "4", "Settlement to main wallet", new JSONObject());
                post(u, 1, amount, BigDecimal.ZERO, "4", "Settlement from AEPS wallet", new JSONObject());
                return ok("Amount settled to main wallet successfully");
            }
            case "onboarding/ekyc": {
                need(p, "pan_number aadhaar_number bank_id account_number ifsc");
                JSONObject bank = null;
                for (JSONObject b : mine(customerBanks, u))
                    if (v(b, "bank_id").equals(s(p, "bank_id")) && v(b, "account_number").equals(s(p, "account_number"))
                            && v(b, "ifsc").equalsIgnoreCase(s(p, "ifsc"))) bank = b;
                if (bank == null) return fail("Please select your bank account");
                u.put("pan_number", s(p, "pan_number")).put("aadhaar_number", s(p, "aadhaar_number")).put("ekyc_status", "2");
                return ok("e-KYC completed successfully");
            }
            case "aeps/settlement": {
                need(p, "ac_holder_name account_number ifsc amount");
                BigDecimal amount = num(s(p, "amount"));
                if (amount.signum() <= 0) return fail("Please enter amount");
                if (balance(u, 3).compareTo(amount) < 0) return fail("Insufficient AEPS wallet balance");
                String n = next();
                post(u, 3, BigDecimal.ZERO, amount, "1", "Settlement to " + s(p, "account_number"), new JSONObject());
                JSONObject bank = null;
                for (JSONObject b : list("banks"))
                    if (s(p, "ifsc").length() >= 4 && v(b, "ifsc").startsWith(s(p, "ifsc").substring(0, 4))) bank = b;
                aepsTxns.add(o("customer_id", id(u), "amount", fmt(amount), "status", "1", "icon", "aeps.png", "operator_name",
                        "AEPS Settlement", "sender", name(u), "bank_name", field(bank, "name"), "account_number",
                        s(p, "account_number"), "txn_id", "ST" + n, "txn_date", now(), "bene_name", s(p, "ac_holder_name"),
                        "ifsc", s(p, "ifsc"), "ref_no", "BR" + n, "charges", "0.00", "message", "Settlement successful",
                        "account_balance", v(u, "aeps_balance")));
                System.out.println("[bank] settlement of " + fmt(amount) + " to " + s(p, "account_number"));
                return ok("Settlement successful");
            }
            case "aeps/bank_list": return data(rows(list("banks"), "id name"));
            case "aeps/login_2fa": {
                need(p, "aadhaar_number pid_data");
                if (!s(p, "aadhaar_number").equals(v(u, "aadhaar_number"))) return fail("Aadhaar number does not match your e-KYC");
                if (!fingerprint(s(p, "pid_data"))) return fail("Fingerprint not matched");
                aepsLogins.add(id(u));
                return ok("AEPS login successful");
            }
            case "aeps/transaction": {
                // The bank's side: the Aadhaar-linked account in bank_directory, checked against the fingerprint
                need(p, "aadhaar_number bank_id pid_data");
                int type = (int) num(s(p, "transaction_type")).longValue();
                BigDecimal amount = num(s(p, "amount"));
                if ((type == 3 || type == 4) && !aepsLogins.contains(id(u))) return fail("Please complete AEPS login first");
                if ((type == 3 || type == 4) && amount.signum() <= 0) return fail("Please enter amount");
                JSONObject bank = find(list("banks"), "id", s(p, "bank_id"));
                JSONObject acc = find(list("bank_directory"), "aadhaar", s(p, "aadhaar_number"));
                if (bank == null || acc == null || !v(acc, "ifsc").equals(v(bank, "ifsc"))) return fail("Aadhaar number not linked with the bank");
                if (!fingerprint(s(p, "pid_data"))) return fail("Fingerprint not matched");
                String n = next();
                JSONObject out = o("txn_id", "AE" + n, "reference_no", "RRN" + n, "account_no", v(acc, "account_number"));
                if (type == 3 || type == 4) {
                    if (num(v(acc, "balance")).compareTo(amount) < 0) return fail("Insufficient balance in customer account");
                    acc.put("balance", fmt(num(v(acc, "balance")).subtract(amount)));
                    if (!acc.has("statement")) acc.put("statement", new JSONArray());
                    acc.getJSONArray("statement").put(o("date", LocalDate.now().format(DateTimeFormatter.ofPattern("dd/MM")),
                            "type", "DR", "amount", fmt(amount), "narration", (type == 3 ? "AEPS CW " : "AEPS PAY ") + "AE" + n));
                    post(u, 3, amount, BigDecimal.ZERO, "1", (type == 3 ? "Cash withdrawal " : "Aadhaar Pay ") + "AE" + n, new JSONObject());
                    aepsTxns.add(o("customer_id", id(u), "amount", fmt(amount), "status", "1", "icon", "aeps.png", "operator_name",
                            type == 3 ? "Cash Withdrawal" : "Aadhaar Pay", "sender", v(acc, "name"), "bank_name", v(bank, "name"),
                            "account_number", v(acc, "account_number"), "txn_id", "AE" + n, "txn_date", now(), "ref_no", "RRN" + n,
                            "bene_name", v(acc, "name"), "ifsc", v(acc, "ifsc"), "charges", "0.00",
                            "message", "Transaction successful", "account_balance", v(u, "aeps_balance")));
                    out.put("amount", fmt(amount));
                }
                if (type == 2) { // the account's last 10 entries
                    JSONArray all = acc.optJSONArray("statement"), last = new JSONArray();
                    for (int i = all == null ? 0 : Math.max(0, all.length() - 10); all != null && i < all.length(); i++) last.put(all.get(i));
                    out.put("mini_statement", last);
                }
                return ok("Transaction successful").put("data", out.put("balance", v(acc, "balance")));
            }
            case "aeps/transaction_history": {
                JSONArray out = new JSONArray();
                for (JSONObject t : mine(aepsTxns, u))
                    if (in(p, v(t, "txn_date")) && (s(p, "transaction_id").isEmpty() || v(t, "txn_id").equals(s(p, "transaction_id"))))
                        out.put(t);
                return data(out);
            }
            default:
                return null;
        }
    }

    private JSONObject recharge(JSONObject p, JSONObject u) throws Exception {
        need(p, "operator_id number amount");
        JSONObject op = find(list("operators"), "operator_id", s(p, "operator_id"));
        if (op == null) return fail("Invalid operator");
        BigDecimal amount = num(s(p, "amount"));
        if (amount.compareTo(num(v(op, "min_amount"))) < 0 || amount.compareTo(num(v(op, "max_amount"))) > 0)
            return fail("Amount must be between " + v(op, "min_amount") + " and " + v(op, "max_amount"));
        BigDecimal[] cs = commission(u, v(op, "operator_id"), amount);
        if (balance(u, 1).compareTo(amount.add(cs[1])) < 0) return fail("Insufficient wallet balance");
        String n = next(), txnId = "TXN" + n, opRef = "OP" + n;
        // the operator refuses recharges to the seed's "failing_numbers": recorded as failed, nothing debited or earned
        boolean failed = seed.optJSONArray("failing_numbers") != null
                && seed.getJSONArray("failing_numbers").toString().contains("\"" + s(p, "number") + "\"");
        if (failed) cs = new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO};
        // the biller's or DTH operator's customer of that number; a paid bill is no longer due
        JSONObject holder = null;
        for (JSONObject x : list("bills"))
            if (v(x, "operator_id").equals(v(op, "operator_id")) && v(x, "number").equals(s(p, "number")) && !x.has("paid_on")) holder = x;
        if (holder != null && !failed) holder.put("paid_on", now());
        for (JSONObject x : list("subscribers"))
            if (holder == null && v(x, "operator_id").equals(v(op, "operator_id")) && v(x, "number").equals(s(p, "number"))) holder = x;
        JSONObject service = find(list("services"), "service_id", v(op, "service_id"));
        JSONObject circle = find(list("circles"), "circle_id", s(p, "circle"));
        JSONObject extra = o("recharge_id", n, "number", s(p, "number"), "operator_id", v(op, "operator_id"),
                "operator_name", v(op, "operator_name"), "icon", v(op, "icon"), "recharge_amount", fmt(amount),
                "recharge_date", now(), "recharge_status", "1", "api_message", "Recharge successful", "operator_reference", opRef);
        if (!failed) post(u, 1, BigDecimal.ZERO, amount, "1", "Recharge of " + s(p, "number"), extra);
        if (!failed && cs[0].signum() > 0)
            post(u, 1, cs[0], BigDecimal.ZERO, "2", "Commission for " + txnId, new JSONObject(extra.toString()).put("commission", fmt(cs[0])));
        if (!failed && cs[1].signum() > 0)
            post(u, 1, BigDecimal.ZERO, cs[1], "6", "Surcharge for " + txnId, new JSONObject(extra.toString()).put("surcharge", fmt(cs[1])));
        JSONObject promo = find(list("promocodes"), "promocode_id", s(p, "promocode_id"));
        if (!failed && promo != null && amount.compareTo(num(v(promo, "min_amount"))) >= 0
                && !(v(promo, "is_for_first_recharge").equals("1") && !mine(txns, u).isEmpty()))
            post(u, 1, num(v(promo, "cashback")), BigDecimal.ZERO, "8", "Cashback " + v(promo, "promocode"), extra);
        txns.add(o("recharge_id", n, "txn_id", txnId, "customer_id", id(u), "name", name(u), "operator_id", v(op, "operator_id"),
                "operator_name", v(op, "operator_name"), "icon", v(op, "icon"), "service", field(service, "service"),
                "service_id", v(op, "service_id"), "number", s(p, "number"), "recharge_amount", fmt(amount),
                "amount", fmt(amount), "recharge_date", now(), "status", failed ? "2" : "1", "payment_mode", "1", "commission", fmt(cs[0]),
                "credit_amount", fmt(cs[0]), "debit_amount", fmt(failed ? BigDecimal.ZERO : amount.add(cs[1])), "wallet_balance", v(u, "wallet_balance"),
                "transaction_type", "1", "remark", "Recharge of " + s(p, "number"), "operator_reference", opRef,
                "circle_id", field(circle, "circle_id"), "circle_name", field(circle, "circle_name"), "api_message",
                failed ? "Recharge failed at operator" : "Recharge successful", "customer_name", field(holder, "customer_name"), "charges", fmt(cs[1]), "optional1", "", "optional2", "",
                "optional3", "", "optional4", ""));
        // the values picked for the operator's select parameters (billing unit, set top box, package, plan) stay with it
        JSONArray fields = op.getJSONArray("parameters");
        for (int i = 0, k = 1; i < fields.length() && k <= 4; i++)
            if (v(fields.getJSONObject(i), "field").equals("select"))
                txns.get(txns.size() - 1).put("optional" + k++, s(p, v(fields.getJSONObject(i), "backendName")));
        System.out.println("[operator] " + v(op, "operator_name") + " recharge " + s(p, "number") + " of " + fmt(amount) + ": " + (failed ? "failed" : "success"));
        return res(failed ? "2" : "1", failed ? "Recharge failed at operator" : "Recharge successful").put("amount", fmt(amount)).put("txn_id", txnId).put("op_ref", opRef);
    }

    // Whether a promocode applies to a recharge of this amount with this operator for this user
    private JSONObject promocode(JSONObject p, JSONObject u) throws Exception {
        JSONObject promo = find(list("promocodes"), "promocode_id", s(p, "promocode_id"));
        if (promo == null) return fail("Invalid promocode");
        if (!promo.getJSONArray("operators").toString().contains("\"" + s(p, "operator_id") + "\""))
            return fail("This promocode is not applicable for this operator");
        if (num(s(p, "amount")).compareTo(num(v(promo, "min_amount"))) < 0)
            return fail("Minimum amount for this promocode is " + v(promo, "min_amount"));
        if (v(promo, "is_for_first_recharge").equals("1") && !mine(txns, u).isEmpty())
            return fail("This promocode is only for the first recharge");
        int used = 0;
        for (JSONObject r : mine(ledger, u))
            if (v(r, "transaction_type").equals("8") && v(r, "remark").equals("Cashback " + v(promo, "promocode"))) used++;
        if (num(v(promo, "number_of_times")).signum() > 0 && used >= num(v(promo, "number_of_times")).intValue())
            return fail("You have already used this promocode");
        return ok("Promocode applied");
    }

    private JSONObject fundTransfer(JSONObject p, JSONObject u, int wallet) throws Exception {
        JSONObject x = find(where(users, "parent_id", id(u)), "customer_id", s(p, "downline_id"));
        if (x == null) return fail("Member not found");
        BigDecimal amount = num(s(p, "amount"));
        if (amount.signum() <= 0) return fail("Please enter amount");
        boolean credit = s(p, "status").equals("1");
        JSONObject from = credit ? u : x, to = credit ? x : u;
        if (balance(from, wallet).compareTo(amount) < 0)
            return fail(credit ? "Insufficient wallet balance" : "Member has insufficient wallet balance");
        String n = next();
        JSONObject tr = o("fund_transfer_id", n, "txn_id", "FT" + n, "kind", "fund", "transfer_date", now(), "transferer_id", id(u),
                "transferer", name(u), "downline_id", id(x), "receiver", name(x), "amount", fmt(amount), "status", credit ? "1" : "0",
                "narration", s(p, "remark"), "is_advance", s(p, "is_advance").equals("1") ? "1" : "0",
                "payment_status", s(p, "is_advance").equals("1") ? "0" : "1", "wallet", String.valueOf(wallet));
        transfers.add(tr);
        post(from, wallet, BigDecimal.ZERO, amount, "4", "Fund transfer to " + name(to), transferExtra(tr, x));
        post(to, wallet, amount, BigDecimal.ZERO, "4", "Fund transfer from " + name(from), transferExtra(tr, x));
        return ok(credit ? "Fund added successfully" : "Fund debited successfully");
    }

    private JSONObject dmtTransfer(JSONObject p, JSONObject u) throws Exception {
        JSONObject r = find(remitters, "mobile", s(p, "remitterMobile"));
        if (r == null) return fail("Remitter not found");
        JSONObject b = beneficiary(p);
        if (b == null || !v(b, "verified").equals("1")) return fail("Beneficiary not found");
        BigDecimal amount = num(s(p, "amount"));
        if (amount.signum() <= 0) return fail("Please enter amount");
        if (checkOtp(s(p, "referenceKey"), s(p, "otp")) == null) return fail("Invalid OTP");
        if (num(v(r, "consumed")).add(amount).compareTo(num(v(r, "limit"))) > 0) return fail("Remitter monthly limit exceeded");
        BigDecimal ccf = ccf(amount), comm = dmtCommission(amount);
        if (balance(u, 2).compareTo(amount.add(ccf)) < 0) return fail("Insufficient wallet balance");
        String n = next(), txnId = "DMT" + n, bankRef = "BR" + n;
        post(u, 2, BigDecimal.ZERO, amount.add(ccf), "1", "Money transfer to " + v(b, "account_number"),
                o("recharge_id", n, "number", v(b, "account_number"), "recharge_amount", fmt(amount), "recharge_date", now()));
        if (comm.signum() > 0) post(u, 2, comm, BigDecimal.ZERO, "2", "Commission for " + txnId, o("recharge_id", n, "commission", fmt(comm)));
        r.put("consumed", fmt(num(v(r, "consumed")).add(amount)));
        txns.add(o("recharge_id", n, "txn_id", txnId, "customer_id", id(u), "name", name(u), "operator_id", "DMT",
                "operator_name", "Money Transfer", "icon", "dmt.png", "service", "Money Transfer", "service_id", "9",
                "number", v(b, "account_number"), "recharge_amount", fmt(amount), "amount", fmt(amount), "recharge_date", now(),
                "status", "1", "payment_mode", "2", "commission", fmt(comm), "credit_amount", fmt(comm), "debit_amount",
                fmt(amount.add(ccf)), "wallet_balance", v(u, "dmt_balance"), "transaction_type", "1", "remark",
                "Money transfer " + s(p, "transferMode"), "operator_reference", bankRef, "circle_id", "", "circle_name", "",
                "api_message", "Transaction successful", "customer_name", v(b, "name"), "charges", fmt(ccf),
                "optional1", v(r, "mobile"), "optional2", v(b, "ifsc"), "optional3", v(b, "bank"),
                "optional4", s(p, "transferMode")));
        // the banking menus' transaction history (aeps/transaction_history) lists the transfer in its row format
        aepsTxns.add(o("customer_id", id(u), "amount", fmt(amount), "status", "1", "icon", "dmt.png", "operator_name", "Money Transfer",
                "sender", name(r), "bank_name", v(b, "bank"), "account_number", v(b, "account_number"), "txn_id", txnId,
                "txn_date", now(), "bene_name", v(b, "name"), "ifsc", v(b, "ifsc"), "ref_no", bankRef, "charges", fmt(ccf),
                "message", "Transaction successful", "account_balance", v(u, "dmt_balance")));
        System.out.println("[bank] " + s(p, "transferMode") + " transfer of " + fmt(amount) + " to " + v(b, "account_number") + ": success");
        return ok("Transaction successful").put("txn_id", txnId).put("bank_reference", bankRef);
    }

    private JSONObject newUser(JSONObject p, String parentId) throws Exception {
        String n = next(), type = s(p, "customer_type").isEmpty() ? "7" : s(p, "customer_type");
        JSONObject x = o("customer_id", n, "customer_display_id", (type.equals("7") ? "CU" : type.equals("6") ? "RT" : "DT") + n,
                "customer_type", type, "parent_id", parentId, "wallet_balance", "0.00", "dmt_balance", "0.00",
                "aeps_balance", "0.00", "status", "1", "login_otp", "0", "payment_mode", "1", "commission_type", "1",
                "commission", "0", "is_percent", "1", "document_status", "0", "ekyc_status", "0");
        for (String k : ("first_name last_name email mobile business_name gst_number date_of_birth address village pincode taluka"
                + " district state package_id commission_type commission is_percent referred_by").split(" "))
            if (!s(p, k).isEmpty()) x.put(k, s(p, k));
        if (!x.has("package_id")) x.put("package_id", field(find(list("user_packages"), "customer_type", type), "package_id"));
        x.put("refer_code", (v(x, "first_name") + "XXX").substring(0, 3).toUpperCase() + n.substring(n.length() - 3));
        x.put("password", s(p, "custom_password").isEmpty() ? "Dx@" + String.format("%06d", random.nextInt(1000000)) : s(p, "custom_password"));
        x.put("pin", s(p, "pin").isEmpty() ? String.format("%04d", random.nextInt(10000)) : s(p, "pin"));
        users.add(x);
        sms(v(x, "mobile"), "Welcome to Dalrorex. Login ID " + v(x, "mobile") + ", password "
                + v(x, "password") + ", PIN " + v(x, "pin"));
        return x;
    }

    // Commission credited and surcharge debited for a recharge of this amount, from the user's package slabs
    private BigDecimal[] commission(JSONObject u, String operatorId, BigDecimal amount) throws Exception {
        BigDecimal[] cs = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (JSONObject c : where(list("commissions"), "package_id", v(u, "package_id")))
            if (v(c, "operator_id").equals(operatorId))
                for (JSONObject slab : list(c, "slabs"))
                    if (amount.compareTo(num(v(slab, "from_amount"))) >= 0 && amount.compareTo(num(v(slab, "to_amount"))) <= 0) {
                        BigDecimal v = num(v(slab, "commission_surcharge"));
                        if (v(slab, "is_flat_percent").equals("1")) v = amount.multiply(v).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
                        cs[v(slab, "type").equals("2") ? 1 : 0] = v;
                    }
        return cs;
    }

    private JSONArray commissions(String packageId, String serviceId) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : where(list("commissions"), "package_id", packageId)) {
            JSONObject op = find(list("operators"), "operator_id", v(c, "operator_id"));
            if (op == null || (!serviceId.isEmpty() && !v(op, "service_id").equals(serviceId))) continue;
            out.put(pick(c, "details_id operator_id commission_surcharge type is_flat_percent").put("operator_name", v(op, "operator_name"))
                    .put("icon", v(op, "icon")).put("service", field(find(list("services"), "service_id", v(op, "service_id")), "service")));
        }
        return out;
    }

    private BigDecimal ccf(BigDecimal amount) {
        BigDecimal v = amount.multiply(num(v(settings, "dmt_ccf_percent"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        return v.max(num(v(settings, "dmt_ccf_min")));
    }

    private BigDecimal dmtCommission(BigDecimal amount) {
        return amount.multiply(num(v(settings, "dmt_commission_percent"))).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    private JSONObject beneficiary(JSONObject p) throws Exception {
        JSONObject r = find(remitters, "mobile", s(p, "remitterMobile"));
        return r == null ? null : find(list(r, "beneficiaries"), "beneficiaryId", s(p, "beneficiaryId"));
    }

    // Count, amount and commission of a user's successful transactions in the date range (of one operator)
    private BigDecimal[] sums(JSONObject u, JSONObject p, String operatorId) {
        BigDecimal[] sum = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (JSONObject t : mine(txns, u))
            if (v(t, "status").equals("1") && in(p, v(t, "recharge_date"))
                    && (operatorId.isEmpty() || v(t, "operator_id").equals(operatorId))) {
                sum[0] = sum[0].add(BigDecimal.ONE);
                sum[1] = sum[1].add(num(v(t, "recharge_amount")));
                sum[2] = sum[2].add(num(v(t, "commission")));
            }
        return sum;
    }

    // Date range of a report type: 1 today, 2 yesterday, 3 this month, 4 last month
    private static JSONObject period(String type) throws JSONException {
        LocalDate today = LocalDate.now();
        LocalDate from = today, to = today;
        if (type.equals("2")) from = to = today.minusDays(1);
        if (type.equals("3")) from = today.withDayOfMonth(1);
        if (type.equals("4")) {
            from = today.minusMonths(1).withDayOfMonth(1);
            to = today.withDayOfMonth(1).minusDays(1);
        }
        return o("from_date", from.toString(), "to_date", to.toString());
    }

    private JSONObject transferExtra(JSONObject tr, JSONObject downline) throws JSONException {
        return o("fund_transfer_id", v(tr, "fund_transfer_id"), "transfer_date", v(tr, "transfer_date"),
                "transfer_amount", v(tr, "amount"), "transfer_status", v(tr, "status"), "downline_id",
                v(tr, "downline_id"), "downline_customer", name(downline), "member_name", name(downline),
                "transferer_id", v(tr, "transferer_id"), "transferer", v(tr, "transferer"));
    }

    // Moves money in or out of one of a user's wallets and writes the wallet statement row
    private void post(JSONObject u, int wallet, BigDecimal credit, BigDecimal debit, String type, String remark, JSONObject extra)
            throws JSONException {
        BigDecimal balance = balance(u, wallet).add(credit).subtract(debit);
        u.put(WALLETS[wallet], fmt(balance));
        JSONObject r = new JSONObject(extra.toString());
        for (String k : LEDGER_KEYS.split(" ")) if (!r.has(k)) r.put(k, "");
        ledger.add(r.put("wallet_id", next()).put("customer_id", id(u)).put("wallet", wallet).put("credit_amount", fmt(credit))
                .put("debit_amount", fmt(debit)).put("wallet_balance", fmt(balance)).put("balance", fmt(balance))
                .put("transaction_type", type).put("remark", remark).put("created_at", now()));
    }

    // A PID block from an RD service: a successful capture (errCode 0) that holds biometric data
    private static boolean fingerprint(String pid) {
        return pid.matches("(?s).*errCode\\s*=\\s*\"0\".*") && pid.contains("<Data");
    }

    private String sendOtp(String to, String purpose) throws JSONException {
        String otp = String.format("%06d", random.nextInt(1000000)), ref = "REF" + next();
        otps.put(ref, o("to", to, "otp", otp));
        lastOtp.put(to, otp);
        sms(to, purpose + " OTP is " + otp + " (reference " + ref + ")");
        return ref;
    }

    private JSONObject checkOtp(String ref, String otp) {
        JSONObject rec = otps.get(ref);
        if (rec == null || otp.isEmpty() || !v(rec, "otp").equals(otp)) return null;
        return otps.remove(ref);
    }

    private void sms(String to, String text) {
        lastSms.put(to, text);
        System.out.println("[" + (to.contains("@") ? "email" : "sms") + " to " + to + "] " + text);
    }

    private String issue(JSONObject x) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, id(x));
        return token;
    }

    private String next() {
        return String.valueOf(++seq);
    }

    private List<JSONObject> list(String key) throws JSONException {
        return list(seed, key);
    }

    private static List<JSONObject> list(JSONObject holder, String key) throws JSONException {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = holder.getJSONArray(key);
        for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    private static JSONObject find(List<JSONObject> list, String key, String value) {
        if (value == null) return null;
        for (JSONObject x : list) if (x.optString(key).equals(value)) return x;
        return null;
    }

    private static List<JSONObject> where(List<JSONObject> list, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : list) if (x.optString(key).equals(value)) out.add(x);
        return out;
    }

    // A user's records, newest first
    private static List<JSONObject> mine(List<JSONObject> list, JSONObject u) {
        return reversed(where(list, "customer_id", id(u)));
    }

    private static List<JSONObject> reversed(List<JSONObject> list) {
        List<JSONObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    private static JSONArray page(List<JSONObject> list, JSONObject p) {
        JSONArray out = new JSONArray();
        int from = (int) num(s(p, "offset")).longValue();
        for (int i = Math.max(from, 0); i < list.size() && i < from + PAGE; i++) out.put(list.get(i));
        return out;
    }

    private static JSONArray rows(List<JSONObject> list, String keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject x : list) out.put(pick(x, keys));
        return out;
    }

    private static JSONObject pick(JSONObject x, String keys) throws JSONException {
        JSONObject out = new JSONObject();
        for (String k : keys.split(" ")) out.put(k, x.has(k) ? x.get(k) : "");
        return out;
    }

    private static boolean in(JSONObject p, String date) {
        String d = date.length() >= 10 ? date.substring(0, 10) : date;
        return (s(p, "from_date").isEmpty() || d.compareTo(s(p, "from_date")) >= 0)
                && (s(p, "to_date").isEmpty() || d.compareTo(s(p, "to_date")) <= 0);
    }

    // Refuses a request whose field is empty, the way the server answers an empty form field
    private static void need(JSONObject p, String keys) {
        for (String k : keys.split(" ")) if (s(p, k).isEmpty()) throw new Refused("Please enter " + k.replace('_', ' '));
    }

    private static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Refused(String message) {
            super(message);
        }
    }

    private static String s(JSONObject p, String key) {
        return p.optString(key, "").trim();
    }

    private static String id(JSONObject x) {
        return v(x, "customer_id");
    }

    private static String name(JSONObject x) {
        return x == null ? "" : (v(x, "first_name") + " " + v(x, "last_name")).trim();
    }

    private static String v(JSONObject x, String key) {
        return x.optString(key);
    }

    private static String field(JSONObject x, String key) {
        return x == null ? "" : x.optString(key);
    }

    private static BigDecimal balance(JSONObject u, int wallet) {
        return num(u.optString(WALLETS[wallet]));
    }

    private static BigDecimal num(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    private static String fmt(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static JSONObject o(Object... kv) throws JSONException {
        JSONObject out = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    private static JSONObject res(String status, String message) throws JSONException {
        return o("status", status, "message", message);
    }

    private static JSONObject ok(String message) throws JSONException {
        return res("1", message);
    }

    private static JSONObject fail(String message) {
        try {
            return res("0", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject data(Object data) throws JSONException {
        return ok("Success").put("data", data);
    }
}
