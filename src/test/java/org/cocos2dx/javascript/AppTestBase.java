package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import com.littlenglish.le2.R;

import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemClock;

/** Runs the app against the backend stand-in on port 80 (stubs/hosts points the code's hosts there). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static Backend backend;
    static int tests;

    @Before
    public void startBackend() throws IOException {
        if (backend == null) {
            backend = Backend.start(80);
        }
        // HttpManager's AsyncTask runs its request at once; idle() then delivers the answer
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Robolectric sets the clock back for each test; on a device it never goes back (Utils.isFastClick)
        ShadowSystemClock.advanceBy(Duration.ofDays(++tests));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Starts the activity the last one started, as Android would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in by SMS through LoginActivity, as a user would. */
    static LoginActivity login(String mobile) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etv_phone, mobile);
        login.findViewById(R.id.btn_obtain_yzm).performClick();
        idle();
        type(login, R.id.etv_yzm, backend.codes.get(mobile));
        login.findViewById(R.id.btn_commit).performClick();
        idle();
        return login;
    }

    /** A logged-in user's centre, opened by the game with no stars. */
    static UserMainActivity loggedIn(String mobile) {
        login(mobile);
        UserMainActivity main = openUserMain(0, "");
        idle();
        return main;
    }

    static String stars(UserMainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_star_num)).getText().toString();
    }

    /** The game's start: AppActivity from the launcher, then the game opens the user centre. */
    static UserMainActivity openUserMain(int stars, String url) {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        AppActivity.openUserMain(stars, url);
        idle();
        return next(game, UserMainActivity.class);
    }
}
