/*
 * Runs the app once under Robolectric and prints its first screen as text. It starts the backend,
 * runs the first service the application asked to start (if any) through create and startCommand,
 * and finds the manifest's launcher activity by class name. It builds that activity through setup
 * and visible, drains the main looper, and then walks the window's view tree.
 */
package zhg.com.fojiao_xinzhongban;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obtelor.android.project.readKids.BeemService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the backend stand-in, launches the app under Robolectric
 * from its manifest launcher and prints what the screen shows.
 */
@RunWith(AppTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Backend.start();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(BeemService.class, service).create().startCommand(0, 1);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, launch).setup().visible().get();
        // Runs the tasks queued on the main looper while the activity was created, so views that
        // handlers fill in later already hold their text when printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Prints visible TextView texts and adapter items in tree order. A hidden view is skipped
     * together with its whole subtree. The indent is passed down unchanged, so the output is flat
     * rather than nested.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        // An AdapterView's items are printed through their toString and its children are not
        // visited (else-if), so rows the adapter has already rendered as child views are not
        // printed a second time.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            for (int i = 0; i < ((AdapterView<?>) view).getAdapter().getCount(); i++) {
                System.out.println(indent + "- " + ((AdapterView<?>) view).getAdapter().getItem(i));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
