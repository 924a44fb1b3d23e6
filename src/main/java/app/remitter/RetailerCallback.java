package app.remitter;

// A screen that shows the account holder name a bank account verification returned (DMT add beneficiary, DMT transfer)
public interface RetailerCallback {
    void showVerifyDialog(String name);
}
