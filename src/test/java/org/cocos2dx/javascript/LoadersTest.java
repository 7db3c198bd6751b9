package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.function.BooleanSupplier;

import okhttp3.Call;

import org.cocos2dx.javascript.bean.LEVersionBean;
import org.cocos2dx.javascript.http.OkHttpManager;
import org.cocos2dx.javascript.util.GlideUtils;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoadersTest extends AppTestBase {

    /** Waits for a background answer, delivering what reaches the main looper. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void typedGetParsesTheAnswer() throws InterruptedException {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        String content = "&app_id=2&os=android";
        String url = "http://api.example/le_maincourse10/index.php/Home/app/categorystatus?" + content + "&sign=" + game.getSign(content);
        final LEVersionBean[] result = new LEVersionBean[1];
        OkHttpManager.getInstance(game).get(url, null, new OkHttpManager.ResultCallback<LEVersionBean>() {
            @Override
            public void onError(Call request, Exception e) {
            }

            @Override
            public void onResponse(LEVersionBean response) {
                result[0] = response;
            }
        });
        waitFor(() -> result[0] != null);
        assertEquals(200, result[0].meta.code);
        assertEquals(4, result[0].data.size());
        assertEquals("2", result[0].data.get(1).app_id);
    }

    @Test
    public void glideLoadsPictures() throws InterruptedException {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ImageView round = new ImageView(game);
        round.setLayoutParams(new ViewGroup.LayoutParams(64, 64));
        GlideUtils.loadClipdToImageView(game, "http://ossapp.example/img/logo1.png", round, 0);
        waitFor(() -> round.getDrawable() != null);
        assertNotNull(round.getDrawable());
    }
}
