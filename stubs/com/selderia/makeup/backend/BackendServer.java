/*
 * Stand-in for the app's backend, the *.example hosts that the request classes call.
 * A small HTTP server on the JDK's com.sun.net.httpserver. It answers every path of the request
 * classes (the host and the leading "makeup/" segments of the path do not matter) with
 * {"status": 0, "message": "", "data": ...}: read-only paths from the seed data file
 * (stubs/backend-seed.json, "answers"), and the paths below from what the app posted, so that a job
 * reads back what it wrote: users (log on, SMS, password and WeChat log-in, profile, portraits),
 * comments, favourites (lessons, cosmetics, articles, artificers), the makeup bag (packs, works,
 * series), the beauty diary, mirror reports and consults. Payments answer unpaid. Uploaded files are
 * served back under /files/. A path it does not know gets HTTP 404. State lives in memory.
 * Start: BackendServer.start(port, seedFile) (port 0: a free one; url() tells which), or
 * java com.selderia.makeup.backend.BackendServer [port [seedFile]]; the app finds it through the
 * system property makeup.server (see NetworkManager).
 */
package com.selderia.makeup.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    public static final String DEFAULT_SEED = "stubs/backend-seed.json";

    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final Map<String, Object> seed;
    private final Map<String, Object> answers;
    private final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> consults = new ArrayList<Map<String, Object>>();
    /** Per user: a list name (favourite lessons, diary, ...) to its records, newest first. */
    private final Map<String, Map<String, List<Map<String, Object>>>> lists =
            new LinkedHashMap<String, Map<String, List<Map<String, Object>>>>();
    private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    private long nextId = 1;

    /** A file part of a multipart request. */
    private static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    @SuppressWarnings("unchecked")
    private BackendServer(int port, File seedFile) throws IOException {
        seed = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8));
        answers = (Map<String, Object>) seed.get("answers");
        for (Object user : (List<Object>) seed.get("users")) {
            users.add((Map<String, Object>) user);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    public static BackendServer start(int port, File seedFile) throws IOException {
        BackendServer backend = new BackendServer(port, seedFile);
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdown();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        BackendServer backend = start(port, new File(args.length > 1 ? args[1] : DEFAULT_SEED));
        System.out.println("backend stand-in at " + backend.url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
            if (path.startsWith("/files/")) {
                byte[] bytes;
                synchronized (this) {
                    bytes = files.get(path.substring("/files/".length()));
                }
                send(exchange, bytes == null ? 404 : 200, bytes == null ? new byte[0] : bytes, "application/octet-stream");
                return;
            }
            String route = path.startsWith("/") ? path.substring(1) : path;
            while (route.startsWith("makeup/")) {
                route = route.substring("makeup/".length());
            }
            Map<String, String> params = new LinkedHashMap<String, String>();
            Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
            readForm(exchange.getRequestURI().getRawQuery(), params);
            readBody(exchange, params, uploads);
            Map<String, Object> answer;
            synchronized (this) {
                answer = answer(route, params, uploads);
            }
            if (answer == null) {
                send(exchange, 404, ("no such path: " + route).getBytes(StandardCharsets.UTF_8), "text/plain");
            } else {
                send(exchange, 200, Json.write(answer).getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // ---------------------------------------------------------------- the paths

    @SuppressWarnings("unchecked")
    private Map<String, Object> answer(String route, Map<String, String> p, Map<String, Upload> uploads) {
        String userId = p.containsKey("userId") ? p.get("userId") : p.get("memberId");
        Map<String, Object> user;
        switch (route) {
            // users
            case "user/logon":
            case "user/loginBySMSCode":
                if (!seed.get("smsCode").equals(route.equals("user/logon") ? p.get("captcha") : p.get("code"))) {
                    return fail(1, "验证码错误");
                }
                user = userBy("mobile", p.get("mobile"));
                if (user == null) {
                    user = newUser();
                    user.put("mobile", p.get("mobile"));
                    user.put("nickname", p.get("mobile"));
                }
                if (p.containsKey("password")) {
                    user.put("password", p.get("password"));
                }
                return ok(publicUser(user));
            case "user/loginByMobile":
                user = userBy("mobile", p.get("mobile"));
                if (user == null || !String.valueOf(p.get("password")).equals(user.get("password"))) {
                    return fail(1, "手机号或密码错误");
                }
                return ok(publicUser(user));
            case "user/loginByWebchat":
                user = userBy("unionId", p.get("unionId"));
                if (user == null) {
                    user = newUser();
                    user.put("unionId", p.get("unionId"));
                    user.put("nickname", p.get("nickname"));
                    user.put("gender", number(p.get("gender")));
                    user.put("avatar", p.get("avatar"));
                }
                return ok(publicUser(user));
            case "user/changePassword":
                user = userBy("mobile", p.get("mobile"));
                if (!seed.get("smsCode").equals(p.get("captcha")) || user == null) {
                    return fail(1, "验证码错误");
                }
                user.put("password", p.get("password"));
                return done(route);
            case "user/updateInfo":
                user = userBy("Id", userId);
                if (user == null) {
                    return fail(1, "用户不存在");
                }
                for (String key : new String[] {"nickname", "intro"}) {
                    if (p.containsKey(key)) {
                        user.put(key, p.get(key));
                    }
                }
                for (String key : new String[] {"gender", "birthday"}) {
                    if (p.containsKey(key)) {
                        user.put(key, number(p.get(key)));
                    }
                }
                if (uploads.containsKey("avatar")) {
                    user.put("avatar", store(uploads.get("avatar")));
                }
                return ok(publicUser(user));
            case "user/infoNew":
                user = userBy("Id", userId);
                if (user == null) {
                    return fail(1, "用户不存在");
                }
                return ok(map("user", publicUser(user), "messagesUnreadCount", 0L));
            case "portrait/upload":
            case "portrait/uploafirm": {
                user = userBy("Id", userId);
                boolean open = Boolean.parseBoolean(p.get("isOpenEyes"));
                String url = uploads.containsKey("portraitFile") ? store(uploads.get("portraitFile")) : null;
                if (user != null && url != null) {
                    user.put(open ? "openEyePortrait" : "closeEyePortrait", url);
                    user.put(open ? "openEyeIcon" : "closeEyeIcon", url);
                }
                return ok(map("Id", newId("portrait"), "url", url, "iconUrl", url, "userId", userId,
                        "isOpenEyes", open, "dlibMark", p.get("markData")));
            }

            // comments
            case "comment/save": {
                user = userBy("Id", userId);
                Map<String, Object> comment = map("id", newId("comment"), "userId", userId,
                        "userNickname", user == null ? null : user.get("nickname"),
                        "userAvatar", user == null ? null : user.get("avatar"),
                        "content", p.get("content"), "createTime", now(), "likeNum", 0L, "liked", 0L,
                        "quote", p.get("quote"), "quoteComment", find(comments, "id", p.get("quote")),
                        "fromId", p.get("fromId"), "fromName", p.get("fromName"), "from", number(p.get("from")));
                if (uploads.containsKey("image")) {
                    Map<String, Object> image = image(store(uploads.get("image")));
                    comment.put("image", image);
                    comment.put("thumbnail", image);
                }
                comments.add(0, comment);
                return ok(comment);
            }
            case "comment/list": {
                List<Map<String, Object>> found = page(where(comments, "fromId", p.get("fromId")), "createTime",
                        number(p.get("timestamp")), number(p.get("count")));
                return ok(map("total", (long) where(comments, "fromId", p.get("fromId")).size(), "comments", found));
            }
            case "comment/count":
                return ok((long) where(comments, "fromId", p.get("fromId")).size());
            case "comment/commentDetail": {
                Map<String, Object> comment = find(comments, "id", p.get("commentId"));
                return comment == null ? fail(1, "评论不存在") : ok(comment);
            }
            case "comment/delComment":
                comments.remove(find(comments, "id", p.get("commentId")));
                return done(route);
            case "comment/like":
            case "comment/cancelLike": {
                Map<String, Object> comment = find(comments, "id", p.get("commentId"));
                if (comment != null) {
                    boolean like = route.equals("comment/like");
                    comment.put("likeNum", (Long) comment.get("likeNum") + (like ? 1 : -1));
                    comment.put("liked", like ? 1L : 0L);
                }
                return done(route);
            }

            // favourites
            case "lesson/favorite": {
                Map<String, Object> lesson = catalog("lessons", "Id", p.get("lessonId"));
                add(userId, "favoriteLessons", "lessonId", p.get("lessonId"), map("lessonId", p.get("lessonId"),
                        "title", get(lesson, "name"), "image", get(lesson, "thumbnail"), "publish", true));
                return done(route);
            }
            case "lesson/unfavorite":
                remove(userId, "favoriteLessons", "lessonId", p.get("lessonId"));
                return done(route);
            case "lesson/list/favorite":
                return ok(page(list(userId, "favoriteLessons"), "createTime", number(p.get("timestamp")), number(p.get("count"))));
            case "cosmetics/saveOrCancel": {
                if (!Boolean.parseBoolean(p.get("isSave"))) {
                    remove(userId, "favoriteCosmetics", "Id", p.get("cosmeticsId"));
                    return done(route);
                }
                Map<String, Object> cosmetic = copy(catalog("cosmetics", "Id", p.get("cosmeticsId")));
                cosmetic.put("Id", p.get("cosmeticsId"));
                cosmetic.put("brandId", p.get("brandId"));
                cosmetic.put("seriesId", p.get("seriesId"));
                add(userId, "favoriteCosmetics", "Id", p.get("cosmeticsId"), cosmetic);
                return done(route);
            }
            case "cosmetics/favorite/list":
                return ok(page(list(userId, "favoriteCosmetics"), "createTime", number(p.get("lastCreateTime")), 0L));
            case "repository/favorite":
                add(userId, "favoriteRepositories", "Id", p.get("repositoryId"),
                        copy(catalog("repositories", "Id", p.get("repositoryId"))));
                return done(route);
            case "repository/unfavorite":
                remove(userId, "favoriteRepositories", "Id", p.get("repositoryId"));
                return done(route);
            case "repository/favoriteList":
                return ok(map("repositoryEntityList", list(userId, "favoriteRepositories")));
            case "artificer/favorite": {
                Map<String, Object> artificer = copy(catalog("artificers", "soaArtificerId", p.get("soaArtificerId")));
                artificer.put("soaArtificerId", p.get("soaArtificerId"));
                artificer.put("isFavorite", true);
                add(userId, "favoriteArtificers", "soaArtificerId", p.get("soaArtificerId"), artificer);
                return done(route);
            }
            case "artificer/unfavorite":
                remove(userId, "favoriteArtificers", "soaArtificerId", p.get("soaArtificerId"));
                return done(route);
            case "artificer/favoriteList":
                return ok(map("artificers", page(list(userId, "favoriteArtificers"), "createTime",
                        number(p.get("timestamp")), number(p.get("count")))));

            // the makeup bag
            case "cosmetics/pack/user/save": {
                List<Map<String, Object>> packs = list(userId, "packs");
                List<Object> posted = (List<Object>) Json.parse(p.get("cosmeticsPack"));
                List<Object> types = new ArrayList<Object>();
                types.add(p.get("cosmeticsTypeName"));
                for (Object pack : posted) {
                    types.add(((Map<String, Object>) pack).get("cosmeticsTypeName"));
                }
                for (Iterator<Map<String, Object>> it = packs.iterator(); it.hasNext(); ) {
                    if (types.contains(it.next().get("cosmeticsTypeName"))) {
                        it.remove();
                    }
                }
                for (Object pack : posted) {
                    packs.add((Map<String, Object>) pack);
                }
                return done(route);
            }
            case "cosmetics/pack/user/mineByType":
                return ok(packsOf(userId, p.get("cosmeticsTypeName")));
            case "cosmetics/pack/user/mineAll": {
                List<Object> types = new ArrayList<Object>();
                List<Object> all = new ArrayList<Object>();
                for (Map<String, Object> pack : list(userId, "packs")) {
                    if (!types.contains(pack.get("cosmeticsTypeName"))) {
                        types.add(pack.get("cosmeticsTypeName"));
                        all.add(packsOf(userId, (String) pack.get("cosmeticsTypeName")));
                    }
                }
                return ok(all);
            }
            case "cosmetics/tutorial/save": {
                String id = p.get("tutorialId") == null ? newId("tutorial") : p.get("tutorialId");
                remove(userId, "tutorials", "Id", id);
                Map<String, Object> tutorial = map("Id", id, "name", p.get("name"),
                        "methodColorMap", Json.parse(p.get("methodColorMap")),
                        "image", uploads.containsKey("image") ? image(store(uploads.get("image"))) : null);
                add(userId, "tutorials", "Id", id, tutorial);
                return ok(tutorial);
            }
            case "tutorial/list":
                return ok(page(list(userId, "tutorials"), "createTime", number(p.get("timestamp")), 0L));
            case "tutorial/delete":
                remove(userId, "tutorials", "Id", p.get("tutorialId"));
                return done(route);
            case "tutorial/rename": {
                Map<String, Object> tutorial = find(list(userId, "tutorials"), "Id", p.get("tutorialId"));
                if (tutorial != null) {
                    tutorial.put("name", p.get("name"));
                }
                return done(route);
            }
            case "dinosaur/bag/add":
                addSeries(userId, p.get("cosmeticsSeriesId"));
                return done(route);
            case "dinosaur/bag/save":
                for (Object id : (List<Object>) Json.parse(p.get("seriesIds"))) {
                    addSeries(userId, String.valueOf(id));
                }
                return done(route);
            case "dinosaur/bag/list": {
                List<Object> ids = new ArrayList<Object>();
                for (Map<String, Object> series : list(userId, "bagSeries")) {
                    ids.add(series.get("Id"));
                }
                return ok(map("cosmeticsList", list(userId, "bagSeries"), "chooseCosmeticsIdList", ids));
            }

            // the beauty diary and the mirror
            case "study/show/create": {
                Map<String, Object> show = map("Id", newId("show"), "content", p.get("content"),
                        "lessonId", p.get("lessonId"), "userId", userId, "from", number(p.get("from")),
                        "image", uploads.containsKey("image") ? image(store(uploads.get("image"))) : null);
                add(userId, "diary", "Id", (String) show.get("Id"), show);
                return ok(show);
            }
            case "study/show/list": {
                List<Map<String, Object>> shows = list(userId, "diary");
                if (p.get("lessonId") != null) {
                    shows = where(shows, "lessonId", p.get("lessonId"));
                }
                return ok(page(shows, "createTime", number(p.get("timestamp")), 0L));
            }
            case "study/show/delete":
                remove(userId, "diary", "Id", p.get("studyShowId"));
                return done(route);
            case "witch_mirror/analyse": {
                Map<String, Object> report = copy((Map<String, Object>) seed.get("mirrorReport"));
                report.put("userId", userId);
                report.put("markablePictureId", uploads.containsKey("image") ? store(uploads.get("image")) : null);
                add(userId, "mirror", "markablePictureId", (String) report.get("markablePictureId"), report);
                return ok(report);
            }
            case "witch_mirror/list":
                return ok(page(list(userId, "mirror"), "createTime", number(p.get("lastCreateTime")), 0L));

            // consults
            case "ask/consult/save": {
                Long type = number(p.get("consultType"));
                Map<String, Object> consult = map("Id", newId("consult"), "userId", userId, "content", p.get("content"),
                        "consultType", type, "type", type, "status", 0L, "own", 1L, "createTime", now(),
                        "artificerId", p.get("soaArtificerId"), "price", seed.get("consultPrice"));
                consult.put("id", consult.get("Id"));
                consults.add(0, consult);
                return ok(map("Id", consult.get("Id"), "price", consult.get("price")));
            }
            case "ask/consult/list": {
                String queryType = p.get("queryType");
                if (!"2".equals(queryType) && !"3".equals(queryType)) {
                    break;
                }
                List<Map<String, Object>> mine = where(where(consults, "userId", userId), "consultType",
                        "2".equals(queryType) ? 1L : 2L);
                List<Map<String, Object>> found = page(mine, "createTime", number(p.get("timestamp")), 0L);
                return ok(map("consults", found, "lastTimestamp",
                        found.isEmpty() ? null : found.get(found.size() - 1).get("createTime")));
            }

            // payments: nothing is ever paid
            case "ask/consult/pay/status":
                return fail(2, "未支付");
            case "videoTeach/order/status": {
                Map<String, Object> order = copy((Map<String, Object>) seed.get("videoOrder"));
                order.put("_id", p.get("orderId"));
                order.put("status", 0L);
                return ok(order);
            }
            default:
                break;
        }
        if (!answers.containsKey(route)) {
            return null;
        }
        return ok(answers.get(route));
    }

    // ---------------------------------------------------------------- state

    private Map<String, Object> newUser() {
        Map<String, Object> user = map("Id", newId("user"), "createDate", now(), "level", 1L);
        users.add(user);
        return user;
    }

    private Map<String, Object> userBy(String key, String value) {
        return value == null ? null : find(users, key, value);
    }

    private static Map<String, Object> publicUser(Map<String, Object> user) {
        Map<String, Object> copy = copy(user);
        copy.remove("password");
        copy.remove("unionId");
        return copy;
    }

    private List<Map<String, Object>> list(String userId, String name) {
        Map<String, List<Map<String, Object>>> mine = lists.get(String.valueOf(userId));
        if (mine == null) {
            mine = new LinkedHashMap<String, List<Map<String, Object>>>();
            lists.put(String.valueOf(userId), mine);
        }
        List<Map<String, Object>> list = mine.get(name);
        if (list == null) {
            list = new ArrayList<Map<String, Object>>();
            mine.put(name, list);
        }
        return list;
    }

    /** Puts record first in the user's list, in place of one with the same key; stamps createTime. */
    private void add(String userId, String name, String key, String id, Map<String, Object> record) {
        remove(userId, name, key, id);
        record.put("createTime", now());
        list(userId, name).add(0, record);
    }

    private void remove(String userId, String name, String key, String id) {
        list(userId, name).remove(find(list(userId, name), key, id));
    }

    private void addSeries(String userId, String seriesId) {
        Map<String, Object> series = copy(catalog("series", "Id", seriesId));
        series.put("Id", seriesId);
        series.put("seriesId", seriesId);
        add(userId, "bagSeries", "Id", seriesId, series);
    }

    private Map<String, Object> packsOf(String userId, String typeName) {
        Map<String, Object> type = catalog("cosmeticsTypes", "name", typeName);
        return map("cosmeticsTypeImage", get(type, "image"),
                "cosmeticsUserPackList", where(list(userId, "packs"), "cosmeticsTypeName", typeName));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> catalog(String name, String key, String value) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Object item : (List<Object>) ((Map<String, Object>) seed.get("catalog")).get(name)) {
            items.add((Map<String, Object>) item);
        }
        return find(items, key, value);
    }

    private String store(Upload upload) {
        String id = newId("file") + "-" + upload.fileName;
        files.put(id, upload.bytes);
        return url() + "/files/" + id;
    }

    private String newId(String kind) {
        return kind + (nextId++);
    }

    /** Strictly increasing, so records made in the same millisecond still page in order. */
    private long lastTime;

    private long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    // ---------------------------------------------------------------- helpers

    /** The answer to a write: its data is the seed answer of the path. */
    private Map<String, Object> done(String route) {
        return ok(answers.get(route));
    }

    private static Map<String, Object> ok(Object data) {
        return map("status", 0L, "message", "", "data", data);
    }

    private static Map<String, Object> fail(long status, String message) {
        return map("status", status, "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> image(String url) {
        return map("image", url, "width", 0L, "height", 0L);
    }

    private static Map<String, Object> copy(Map<String, Object> map) {
        return map == null ? new LinkedHashMap<String, Object>() : new LinkedHashMap<String, Object>(map);
    }

    private static Object get(Map<String, Object> map, String key) {
        return map == null ? null : map.get(key);
    }

    private static Long number(String text) {
        try {
            return text == null ? null : Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> item : list) {
            if (value != null && value.equals(item.get(key))) {
                return item;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> list, String key, Object value) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : list) {
            if (value != null && value.equals(item.get(key))) {
                found.add(item);
            }
        }
        return found;
    }

    /** Of a newest-first list: the records older than before (when above 0), at most count (when above 0). */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, String timeKey, Long before, Long count) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : list) {
            Object time = item.get(timeKey);
            if (before != null && before > 0 && time instanceof Long && (Long) time >= before) {
                continue;
            }
            if (count != null && count > 0 && found.size() >= count) {
                break;
            }
            found.add(item);
        }
        return found;
    }

    // ---------------------------------------------------------------- reading requests

    private static void readForm(String raw, Map<String, String> params) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        try {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void readBody(HttpExchange exchange, Map<String, String> params, Map<String, Upload> uploads) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        byte[] body = buffer.toByteArray();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String boundary = type.substring(type.indexOf("boundary=") + "boundary=".length()).split(";")[0];
            readMultipart(body, "--" + boundary.replace("\"", "").trim(), params, uploads);
        } else {
            readForm(new String(body, StandardCharsets.UTF_8), params);
        }
    }

    private static void readMultipart(byte[] body, String boundary, Map<String, String> params, Map<String, Upload> uploads) {
        byte[] mark = boundary.getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, mark, 0);
        while (start >= 0) {
            int headersStart = start + mark.length + 2;
            int next = indexOf(body, mark, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headersEnd + 4, next - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            // A part without a file name is a file too when its content type is not text.
            String partType = headers.toLowerCase().contains("content-type:")
                    ? headers.toLowerCase().split("content-type:")[1].trim() : "text/plain";
            if (fileName == null && !partType.startsWith("text/")) {
                fileName = name;
            }
            if (fileName != null) {
                uploads.put(name, new Upload(fileName, content));
            } else if (name != null) {
                params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf("; " + name + "=\"");
        if (at < 0) {
            return null;
        }
        int from = at + name.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
