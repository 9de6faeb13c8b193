/*
 * Receives Uri results for SetDeviceWearerActivity and acts by the type fixed at construction.
 * Type 0 and every type above 1 send the uri to the activity's crop launcher. Type 1 loads the uri
 * as the wearer photo and sets a fixed upload path in the pictures directory. Every branch ignores
 * a null uri, so a result with no image leaves the activity unchanged.
 */
package app.listener;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import app.model.DeviceData;

import com.solnonia.mytracker.AppSetup;
import com.solnonia.mytracker.view.SetDeviceWearerActivity;

public final class DeviceWearerImageResultCallback implements ActivityResultCallback<Uri> {
    public final SetDeviceWearerActivity activity;
    public final int type;

    public DeviceWearerImageResultCallback(SetDeviceWearerActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        SetDeviceWearerActivity activity = this.activity;
        switch (this.type) {
            case 0:
                DeviceData defaultDevice = SetDeviceWearerActivity.DEFAULT_DEVICE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                if (uri != null) {
                    // cropImageLauncher is lateinit on the activity; it must be registered before
                    // a picked image can be forwarded, or UninitializedPropertyAccessException is
                    // thrown.
                    ActivityResultLauncher cropImageLauncher = activity.cropImageLauncher;
                    if (cropImageLauncher != null) {
                        // Crop the picked image
                        cropImageLauncher.launch(uri);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cropImageLauncher");
                        throw null;
                    }
                }
                return;
            case 1:
                DeviceData defaultDevice2 = SetDeviceWearerActivity.DEFAULT_DEVICE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                if (uri != null) {
                    activity.loadPhoto(uri);
                    StringBuilder imagePath = new StringBuilder();
                    String picturesDir = AppSetup.Companion.getPicturesDirPath();
                    // The upload path does not come from the uri: with a pictures directory P it
                    // is always P/userImg.jpg, so each new photo reuses one file name.
                    activity.setUploadPath(imagePath.append(picturesDir).append("/userImg.jpg").toString());
                }
                return;
            default:
                DeviceData defaultDevice3 = SetDeviceWearerActivity.DEFAULT_DEVICE;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
                if (uri != null) {
                    ActivityResultLauncher cropImageLauncher2 = activity.cropImageLauncher;
                    if (cropImageLauncher2 != null) {
                        // Crop the picked image
                        cropImageLauncher2.launch(uri);
                    } else {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("cropImageLauncher");
                        throw null;
                    }
                }
                return;
        }
    }
}
