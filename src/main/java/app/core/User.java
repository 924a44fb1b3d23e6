/*
 * Holds one customer's profile as plain strings, built from a user_details JSON object by
 * fromJson. Every field starts as an empty string, so a User made with the no-argument
 * constructor, or one whose JSON lacks keys, reads "" rather than null. Several fields carry the
 * same value under different names, because fromJson copies one JSON key into each of them. With
 * only String fields, the whole Serializable object can be written and restored as is.
 */
package app.core;

import java.io.Serializable;

import org.json.JSONObject;

// The logged-in customer (AppUtils.currentUser), filled from the backend's user_details by ProfileDataLoader
// and kept across process death by Application's saved state
public class User implements Serializable {

    /**
     * Set from customer_id. displayId below holds customer_display_id, which is a separate key.
     */
    public String userId = "";
    public String displayId = "";
    public String userType = "";
    public String roleId = "";
    public String customerType = "";
    public String firstName = "";
    public String middleName = "";
    public String lastName = "";
    public String mobile = "";
    public String mobileNumber = "";
    public String email = "";
    public String businessName = "";
    public String birthDate = "";
    public String address = "";
    public String city = "";
    public String taluka = "";
    public String district = "";
    public String state = "";
    public String pinCode = "";
    public String pan = "";
    public String aadhaar = "";
    public String gstNumber = "";
    public String accountType = "";
    public String accountHolder = "";
    public String accountNumber = "";
    public String ifsc = "";
    public String bankId = "";
    public String bankName = "";
    public String photo = "";
    public String photoPath = "";
    public String photoImagePath = "";
    public String imagePath = "";
    public String panImagePath = "";
    public String aadhaarImagePath = "";
    public String aadhaarBackImagePath = "";
    public String fileName = "";
    public String ekycStatus = "";
    public String documentStatus = "";
    public String lockStatus = "";
    public String enabled = "";
    public String paymentMode = "";
    public String responseMode = "";
    public String parentFirstName = "";
    public String parentLastName = "";
    public String parentMobileNumber = "";

    /**
     * Leaves every field at "", and fromJson fills them afterwards.
     */
    public User() {
    }

    // Reads the fields of the backend's user_details "data" object; a key that is missing leaves ""
    public static User fromJson(JSONObject d) {
        // optString turns a non-string JSON value, such as a number, into its text, so numeric ids
        // still arrive as strings.
        User user = new User();
        user.userId = d.optString("customer_id", "");
        user.displayId = d.optString("customer_display_id", "");
        user.userType = d.optString("customer_type", "");
        // roleId and customerType get no keys of their own. Both repeat customer_type, so a later
        // change to userType does not reach them.
        user.roleId = user.userType;
        user.customerType = user.userType;
        user.firstName = d.optString("first_name", "");
        user.middleName = d.optString("middle_name", "");
        user.lastName = d.optString("last_name", "");
        user.mobile = d.optString("mobile", "");
        // mobileNumber mirrors mobile, and both come from the single mobile key.
        user.mobileNumber = user.mobile;
        user.email = d.optString("email", "");
        user.businessName = d.optString("business_name", "");
        user.birthDate = d.optString("date_of_birth", "");
        user.address = d.optString("address", "");
        // city is read from the village key, not from a city key.
        user.city = d.optString("village", "");
        user.taluka = d.optString("taluka", "");
        user.district = d.optString("district", "");
        user.state = d.optString("state", "");
        user.pinCode = d.optString("pincode", "");
        user.pan = d.optString("pan_number", "");
        user.aadhaar = d.optString("aadhaar_number", "");
        user.gstNumber = d.optString("gst_number", "");
        user.accountType = d.optString("ac_type", "");
        user.accountHolder = d.optString("ac_holder_name", "");
        user.accountNumber = d.optString("account_number", "");
        user.ifsc = d.optString("ifsc", "");
        user.bankId = d.optString("bank_id", "");
        user.bankName = d.optString("bank_name", "");
        user.photo = d.optString("photo", "");
        // One photo key feeds four fields: photo, photoPath, photoImagePath and imagePath all hold
        // the same text.
        user.photoPath = user.photo;
        user.photoImagePath = user.photo;
        user.imagePath = user.photo;
        user.panImagePath = d.optString("pan_image", "");
        user.aadhaarImagePath = d.optString("aadhaar_image", "");
        user.aadhaarBackImagePath = d.optString("aadhaar_back_image", "");
        // fileName holds the bank_document value.
        user.fileName = d.optString("bank_document", "");
        user.ekycStatus = d.optString("ekyc_status", "");
        user.documentStatus = d.optString("document_status", "");
        user.lockStatus = d.optString("lock_status", "");
        // enabled is read from response_popup, and responseMode copies it further down, so both
        // hold the same value.
        user.enabled = d.optString("response_popup", "");
        user.paymentMode = d.optString("payment_mode", "");
        user.responseMode = user.enabled;
        user.parentFirstName = d.optString("parent_first_name", "");
        user.parentLastName = d.optString("parent_last_name", "");
        user.parentMobileNumber = d.optString("parent_mobile", "");
        return user;
    }
}
