/*
 * Stand-in for the forum's server, which can't be had here: a small HTTP server on this machine,
 * at the app's own setting (AppUrls.BASE_URL, system property forum.server). It answers login
 * (any non-empty name and password: a plain sign-in stand-in), collect and report with
 * {"ret":…,"text":…} computed from each request, and keeps its state in memory.
 */
package forumserver;

import com.fendevik.forum.common.AppUrls;
import com.fendevik.forum.util.StringUtils;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Parses each request body as URL-encoded form fields, picks a handler by how the path ends, and
 * replies with status 200 and a JSON body, so failures show only as ret 1. Collected thread ids
 * and stored reports sit in shared static collections that stop empties, so a later start begins
 * with no state.
 */
public class ForumServer {
    public static final Set<Integer> collected = ConcurrentHashMap.newKeySet();
    public static final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("forum server stand-in at " + AppUrls.BASE_URL);
    }

    public static void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(AppUrls.BASE_URL).getPort()), 0);
        server.createContext("/", exchange -> {
            Map<String, String> params = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    params.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, Object> answer = path.endsWith("/user/login") ? login(params)
                    : path.endsWith("/forum/collect") ? collect(params)
                    : path.endsWith("/forum/report") ? report(params) : answer(1, "unknown path " + path);
            byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static void stop() {
        server.stop(0);
        collected.clear();
        reports.clear();
    }

    static Map<String, Object> login(Map<String, String> params) {
        if (StringUtils.isEmpty(params.get("username")) || StringUtils.isEmpty(params.get("password"))) {
            return answer(1, "请输入用户名和密码");
        }
        return answer(0, "登录成功");
    }

    static Map<String, Object> collect(Map<String, String> params) {
        int tid;
        try {
            tid = Integer.parseInt(params.get("tid"));
        } catch (NumberFormatException e) {
            return answer(1, "帖子不存在");
        }
        if ("1".equals(params.get("isCollect"))) {
            return collected.add(tid) ? answer(0, "收藏成功") : answer(1, "已经收藏过该帖子");
        }
        return collected.remove(tid) ? answer(0, "取消收藏成功") : answer(1, "还没有收藏该帖子");
    }

    static Map<String, Object> report(Map<String, String> params) {
        if (StringUtils.isEmpty(params.get("reason")) || "0".equals(params.getOrDefault("belong_id", "0"))) {
            return answer(1, "举报信息不完整");
        }
        reports.add(params);
        return answer(0, "举报成功");
    }


    static Map<String, Object> answer(int ret, String text) {
        return Map.of("ret", ret, "text", text);
    }
}
