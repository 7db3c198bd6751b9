/*
 * Tests the OkHttp-based loader and the Glide image helper, whose answers come back on background
 * threads. waitFor polls with short sleeps and idles the main looper each round, so callbacks
 * posted there can run. One test uses the shared backend. Another starts a temporary HTTP server
 * on a free local port to inspect the request body and to check that a 500 answer and a non-JSON
 * page both fail.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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
        // At most 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
        // assertions after it fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    @Test
    public void typedGetParsesTheAnswer() throws InterruptedException {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        String content = "&app_id=2&os=android";
        // Signed the same way AppActivity signs its own requests, with the activity's getSign.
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
        // Waits until the parsed bean arrives or the wait runs out.
        waitFor(() -> result[0] != null);
        assertEquals(200, result[0].meta.code);
        // The category list has four entries; the second has app id 2, the same value as
        // MyApp.app_id.
        assertEquals(4, result[0].data.size());
        assertEquals("2", result[0].data.get(1).app_id);
    }

    @Test
    public void typedGetSendsParamsAndReportsFailuresOnTheMainThread() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        List<String> requests = new ArrayList<>();
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            boolean html = ex.getRequestURI().getPath().equals("/page");
            // /page answers 200 with HTML, which cannot parse as the bean; every other path
            // answers 500 with a JSON body.
            byte[] body = (html ? "<html></html>" : "{\"meta\":{\"code\":500}}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(html ? 200 : 500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        List<String> errors = new ArrayList<>();
        for (String path : new String[]{"/fail", "/page"}) {
            // Each path must add exactly one entry, so the target is one more than the current
            // count.
            int answers = errors.size() + 1;
            // With a params map the loader sends a PUT whose form field requestmodel holds the map
            // as JSON, as the first assertion shows.
            OkHttpManager.getInstance(game).get(base + path, Collections.singletonMap("level", 3), new OkHttpManager.ResultCallback<LEVersionBean>() {
                @Override
                public void onError(Call request, Exception e) {
                    // Records which thread ran the callback, so the test can require the main
                    // thread.
                    errors.add(path + (Looper.myLooper() == Looper.getMainLooper() ? " main" : " network"));
                }

                @Override
                public void onResponse(LEVersionBean response) {
                    errors.add(path + " answered");
                }
            });
            waitFor(() -> errors.size() == answers);
        }
        server.stop(0);
        // The body is URL-encoded; decoded, the field holds the JSON object with level 3.
        assertEquals("PUT requestmodel=%7B%22level%22%3A3%7D", requests.get(0));
        // Both the 500 answer and the HTML page count as errors, and both reach onError on the
        // main thread.
        assertEquals(Arrays.asList("/fail main", "/page main"), errors);
    }

    @Test
    public void glideLoadsPictures() throws InterruptedException {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ImageView round = new ImageView(game);
        // Fixed 64 by 64 layout params give Glide a size to load for.
        round.setLayoutParams(new ViewGroup.LayoutParams(64, 64));
        // The test checks only that a drawable gets set.
        GlideUtils.loadClipdToImageView(game, "http://ossapp.example/img/logo1.png", round, 0);
        waitFor(() -> round.getDrawable() != null);
        assertNotNull(round.getDrawable());
    }
}
