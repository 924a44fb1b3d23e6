/*
 * Filters lists live as the user types into a search field, with index choosing how holder is cast
 * and searched. Most cases scan the holder's full list, keep the entries whose name contains the
 * query case-insensitively, and pass that new subset to the holder's show method. An empty query
 * shows the full list again. Cases 7–9 instead pass the query to a MemberListFilter that is
 * created on first use and cached on the adapter. Every branch returns false, and submitting a
 * query does nothing.
 */
package adapters;

import android.widget.SearchView;

import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.dalrorex.banking.aeps.pay2new.Pay2NewSelectBank;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.dalrorex.home.SelectBillingUnit;
import com.dalrorex.home.SelectCircle;
import com.dalrorex.home.SelectDTHBoxPackage;
import com.dalrorex.home.SelectOperator;
import com.dalrorex.home.SelectSetTopBox;
import com.dalrorex.home.SelectState;
import com.dalrorex.home.SelectVIPNumber;

import app.adapter.MemberListAdapter;
import app.adapter.MemberListFilter;
import app.adapter.RecordAdapter;
import core.CircleItem;
import core.DthPackage;
import app.core.OperatorItem;
import app.core.StateItem;

import java.util.ArrayList;

public final class FilterQueryListener implements SearchView.OnQueryTextListener {

    /**
     * Cases 0–11 each expect a specific holder type, and any other value is handled as a
     * Pay2NewDMTBeneficiaries screen.
     */
    public final int index;
    /**
     * Its full list is only read, never changed, so clearing the query can always restore every
     * entry.
     */
    public final Object holder;

    public FilterQueryListener(Object holder, int i) {
        index = i;
        this.holder = holder;
    }

    @Override
    public boolean onQueryTextChange(String queryText) {
        // Only case 8 assigns this, and always false, so that case returns the same value as the
        // others.
        boolean flag;
        switch (index) {
            case 1:
                SelectCircle circleActivity = (SelectCircle) this.holder;
                // With an empty query the original list is passed back as is instead of copying
                // every entry.
                if (queryText.length() > 0) {
                    ArrayList<CircleItem> filteredList = new ArrayList<>();
                    for (int i = 0; i < circleActivity.circles.size(); i++) {
                        // Both sides are lower-cased, so the query "PACK" matches the name "Gold
                        // Pack".
                        if (((CircleItem) circleActivity.circles.get(i)).name.toLowerCase().contains(queryText.toLowerCase())) {
                            filteredList.add((CircleItem) circleActivity.circles.get(i));
                        }
                    }
                    // Passes a fresh list, so later keystrokes filter the full circle list again
                    // rather than the previous result.
                    circleActivity.showCircles(filteredList);
                } else {
                    circleActivity.showCircles(circleActivity.circles);
                }
                return false;
            case 5:
                SelectState stateActivity = (SelectState) this.holder;
                if (queryText.length() > 0) {
                    ArrayList<StateItem> filteredList = new ArrayList<>();
                    for (int i = 0; i < stateActivity.states.size(); i++) {
                        if (stateActivity.states.get(i).name.toLowerCase().contains(queryText.toLowerCase())) {
                            filteredList.add(stateActivity.states.get(i));
                        }
                    }
                    stateActivity.showItems(filteredList);
                } else {
                    stateActivity.showItems(stateActivity.states);
                }
                return false;
            case 2:
                SelectDTHBoxPackage dthPackageActivity = (SelectDTHBoxPackage) this.holder;
                if (queryText.length() > 0) {
                    ArrayList<DthPackage> filteredList = new ArrayList<>();
                    for (int i = 0; i < dthPackageActivity.packages.size(); i++) {
                        if (((DthPackage) dthPackageActivity.packages.get(i)).name.toLowerCase().contains(queryText.toLowerCase())) {
                            filteredList.add((DthPackage) dthPackageActivity.packages.get(i));
                        }
                    }
                    dthPackageActivity.showPackages(filteredList);
                } else {
                    dthPackageActivity.showPackages(dthPackageActivity.packages);
                }
                return false;
            case 3:
                SelectOperator operatorActivity = (SelectOperator) this.holder;
                if (queryText.length() > 0) {
                    ArrayList<OperatorItem> filteredList = new ArrayList<>();
                    for (int i = 0; i < operatorActivity.operators.size(); i++) {
                        if (((OperatorItem) operatorActivity.operators.get(i)).name.toLowerCase().contains(queryText.toLowerCase())) {
                            filteredList.add((OperatorItem) operatorActivity.operators.get(i));
                        }
                    }
                    operatorActivity.showOperators(filteredList);
                } else {
                    operatorActivity.showOperators(operatorActivity.operators);
                }
                return false;
            case 4:
                SelectSetTopBox setTopBoxActivity = (SelectSetTopBox) this.holder;
                if (queryText.length() > 0) {
                    ArrayList<SetTopBoxItem> filteredList = new ArrayList<>();
                    for (int i = 0; i < setTopBoxActivity.setTopBoxes.size(); i++) {
                        if (setTopBoxActivity.setTopBoxes.get(i).name.toLowerCase().contains(queryText.toLowerCase())) {
                            filteredList.add(setTopBoxActivity.setTopBoxes.get(i));
                        }
                    }
                    setTopBoxActivity.showItems(filteredList);
                } else {
                    setTopBoxActivity.showItems(setTopBoxActivity.setTopBoxes);
                }
                return false;
            case 6:
                SelectVIPNumber vipNumberActivity = (SelectVIPNumber) this.holder;
                if (queryText.length() > 0) {
                    ArrayList<OptionItem> filteredList = new ArrayList<>();
                    for (int i = 0; i < vipNumberActivity.vipNumbers.size(); i++) {
                        // Matching here uses optionId instead of a name, and only the query is
                        // lower-cased; optionId is compared as stored.
                        if (vipNumberActivity.vipNumbers.get(i).optionId.contains(queryText.toLowerCase())) {
                            filteredList.add(vipNumberActivity.vipNumbers.get(i));
                        }
                    }
                    vipNumberActivity.showItems(filteredList);
                } else {
                    vipNumberActivity.showItems(vipNumberActivity.vipNumbers);
                }
                return false;
            case 0:
                SelectBillingUnit billingUnitActivity = (SelectBillingUnit) this.holder;
                if (queryText.length() > 0) {
                    ArrayList<NamedItem> filteredList = new ArrayList<>();
                    for (int i = 0; i < billingUnitActivity.units.size(); i++) {
                        NamedItem item = (NamedItem) billingUnitActivity.units.get(i);
                        // A billing unit matches on either its name or its code, so the query "12"
                        // keeps a unit whose code contains 12 even when its name does not.
                        if (item.name.toLowerCase().contains(queryText.toLowerCase()) || item.code.toLowerCase().contains(queryText.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }
                    billingUnitActivity.showBillingUnits(filteredList);
                } else {
                    billingUnitActivity.showBillingUnits(billingUnitActivity.units);
                }
                return false;
            case 7:
                MemberListAdapter _this = (MemberListAdapter) holder;
                // The filter is built on the first keystroke with mode 0 and kept on the adapter,
                // so later queries reuse the same instance.
                if (_this.filter == null) {
                    _this.filter = new MemberListFilter(_this, 0);
                }
                _this.filter.filter(queryText);
                return false;
            case 8:
                RecordAdapter adapter = ((RecordAdapter) holder);
                flag = false;
                // Case 9 stores into the same cachedFilter field with mode 2, so for a given
                // adapter whichever case creates the filter first keeps its mode.
                if (adapter.cachedFilter == null) {
                    adapter.cachedFilter = new MemberListFilter(adapter, 1);
                }
                ((MemberListFilter) adapter.cachedFilter).filter(queryText);
                return flag;
            case 9:
                RecordAdapter mFilter = ((RecordAdapter) holder);
                if (mFilter.cachedFilter == null) {
                    mFilter.cachedFilter = new MemberListFilter(mFilter, 2);
                }
                ((MemberListFilter) mFilter.cachedFilter).filter(queryText);
                return false;
            case 10:
                Pay2NewAEPSBeneficiaries beneficiariesFragment = (Pay2NewAEPSBeneficiaries) this.holder;
                if (queryText.length() > 0) {
                    ArrayList<v3.Beneficiary> filteredList = new ArrayList<>();
                    for (int i = 0; i < beneficiariesFragment.beneficiaries.size(); i++) {
                        // Beneficiaries are matched by name only; the default branch applies the
                        // same rule to the other beneficiaries screen.
                        if (((v3.Beneficiary) beneficiariesFragment.beneficiaries.get(i)).name.toLowerCase().contains(queryText.toLowerCase())) {
                            filteredList.add((v3.Beneficiary) beneficiariesFragment.beneficiaries.get(i));
                        }
                    }
                    beneficiariesFragment.showBeneficiaries(filteredList);
                } else {
                    beneficiariesFragment.showBeneficiaries(beneficiariesFragment.beneficiaries);
                }
                return false;
            case 11:
                Pay2NewSelectBank selectBankFragment = (Pay2NewSelectBank) this.holder;
                if (queryText.length() > 0) {
                    ArrayList<v3.BankInfo> filteredList = new ArrayList<>();
                    for (int i = 0; i < selectBankFragment.banks.size(); i++) {
                        // Banks are matched by name, and an empty query shows every bank again.
                        if (((v3.BankInfo) selectBankFragment.banks.get(i)).name.toLowerCase().contains(queryText.toLowerCase())) {
                            filteredList.add((v3.BankInfo) selectBankFragment.banks.get(i));
                        }
                    }
                    selectBankFragment.showBanks(filteredList);
                } else {
                    selectBankFragment.showBanks(selectBankFragment.banks);
                }
                return false;
            default:
                // Handles any index outside 0–11, so the holder must then be a
                // Pay2NewDMTBeneficiaries.
                Pay2NewDMTBeneficiaries beneficiariesFragment1 = (Pay2NewDMTBeneficiaries) this.holder;
                if (queryText.length() > 0) {
                    ArrayList<v3.Beneficiary> filteredList = new ArrayList<>();
                    for (int i = 0; i < beneficiariesFragment1.beneficiaries.size(); i++) {
                        if (((v3.Beneficiary) beneficiariesFragment1.beneficiaries.get(i)).name.toLowerCase().contains(queryText.toLowerCase())) {
                            filteredList.add((v3.Beneficiary) beneficiariesFragment1.beneficiaries.get(i));
                        }
                    }
                    beneficiariesFragment1.showBeneficiaries(filteredList);
                } else {
                    beneficiariesFragment1.showBeneficiaries(beneficiariesFragment1.beneficiaries);
                }
                return false;

        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to the SearchView's default handling; all filtering
        // happens as the text changes.
        return false;
    }
}
