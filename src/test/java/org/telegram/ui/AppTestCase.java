/*
 * Sets up app-level Robolectric tests. Before each test it starts a local server from
 * stubs/standin-server.json on a free port, points BuildVars.SERVER_ADDRESS at it, and writes a
 * signed-in account into account 0's settings; after each test it stops the server. Subclasses
 * build LaunchActivity with launch or start, then let background requests finish with waitFor.
 * Views are found by class and predicate through a depth-first search of the window, and dialogs
 * are driven by tapping shown text.
 */
package org.telegram.ui;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import ir.alvaren.standin.StandInServer;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.telegram.messenger.BuildVars;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.BaseFragment;

/**
 * Runs the app as it runs: the stand-in server on this machine, a signed-in account, and
 * LaunchActivity opening the business form.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final long USER_ID = 1001;
    protected static final long ACCESS_HASH = 777;
    protected StandInServer server;
    protected ActivityController<LaunchActivity> controller;
    protected LaunchActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the real address must come from getAddress.
        server = StandInServer.start(0, "stubs/standin-server.json");
        BuildVars.SERVER_ADDRESS = server.getAddress();
        // Tests may call signIn again with another id before starting the activity, to run as an
        // account the server does not know.
        signIn(USER_ID);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void signIn(long userId) {
        // commit writes synchronously, so the ids are stored before the activity is built.
        UserConfig.getSettings(0).edit().putLong("clientUserId", userId).putLong("accessHash", ACCESS_HASH).commit();
    }

    /**
     * Starts the app and waits until the form holds the server's profile.
     */
    protected BusinessFormActivity launch() {
        start();
        // Title turns non-empty only after the profile arrives from the server, which marks the
        // end of loading.
        waitFor(() -> field("Title").length() > 0);
        return (BusinessFormActivity) topFragment();
    }

    protected void start() {
        // setup drives the activity through create, start and resume, so the form is pushed and
        // its load request is sent.
        controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        activity = controller.get();
    }

    protected BaseFragment topFragment() {
        return activity.getActionBarLayout().getLastFragment();
    }

    /**
     * Runs the main thread's tasks until the condition holds, while background requests go on.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Idling the looper alone cannot see responses that arrive on other threads, so the loop
        // polls against a 10-second wall-clock deadline with short sleeps.
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            // Runs posted main-thread work, such as runOnUIThread callbacks from network
            // responses.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag stays set, so later sleeps return at once and the loop keeps
                // polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out");
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type, Predicate<T> predicate) {
        // Pre-order search: the root is tested before its children, the first match in child order
        // wins, and null means nothing matched.
        if (type.isInstance(root) && predicate.test((T) root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type, predicate);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected EditText field(String hint) {
        // The whole hint must match exactly, searched across the activity's window.
        return find(activity.getWindow().getDecorView(), EditText.class, e -> hint.contentEquals(e.getHint()));
    }

    protected String string(int resId) {
        return activity.getString(resId);
    }

    protected static TextView text(View root, String text) {
        return find(root, TextView.class, t -> text.contentEquals(t.getText()));
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the dialog's button or row that shows this text.
     */
    protected static void tap(Dialog dialog, String text) {
        // The matched label may not be clickable itself, so the walk climbs to the nearest
        // ancestor that has a click listener.
        View view = text(dialog.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling here puts any dialog or screen that the click opened in place before tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
