package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the app as Android would, under
 * Robolectric, against the stand-in server: MyApplication is created, then the launcher activity is
 * launched with a MAIN/LAUNCHER intent. Prints the calls the server answered and the screen the app
 * then shows: the activity, its visible texts, an open dialog and the next screen it starts. Not
 * part of the test suite.
 */
@RunWith(StandInRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        System.out.println("stand-in server: " + StandInRunner.SERVER.baseUrl());
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName("com.solnonia.mytracker.view.StartActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), launcher);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        // The start-up chain runs on coroutines and the network: give it time to answer.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        StringBuilder calls = new StringBuilder();
        StandInRunner.SERVER.state().getAsJsonArray("requestLog")
                .forEach(e -> calls.append(' ').append(e.getAsJsonObject().get("api").getAsString()));
        System.out.println("server answered:" + calls);
        System.out.println("activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        printTexts(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog:");
            printTexts(dialog.getWindow().getDecorView(), "  ");
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) System.out.println("starts: " + next.getComponent().getClassName());
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), indent);
        }
    }
}
