/*
 * Handles row taps in the photo-source dialogs of SetDeviceWearerActivity. With type 0 the tapped
 * row decides the source, 0 for the camera and 1 for the system image picker, and other rows do
 * nothing; with any other type every row opens the camera. Picked images return through the
 * activity's chooseImageLauncher, which must be registered before the dialog appears.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.activity.result.ActivityResultLauncher;

import app.model.DeviceData;

import com.solnonia.mytracker.view.SetDeviceWearerActivity;

public final class DeviceWearerDialogClickListener implements DialogInterface.OnClickListener {
    public final SetDeviceWearerActivity activity;
    public final int type;

    public DeviceWearerDialogClickListener(SetDeviceWearerActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0:
                // Camera/Gallery selection dialog
                DeviceData defaultDevice = SetDeviceWearerActivity.DEFAULT_DEVICE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) this.activity, "this$0");
                // which is the row position; only rows 0 and 1 have an action here.
                if (which != 0) {
                    if (which == 1) {
                        ActivityResultLauncher chooseImageLauncher = this.activity.chooseImageLauncher;
                        if (chooseImageLauncher != null) {
                            // Open document picker for images
                            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT", (Uri) null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            chooseImageLauncher.launch(intent);
                        } else {
                            // chooseImageLauncher is lateinit, so an unregistered launcher throws
                            // UninitializedPropertyAccessException instead of opening the picker.
                            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("chooseImageLauncher");
                            throw null;
                        }
                    }
                } else {
                    // Launch camera
                    this.activity.launchCamera();
                }
                return;

            default:
                DeviceData defaultDevice2 = SetDeviceWearerActivity.DEFAULT_DEVICE;
                // which is ignored here, so any row starts the camera.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter((Object) this.activity, "this$0");
                this.activity.launchCamera();
                return;
        }
    }
}
