/*
 * Searches the items of a list adapter for typed text and replaces the owning screen's list
 * adapter with one that shows only the matches. The mode picks both the item type and the screen:
 * 0 for member maps of a MemberListAdapter on a MemberReport, 1 for TransactionDetail records on
 * MemberTransactionHistory, 2 for FundTransferItem records on FundTransfer, and any other value
 * for CommissionInfo on MyCommission. Filter calls performFiltering off the UI thread and then
 * publishResults with its result, so both methods branch on the same mode.
 */
package app.adapter;

import android.widget.BaseAdapter;
import android.widget.Filter;

import com.dalrorex.reports.MemberReport;
import com.dalrorex.reports.MemberTransactionHistory;
import com.dalrorex.settings.FundTransfer;
import com.dalrorex.settings.MyCommission;

import app.core.TransactionDetail;
import app.listeners2.CommissionInfo;
import app.listeners2.FundTransferItem;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MemberListFilter extends Filter {
    // selects which kind of adapter this filter serves
    public final int mode;
    /**
     * The adapter given at construction stays the search source for every call, so each search
     * starts from its items even after publishResults has installed a new adapter that holds only
     * a subset.
     */
    public final BaseAdapter adapter;

    public MemberListFilter(BaseAdapter adapter,int mode) {
        this.mode= mode;
        this.adapter= adapter;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        switch(this.mode) {
            case 0: {
                // A new MemberListAdapter is built over the matches instead of changing the
                // current one; the report is passed as both owner and Context, so MemberReport
                // must be a Context.
                ArrayList values = (ArrayList)results.values;
                MemberListAdapter listAdapter;
                MemberReport report;
                MemberListAdapter newAdapter = new MemberListAdapter(report= (listAdapter= (MemberListAdapter) this.adapter).report,report,values);
                report.membersList.setAdapter(newAdapter);
                break;
            } case 1: {
                ArrayList values = (ArrayList)results.values;
                RecordAdapter recordAdapter;
                MemberTransactionHistory history;
                // For the RecordAdapter modes the current adapter's owner is cast to this mode's
                // screen type, so a mode that does not match the owner throws ClassCastException.
                RecordAdapter newAdapter = new RecordAdapter(history= (MemberTransactionHistory) (recordAdapter= (RecordAdapter) this.adapter).owner,history,values);
                history.membersList.setAdapter(newAdapter);
                break;
            } case 2: {
                ArrayList values = (ArrayList)results.values;
                RecordAdapter recordAdapter;
                FundTransfer fundTransfer;
                RecordAdapter newAdapter = new RecordAdapter(fundTransfer= (FundTransfer) (recordAdapter= (RecordAdapter) this.adapter).owner,fundTransfer,values);
                fundTransfer.memberList.setAdapter(newAdapter);
                break;
            } default: {
                ArrayList values = (ArrayList)results.values;
                RecordAdapter recordAdapter;
                MyCommission myCommission;
                RecordAdapter newAdapter = new RecordAdapter(myCommission = (MyCommission) (recordAdapter = (RecordAdapter) this.adapter).owner,myCommission,values);
                myCommission.commissionList.setAdapter(newAdapter);
                break;
            }
        }
   }

    @Override
    public final FilterResults performFiltering(CharSequence constraint) {
        switch(this.mode) {
            case 0: {
                MemberListAdapter listAdapter= (MemberListAdapter)this.adapter;
                Filter.FilterResults results = new Filter.FilterResults();
                // An empty or null text returns the adapter's own items list, not a copy, with its
                // full size as the count.
                if(constraint==null || constraint.length()<=0) {
                    results.values =listAdapter.items;
                    results.count = listAdapter.items.size();
                } else {
                    // For non-empty text every branch walks the items by index into a new list,
                    // leaving the adapter's list unchanged.
                    ArrayList filteredList = new ArrayList();
                    int i = 0;
                    while(i<listAdapter.items.size()) {
                        HashMap member = ((HashMap)listAdapter.items.get(i));
                        String memberName = (String)member.get("member_name");
                        String mobileNumber = (String)member.get("mobile_number");
                        String businessName = (String)member.get("business_name");
                        // Name and business name match ignoring case, while the mobile number is
                        // matched as typed; the text store matches a business_name of General
                        // Store, and 98 matches any mobile_number containing 98. A null
                        // member_name throws for any non-empty text, and later fields are read
                        // only when earlier ones fail to match.
                        boolean side1 = memberName.toLowerCase().contains(constraint.toString().toLowerCase());
                        // side2 only copies side1; each later test is skipped by || once an
                        // earlier field has matched.
                        boolean side2;
                        if (!side1) {
                            side2 = false;
                        } else {
                            side2=true;
                        }
                        boolean side3 = side2 || mobileNumber.contains(constraint.toString());
                        boolean side4 = side3 || businessName.toLowerCase().contains(constraint.toString().toLowerCase());
                        if(side4) {
                            filteredList.add(member);
                        }
                        i++;
                    }
                    results.count = filteredList.size();
                    results.values = filteredList;
                }
                return results;
            } case 1: {
                RecordAdapter recordAdapter= (RecordAdapter)this.adapter;
                FilterResults results= new FilterResults();
                if(constraint==null || constraint.length()<=0) {
                    results.values = ((ArrayList)recordAdapter.items);
                    results.count = (recordAdapter.items).size();
                } else {
                    ArrayList filteredList = new ArrayList();
                    int i = 0;
                    while(i<recordAdapter.items.size()) {
                        // Status, amount, type and remarks are compared in lower case, while
                        // balance is compared exactly as typed; a record is kept as soon as any
                        // one of them contains the text.
                        TransactionDetail detail = (TransactionDetail) recordAdapter.items.get(i);
                        String status = detail.status;
                        String amount = detail.amount;
                        String type = detail.type;
                        String remarks = detail.remarks;
                        String balance = detail.balance;
                        boolean side1 = status.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side2;
                        if(!side1) {
                            side2=false;
                        } else {
                            side2=true;
                        }
                        boolean side3 = side2 || amount.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side4 = side3 || type.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side5 = side4 || remarks.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side6 = side5 || balance.contains(constraint.toString());
                        if(side6) {
                            filteredList.add(detail);
                            // The i++ before continue keeps the index moving on a match, just as
                            // the i++ below does on a miss.
                            i++;
                            continue;
                        }
                        i++;
                    }
                    results.count = filteredList.size();
                    results.values = filteredList;
                }
                return results;
            } case 2: {
                RecordAdapter recordAdapter= (RecordAdapter)this.adapter;
                Filter.FilterResults results= new Filter.FilterResults();
                if(constraint==null || constraint.length()<=0) {
                    results.values = recordAdapter.items;
                    results.count = recordAdapter.items.size();
                } else {
                    ArrayList filteredList = new ArrayList();
                    int i = 0;
                    while(i<recordAdapter.items.size()) {
                        // Transfer items match on first name, business name, display id or last
                        // name ignoring case, or on the mobile number exactly as typed.
                        FundTransferItem item = (FundTransferItem)recordAdapter.items.get(i);
                        String firstName= item.firstName;
                        String businessName= item.businessName;
                        String displayId = item.displayId;
                        String lastName = item.lastName;
                        String mobileNumber = item.mobileNumber;
                        boolean side1 = firstName.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side2;
                        if(!side1) {
                            side2=false;
                        } else {
                            side2 = true;
                        }
                        boolean side3 = side2 || businessName.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side4 = side3 || displayId.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side5 = side4 || lastName.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side6 = side5 || mobileNumber.contains(constraint.toString());
                        if(side6) {
                            filteredList.add(item);
                        }
                        i++;
                    }
                    results.count = filteredList.size();
                    results.values = filteredList;
                }
                return results;
            } default: {
                Filter.FilterResults results;
                RecordAdapter recordAdapter= (RecordAdapter)this.adapter;
                results= new Filter.FilterResults();
                if(constraint==null || constraint.length()<=0) {
                    results.values =(recordAdapter.items);
                    results.count =recordAdapter.items.size();
                } else {
                    ArrayList filteredList = new ArrayList();
                    int i = 0;
                    while(i<recordAdapter.items.size()) {
                        // Commission entries match only on operatorName, ignoring case, so an
                        // entry whose operator name lacks the text is dropped even if its other
                        // fields contain it.
                        CommissionInfo info = (CommissionInfo) recordAdapter.items.get(i);
                        String operatorName= info.operatorName;
                        boolean side = operatorName.toLowerCase().contains(constraint.toString().toLowerCase());
                        if(side) {
                            filteredList.add(info);
                        }
                        i++;
                    }
                    // The count is taken from the filtered list, so it always equals the number of
                    // entries in values.
                    results.count = filteredList.size();
                    results.values = filteredList;
                }
                return results;
            }
        }
    }
}
