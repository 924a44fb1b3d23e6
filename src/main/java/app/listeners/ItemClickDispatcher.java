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

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final int kind;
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
                BankItem bankItem = (BankItem) profile.bankNameInput.getAdapter().getItem(position);
                profile.bankIdText.setText(bankItem.id);
                return;
            case 1:
                FundRequestSummary fundRequestSummary = (FundRequestSummary) this.target;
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
                Intent intent2 = new Intent(memberProfitReport, (Class<?>) MyEarningDetails.class);
                EarningItem earningItem = (EarningItem) memberProfitReport.reportList.getAdapter().getItem(position);
                intent2.putExtra("MobileNumber", earningItem.number);
                intent2.putExtra("RechargeAmount", earningItem.amount);
                intent2.putExtra("OperatorID", earningItem.operatorId);
                intent2.putExtra("TransactionID", earningItem.transactionId);
                intent2.putExtra("Commission", earningItem.commission);
                intent2.putExtra("OperatorName", earningItem.operatorName);
                intent2.putExtra("ServiceType", earningItem.serviceType);
                intent2.putExtra("TransactionDate", earningItem.dateTime);
                intent2.putExtra("CustomerName", earningItem.customerName);
                intent2.putExtra("OperatorImage", earningItem.operatorImage);
                memberProfitReport.startActivity(intent2);
                return;
            case 3:
                MyEarning myEarning = (MyEarning) this.target;
                Intent intent3 = new Intent(myEarning, (Class<?>) MyEarningDetails.class);
                EarningItem earningItem2 = (EarningItem) myEarning.earningList.getAdapter().getItem(position);
                intent3.putExtra("MobileNumber", earningItem2.number);
                intent3.putExtra("RechargeAmount", earningItem2.amount);
                intent3.putExtra("OperatorID", earningItem2.operatorId);
                intent3.putExtra("TransactionID", earningItem2.transactionId);
                intent3.putExtra("Commission", earningItem2.commission);
                intent3.putExtra("OperatorName", earningItem2.operatorName);
                intent3.putExtra("ServiceType", earningItem2.serviceType);
                intent3.putExtra("TransactionDate", earningItem2.dateTime);
                intent3.putExtra("CustomerName", earningItem2.customerName);
                intent3.putExtra("OperatorImage", earningItem2.operatorImage);
                myEarning.startActivity(intent3);
                return;
            case 4:
                WalletSummary walletSummary = (WalletSummary) this.target;
                Intent intent4 = new Intent(walletSummary, (Class<?>) WalletSummaryDetails.class);
                intent4.putExtra("Wallet", (TransactionRecord) walletSummary.walletList.getAdapter().getItem(position));
                walletSummary.startActivity(intent4);
                return;
            case 5:
                AddBank addBank = (AddBank) this.target;
                BankItem bankItem2 = (BankItem) addBank.bankNameInput.getAdapter().getItem(position);
                addBank.bankIdView.setText(bankItem2.id);
                return;
            case 6:
                Dispute dispute = (Dispute) this.target;
                DisputeItem disputeItem = (DisputeItem) dispute.etIssue.getAdapter().getItem(position);
                dispute.tvIssueID.setText(disputeItem.issueId);
                return;
            case 7:
                FundTransfer fundTransfer = (FundTransfer) this.target;
                FundTransferItem fundTransferItem = (FundTransferItem) fundTransfer.memberList.getAdapter().getItem(position);
                Intent intent5 = new Intent(fundTransfer, (Class<?>) FundTransferRequest.class);
                intent5.putExtra("ID", fundTransferItem.id);
                intent5.putExtra("FirstName", fundTransferItem.firstName);
                intent5.putExtra("LastName", fundTransferItem.lastName);
                intent5.putExtra("Balance", fundTransferItem.balance);
                intent5.putExtra("DisplayID", fundTransferItem.displayId);
                intent5.putExtra("is_credit", fundTransfer.isCredit);
                intent5.putExtra("is_debit", fundTransfer.isDebit);
                intent5.putExtra("is_dmt_wallet", fundTransfer.isDmtWallet);
                intent5.putExtra("BusinessName", fundTransferItem.businessName);
                intent5.putExtra("commission_type", fundTransferItem.commissionType);
                intent5.putExtra("commission", fundTransferItem.commission);
                intent5.putExtra("is_percent", fundTransferItem.isPercent);
                fundTransfer.startActivityForResult(intent5, 555);
                return;
            case 8:
                FundTransferRequest fundTransferRequest = (FundTransferRequest) this.target;
                if (fundTransferRequest.autoTxt.getAdapter().getItem(position).toString().equals(fundTransferRequest.getResources().getString(R.string.add_funding))) {
                    fundTransferRequest.isAdvanceCB.setVisibility(View.VISIBLE);
                    if (!fundTransferRequest.commissionType.equals("") && !fundTransferRequest.commissionType.equals("1")) {
                        fundTransferRequest.cvCommission.setVisibility(View.VISIBLE);
                    } else {
                        fundTransferRequest.cvCommission.setVisibility(View.GONE);
                    }
                } else {
                    fundTransferRequest.isAdvanceCB.setChecked(false);
                    fundTransferRequest.isAdvanceCB.setVisibility(View.GONE);
                    fundTransferRequest.cvCommission.setVisibility(View.GONE);
                }
                return;
            case 9:
                MemberRegistration memberRegistration = (MemberRegistration) this.target;
                if (memberRegistration.commissionType.equals("1")) {
                    if (memberRegistration.accountTypeView.getText().toString().trim().equals("")) {
                        AppUtils.showToast(memberRegistration, memberRegistration.getResources().getString(R.string.please_select_account_type));
                    } else {
                        memberRegistration.currentRequest = memberRegistration.REQUEST_FETCH_PACKAGES;
                        HashMap hashMap = new HashMap();
                        String trim = memberRegistration.accountTypeView.getText().toString().trim();
                        String string = trim.equals(memberRegistration.getResources().getString(R.string.customer)) ? String.valueOf(7) : trim.equals(memberRegistration.getResources().getString(R.string.retailer)) ? String.valueOf(6) : trim.equals(memberRegistration.getResources().getString(R.string.distributor)) ? String.valueOf(5) : trim.equals(memberRegistration.getResources().getString(R.string.master_distributor)) ? String.valueOf(4) : trim.equals(memberRegistration.getResources().getString(R.string.supper_distributor)) ? String.valueOf(3) : trim.equals(memberRegistration.getResources().getString(R.string.state_head)) ? String.valueOf(2) : "";
                        hashMap.put("type", AppUtils.encrypt(string + ""));
                        new ApiRequest(memberRegistration, memberRegistration, ApiUrls.DOWNLINE_PACKAGES, hashMap, memberRegistration, Boolean.TRUE).execute();
                    }
                    memberRegistration.packageIdView.setText("0");
                    memberRegistration.packageField.setText("");
                }
                return;
            case 12:
                Pay2NewAEPSAddBeneficiary pay2NewAEPSAddBeneficiary = (Pay2NewAEPSAddBeneficiary) this.target;
                BankOption bankOption = (BankOption) pay2NewAEPSAddBeneficiary.bankInput.getAdapter().getItem(position);
                pay2NewAEPSAddBeneficiary.ifscInput.setText(bankOption.code);
                return;
            case 13:
                Pay2NewDMTAddBeneficiary pay2NewDMTAddBeneficiary = (Pay2NewDMTAddBeneficiary) this.target;
                DmtBeneficiaryItem dmtBeneficiaryItem = (DmtBeneficiaryItem) pay2NewDMTAddBeneficiary.bankInput.getAdapter().getItem(position);
                pay2NewDMTAddBeneficiary.bankIdView.setText(dmtBeneficiaryItem.bankId);
                pay2NewDMTAddBeneficiary.ifscInput.setText(dmtBeneficiaryItem.ifsc);
                return;
            default:
                EKYC ekyc = (EKYC) this.target;
                CustomerBankItem customerBankItem = (CustomerBankItem) ekyc.bankNameInput.getAdapter().getItem(position);
                ekyc.bankIdText.setText(customerBankItem.bankId);
                ekyc.ifscInput.setText(customerBankItem.ifsc);
                return;
        }
    }
}
