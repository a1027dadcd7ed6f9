/*
 * Gives the app its maps, parsed once from the bundled maps.json asset and cached, plus network
 * helpers built on the server base url: the utils fetch through remote.api and map downloads into
 * the private maps directory. getMaps is synchronized, so a background call through prepare and a
 * main-thread call never parse at the same time. The Single and Observable returned here do no
 * work until subscribed, and they run on whatever scheduler the caller picks.
 */
package lib.maps.core.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvavan.hurenetr.data.model.Map;

import io.reactivex.Observable;
import io.reactivex.Single;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The bundled maps, the server's utils and map downloads.
 */
public class DataRepository {

    public final Context context;
    public final String server;
    public final Remote remote = new Remote();
    /**
     * Stays null until getMaps succeeds; a failed parse leaves it null, so the next call tries
     * again.
     */
    public List<Map> maps;

    public DataRepository(Context context, String server) {
        this.context = context;
        this.server = server;
    }

    public Single<List<Map>> prepare() {
        // Defers getMaps, so a subscriber can parse off the main thread and later getMaps calls
        // just return the cache.
        return Single.fromCallable(this::getMaps);
    }

    public synchronized List<Map> getMaps() {
        if (maps == null) {
            // Each entry needs title, description, fileUrl and an images array; one missing key or
            // bad JSON fails the whole list.
            try (InputStream in = context.getAssets().open("maps.json")) {
                JSONArray array = new JSONArray(read(in));
                List<Map> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject map = array.getJSONObject(i);
                    JSONArray images = map.getJSONArray("images");
                    List<String> paths = new ArrayList<>();
                    for (int j = 0; j < images.length(); j++) paths.add(images.getString(j));
                    list.add(new Map(map.getString("title"), map.getString("description"), map.getString("fileUrl"), paths));
                }
                maps = list;
            } catch (Exception e) {
                // Wraps the checked IO and JSON errors, so callers see a single unchecked failure.
                throw new IllegalStateException(e);
            }
        }
        return maps;
    }

    public boolean hasNoConnection() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as no connection.
        return info == null || !info.isConnected();
    }

    public File getMapsDirectory() {
        File directory = new File(context.getFilesDir(), "maps");
        // The result of mkdirs is ignored; it is false whenever the directory already exists.
        directory.mkdirs();
        return directory;
    }

    /** Emits the percent done; the file appears only when complete. */
    public Observable<Integer> downloadMap(String url, File file) {
        return Observable.create(emitter -> {
            // Bytes go to file.part first, so a half-downloaded world never sits under the final
            // name.
            File part = new File(file.getPath() + ".part");
            try {
                // url is resolved against server: a relative path such as maps/a.mcworld is
                // appended to the server base, while an absolute url replaces it.
                URLConnection connection = new URL(new URL(server), url).openConnection();
                // getContentLength is -1 when the server sends no length; then no progress is
                // emitted, and the later done < size check passes because done is never below -1.
                long size = connection.getContentLength(), done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    // Stops early once the subscriber disposes; otherwise it runs until read
                    // returns -1 at the end of the stream.
                    for (int n; !emitter.isDisposed() && (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Example: 4096 of 8192 bytes gives 4096*100/8192 = 50. The multiply is
                        // done in long, so large files don't overflow.
                        if (size > 0) emitter.onNext((int) (done * 100 / size));
                    }
                }
                // Disposal, a short body and a failed rename all become an IOException, so the
                // catch removes the partial file.
                if (emitter.isDisposed() || done < size || !part.renameTo(file)) throw new IOException("Incomplete");
                emitter.onComplete();
            } catch (IOException e) {
                part.delete();
                // tryOnError does not throw if the subscriber has already disposed.
                emitter.tryOnError(e);
            }
        });
    }

    static String read(InputStream in) {
        // \A matches only at the start of input, so next() returns the whole stream; an empty
        // stream throws NoSuchElementException.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    public class Remote {

        public final Api api = new Api();
    }

    public class Api {

        public Single<Utils> getUtils() {
            return Single.fromCallable(() -> {
                // Reads server/utils as a JSON object with a boolean billing field; a missing
                // field or any IO error becomes the Single's error.
                try (InputStream in = new URL(new URL(server), "utils").openStream()) {
                    return new Utils(new JSONObject(read(in)).getBoolean("billing"));
                }
            });
        }
    }
}
