/*
 * Handles one list or dropdown item click for many screens, with the screen passed in as `target`
 * and the click behaviour picked by `kind`. Each branch casts `target` to the screen type it
 * expects and reads the clicked item from that screen's own adapter at `position`. Then it either
 * copies a field of the item into a text view or packs the item's fields into Intent extras and
 * opens a details screen. Kinds 8 and 9 instead change visibility or start a network request,
 * based on state already held by the screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dalrorex.R;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.dalrorex.banking.onboarding.pay2new.EKYC;
import com.dalrorex.profile.Profile;
import com.dalrorex.reports.FundRequestDetails;
import com.dalrorex.reports.FundRequestSummary;
import com.dalrorex.reports.MemberProfitReport;
import com.dalrorex.reports.MyEarning;
import com.dalrorex.reports.MyEarningDetails;
import com.dalrorex.reports.WalletSummary;
import com.dalrorex.reports.WalletSummaryDetails;
import com.dalrorex.settings.AddBank;
import com.dalrorex.settings.Dispute;
import com.dalrorex.settings.FundTransfer;
import com.dalrorex.settings.FundTransferRequest;
import com.dalrorex.settings.MemberRegistration;

import java.util.HashMap;



import app.core.BankItem;
import app.core.TransactionRecord;
import app.core.CustomerBankItem;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.aeps.BankOption;
import app.adapter.FundRequestItem;
import app.adapter.EarningItem;
import app.listeners2.DisputeItem;
import app.listeners2.FundTransferItem;
import app.dmt.DmtBeneficiaryItem;
import network.ApiRequest;

/**
 * One instance is tied to one screen and one kind; the pairing must match, or the cast in the
 * chosen branch throws ClassCastException.
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    /**
     * Branch selector: 0 to 9 and 12 to 13 have their own branches, and every other value,
     * including 10 and 11, goes to the default branch.
     */
    public final int kind;
    /**
     * Held as Object and cast per branch, so the constructor cannot check it against kind.
     */
    public final Object target;

    public ItemClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (this.kind) {
            case 0:
                Profile profile = (Profile) this.target;
                // Copies the selected bank's id into a text view, which getParams in
                // MultipartUploadRequest later sends as bank_id.
                BankItem bankItem = (BankItem) profile.bankNameInput.getAdapter().getItem(position);
                profile.bankIdText.setText(bankItem.id);
                return;
            case 1:
                FundRequestSummary fundRequestSummary = (FundRequestSummary) this.target;
                // The details screen receives each item field as its own named extra; the
                // receiving screen reads them by these exact keys, so renaming one here breaks
                // that screen.
                Intent intent = new Intent(fundRequestSummary, (Class<?>) FundRequestDetails.class);
                FundRequestItem fundRequestItem = (FundRequestItem) fundRequestSummary.listView.getAdapter().getItem(position);
                intent.putExtra("TransactionNumber", fundRequestItem.transactionNumber);
                intent.putExtra("Amount", fundRequestItem.amount);
                intent.putExtra("FromBank", fundRequestItem.fromBank);
                intent.putExtra("ToBank", fundRequestItem.toBank);
                intent.putExtra("Status", fundRequestItem.status);
                intent.putExtra("RequestDate", fundRequestItem.requestDate);
                intent.putExtra("PaymentMode", fundRequestItem.paymentMode);
                intent.putExtra("ProcessDate", fundRequestItem.processDate);
                intent.putExtra("Remark", fundRequestItem.remark);
                intent.putExtra("PaymentDate", fundRequestItem.paymentDate);
                fundRequestSummary.startActivity(intent);
                return;
            case 2:
                MemberProfitReport memberProfitReport = (MemberProfitReport) this.target;
                // Kinds 2 and 3 send the same extras to the same details screen and differ only in
                // which screen and list they read from.
                Intent profitDetailsIntent = new Intent(memberProfitReport, (Class<?>) MyEarningDetails.class);
                EarningItem earningItem = (EarningItem) memberProfitReport.reportList.getAdapter().getItem(position);
                profitDetailsIntent.putExtra("MobileNumber", earningItem.number);
                profitDetailsIntent.putExtra("RechargeAmount", earningItem.amount);
                profitDetailsIntent.putExtra("OperatorID", earningItem.operatorId);
                profitDetailsIntent.putExtra("TransactionID", earningItem.transactionId);
                profitDetailsIntent.putExtra("Commission", earningItem.commission);
                profitDetailsIntent.putExtra("OperatorName", earningItem.operatorName);
                profitDetailsIntent.putExtra("ServiceType", earningItem.serviceType);
                profitDetailsIntent.putExtra("TransactionDate", earningItem.dateTime);
                profitDetailsIntent.putExtra("CustomerName", earningItem.customerName);
                profitDetailsIntent.putExtra("OperatorImage", earningItem.operatorImage);
                memberProfitReport.startActivity(profitDetailsIntent);
                return;
            case 3:
                MyEarning myEarning = (MyEarning) this.target;
                Intent earningDetailsIntent = new Intent(myEarning, (Class<?>) MyEarningDetails.class);
                EarningItem selectedEarning = (EarningItem) myEarning.earningList.getAdapter().getItem(position);
                earningDetailsIntent.putExtra("MobileNumber", selectedEarning.number);
                earningDetailsIntent.putExtra("RechargeAmount", selectedEarning.amount);
                earningDetailsIntent.putExtra("OperatorID", selectedEarning.operatorId);
                earningDetailsIntent.putExtra("TransactionID", selectedEarning.transactionId);
                earningDetailsIntent.putExtra("Commission", selectedEarning.commission);
                earningDetailsIntent.putExtra("OperatorName", selectedEarning.operatorName);
                earningDetailsIntent.putExtra("ServiceType", selectedEarning.serviceType);
                earningDetailsIntent.putExtra("TransactionDate", selectedEarning.dateTime);
                earningDetailsIntent.putExtra("CustomerName", selectedEarning.customerName);
                earningDetailsIntent.putExtra("OperatorImage", selectedEarning.operatorImage);
                myEarning.startActivity(earningDetailsIntent);
                return;
            case 4:
                WalletSummary walletSummary = (WalletSummary) this.target;
                Intent walletDetailsIntent = new Intent(walletSummary, (Class<?>) WalletSummaryDetails.class);
                // Passes the whole TransactionRecord as one extra, so TransactionRecord must be
                // Serializable or Parcelable for putExtra to accept it.
                walletDetailsIntent.putExtra("Wallet", (TransactionRecord) walletSummary.walletList.getAdapter().getItem(position));
                walletSummary.startActivity(walletDetailsIntent);
                return;
            case 5:
                AddBank addBank = (AddBank) this.target;
                BankItem selectedBank = (BankItem) addBank.bankNameInput.getAdapter().getItem(position);
                addBank.bankIdView.setText(selectedBank.id);
                return;
            case 6:
                Dispute dispute = (Dispute) this.target;
                // Stores the chosen issue's id in a separate view, leaving the dropdown text as
                // shown to the user.
                DisputeItem disputeItem = (DisputeItem) dispute.etIssue.getAdapter().getItem(position);
                dispute.tvIssueID.setText(disputeItem.issueId);
                return;
            case 7:
                FundTransfer fundTransfer = (FundTransfer) this.target;
                FundTransferItem fundTransferItem = (FundTransferItem) fundTransfer.memberList.getAdapter().getItem(position);
                Intent transferRequestIntent = new Intent(fundTransfer, (Class<?>) FundTransferRequest.class);
                transferRequestIntent.putExtra("ID", fundTransferItem.id);
                transferRequestIntent.putExtra("FirstName", fundTransferItem.firstName);
                transferRequestIntent.putExtra("LastName", fundTransferItem.lastName);
                transferRequestIntent.putExtra("Balance", fundTransferItem.balance);
                transferRequestIntent.putExtra("DisplayID", fundTransferItem.displayId);
                // These three flags come from the FundTransfer screen itself, not from the
                // selected member, so every member opened from the same screen gets the same
                // values.
                transferRequestIntent.putExtra("is_credit", fundTransfer.isCredit);
                transferRequestIntent.putExtra("is_debit", fundTransfer.isDebit);
                transferRequestIntent.putExtra("is_dmt_wallet", fundTransfer.isDmtWallet);
                transferRequestIntent.putExtra("BusinessName", fundTransferItem.businessName);
                transferRequestIntent.putExtra("commission_type", fundTransferItem.commissionType);
                transferRequestIntent.putExtra("commission", fundTransferItem.commission);
                transferRequestIntent.putExtra("is_percent", fundTransferItem.isPercent);
                // Opened for a result with request code 555, so FundTransfer's onActivityResult
                // must check that same code to react when this screen closes.
                fundTransfer.startActivityForResult(transferRequestIntent, 555);
                return;
            case 8:
                FundTransferRequest fundTransferRequest = (FundTransferRequest) this.target;
                // Matches on the item's display text against the localized add_funding string, so
                // the check follows the device language instead of a fixed value.
                if (fundTransferRequest.autoTxt.getAdapter().getItem(position).toString().equals(fundTransferRequest.getResources().getString(R.string.add_funding))) {
                    fundTransferRequest.isAdvanceCB.setVisibility(View.VISIBLE);
                    // The commission card is shown only when commissionType is set and is not "1";
                    // an empty or "1" value hides it.
                    if (!fundTransferRequest.commissionType.equals("") && !fundTransferRequest.commissionType.equals("1")) {
                        fundTransferRequest.cvCommission.setVisibility(View.VISIBLE);
                    } else {
                        fundTransferRequest.cvCommission.setVisibility(View.GONE);
                    }
                } else {
                    // Clears the check before hiding the box so that a hidden advance option is
                    // not still submitted as checked.
                    fundTransferRequest.isAdvanceCB.setChecked(false);
                    fundTransferRequest.isAdvanceCB.setVisibility(View.GONE);
                    fundTransferRequest.cvCommission.setVisibility(View.GONE);
                }
                return;
            case 9:
                MemberRegistration memberRegistration = (MemberRegistration) this.target;
                // When commissionType is not "1" the click does nothing at all, not even the
                // package reset below.
                if (memberRegistration.commissionType.equals("1")) {
                    // An empty account type gives a toast and no request, but the package fields
                    // are still reset below.
                    if (memberRegistration.accountTypeView.getText().toString().trim().equals("")) {
                        AppUtils.showToast(memberRegistration, memberRegistration.getResources().getString(R.string.please_select_account_type));
                    } else {
                        // Records which request is in flight, so the shared response callback on
                        // the screen can tell the package list apart from its other requests.
                        memberRegistration.currentRequest = memberRegistration.REQUEST_FETCH_PACKAGES;
                        HashMap params = new HashMap();
                        String accountType = memberRegistration.accountTypeView.getText().toString().trim();
                        // Maps the localized account-type label to a numeric id. For example, text
                        // equal to the distributor string gives "5", and the retailer string gives
                        // "6". Text that matches none of the six labels gives "", which is still
                        // encrypted and sent.
                        String accountTypeId = accountType.equals(memberRegistration.getResources().getString(R.string.customer)) ? String.valueOf(7) : accountType.equals(memberRegistration.getResources().getString(R.string.retailer)) ? String.valueOf(6) : accountType.equals(memberRegistration.getResources().getString(R.string.distributor)) ? String.valueOf(5) : accountType.equals(memberRegistration.getResources().getString(R.string.master_distributor)) ? String.valueOf(4) : accountType.equals(memberRegistration.getResources().getString(R.string.supper_distributor)) ? String.valueOf(3) : accountType.equals(memberRegistration.getResources().getString(R.string.state_head)) ? String.valueOf(2) : "";
                        params.put("type", AppUtils.encrypt(accountTypeId + ""));
                        // The screen is passed in three argument positions; the request reports
                        // back to it with the packages, guided by currentRequest set above.
                        new ApiRequest(memberRegistration, memberRegistration, ApiUrls.DOWNLINE_PACKAGES, params, memberRegistration, Boolean.TRUE).execute();
                    }
                    // Any package chosen before is cleared, because a new account type or a
                    // refetch makes the old choice invalid.
                    memberRegistration.packageIdView.setText("0");
                    memberRegistration.packageField.setText("");
                }
                return;
            case 12:
                // Copies the selected bank option's code into the IFSC input.
                Pay2NewAEPSAddBeneficiary pay2NewAEPSAddBeneficiary = (Pay2NewAEPSAddBeneficiary) this.target;
                BankOption bankOption = (BankOption) pay2NewAEPSAddBeneficiary.bankInput.getAdapter().getItem(position);
                pay2NewAEPSAddBeneficiary.ifscInput.setText(bankOption.code);
                return;
            case 13:
                Pay2NewDMTAddBeneficiary pay2NewDMTAddBeneficiary = (Pay2NewDMTAddBeneficiary) this.target;
                // Fills both the hidden bank id and the IFSC input from one beneficiary item, so
                // both stay in step with the dropdown choice.
                DmtBeneficiaryItem dmtBeneficiaryItem = (DmtBeneficiaryItem) pay2NewDMTAddBeneficiary.bankInput.getAdapter().getItem(position);
                pay2NewDMTAddBeneficiary.bankIdView.setText(dmtBeneficiaryItem.bankId);
                pay2NewDMTAddBeneficiary.ifscInput.setText(dmtBeneficiaryItem.ifsc);
                return;
            // Catch-all branch: target must be an EKYC screen whose adapter holds CustomerBankItem
            // entries.
            default:
                EKYC ekyc = (EKYC) this.target;
                CustomerBankItem customerBankItem = (CustomerBankItem) ekyc.bankNameInput.getAdapter().getItem(position);
                ekyc.bankIdText.setText(customerBankItem.bankId);
                ekyc.ifscInput.setText(customerBankItem.ifsc);
                return;
        }
    }
}
