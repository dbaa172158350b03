/*
 * Stand-in for the app's API server (Api.baseurl), which can't be had here: a small HTTP server on
 * 127.0.0.1, on the JDK's own HttpServer, that answers the endpoints named in Utils/Api.java from
 * the videos and promoted apps in stubs/server/data.tsv, and serves the images in
 * stubs/server/files. Counts and reports it is sent live in memory while it runs.
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {
    static final File DIR = new File("stubs/server");
    final List<Map<String, String>> videos = new ArrayList<>();
    final List<Map<String, String>> apps = new ArrayList<>();
    /** The reports received, each as the form fields the app posted. */
    public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    final HttpServer server;

    /** Listens on 127.0.0.1 at the given port, or at a free one for 0. */
    public ApiServer(int port) throws IOException {
        for (String line : Files.readAllLines(new File(DIR, "data.tsv").toPath())) {
            String[] f = line.split("\t");
            if (f[0].equals("video")) {
                videos.add(record(f, "video_id", "category", "video_disp_name", "video_thumbnail", "video_name",
                        "user_view", "user_download", "order"));
            } else if (f[0].equals("app")) {
                apps.add(record(f, "app_name", "app_icon", "app_package"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        System.out.println("API stand-in at " + new ApiServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    /** The base URL the app's Api.baseurl is set to; it ends with "/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> record(String[] fields, String... names) {
        Map<String, String> record = new HashMap<>();
        for (int i = 0; i < names.length; i++) {
            record.put(names[i], fields[i + 1]);
        }
        return record;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("files/") && !path.contains("..")) {
                body = Files.readAllBytes(new File(DIR, path).toPath());
            } else {
                body = answer(path, form(exchange.getRequestBody())).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 400;
            body = ("{\"status\":\"error\",\"message\":" + JSONObject.quote(e.getMessage()) + "}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        return form;
    }

    private static String need(Map<String, String> form, String field) {
        String value = form.get(field);
        if (value == null) {
            throw new IllegalArgumentException("missing field " + field);
        }
        return value;
    }

    private JSONObject answer(String endpoint, Map<String, String> form) throws Exception {
        switch (endpoint) {
            case "getvideo":
                return videoData(category(form), Comparator.comparingInt(v -> -number(v, "order")));
            case "getrandomvideo":
                List<Map<String, String>> list = category(form);
                if ("1".equals(form.get("most_download"))) {
                    return videoData(list, Comparator.comparingInt(v -> -number(v, "user_download")));
                }
                Collections.shuffle(list);
                return videoData(list, null);
            case "searchvideo":
                String query = need(form, "search_name").toLowerCase();
                list = category(form);
                list.removeIf(v -> !v.get("video_disp_name").toLowerCase().contains(query));
                return videoData(list, null);
            case "setvideoviewdownload":
                String action = need(form, "action_status");
                if (!action.equals("view") && !action.equals("download")) {
                    throw new IllegalArgumentException("unknown action_status " + action);
                }
                Map<String, String> video = video(need(form, "video_id"));
                String count = "user_" + action;
                video.put(count, String.valueOf(number(video, count) + 1));
                return new JSONObject().put("status", "success");
            case "setvideoreport":
                video(need(form, "video_id"));
                need(form, "video_report");
                need(form, "report_description");
                need(form, "video_report_cat");
                reports.add(form);
                System.out.println("report: " + form);
                return new JSONObject().put("status", "success");
            case "getadsapp":
                need(form, "app_id");
                JSONArray data = new JSONArray();
                for (Map<String, String> app : apps) {
                    data.put(new JSONObject(app).put("app_icon", url() + "files/" + app.get("app_icon")));
                }
                return new JSONObject().put("data", data);
            default:
                throw new IllegalArgumentException("unknown endpoint " + endpoint);
        }
    }

    private List<Map<String, String>> category(Map<String, String> form) {
        String category = need(form, "category_name");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> video : videos) {
            if (video.get("category").equalsIgnoreCase(category)) {
                list.add(video);
            }
        }
        return list;
    }

    /** The record of the video with this id, as the server holds it now. */
    public synchronized Map<String, String> video(String id) {
        for (Map<String, String> video : videos) {
            if (video.get("video_id").equals(id)) {
                return video;
            }
        }
        throw new IllegalArgumentException("unknown video_id " + id);
    }

    private static int number(Map<String, String> record, String field) {
        return Integer.parseInt(record.get(field));
    }

    private JSONObject videoData(List<Map<String, String>> list, Comparator<Map<String, String>> order)
            throws Exception {
        if (order != null) {
            list.sort(order);
        }
        JSONArray data = new JSONArray();
        for (Map<String, String> video : list) {
            JSONObject record = new JSONObject();
            for (String field : new String[]{"video_id", "video_disp_name", "user_view", "user_download"}) {
                record.put(field, video.get(field));
            }
            data.put(record.put("video_thumbnail", url() + "files/" + video.get("video_thumbnail"))
                    .put("video_name", url() + "files/" + video.get("video_name")));
        }
        return new JSONObject().put("data", data);
    }
}
