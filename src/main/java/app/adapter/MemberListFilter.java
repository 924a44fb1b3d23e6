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
    public final BaseAdapter adapter;

    public MemberListFilter(BaseAdapter adapter,int mode) {
        this.mode= mode;
        this.adapter= adapter;
    }

    @Override
    public final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        switch(this.mode) {
            case 0: {
                ArrayList values = (ArrayList)results.values;
                MemberListAdapter listAdapter;
                MemberReport report;
                MemberListAdapter listAdapter$ = new MemberListAdapter(report= (listAdapter= (MemberListAdapter) this.adapter).report,report,values);
                report.membersList.setAdapter(listAdapter$);
                break;
            } case 1: {
                ArrayList values = (ArrayList)results.values;
                RecordAdapter recordAdapter;
                MemberTransactionHistory history;
                RecordAdapter recordAdapter$ = new RecordAdapter(history= (MemberTransactionHistory) (recordAdapter= (RecordAdapter) this.adapter).owner,history,values);
                history.membersList.setAdapter(recordAdapter$);
                break;
            } case 2: {
                ArrayList values = (ArrayList)results.values;
                RecordAdapter recordAdapter;
                FundTransfer fundTransfer;
                RecordAdapter recordAdapter$ = new RecordAdapter(fundTransfer= (FundTransfer) (recordAdapter= (RecordAdapter) this.adapter).owner,fundTransfer,values);
                fundTransfer.memberList.setAdapter(recordAdapter$);
                break;
            } default: {
                ArrayList values = (ArrayList)results.values;
                RecordAdapter recordAdapter;
                MyCommission myCommission;
                RecordAdapter recordAdapter$ = new RecordAdapter(myCommission = (MyCommission) (recordAdapter = (RecordAdapter) this.adapter).owner,myCommission,values);
                myCommission.commissionList.setAdapter(recordAdapter$);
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
                if(constraint==null || constraint.length()<=0) {
                    results.values =listAdapter.items;
                    results.count = listAdapter.items.size();
                } else {
                    ArrayList arrayList = new ArrayList();
                    int i = 0;
                    while(i<listAdapter.items.size()) {
                        HashMap map = ((HashMap)listAdapter.items.get(i));
                        String str1 = (String)map.get("member_name");
                        String str2 = (String)map.get("mobile_number");
                        String str3 = (String)map.get("business_name");
                        boolean side1 = str1.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side2;
                        if (!side1) {
                            side2 = false;
                        } else {
                            side2=true;
                        }
                        boolean side3 = side2 || str2.contains(constraint.toString());
                        boolean side4 = side3 || str3.toLowerCase().contains(constraint.toString().toLowerCase());
                        if(side4) {
                            arrayList.add(map);
                        }
                        i++;
                    }
                    results.count = arrayList.size();
                    results.values = arrayList;
                }
                return results;
            } case 1: {
                RecordAdapter recordAdapter= (RecordAdapter)this.adapter;
                FilterResults results= new FilterResults();
                if(constraint==null || constraint.length()<=0) {
                    results.values = ((ArrayList)recordAdapter.items);
                    results.count = (recordAdapter.items).size();
                } else {
                    ArrayList arrayList = new ArrayList();
                    int i = 0;
                    while(i<recordAdapter.items.size()) {
                        TransactionDetail detail = (TransactionDetail) recordAdapter.items.get(i);
                        String str1 = detail.status;
                        String str2 = detail.amount;
                        String str3 = detail.type;
                        String str4 = detail.remarks;
                        String str5 = detail.balance;
                        boolean side1 = str1.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side2;
                        if(!side1) {
                            side2=false;
                        } else {
                            side2=true;
                        }
                        boolean side3 = side2 || str2.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side4 = side3 || str3.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side5 = side4 || str4.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side6 = side5 || str5.contains(constraint.toString());
                        if(side6) {
                            arrayList.add(detail);
                            i++;
                            continue;
                        }
                        i++;
                    }
                    results.count = arrayList.size();
                    results.values = arrayList;
                }
                return results;
            } case 2: {
                RecordAdapter recordAdapter= (RecordAdapter)this.adapter;
                Filter.FilterResults results= new Filter.FilterResults();
                if(constraint==null || constraint.length()<=0) {
                    results.values = recordAdapter.items;
                    results.count = recordAdapter.items.size();
                } else {
                    ArrayList arrayList = new ArrayList();
                    int i = 0;
                    while(i<recordAdapter.items.size()) {
                        FundTransferItem item = (FundTransferItem)recordAdapter.items.get(i);
                        String str1= item.firstName;
                        String str2= item.businessName;
                        String str3 = item.displayId;
                        String str4 = item.lastName;
                        String str5 = item.mobileNumber;
                        boolean side1 = str1.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side2;
                        if(!side1) {
                            side2=false;
                        } else {
                            side2 = true;
                        }
                        boolean side3 = side2 || str2.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side4 = side3 || str3.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side5 = side4 || str4.toLowerCase().contains(constraint.toString().toLowerCase());
                        boolean side6 = side5 || str5.contains(constraint.toString());
                        if(side6) {
                            arrayList.add(item);
                        }
                        i++;
                    }
                    results.count = arrayList.size();
                    results.values = arrayList;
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
                    ArrayList arrayList = new ArrayList();
                    int i = 0;
                    while(i<recordAdapter.items.size()) {
                        CommissionInfo info = (CommissionInfo) recordAdapter.items.get(i);
                        String str1= info.operatorName;
                        boolean side = str1.toLowerCase().contains(constraint.toString().toLowerCase());
                        if(side) {
                            arrayList.add(info);
                        }
                        i++;
                    }
                    results.count = arrayList.size();
                    results.values = arrayList;
                }
                return results;
            }
        }
    }
}
