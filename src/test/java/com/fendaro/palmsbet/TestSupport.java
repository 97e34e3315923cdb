package com.fendaro.palmsbet;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fendaro.palmsbet.communication.ApiCommunicator;
import com.fendaro.palmsbet.communication.Casino;
import com.fendaro.palmsbet.communication.GetCasinosTask;
import com.fendaro.palmsbet.communication.Listable;
import com.fendaro.palmsbet.communication.login.GetSession;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubapi.StubApiServer;

/** Shared by the tests and the start command: the stub API server, waiting for the app, reading lists. */
public final class TestSupport {
    private static StubApiServer server;

    /** Starts the stub API server once, forgets the loaded data and sets up the image loader as MainListActivity does. */
    public static StubApiServer fresh() throws Exception {
        if (server == null) {
            server = StubApiServer.start(Paths.get("stubs/api"));
        }
        setApiCommunicator(null);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context()));
        return server;
    }

    /** Starts the server again with its own settings, after a test stopped it. */
    static void restart() throws Exception {
        server = StubApiServer.start(Paths.get("stubs/api"));
    }

    static void setApiCommunicator(ApiCommunicator communicator) throws Exception {
        Field instance = ApiCommunicator.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, communicator);
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(10);
        }
    }

    /** The texts of a RecyclerView's rows, as ListAdapter binds them. */
    public static List<String> rows(RecyclerView view) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) view.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            ListAdapter.ViewHolder holder = adapter.onCreateViewHolder(view, 0);
            adapter.onBindViewHolder(holder, i);
            rows.add(holder.mTextView.getText().toString());
        }
        return rows;
    }

    /** Lays the list out and taps the row at this position, as a user does. */
    public static void tap(RecyclerView view, int position) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    public static void loadAll() throws InterruptedException {
        AtomicBoolean done = new AtomicBoolean();
        ApiCommunicator.getInstance().loadAll(context(), new ApiCommunicator.APIListener() {
            @Override
            public void onSuccess(List<Listable> listables) {
                done.set(true);
            }

            @Override
            public void onFail() {
                throw new AssertionError("loadAll failed");
            }
        });
        waitFor(done::get);
    }

    /** The casinos as GetCasinosTask hands them to the screens. */
    public static List<Casino> casinos() throws InterruptedException {
        AtomicReference<List<Casino>> casinos = new AtomicReference<>();
        new GetCasinosTask() {
            @Override
            protected void handleResult(List<Casino> result) {
                casinos.set(result);
            }
        }.execute();
        waitFor(() -> casinos.get() != null);
        return casinos.get();
    }

    public static Casino casino(int id) throws InterruptedException {
        for (Casino casino : casinos()) {
            if (casino.id == id) {
                return casino;
            }
        }
        throw new AssertionError("no casino " + id);
    }

    /** The API's raw answer to a login, as GetSession hands it to LoginActivity. */
    public static String session(String user, String password) throws InterruptedException {
        AtomicReference<String> answer = new AtomicReference<>();
        new GetSession(user, password) {
            @Override
            protected void onPostExecute(String response) {
                answer.set(response);
            }
        }.execute();
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /** Logs in through the API and stores the session as LoginActivity does. */
    public static void login(String user, String password) throws Exception {
        Utils.setUser(context(), new JSONObject(session(user, password)).getJSONObject("result").getString("session_token"));
        Utils.setUserName(context(), user);
    }
}
