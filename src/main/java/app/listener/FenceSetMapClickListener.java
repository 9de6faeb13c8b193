/*
 * Handles the buttons of the fence-setting map screen, and each instance is fixed to one kind when
 * it is built. The save path reads the name field from the activity's binding and stores it on the
 * activity. It then asks the map for a snapshot and hands a SnapshotReadyListener the frame layout
 * and the activity, so the work carries on there once the image is ready. The step buttons move
 * the seek bar by one, and the last kind finishes the activity. Every path needs binding to have
 * been set first, and the save path also needs map, or the uninitialized-property exception is
 * thrown.
 */
package app.listener;

import android.os.RemoteException;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.solnonia.myangel.R;
import com.solnonia.mytracker.view.FenceSetMapActivity;

import app.binding.PagerScreenBinding;
import app.callback.SnapshotReadyListener;
import app.dialog.ConfirmDialog;
import com.google.android.gms.maps.GoogleMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * kind 0 stores the fence name and requests a map snapshot. Kinds 1 and 2 step the seek bar down
 * and up by one, and any other value closes the screen.
 */
public final class FenceSetMapClickListener implements View.OnClickListener {
    public final int kind;
    public final FenceSetMapActivity activity;

    public FenceSetMapClickListener(FenceSetMapActivity fenceSetMapActivity, int i) {
        this.kind = i;
        this.activity = fenceSetMapActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                FenceSetMapActivity this$0 = this.activity;
                int i = FenceSetMapActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                PagerScreenBinding pagerScreenBinding = this$0.binding;
                // binding is a lateinit property of the activity, so null here means the click
                // came before it was assigned, and the branch ends in the throw below.
                if (pagerScreenBinding != null) {
                    Editable text = ((EditText) pagerScreenBinding.searchField).getText();
                    // z starts true and is cleared only for a null or blank name, so it means the
                    // name can be saved.
                    boolean z = true;
                    // A null, empty or whitespace-only name shows a one-button notice and requests
                    // no snapshot.
                    if (text == null || StringsKt.isBlank(text)) {
                        z = false;
                    }
                    // Each nested step reads binding again instead of reusing the first value, and
                    // each read has the same null check and throw.
                    if (z) {
                        PagerScreenBinding pagerScreenBinding2 = this$0.binding;
                        if (pagerScreenBinding2 != null) {
                            // The name is stored as typed, with leading and trailing spaces kept.
                            this$0.setFenceName(((EditText) pagerScreenBinding2.searchField).getText().toString());
                            PagerScreenBinding pagerScreenBinding3 = this$0.binding;
                            if (pagerScreenBinding3 != null) {
                                FrameLayout frameLayout = (FrameLayout) pagerScreenBinding3.viewPager;
                                Intrinsics.checkNotNullExpressionValue(frameLayout, "flAllFenceCircle");
                                // The frame layout handed to the snapshot listener must be
                                // non-null here.
                                SnapshotReadyListener snapshotListener = new SnapshotReadyListener(frameLayout, 22, this$0);
                                // map is also lateinit, so the snapshot can only be requested once
                                // map has been assigned, or the helper below throws.
                                GoogleMap mapClient = this$0.map;
                                if (mapClient != null) {
                                    // Request a snapshot of the map for the fence
                                    mapClient.snapshot(snapshotListener);
                                    return;
                                }
                                // The helper always throws, so the throw null after it never runs
                                // and only ends the branch.
                                Intrinsics.throwUninitializedPropertyAccessException("map");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // On the blank-name path a one-button ConfirmDialog shows the
                    // set_fence_name_empty text with the dialog_done_text label, and the branch
                    // returns with no name stored and no snapshot taken.
                    ConfirmDialog confirmDialog = new ConfirmDialog();
                    String string = this$0.getResources().getString(R.string.set_fence_name_empty);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                    String string2 = this$0.getResources().getString(R.string.dialog_done_text);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                    ConfirmDialog.showOneButton(confirmDialog, this$0, string, string2, null, true, "TYPE_CROSS");
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 1:
                FenceSetMapActivity this$02 = this.activity;
                int i2 = FenceSetMapActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$02, "this$0");
                PagerScreenBinding pagerScreenBinding4 = this$02.binding;
                if (pagerScreenBinding4 != null) {
                    AppCompatSeekBar appCompatSeekBar = (AppCompatSeekBar) pagerScreenBinding4.seekBar;
                    // ProgressBar clamps progress to 0..max, so a press at either end changes
                    // nothing. A real change notifies any seek-bar listener with fromUser false.
                    appCompatSeekBar.setProgress(appCompatSeekBar.getProgress() - 1);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 2:
                FenceSetMapActivity this$03 = this.activity;
                int i3 = FenceSetMapActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$03, "this$0");
                PagerScreenBinding pagerScreenBinding5 = this$03.binding;
                if (pagerScreenBinding5 != null) {
                    AppCompatSeekBar appCompatSeekBar2 = (AppCompatSeekBar) pagerScreenBinding5.seekBar;
                    // This is kind 1 with +1. For example, progress 4 of max 10 becomes 5, and at
                    // max it stays where it is.
                    appCompatSeekBar2.setProgress(appCompatSeekBar2.getProgress() + 1);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            default:
                FenceSetMapActivity this$04 = this.activity;
                int i4 = FenceSetMapActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(this$04, "this$0");
                // Nothing is stored before finishing; fenceName and center are not touched here.
                this$04.finish();
                return;
        }
    }
}
