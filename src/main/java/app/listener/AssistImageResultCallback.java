/*
 * Receives image results for AssistCheckInfoActivity and acts by the type fixed at construction.
 * Type 0 and every type above 1 pass the returned uri to the activity's crop launcher. Type 1
 * loads the uri as the photo and records a fixed file path under the app pictures directory. Every
 * branch ignores a null result, so a pick that returns no image changes nothing.
 */
package app.listener;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import app.model.DeviceData;

import com.solnonia.mytracker.AppSetup;
import com.solnonia.mytracker.view.AssistCheckInfoActivity;

public final class AssistImageResultCallback implements ActivityResultCallback {
    public final AssistCheckInfoActivity activity;
    public final int type;

    public AssistImageResultCallback(AssistCheckInfoActivity activity, int i) {
        this.type = i;
        this.activity = activity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        AssistCheckInfoActivity mainActivity = this.activity;
        // The callback is raw-typed, so the result is cast here; a contract whose output is not a
        // Uri would fail with ClassCastException.
        Uri uri = (Uri) obj;
        switch (this.type) {
            case 0:
                DeviceData targetDeviceInfo = AssistCheckInfoActivity.targetDeviceInfo;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                if (uri != null) {
                    // cropImageLauncher is lateinit on the activity and must be registered before
                    // any result arrives here, or UninitializedPropertyAccessException is thrown.
                    ActivityResultLauncher<Uri> cropImageLauncher = mainActivity.cropImageLauncher;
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
                DeviceData targetDeviceInfo2 = AssistCheckInfoActivity.targetDeviceInfo;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                if (uri != null) {
                    mainActivity.loadPhoto(uri);
                    StringBuilder photoPath = new StringBuilder();
                    String picturesDir = AppSetup.Companion.getPicturesDirPath();
                    // The stored path is fixed rather than taken from the uri: with a pictures
                    // directory P it becomes P/userImg.jpg.
                    mainActivity.setPhotoPath(picturesDir + "/userImg.jpg");
                }
                return;
            default:
                DeviceData targetDeviceInfo3 = AssistCheckInfoActivity.targetDeviceInfo;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                if (uri != null) {
                    ActivityResultLauncher<Uri> cropImageLauncher2 = mainActivity.cropImageLauncher;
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
