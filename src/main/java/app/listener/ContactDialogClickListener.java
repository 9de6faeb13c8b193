/*
 * Handles row taps in the dropdown dialogs of ContactActivity, with the type fixed at construction
 * choosing which field the tap fills: 0 device, 1 question category, 2 city, 3 district, any other
 * value the occurrence frequency. Each branch writes the chosen label into the activity's binding
 * and records an index or code on the activity. The city and district branches depend on each
 * other: choosing a city stores its option code and rebuilds the district list from
 * DeviceDataStore, and choosing a district then matches against that stored code. selectedIndex
 * indexes both the activity's label lists and the store's option lists, so their orders must
 * match.
 */
package app.listener;

import android.content.DialogInterface;
import android.view.View;

import app.binding.ContactBinding;
import app.config.DeviceDataStore;
import app.model.DeviceData;
import app.model.OptionInfo;

import com.solnonia.mytracker.view.ContactActivity;

import java.util.ArrayList;
import java.util.List;

public final class ContactDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Host activity; its binding and selection fields are the only state this listener changes.
     */
    public final ContactActivity activity;
    public final int type;

    public ContactDialogClickListener(ContactActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int selectedIndex) {
        ContactBinding contactBinding;
        switch (this.type) {
            case 0:
                // Device dropdown click
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) this.activity, "this$0");
                contactBinding = this.activity.binding;
                if (contactBinding != null) {
                    // The label shown and the name matched below come from the same list entry, so
                    // the product id follows the displayed name.
                    ArrayList<String> deviceNames = this.activity.deviceNames;
                    contactBinding.edProductId.setText((CharSequence) deviceNames.get(selectedIndex));

                    // Set selected product ID from matching device
                    List<DeviceData> deviceList = DeviceDataStore.INSTANCE.getAllDeviceInfoData().getDeviceInfoList();
                    // Every device is checked and the last one whose name matches wins; if none
                    // match, selectedProductId keeps its previous value.
                    for (DeviceData device : deviceList) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual(device.getDeviceName(), deviceNames.get(selectedIndex))) {
                            this.activity.selectedProductId = device.getProductId();
                        }
                    }
                } else {
                    // binding is lateinit; this call throws UninitializedPropertyAccessException,
                    // so the branch ends here when the view was never bound.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                return;
            case 1:
                // Category (type) dropdown click
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) this.activity, "this$0");
                // The index is stored before the binding check, so it changes even when the
                // binding is missing and the branch then throws.
                this.activity.questionTypeIndex = selectedIndex;
                contactBinding = this.activity.binding;
                if (contactBinding != null) {
                    contactBinding.edQuestionType.setText((CharSequence) this.activity.questionTypes.get(selectedIndex));
                    ContactBinding binding = this.activity.binding;
                    if (binding == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        return;
                    }
                    List<OptionInfo> list = DeviceDataStore.INSTANCE.getOptionCategoryListData().getOptionInfoList();
                    // The hint comes from the category option at the same index as the tapped
                    // label, so questionTypes must follow the category list order.
                    String description = list.get(selectedIndex).getOptionValue();
                    binding.edQuestionDescription.setHint(description);

                    List<OptionInfo> list2 = DeviceDataStore.INSTANCE.getOptionCategoryListData().getOptionInfoList();
                    // A category whose remark is STIP shows three extra rows; any other remark
                    // hides them and clears what they held.
                    if (kotlin.jvm.internal.Intrinsics.areEqual(list2.get(selectedIndex).getRemark(), "STIP")) {
                        this.activity.extraFieldsVisible = true;
                        ContactBinding binding2 = this.activity.binding;
                        if (binding2 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            return;
                        }
                        binding2.stipRowA.setVisibility(View.VISIBLE);
                        ContactBinding binding3 = this.activity.binding;
                        if (binding3 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            return;
                        }
                        binding3.stipRowB.setVisibility(View.VISIBLE);
                        ContactBinding binding4 = this.activity.binding;
                        if (binding4 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            return;
                        }
                        binding4.stipRowC.setVisibility(View.VISIBLE);
                    } else {
                        this.activity.extraFieldsVisible = false;
                        ContactBinding binding5 = this.activity.binding;
                        if (binding5 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            return;
                        }
                        binding5.stipRowA.setVisibility(View.GONE);
                        ContactBinding binding6 = this.activity.binding;
                        if (binding6 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            return;
                        }
                        binding6.stipRowB.setVisibility(View.GONE);
                        ContactBinding binding7 = this.activity.binding;
                        if (binding7 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            return;
                        }
                        binding7.stipRowC.setVisibility(View.GONE);
                        // Clearing the district code and the county, township and location fields
                        // keeps hidden values from an earlier category from being carried along.
                        this.activity.districtText = "";
                        ContactBinding binding8 = this.activity.binding;
                        if (binding8 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            return;
                        }
                        binding8.edCounty.setText("");
                        ContactBinding binding9 = this.activity.binding;
                        if (binding9 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            return;
                        }
                        binding9.edOccurrenceTownship.setText("");
                        ContactBinding binding10 = this.activity.binding;
                        if (binding10 == null) {
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                            return;
                        }
                        binding10.edEventLocation.setText("");
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                return;
            case 2:
                // City dropdown click
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) this.activity, "this$0");
                // cityIndex is set before the binding check; every later step in this branch needs
                // the binding.
                this.activity.cityIndex = selectedIndex;
                contactBinding = this.activity.binding;
                if (contactBinding != null) {
                    contactBinding.edCounty.setText((CharSequence) this.activity.cities.get(selectedIndex));
                    ContactBinding binding2 = this.activity.binding;
                    if (binding2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        return;
                    }
                    // The township field is enabled and emptied because any earlier district
                    // belongs to the previous city.
                    binding2.edOccurrenceTownship.setEnabled(true);
                    ContactBinding binding3 = this.activity.binding;
                    if (binding3 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                        return;
                    }
                    binding3.edOccurrenceTownship.setText("");
                    List<OptionInfo> list4 = DeviceDataStore.INSTANCE.getOptionCityListData().getOptionInfoList();
                    // cityText holds the city's option code, not its label; the district branch
                    // compares against this code.
                    this.activity.cityText = list4.get(selectedIndex).getOptionCode();

                    ArrayList<String> deviceNames = this.activity.districts;
                    // The activity's districts list is cleared and refilled in place, so anything
                    // holding a reference to it sees the new entries without a new list being
                    // assigned.
                    deviceNames.clear();
                    List<OptionInfo> list5 = DeviceDataStore.INSTANCE.getOptionDistrictListData().getOptionInfoList();
                    int j2 = 0;
                    // Keeps each district whose remark equals the city code. Example: city code C
                    // with districts remarked C, D, C adds the first and third descriptions, in
                    // store order.
                    for (Object obj4 : list5) {
                        // The counter serves only the overflow guard; a negative value would mean
                        // it wrapped past Integer.MAX_VALUE.
                        j2 += 1;
                        if (j2 < 0) {
                            kotlin.collections.CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        OptionInfo opt3 = (OptionInfo) obj4;
                        if (kotlin.jvm.internal.Intrinsics.areEqual(this.activity.cityText, opt3.getRemark())) {
                            deviceNames.add(opt3.getDescription());
                        }
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                return;
            case 3:
                // District dropdown click
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) this.activity, "this$0");
                contactBinding = this.activity.binding;
                if (contactBinding != null) {
                    ArrayList<String> list6 = this.activity.districts;
                    // selectedIndex indexes the filtered districts list here, not the full store
                    // list, which is why the code is found by matching below.
                    contactBinding.edOccurrenceTownship.setText((CharSequence) list6.get(selectedIndex));

                    List<OptionInfo> list7 = DeviceDataStore.INSTANCE.getOptionDistrictListData().getOptionInfoList();
                    for (OptionInfo opt : list7) {
                        // Both the city code and the description must match because one district
                        // name can appear under several cities; the last match wins, and no match
                        // leaves districtText unchanged.
                        if (kotlin.jvm.internal.Intrinsics.areEqual(opt.getRemark(), this.activity.cityText) &&
                                kotlin.jvm.internal.Intrinsics.areEqual(opt.getDescription(), list6.get(selectedIndex))) {
                            this.activity.districtText = opt.getOptionCode();
                        }
                    }
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                return;
            default:
                // Relationship dropdown click
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) this.activity, "this$0");
                // The frequency index and label both come from the tapped row of the activity's
                // frequencies list.
                this.activity.frequencyIndex = selectedIndex;
                contactBinding = this.activity.binding;
                if (contactBinding != null) {
                    contactBinding.edOccurrenceFrequency.setText((CharSequence) this.activity.frequencies.get(selectedIndex));
                } else {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");
                }
                return;
        }
    }
}
