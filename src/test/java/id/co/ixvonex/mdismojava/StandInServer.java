package id.co.ixvonex.mdismojava;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Runs stubs/server.py on a free loopback port with a fresh state, and points the app at it. */
public class StandInServer implements AutoCloseable {
    private final Process process;
    public final String base;

    public StandInServer(String... args) throws Exception {
        this(null, args);
    }

    /**
     * A server whose data is stubs/seed.json as changed by change (e.g. a setting), or as it is when
     * change is null; args: more options of stubs/server.py, e.g. "--apk", FILE.
     */
    public StandInServer(java.util.function.Consumer<JSONObject> change, String... args) throws Exception {
        int port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        File state = Files.createTempDirectory("standin").toFile();
        File seed = new File("stubs/seed.json");
        if (change != null) {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8));
            change.accept(data);
            seed = new File(state, "seed.json");
            Files.write(seed.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        }
        List<String> command = new ArrayList<>(List.of("python3", "stubs/server.py", "--port",
                String.valueOf(port), "--state", state.getPath(), "--data", seed.getPath()));
        command.addAll(List.of(args));
        process = new ProcessBuilder(command)
                .redirectErrorStream(true).redirectOutput(new File(state, "server.log")).start();
        base = "http://127.0.0.1:" + port;
        for (int i = 0; i < 100; i++) {
            try {
                get("/__state");
                break;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        System.setProperty("mdismo.server", base);
    }

    public String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The server's whole current data, as its /__state gives it. */
    public JSONObject state() throws Exception {
        return new JSONObject(get("/__state"));
    }

    @Override
    public void close() {
        System.clearProperty("mdismo.server");
        process.destroy();
    }
}
