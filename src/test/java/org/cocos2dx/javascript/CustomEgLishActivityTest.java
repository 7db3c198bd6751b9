/*
 * Checks the course-choice screen for a logged-in user: the ticked courses are sent to the backend
 * as a comma-separated list of ids, and the skip button also closes the screen.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.littlenglish.le2.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomEgLishActivityTest extends AppTestBase {

    @Test
    public void choicesArePosted() {
        login("13800000007");
        CustomEgLishActivity courses = Robolectric.buildActivity(CustomEgLishActivity.class).setup().get();
        idle();
        ViewGroup list = courses.findViewById(R.id.ll_content_list);
        // The backend offers three courses, shown as three rows in order.
        assertEquals(3, list.getChildCount());
        assertEquals("英文儿歌", ((TextView) list.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_choose)).setChecked(true);
        ((CheckBox) list.getChildAt(2).findViewById(R.id.cb_choose)).setChecked(true);
        // Moves the clock past the repeated-click window so the finish tap is accepted.
        SystemClock.sleep(1000);
        courses.findViewById(R.id.btn_wancheng).performClick();
        idle();
        // Ticking rows 2 and 3 saves their ids as 12,13 in the backend's record for this user.
        assertEquals("12,13", backend.users.get(MyApp.getSingleInstance().loginData.user_id).english);
        assertTrue(courses.isFinishing());

        CustomEgLishActivity skipped = Robolectric.buildActivity(CustomEgLishActivity.class).setup().get();
        SystemClock.sleep(1000);
        skipped.findViewById(R.id.btn_tiaoguo).performClick();
        assertTrue(skipped.isFinishing());
    }
}
