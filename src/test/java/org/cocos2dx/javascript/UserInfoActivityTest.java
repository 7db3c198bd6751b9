package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.littlenglish.le2.R;

import backend.Backend;
import org.cocos2dx.javascript.util.Config;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserInfoActivityTest extends AppTestBase {

    @Test
    public void profileIsSavedThenCourseChoicesOpen() {
        UserInfoActivity info = next(login("13800000004"), UserInfoActivity.class);
        type(info, R.id.etv_nicheng, "小明");
        info.findViewById(R.id.btn_6_7).performClick();
        info.findViewById(R.id.btn_man).performClick();
        info.findViewById(R.id.btn_commit).performClick();
        idle();
        Backend.User user = backend.users.get(MyApp.getSingleInstance().loginData.user_id);
        assertEquals("小明", user.name);
        assertEquals("6", user.age);
        assertEquals("1", user.gender);
        assertTrue(Config.getIsMan());
        next(info, CustomEgLishActivity.class);
        assertTrue(info.isFinishing());
    }

    @Test
    public void missingFieldsAreAskedFor() {
        UserInfoActivity info = next(login("13800000005"), UserInfoActivity.class);
        info.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
        type(info, R.id.etv_nicheng, "Amy");
        info.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择年龄", ShadowToast.getTextOfLatestToast());
        info.findViewById(R.id.btn_0_4).performClick();
        info.findViewById(R.id.btn_commit).performClick();
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        assertEquals("", backend.users.get(MyApp.getSingleInstance().loginData.user_id).name);
    }

    @Test
    public void withoutAgreementProfileJustCloses() {
        UserInfoActivity info = next(login("13800000006"), UserInfoActivity.class);
        type(info, R.id.etv_nicheng, "Amy");
        info.findViewById(R.id.btn_0_4).performClick();
        info.findViewById(R.id.btn_woman).performClick();
        info.findViewById(R.id.ll_agree).performClick();
        info.findViewById(R.id.btn_commit).performClick();
        idle();
        assertTrue(info.isFinishing());
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
