/*
 * Receives a Uri from an activity result for the wearer setup screen and acts by kind. Kind 0 and
 * any value other than 1 pass the picked image on to the activity's crop launcher. Kind 1 shows
 * the returned image and records a fixed photo path. A null Uri does nothing in every kind.
 */
package app.listener;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import kotlin.jvm.internal.Intrinsics;
import com.solnonia.mytracker.AppSetup;
import com.solnonia.mytracker.view.SetWearerActivity;

public final class SetWearerImageCallback implements ActivityResultCallback<Uri> {
    /**
     * Branch selector: 1 is the only kind that loads the photo itself instead of forwarding it.
     */
    public final int kind;
    public final SetWearerActivity activity;

    public SetWearerImageCallback(SetWearerActivity setWearerActivity, int kind) {
        this.kind = kind;
        this.activity = setWearerActivity;
    }

    @Override
    public final void onActivityResult(Uri uri) {
        switch (this.kind) {
            case 0: {
                int initialIndex = SetWearerActivity.INITIAL_INDEX;
                SetWearerActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (uri != null) {
                    // cropImageLauncher must be assigned before a result arrives; if it is unset,
                    // Kotlin's runtime helper throws UninitializedPropertyAccessException.
                    ActivityResultLauncher launcher = activity.cropImageLauncher;
                    if (launcher != null) {
                        launcher.launch(uri);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cropImageLauncher");
                        throw null;
                    }
                }
                return;
            }
            case 1: {
                int initialIndex = SetWearerActivity.INITIAL_INDEX;
                SetWearerActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                if (uri != null) {
                    // photoPath is set after loadPhoto and does not depend on the Uri: a pictures
                    // directory D gives D/userImg.jpg.
                    activity.loadPhoto(uri);
                    StringBuilder sb = new StringBuilder();
                    AppSetup.Companion.getClass();
                    activity.photoPath = sb.append(AppSetup.Companion.getPicturesDirPath()).append("/userImg.jpg").toString();
                    return;
                }
                return;
            }
            default: {
                int initialIndex = SetWearerActivity.INITIAL_INDEX;
                SetWearerActivity activity = this.activity;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // Same forwarding to the crop launcher as kind 0.
                if (uri != null) {
                    ActivityResultLauncher launcher = activity.cropImageLauncher;
                    if (launcher != null) {
                        launcher.launch(uri);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("cropImageLauncher");
                        throw null;
                    }
                }
                return;
            }
        }
    }
}
