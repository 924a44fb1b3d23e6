/*
 * Builds every backend endpoint as a static string by appending a relative path to BASE_URL,
 * grouped by feature. All values are computed once, in declaration order, when the class is first
 * loaded, so BASE_URL must be settled before then. The fields are not final: assigning a new
 * BASE_URL later leaves every derived field pointing at the old base. Many names are aliases that
 * resolve to the same path.
 */
package app.core;

/**
 * Each path has no leading slash, so BASE_URL must end in one. A base ending in api/ gives
 * api/login, while a base ending in api gives apilogin.
 */
public final class ApiUrls {

    // Base URL of the backend; tests and runs set -Ddalrorex.base_url before this class is loaded
    public static String BASE_URL = System.getProperty("dalrorex.base_url", "http://127.0.0.1:8080/api/");

    // Image bases: callers append a file name or path the backend gave them
    public static String baseUrl = BASE_URL + "images/";
    /**
     * Every image base, from baseUrl through userImageBase, is the same BASE_URL plus images/
     * ending in a slash, so callers append a bare file name. Changing one of these fields does not
     * change the others.
     */
    public static String ASSET_BASE_URL = BASE_URL + "images/";
    public static String IMAGE_BASE_URL = BASE_URL + "images/";
    public static String IMAGE_URL = BASE_URL + "images/";
    public static String imageBaseUrl = BASE_URL + "images/";
    public static String operatorImageUrl = BASE_URL + "images/";
    public static String operatorImageBaseUrl = BASE_URL + "images/";
    public static String serviceIconUrl = BASE_URL + "images/";
    public static String serviceImageBase = BASE_URL + "images/";
    public static String serviceImageBaseUrl = BASE_URL + "images/";
    public static String bankLogoUrl = BASE_URL + "images/";
    public static String offerImageUrl = BASE_URL + "images/";
    public static String planImageBaseUrl = BASE_URL + "images/";
    public static String popupImageBase = BASE_URL + "images/";
    public static String userImageBase = BASE_URL + "images/";

    // Login, session and PIN
    public static String LOGIN = BASE_URL + "login";
    /**
     * LOGIN_PASSWORD resolves to the same login path as LOGIN; redirecting one of them needs that
     * field changed on its own.
     */
    public static String LOGIN_PASSWORD = BASE_URL + "login";
    public static String LOGIN_OTP = BASE_URL + "login_otp";
    public static String GOOGLE_LOGIN_URL = BASE_URL + "google_login";
    public static String DEVICE_LOGIN_URL = BASE_URL + "device_login";
    public static String CHECK_LOGIN_URL = BASE_URL + "check_login";
    public static String REGENERATE_TOKEN = BASE_URL + "regenerate_token";
    public static String verifyPin = BASE_URL + "verify_pin";
    public static String forgotPinUrl = BASE_URL + "forgot_pin";
    /**
     * resetPinUrl ends in reset_pin_otp, while RESET_PIN ends in reset_pin, so the two are
     * separate endpoints despite their similar names.
     */
    public static String resetPinUrl = BASE_URL + "reset_pin_otp";
    public static String RESET_PIN = BASE_URL + "reset_pin";
    public static String CHANGE_PIN = BASE_URL + "change_pin";
    public static String CHANGE_PASSWORD = BASE_URL + "change_password";
    public static String resetPassword = BASE_URL + "reset_password";

    // Mobile and email checks and OTPs
    public static String CHECK_MOBILE = BASE_URL + "check_mobile";
    public static String SEND_OTP = BASE_URL + "send_otp";
    /**
     * SEND_MOBILE_OTP is an alias of SEND_OTP, both send_otp; REGISTER_OTP and RESEND_MOBILE_OTP
     * are separate paths.
     */
    public static String SEND_MOBILE_OTP = BASE_URL + "send_otp";
    public static String REGISTER_OTP = BASE_URL + "register_otp";
    public static String RESEND_MOBILE_OTP = BASE_URL + "resend_mobile_otp";
    public static String VERIFY_MOBILE_OTP = BASE_URL + "verify_mobile_otp";
    public static String CHECK_EMAIL = BASE_URL + "check_email";
    /**
     * VERIFY_EMAIL reuses the check_email path of CHECK_EMAIL, and resendEmailOtp reuses
     * send_email_otp, so a resend goes to the same endpoint as the first send; verifyEmailOtp and
     * VERIFY_EMAIL_OTP are likewise one path.
     */
    public static String VERIFY_EMAIL = BASE_URL + "check_email";
    public static String SEND_EMAIL_OTP = BASE_URL + "send_email_otp";
    public static String resendEmailOtp = BASE_URL + "send_email_otp";
    public static String VERIFY_EMAIL_OTP = BASE_URL + "verify_email_otp";
    public static String verifyEmailOtp = BASE_URL + "verify_email_otp";

    // Registration and profile
    public static String CHECK_REGISTRATION = BASE_URL + "check_registration";
    public static String SIGNUP_SETTINGS = BASE_URL + "signup_settings";
    public static String DT_REGISTRATION_SETTINGS = BASE_URL + "dt_registration_settings";
    public static String REGISTER = BASE_URL + "register";
    public static String REGISTER_CUSTOMER = BASE_URL + "register_customer";
    public static String REFER_CUSTOMER_DETAILS = BASE_URL + "refer_customer_details";
    public static String USER_DETAILS = BASE_URL + "user_details";
    public static String updateUrl = BASE_URL + "update_profile";
    public static String pincodeUrl = BASE_URL + "pincode";
    public static String REFERRAL_CODE = BASE_URL + "referral_code";
    public static String REFERRAL_LIST = BASE_URL + "referral_list";
    public static String REWARDS = BASE_URL + "rewards";
    public static String SUPPORT_DETAILS = BASE_URL + "support_details";
    /**
     * supportDetails duplicates SUPPORT_DETAILS; both resolve to support_details.
     */
    public static String supportDetails = BASE_URL + "support_details";
    public static String settingsUrl = BASE_URL + "settings";

    // Home, wallet and offers
    public static String homeUrl = BASE_URL + "home";
    public static String WALLET_BALANCE = BASE_URL + "wallet_balance";
    /**
     * balanceUrl and WALLET_BALANCE both resolve to wallet_balance.
     */
    public static String balanceUrl = BASE_URL + "wallet_balance";
    public static String OFFERS_URL = BASE_URL + "offers";
    public static String PROMOCODE_URL = BASE_URL + "promocodes";

    // Operators, circles, plans and bills
    public static String OPERATORS_URL = BASE_URL + "operators";
    /**
     * Seven names, from OPERATORS_URL through operatorListUrl, all resolve to the operators path;
     * operatorInfoUrl and operatorDetails share operator_info.
     */
    public static String OPERATOR_LIST = BASE_URL + "operators";
    public static String GET_OPERATORS = BASE_URL + "operators";
    public static String SERVICE_OPERATORS_URL = BASE_URL + "operators";
    public static String serviceOperators = BASE_URL + "operators";
    public static String operatorsUrl = BASE_URL + "operators";
    public static String operatorListUrl = BASE_URL + "operators";
    public static String operatorInfoUrl = BASE_URL + "operator_info";
    public static String operatorDetails = BASE_URL + "operator_info";
    public static String operatorFetchUrl = BASE_URL + "operator_fetch";
    /**
     * operatorDetailsUrl does not point at operator_info, as operatorDetails does, but at
     * mobile_to_dth, so the two similar names reach different endpoints.
     */
    public static String operatorDetailsUrl = BASE_URL + "mobile_to_dth";
    public static String STATE_URL = BASE_URL + "states";
    public static String CIRCLE_LIST = BASE_URL + "circles";
    public static String BILLING_UNITS_URL = BASE_URL + "billing_units";
    public static String GET_PLANS = BASE_URL + "plans";
    /**
     * plansUrl resolves to roffer, not to the plans path of GET_PLANS, so the two plan fields
     * reach different endpoints.
     */
    public static String plansUrl = BASE_URL + "roffer";
    public static String DTH_PLANS_URL = BASE_URL + "dth_plans";
    public static String OTT_PLANS_URL = BASE_URL + "ott_plans";
    public static String SET_TOP_BOX_URL = BASE_URL + "set_top_boxes";
    public static String packagesUrl = BASE_URL + "packages";
    public static String VIP_NUMBER_URL = BASE_URL + "vip_numbers";
    public static String SERVICE_CONFIRM_URL = BASE_URL + "service_confirm";
    public static String FETCH_BILL = BASE_URL + "fetch_bill";
    public static String DTH_CUSTOMER_CARE = BASE_URL + "dth_customer_care";

    // Recharges and transactions
    public static String paymentUrl = BASE_URL + "recharge";
    public static String RECENT_RECHARGES = BASE_URL + "recent_recharges";
    /**
     * recentRechargesUrl is an alias of RECENT_RECHARGES.
     */
    public static String recentRechargesUrl = BASE_URL + "recent_recharges";
    public static String TRANSACTION_HISTORY = BASE_URL + "transaction_history";
    public static String DTH_WRONG_RECHARGE_URL = BASE_URL + "dth_wrong_recharge";
    /**
     * The list and count paths are sub-paths of dth_wrong_recharge, each formed by adding a slash
     * and one more segment.
     */
    public static String DTH_WRONG_RECHARGE_LIST_URL = BASE_URL + "dth_wrong_recharge/list";
    public static String DTH_WRONG_RECHARGE_COUNT_URL = BASE_URL + "dth_wrong_recharge/count";
    public static String CHECK_DISPUTE = BASE_URL + "check_dispute";
    public static String RAISE_DISPUTE = BASE_URL + "raise_dispute";
    public static String DISPUTE_ISSUES = BASE_URL + "dispute_issues";
    public static String DISPUTE_LIST = BASE_URL + "dispute_list";

    // Funds, transfers and banks
    public static String fundBanks = BASE_URL + "fund_banks";
    public static String fundRequestLock = BASE_URL + "fund_request_lock";
    public static String fundRequest = BASE_URL + "fund_request";
    /**
     * fundRequestUrl is the fund_request_summary path, separate from the fund_request path of
     * fundRequest.
     */
    public static String fundRequestUrl = BASE_URL + "fund_request_summary";
    public static String UPI_INTENT_PAYMENT = BASE_URL + "upi_intent_payment";
    public static String retailerLookupUrl = BASE_URL + "retailer_details";
    /**
     * retailerLookupUrl and RETAILER_DETAILS_URL share retailer_details.
     */
    public static String RETAILER_DETAILS_URL = BASE_URL + "retailer_details";
    public static String transferUrl = BASE_URL + "rt_transfer";
    public static String MEMBER_LIST = BASE_URL + "member_list";
    public static String memberListUrl = BASE_URL + "member_list";
    public static String DMT_MEMBER_LIST = BASE_URL + "dmt_member_list";
    public static String FUND_TRANSFER = BASE_URL + "fund_transfer";
    public static String DMT_FUND_TRANSFER = BASE_URL + "dmt_fund_transfer";
    /**
     * FUND_TRANSFER_URL is fund_transfer_paid, not the fund_transfer path of FUND_TRANSFER.
     */
    public static String FUND_TRANSFER_URL = BASE_URL + "fund_transfer_paid";
    public static String BANK_LIST = BASE_URL + "bank_list";
    /**
     * profileUrl resolves to bank_list, the same path as BANK_LIST, not to a profile path.
     */
    public static String profileUrl = BASE_URL + "bank_list";
    public static String BANK_DETAILS = BASE_URL + "bank_details";
    public static String CUSTOMER_BANKS = BASE_URL + "customer_banks";
    public static String ADD_BANK = BASE_URL + "add_bank";

    // Members, packages and commissions
    public static String registrationDetails = BASE_URL + "registration_details";
    public static String memberRegistration = BASE_URL + "member_registration";
    public static String memberReportUrl = BASE_URL + "member_report";
    /**
     * deactiveMembersUrl is a sub-path of member_report.
     */
    public static String deactiveMembersUrl = BASE_URL + "member_report/deactive";
    public static String PACKAGE_LIST = BASE_URL + "package_list";
    public static String DOWNLINE_PACKAGES = BASE_URL + "downline_packages";
    public static String SET_PACKAGES = BASE_URL + "set_packages";
    public static String packageCommission = BASE_URL + "package_commission";
    public static String MY_COMMISSION = BASE_URL + "my_commission";
    public static String COMMISSION_DETAILS = BASE_URL + "commission_details";

    // Reports
    public static String walletSummaryUrl = BASE_URL + "wallet_summary";
    public static String transactionReportUrl = BASE_URL + "transaction_report";
    public static String walletTopupUrl = BASE_URL + "wallet_topup";
    public static String internalPaymentTransferReportUrl = BASE_URL + "internal_transfer_report";
    public static String memberCreditDebitReportUrl = BASE_URL + "member_credit_debit";
    public static String selfCreditDebitReportUrl = BASE_URL + "self_credit_debit";
    public static String memberProfitReportUrl = BASE_URL + "member_profit_report";
    public static String memberTransactionHistory = BASE_URL + "member_transaction_history";
    public static String myEarning = BASE_URL + "my_earning";
    public static String commissionReportUrl = BASE_URL + "commission_report";
    public static String operatorProfitReport = BASE_URL + "operator_profit_report";
    public static String rechargeSummary = BASE_URL + "recharge_summary";
    public static String TODAYS_SALE = BASE_URL + "todays_sale";
    public static String SALES_REPORT = BASE_URL + "sales_report";
    public static String qrCollectionList = BASE_URL + "qr_collection";
    /**
     * The page and chart paths extend qr_collection with one more segment.
     */
    public static String qrCollectionPage = BASE_URL + "qr_collection/page";
    public static String qrCollectionChart = BASE_URL + "qr_collection/chart";

    // Banking: DMT (money transfer) and AEPS
    public static String BANKING_DASHBOARD = BASE_URL + "banking_dashboard";
    /**
     * The banking fields use three prefixes: dmt/ for money transfer, aeps/ for AEPS, and
     * onboarding/ for pay2NewEKYC.
     */
    public static String pay2NewRemitterDetails = BASE_URL + "dmt/remitter_details";
    public static String verifyMobileUrl = BASE_URL + "dmt/verify_mobile";
    public static String pay2NewBankList = BASE_URL + "dmt/bank_list";
    /**
     * bankListUrl and pay2NewBankList are one dmt/bank_list path, distinct from both BANK_LIST and
     * pay2NewAEPSBankList.
     */
    public static String bankListUrl = BASE_URL + "dmt/bank_list";
    public static String pay2NewAddBeneficiary = BASE_URL + "dmt/add_beneficiary";
    /**
     * addBeneficiaryUrl has no dmt/ prefix, so it reaches a different endpoint from
     * pay2NewAddBeneficiary.
     */
    public static String addBeneficiaryUrl = BASE_URL + "add_beneficiary";
    public static String deleteBeneficiaryUrl = BASE_URL + "dmt/delete_beneficiary";
    public static String pay2NewVerifyAccount = BASE_URL + "dmt/verification_charges";
    /**
     * pay2NewVerifyAccount and pay2NewVerifyCharges both resolve to dmt/verification_charges;
     * ACCOUNT_VERIFICATION is the separate account_verification path.
     */
    public static String pay2NewVerifyCharges = BASE_URL + "dmt/verification_charges";
    public static String ACCOUNT_VERIFICATION = BASE_URL + "dmt/account_verification";
    public static String pay2NewCharges = BASE_URL + "dmt/charges";
    public static String pay2NewGenerateOtp = BASE_URL + "dmt/generate_otp";
    public static String pay2NewTransfer = BASE_URL + "dmt/transfer";
    public static String dmtWalletSummaryUrl = BASE_URL + "dmt/wallet_summary";
    /**
     * beneficiaryListUrl sits under aeps/, unlike the dmt/ beneficiary add and delete paths.
     */
    public static String beneficiaryListUrl = BASE_URL + "aeps/beneficiaries";
    public static String settlementUrl = BASE_URL + "aeps/settlement";
    public static String transactionHistoryUrl = BASE_URL + "aeps/transaction_history";
    public static String aepsWalletSummaryUrl = BASE_URL + "aeps/wallet_summary";
    public static String pay2NewRemitterRegistration = BASE_URL + "dmt/remitter_registration";
    public static String pay2NewAEPSBankList = BASE_URL + "aeps/bank_list";
    public static String pay2NewAEPSTransaction = BASE_URL + "aeps/transaction";
    public static String pay2NewAEPSLogin2FA = BASE_URL + "aeps/login_2fa";
    public static String aepsWalletSettlementUrl = BASE_URL + "aeps/wallet_settlement";
    public static String pay2NewEKYC = BASE_URL + "onboarding/ekyc";
}
