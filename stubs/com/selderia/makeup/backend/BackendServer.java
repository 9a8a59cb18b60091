/*
 * Stand-in for the app's backend, the *.example hosts that the request classes call.
 * A small HTTP server on the JDK's com.sun.net.httpserver. It answers every path of the request
 * classes (the host and the leading "makeup/" segments of the path do not matter) with
 * {"status": 0, "message": "", "data": ...}: read-only paths from the seed data file
 * (stubs/backend-seed.json, "answers"), and the paths below from what the app posted, so that a job
 * reads back what it wrote: users (log on, SMS, password and WeChat log-in, profile, privacy, portraits,
 * home page visits), feedback, the message centre (read marks),
 * comments (the seed's among them; reports), a lesson's favourite flag and comments, the hot feed's
 * pages by day, favourites (lessons, cosmetics, articles, artificers), the makeup bag (packs, works,
 * series, cosmetics by brand and series from the catalog's brands), the beauty diary, mirror reports, scores
 * and questions, the tailor tab (followed brands, adviser, customise choices), consults (the seed's hot questions among them) and video help orders. Payments answer unpaid. Uploaded files and the
 * seed's "files" are served back under /files/ ("{server}" in a seed answer is this server's url).
 * A path it does not know gets HTTP 404. State lives in memory.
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
    /** The message centre's messages (the seed's, newest first); reading one marks it read. */
    private final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
    /** Mirror questions (the seed's, then what users posted) and the answers friends gave them. */
    private final List<Map<String, Object>> mirrorQuestions = new ArrayList<Map<String, Object>>();
    private final List<Map<String, Object>> mirrorAnswers = new ArrayList<Map<String, Object>>();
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
        for (Object message : (List<Object>) seed.get("messages")) {
            messages.add((Map<String, Object>) message);
        }
        for (Object comment : (List<Object>) seed.get("comments")) {
            comments.add((Map<String, Object>) comment);
        }
        for (Object consult : (List<Object>) seed.get("hotConsults")) {
            consults.add((Map<String, Object>) consult);
        }
        for (Object question : (List<Object>) seed.get("mirrorQuestions")) {
            mirrorQuestions.add((Map<String, Object>) question);
        }
        for (Object answer : (List<Object>) seed.get("mirrorAnswers")) {
            mirrorAnswers.add((Map<String, Object>) answer);
        }
        // the seed's files (base64) are served under /files/ like uploads
        for (Map.Entry<String, Object> file : ((Map<String, Object>) seed.get("files")).entrySet()) {
            files.put(file.getKey(), java.util.Base64.getDecoder().decode((String) file.getValue()));
        }
        nextId = users.size() + 1; // ids made here follow the seed users' user1..userN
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
                // "{server}" in an answer stands for this server's url (the seed's files are there)
                send(exchange, 200, Json.write(answer).replace("{server}", url()).getBytes(StandardCharsets.UTF_8),
                        "application/json; charset=UTF-8");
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
                return ok(map("user", publicUser(user), "messagesUnreadCount", (long) where(messages, "status", 0L).size()));
            case "user/showNew": {
                user = userBy("Id", p.get("otherUserId"));
                if (user == null) {
                    return fail(1, "用户不存在");
                }
                Map<String, Object> viewer = userBy("Id", userId);
                if (viewer != null && viewer != user) {
                    visit(user, viewer, "lookMe", "lookMeCount");
                    visit(viewer, user, "lookOther", "lookOtherCount");
                }
                Map<String, Object> bag = bagIndex((String) user.get("Id"));
                return ok(map("systemTime", now(), "user", publicUser(user), "cosmeticsPackUsed", bag.get("cosmeticsPackUsed"),
                        "cosmeticNumDetail", bag.get("cosmeticNumDetail"), "cosmeticTotalFee", bag.get("cosmeticTotalFee")));
            }
            case "user/homepageBrowseList": // queryType 0: who viewed me, else whom I viewed
                return ok(page(list(userId, "0".equals(p.get("queryType")) ? "lookMe" : "lookOther"), "createDate",
                        number(p.get("timestamp")), number(p.get("count"))));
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
                        "isOpenEyes", open, "dlibMark", p.get("markData"), "landmarkDesc", java.util.Arrays.asList("五官已定位")));
            }

            case "user/privacySet":
                user = userBy("Id", userId);
                for (String key : new String[] {"footprintShow", "cosmeticPackShow"}) {
                    if (user != null && p.containsKey(key)) {
                        user.put(key, Boolean.parseBoolean(p.get(key)));
                    }
                }
                return done(route);

            // the message centre: its classes with their unread counts, a class's messages, one message
            case "message/user/index": {
                List<Object> classes = new ArrayList<Object>();
                for (Object item : (List<Object>) seed.get("messageClasses")) {
                    Map<String, Object> messageClass = copy((Map<String, Object>) item);
                    messageClass.put("unreadCount",
                            (long) where(where(messages, "classify", messageClass.get("classify")), "status", 0L).size());
                    classes.add(messageClass);
                }
                return ok(classes);
            }
            case "message/user/page": {
                List<Map<String, Object>> inClass = where(messages, "classify", number(p.get("classify")));
                return ok(map("messages", page(inClass, "timestamp", number(p.get("timestamp")), 10L),
                        "unreadCount", (long) where(inClass, "status", 0L).size()));
            }
            case "message/user/read": {
                Map<String, Object> message = find(messages, "Id", p.get("messageId"));
                if (message != null) {
                    message.put("status", 1L);
                }
                return done(route);
            }
            case "message/user/info": {
                Map<String, Object> message = find(messages, "Id", p.get("messageId"));
                return message == null ? fail(1, "消息不存在") : ok(message);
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
                List<Map<String, Object>> all = where(comments, "fromId", p.get("fromId"));
                if ("1".equals(p.get("queryType"))) {
                    // the hot ones: liked three times or more
                    for (Iterator<Map<String, Object>> it = all.iterator(); it.hasNext(); ) {
                        if ((Long) it.next().get("likeNum") < 3) {
                            it.remove();
                        }
                    }
                }
                List<Map<String, Object>> found = page(all, "createTime", number(p.get("timestamp")), number(p.get("count")));
                return ok(map("total", (long) all.size(), "comments", found));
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
            case "comment/reportSave": {
                Map<String, Object> comment = find(comments, "id", p.get("commentId"));
                if (comment != null) {
                    if (!comment.containsKey("reportedBy")) {
                        comment.put("reportedBy", new ArrayList<Object>());
                    }
                    ((List<Object>) comment.get("reportedBy")).add(userId);
                }
                return done(route);
            }
            case "comment/likedAndReported": {
                Object reporters = get(find(comments, "id", p.get("commentId")), "reportedBy");
                return ok(map("reported", reporters != null && ((List<Object>) reporters).contains(userId)));
            }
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

            // the hot feed and lessons
            case "homePage/index2_6_0/more":
                // the seed answer holds the page before each lastDay; past the last page, none
                return ok(map("moreNews", get((Map<String, Object>) answers.get(route), p.get("lastDay"))));
            case "lesson/detail": {
                Map<String, Object> lesson = copy((Map<String, Object>) answers.get(route));
                lesson.put("isFavorite", find(list(userId, "favoriteLessons"), "lessonId", p.get("lessonId")) != null);
                lesson.put("newCommentList", where(comments, "fromId", p.get("lessonId")));
                return ok(lesson);
            }

            // favourites
            case "lesson/favorite": {
                Map<String, Object> lesson = catalog("lessons", "Id", p.get("lessonId"));
                add(userId, "favoriteLessons", "lessonId", p.get("lessonId"), map("lessonId", p.get("lessonId"),
                        "title", get(lesson, "name"), "image", get(lesson, "thumbnail"), "publish", true, "isSelected", true));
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

            // the tailor tab: followed brands, the adviser (a favourite artificer) and the customise choices
            case "private/order/index": {
                Map<String, Object> index = copy((Map<String, Object>) seed.get("privateOrderIndex"));
                List<Map<String, Object>> followed = list(userId, "followedBrands");
                List<Map<String, Object>> series = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> brand : catalogList("brands")) {
                    if (find(followed, "Id", brand.get("Id")) != null) {
                        for (Map<String, Object> s : (List<Map<String, Object>>) brand.get("seriesList")) {
                            series.add(map("Id", s.get("Id"), "name", s.get("name"), "cosmeticsBrand",
                                    map("Id", brand.get("Id"), "name", brand.get("name"), "ename", brand.get("ename"))));
                        }
                    }
                }
                List<Map<String, Object>> scores = list(userId, "mirrorScores");
                index.put("isPrivateOrder", !followed.isEmpty());
                index.put("systemTime", now());
                index.put("attentionCosmeticsSeriesList", series);
                index.put("artificer", list(userId, "favoriteArtificers").isEmpty() ? null : list(userId, "favoriteArtificers").get(0));
                index.put("witchMirrorScore", scores.isEmpty() ? null : scores.get(0));
                return ok(index);
            }
            case "private/order/selectCosmeticsBrand": {
                List<Object> hot = new ArrayList<Object>();
                List<Object> others = new ArrayList<Object>();
                for (Map<String, Object> item : catalogList("brands")) {
                    Map<String, Object> brand = copy(item);
                    brand.remove("seriesList");
                    brand.put("isChoosed", find(list(userId, "followedBrands"), "Id", brand.get("Id")) != null);
                    (Boolean.TRUE.equals(brand.get("isHot")) ? hot : others).add(brand);
                }
                return ok(map("cosmeticsBrandList", hot, "allCosmeticsBrandList", others));
            }
            case "private/order/attention":
                add(userId, "followedBrands", "Id", p.get("brandIds"), map("Id", p.get("brandIds")));
                return done(route);
            case "private/order/unattention":
                remove(userId, "followedBrands", "Id", p.get("brandIds"));
                return done(route);
            case "artificer/list": {
                // one page holds them all: a later page (timestamp given) is empty
                List<Map<String, Object>> artificers = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> item : number(p.get("timestamp")) == null ? catalogList("artificers")
                        : new ArrayList<Map<String, Object>>()) {
                    Map<String, Object> artificer = copy(item);
                    artificer.put("isFavorite", find(list(userId, "favoriteArtificers"), "soaArtificerId",
                            artificer.get("soaArtificerId")) != null);
                    artificers.add(artificer);
                }
                return ok(map("artificers", artificers));
            }
            case "customise/options": {
                Map<String, Object> options = copy((Map<String, Object>) seed.get("customiseOptions"));
                options.put("birthday", get(userBy("Id", userId), "birthday"));
                return ok(options);
            }
            case "customise/save":
                user = userBy("Id", userId);
                if (user == null) {
                    return fail(1, "用户不存在");
                }
                user.put("birthday", number(p.get("birthday")));
                user.put("customise", map("clothingStyleId", p.get("clothingStyleId"), "faceModelId", p.get("faceModelId")));
                return done(route);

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
            // the bag by brand and series: the user's cosmetics are those cosmetics/saveOrCancel kept
            case "cosmetics/listBrands":
            case "cosmetics/listSeries":
            case "cosmetics/cosmeticsOfUser":
                return ok(bagByType(userId, route, p.get("cosmeticsBrandId")));
            case "cosmetics/pack/index":
                return ok(bagIndex(userId));
            case "cosmetics/cosmeticsDetail":
                for (Map<String, Object> brand : brands(userId)) {
                    for (Map<String, Object> series : (List<Map<String, Object>>) brand.get("seriesList")) {
                        if (series.get("Id").equals(p.get("seriesId"))
                                || find((List<Map<String, Object>>) series.get("cosmeticsList"), "Id", p.get("cosmeticsId")) != null) {
                            return ok(map("seriesEntity", series, "usedCourseList", new ArrayList<Object>(),
                                    "hotCourseList", new ArrayList<Object>()));
                        }
                    }
                }
                return fail(1, "妆品不存在");
            case "method/new/list": {
                // the seed's drawing methods, for the colours of the series that holds the cosmetic
                Map<String, Object> methods = copy((Map<String, Object>) answers.get(route));
                for (Map<String, Object> brand : brands(userId)) {
                    for (Map<String, Object> series : (List<Map<String, Object>>) brand.get("seriesList")) {
                        if (find((List<Map<String, Object>>) series.get("cosmeticsList"), "Id", p.get("cosmeticsId")) != null) {
                            methods.put("cosmeticsList", series.get("cosmeticsList"));
                        }
                    }
                }
                return ok(methods);
            }
            case "cosmetics/pack/preCreate": {
                // the seed's drawing methods with the user's packs as colours, the user's portrait
                // with the seed's face mesh (none without a portrait), and the work being edited
                Map<String, Object> preCreate = copy((Map<String, Object>) answers.get(route));
                user = userBy("Id", userId);
                preCreate.put("colors", list(userId, "packs"));
                if (user != null && user.get("openEyePortrait") != null) {
                    preCreate.put("portrait", java.util.Collections.singletonList(user.get("openEyePortrait")));
                } else {
                    preCreate.remove("mask");
                }
                preCreate.put("tutorial", find(list(userId, "tutorials"), "Id", p.get("tutorialId")));
                return ok(preCreate);
            }
            case "cosmetics/batchCancel":
                for (Object id : (List<Object>) Json.parse(p.get("cosmeticsIds"))) {
                    remove(userId, "favoriteCosmetics", "Id", String.valueOf(id));
                }
                return done(route);

            // feedback: the user's messages, newest first
            case "feedback/save": {
                Map<String, Object> reply = map("id", newId("feedback"), "userId", userId, "content", p.get("content"),
                        "feedbackType", uploads.containsKey("image") ? 1L : 0L, "from", true);
                if (uploads.containsKey("image")) {
                    Map<String, Object> image = image(store(uploads.get("image")));
                    reply.put("image", image);
                    reply.put("thumbnail", image);
                }
                add(userId, "feedback", "id", (String) reply.get("id"), reply);
                return ok(reply);
            }
            case "feedback/list/new":
                return ok(page(list(userId, "feedback"), "createTime", number(p.get("timestamp")), 0L));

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
            case "witch_mirror/index": {
                Map<String, Object> index = copy((Map<String, Object>) seed.get("mirrorIndex"));
                List<Map<String, Object>> scores = list(userId, "mirrorScores");
                index.put("todayRecordList", scores);
                index.put("mirrorScoreEntity", scores.isEmpty() ? map("isClock", false) : scores.get(0));
                index.put("unreadNum", (long) answersTo(userId).size());
                return ok(index);
            }
            case "witch_mirror/uploadMirrorImage": {
                String id = newId("mirrorImage");
                add(userId, "mirrorImages", "Id", id, map("Id", id, "image", uploads.containsKey("image") ? store(uploads.get("image")) : null));
                return ok(seed.get("mirrorUpload"));
            }
            case "witch_mirror/uploadScore": {
                Map<String, Object> score = map("Id", newId("score"), "userId", userId, "score", Double.valueOf(p.get("score")),
                        "isClock", true);
                add(userId, "mirrorScores", "Id", (String) score.get("Id"), score);
                score.put("uploadTime", score.get("createTime"));
                return ok(score);
            }
            case "witch_mirror/rankScore": {
                // the latest score of each user who has one (its Id the user's) and the seed's neighbours, best first
                List<Map<String, Object>> ranking = new ArrayList<Map<String, Object>>();
                for (Object item : (List<Object>) seed.get("mirrorNeighbours")) {
                    ranking.add(copy((Map<String, Object>) item));
                }
                Map<String, Object> mine = null;
                for (Map<String, Object> someone : users) {
                    List<Map<String, Object>> scores = list((String) someone.get("Id"), "mirrorScores");
                    if (!scores.isEmpty()) {
                        Map<String, Object> score = copy(scores.get(0));
                        score.put("Id", someone.get("Id"));
                        score.put("nickname", someone.get("nickname"));
                        score.put("avatarUrl", someone.get("avatar"));
                        score.put("isMine", someone.get("Id").equals(userId));
                        ranking.add(score);
                        mine = someone.get("Id").equals(userId) ? score : mine;
                    }
                }
                java.util.Collections.sort(ranking, new java.util.Comparator<Map<String, Object>>() {
                    @Override
                    public int compare(Map<String, Object> a, Map<String, Object> b) {
                        return Double.compare(((Number) b.get("score")).doubleValue(), ((Number) a.get("score")).doubleValue());
                    }
                });
                for (int i = 0; i < ranking.size(); i++) {
                    ranking.get(i).put("rankNum", (long) i + 1);
                }
                return ok(map("mirrorScoreList", ranking, "myMirrorScore", mine));
            }
            case "witch_mirror/fixMakeup": {
                Object methods = ((Map<String, Object>) seed.get("fixMakeup")).get(p.get("cosmeticsPackTypes"));
                List<Object> fixes = new ArrayList<Object>();
                if (methods != null) {
                    fixes.add(map("methodIdList", methods));
                }
                return ok(fixes);
            }
            case "share_mirror/findTag":
                return ok(seed.get("mirrorTags"));
            case "share_mirror/uploadQuestion": {
                Map<String, Object> question = map("Id", newId("question"), "userId", userId,
                        "questionDesc", p.get("questionDesc"), "questionTag", p.get("questionTag"), "answer", p.get("answer"),
                        "mirrorImage", uploads.containsKey("mirrorImage") ? image(store(uploads.get("mirrorImage"))) : null,
                        "createTime", now());
                mirrorQuestions.add(0, question);
                return ok(question);
            }
            case "share_mirror/questionList":
                return ok(page(where(mirrorQuestions, "userId", userId), "createTime", number(p.get("timestamp")), 0L));
            case "share_mirror/answerList":
                return ok(map("mirrorAnswerList", page(answersTo(userId), "answerTime", number(p.get("timestamp")), 0L),
                        "unreadNum", (long) answersTo(userId).size()));
            case "share_mirror/questionDetail": {
                Map<String, Object> question = find(mirrorQuestions, "Id", p.get("questionId"));
                return question == null ? fail(1, "问题不存在")
                        : ok(map("mirrorQuestion", question, "mirrorAnswerList", where(mirrorAnswers, "questionId", p.get("questionId"))));
            }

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
                // 1 hot questions, 6 hot questions with one of the tags, 2 my one-to-one, 3 my one-to-many
                String queryType = p.get("queryType");
                List<Map<String, Object>> listed;
                if ("1".equals(queryType) || "6".equals(queryType)) {
                    listed = where(consults, "hot", true);
                    if ("6".equals(queryType)) {
                        listed = tagged(listed, String.valueOf(p.get("tags")).split(","));
                    }
                } else if ("2".equals(queryType) || "3".equals(queryType)) {
                    listed = where(where(consults, "userId", userId), "consultType", "2".equals(queryType) ? 1L : 2L);
                } else {
                    break;
                }
                List<Map<String, Object>> found = page(listed, "createTime", number(p.get("timestamp")), 0L);
                return ok(map("consults", found, "lastTimestamp",
                        found.isEmpty() ? 0L : found.get(found.size() - 1).get("createTime")));
            }
            case "ask/consult/detail": {
                Map<String, Object> consult = find(consults, "Id", p.get("consultId"));
                if (consult == null) {
                    return fail(1, "问题不存在");
                }
                Map<String, Object> detail = copy(consult);
                detail.put("own", String.valueOf(userId).equals(consult.get("userId")) ? 1L : 0L);
                return ok(detail);
            }
            case "server/index": {
                Map<String, Object> index = copy((Map<String, Object>) answers.get(route));
                index.put("consults", where(consults, "hot", true));
                return ok(index);
            }
            case "artificer/index": {
                Map<String, Object> artificer = copy(catalog("artificers", "soaArtificerId", p.get("soaArtificerId")));
                if (artificer.isEmpty()) {
                    return fail(1, "顾问不存在");
                }
                artificer.put("isFavorite",
                        find(list(userId, "favoriteArtificers"), "soaArtificerId", p.get("soaArtificerId")) != null);
                List<Map<String, Object>> answered = where(where(consults, "hot", true), "artificerId", p.get("soaArtificerId"));
                return ok(map("artificer", artificer, "isService", artificer.get("makeupService"),
                        "works", new ArrayList<Object>(), "portraits", new ArrayList<Object>(),
                        "myAnswers", map("total", (long) answered.size(), "consults", answered)));
            }

            // video help: an order opens when the call is answered and is paid after it ends
            case "videoTeach/artificer/available":
                if (!where(list(userId, "videoOrders"), "status", 0L).isEmpty()) {
                    return fail(1001, "您有未支付的订单");
                }
                return done(route);
            case "videoTeach/order/create": {
                Map<String, Object> order = copy((Map<String, Object>) seed.get("videoOrder"));
                String id = newId("order");
                order.put("_id", id);
                order.put("artificerId", p.get("callerId"));
                order.put("startTime", number(p.get("startTime")));
                add(userId, "videoOrders", "_id", id, order);
                Map<String, Object> created = copy((Map<String, Object>) answers.get(route));
                created.put("orderId", id);
                return ok(created);
            }
            case "videoTeach/order/finish": {
                Map<String, Object> order = find(list(userId, "videoOrders"), "_id", p.get("orderId"));
                if (order == null) {
                    return fail(1, "订单不存在");
                }
                order.put("endTime", number(p.get("endTime")));
                Map<String, Object> finished = copy(order);
                finished.put("orderId", order.get("_id"));
                return ok(map("order", finished));
            }
            case "videoTeach/order/list": {
                // page 0: all, 1: newer than lastId (a start time), 2: older than it
                List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>();
                Long lastId = number(p.get("lastId"));
                for (Map<String, Object> order : list(userId, "videoOrders")) {
                    long start = (Long) order.get("startTime");
                    if ("1".equals(p.get("page")) && start <= lastId || "2".equals(p.get("page")) && start >= lastId) {
                        continue;
                    }
                    orders.add(order);
                }
                return ok(map("count", (long) orders.size(), "totalCount", (long) list(userId, "videoOrders").size(),
                        "orderList", orders));
            }

            // search: the catalog's series whose brand or name holds the keyword, ten a page
            case "search/associate":
            case "search/result": {
                List<Object> found = new ArrayList<Object>();
                String keyword = String.valueOf(p.get("keyword"));
                for (Object item : (List<Object>) ((Map<String, Object>) seed.get("catalog")).get("series")) {
                    Map<String, Object> series = (Map<String, Object>) item;
                    String words = series.get("brandName") + " " + series.get("name");
                    if (words.contains(keyword)) {
                        found.add(route.equals("search/associate") ? map("keywords_ik", words)
                                : map("mongo_id", series.get("Id"), "series_zh", series.get("name"),
                                        "brand_zh", series.get("brandName"), "keywords_ik", words));
                    }
                }
                if (route.equals("search/associate")) {
                    return ok(found);
                }
                int from = (int) Math.min(found.size(), 10 * (Math.max(1, number(p.get("pageIndex"))) - 1));
                return ok(map("resultsDocumentList", found.subList(from, Math.min(found.size(), from + 10))));
            }

            // payments: nothing is ever paid
            case "ask/consult/pay/status":
                return fail(2, "未支付");
            case "ask/consult/pay":
            case "ask/consult/same/save":
                // only WeChat gets a prepay id (and no WeChat app pays here): no balance, no cards
                if (!"1".equals(p.get("payType"))) {
                    return fail(1, "2".equals(p.get("payType")) ? "余额不足" : "没有可用的问题卡");
                }
                return done(route);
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
        Map<String, Object> user = map("Id", newId("user"), "createDate", now(), "level", 1L, "birthday", 0L);
        users.add(user);
        return user;
    }

    /** A visit to a home page: who goes first in owner's list (one entry a person, createDate the visit's time). */
    private void visit(Map<String, Object> owner, Map<String, Object> who, String name, String countKey) {
        List<Map<String, Object>> visits = list((String) owner.get("Id"), name);
        visits.remove(find(visits, "Id", who.get("Id")));
        Map<String, Object> entry = publicUser(who);
        entry.put("createDate", now());
        visits.add(0, entry);
        owner.put(countKey, (long) visits.size());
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

    /** The answers friends gave to the user's mirror questions, newest first, each with its question. */
    private List<Map<String, Object>> answersTo(String userId) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> answer : mirrorAnswers) {
            Map<String, Object> question = find(where(mirrorQuestions, "userId", userId), "Id", answer.get("questionId"));
            if (question != null) {
                Map<String, Object> shown = copy(answer);
                shown.put("mirrorQuestion", question);
                found.add(shown);
            }
        }
        return found;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> catalogList(String name) {
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Object item : (List<Object>) ((Map<String, Object>) seed.get("catalog")).get(name)) {
            items.add((Map<String, Object>) item);
        }
        return items;
    }

    private void addSeries(String userId, String seriesId) {
        Map<String, Object> series = copy(catalog("series", "Id", seriesId));
        series.put("Id", seriesId);
        series.put("seriesId", seriesId);
        add(userId, "bagSeries", "Id", seriesId, series);
    }

    /** The catalog's brands, each cosmetic marked isChoosed when it is in the user's bag. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> brands(String userId) {
        List<Map<String, Object>> brands = new ArrayList<Map<String, Object>>();
        for (Object item : (List<Object>) ((Map<String, Object>) seed.get("catalog")).get("brands")) {
            Map<String, Object> brand = copy((Map<String, Object>) item);
            Map<String, Object> brandRef = map("Id", brand.get("Id"), "name", brand.get("name"), "ename", brand.get("ename"));
            List<Map<String, Object>> seriesList = new ArrayList<Map<String, Object>>();
            long brandChosen = 0;
            for (Object s : (List<Object>) brand.get("seriesList")) {
                Map<String, Object> series = copy((Map<String, Object>) s);
                List<Map<String, Object>> cosmetics = new ArrayList<Map<String, Object>>();
                long chosen = 0;
                for (Object c : (List<Object>) series.get("cosmeticsList")) {
                    Map<String, Object> cosmetic = copy((Map<String, Object>) c);
                    boolean mine = find(list(userId, "favoriteCosmetics"), "Id", cosmetic.get("Id")) != null;
                    cosmetic.put("isChoosed", mine);
                    cosmetic.put("brandId", brand.get("Id"));
                    cosmetic.put("seriesId", series.get("Id"));
                    cosmetic.put("cosmeticsBrand", brandRef);
                    cosmetic.put("cosmeticsSeries", map("Id", series.get("Id"), "name", series.get("name"), "image", series.get("image")));
                    chosen += mine ? 1 : 0;
                    cosmetics.add(cosmetic);
                }
                series.put("cosmeticsList", cosmetics);
                series.put("isChoosed", chosen > 0);
                series.put("choosedNum", chosen);
                series.put("brandId", brand.get("Id"));
                series.put("cosmeticsBrand", brandRef);
                brandChosen += chosen;
                seriesList.add(series);
            }
            brand.put("seriesList", seriesList);
            brand.put("isChoosed", brandChosen > 0);
            brand.put("cosmeticsNum", brandChosen);
            brands.add(brand);
        }
        return brands;
    }

    /**
     * By cosmetics type (a series' "type"), the brands (cosmetics/listBrands), a brand's series
     * (cosmetics/listSeries) or the cosmetics in the user's bag (cosmetics/cosmeticsOfUser).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> bagByType(String userId, String route, String brandId) {
        Map<String, Object> dataMap = new LinkedHashMap<String, Object>();
        Map<String, Object> iconMap = new LinkedHashMap<String, Object>();
        for (Map<String, Object> brand : brands(userId)) {
            if (route.equals("cosmetics/listSeries") && !brand.get("Id").equals(brandId)) {
                continue;
            }
            for (Map<String, Object> series : (List<Map<String, Object>>) brand.get("seriesList")) {
                String type = (String) series.get("type");
                iconMap.put(type, map("select", null, "unselect", null));
                if (route.equals("cosmetics/listBrands")) {
                    List<Map<String, Object>> brands = (List<Map<String, Object>>) dataMap.get(type);
                    if (brands == null) {
                        dataMap.put(type, brands = new ArrayList<Map<String, Object>>());
                    }
                    if (find(brands, "Id", brand.get("Id")) == null) {
                        Map<String, Object> summary = copy(brand);
                        summary.remove("seriesList");
                        brands.add(summary);
                    }
                    continue;
                }
                Map<String, Object> group = (Map<String, Object>) dataMap.get(type);
                if (group == null) {
                    dataMap.put(type, group = map("choosedCount", 0L, route.equals("cosmetics/listSeries") ? "seriesList" : "cosmeticsList",
                            new ArrayList<Object>()));
                }
                group.put("choosedCount", (Long) group.get("choosedCount") + (Long) series.get("choosedNum"));
                if (route.equals("cosmetics/listSeries")) {
                    ((List<Object>) group.get("seriesList")).add(series);
                } else {
                    ((List<Object>) group.get("cosmeticsList")).addAll(where((List<Map<String, Object>>) series.get("cosmeticsList"), "isChoosed", true));
                }
            }
        }
        return map("iconMap", iconMap, "dataMap", dataMap, "sortList", new ArrayList<Object>(iconMap.keySet()));
    }

    /** The bag's home page: the user's brands with only the series and cosmetics in the bag, counts and spending. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> bagIndex(String userId) {
        List<Object> brandList = new ArrayList<Object>();
        Map<String, Object> counts = new LinkedHashMap<String, Object>();
        long total = 0;
        long fee = 0;
        for (Map<String, Object> brand : brands(userId)) {
            List<Object> seriesList = new ArrayList<Object>();
            for (Map<String, Object> series : (List<Map<String, Object>>) brand.get("seriesList")) {
                List<Map<String, Object>> mine = where((List<Map<String, Object>>) series.get("cosmeticsList"), "isChoosed", true);
                if (!mine.isEmpty()) {
                    series.put("cosmeticsList", mine);
                    seriesList.add(series);
                    String type = (String) series.get("type");
                    counts.put(type, (counts.containsKey(type) ? (Long) counts.get(type) : 0L) + mine.size());
                    total += mine.size();
                    fee += mine.size() * number((String) series.get("price"));
                }
            }
            if (!seriesList.isEmpty()) {
                brand.put("seriesList", seriesList);
                brandList.add(brand);
            }
        }
        long month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
        return map("month", month, "monthMoney", fee, "cosmeticTotalFee", fee, "monthCostRatio", total > 0 ? "100%" : "0%",
                "brandNum", (long) brandList.size(), "cosmeticsNum", total, "cosmeticsPackUsed", total > 0,
                "brandList", brandList, "cosmeticNumDetail", counts, "activityList", new ArrayList<Object>(),
                "lineChartMonthList", java.util.Collections.singletonList(String.valueOf(month)),
                "lineChartMoneyList", java.util.Collections.singletonList(fee));
    }

    private Map<String, Object> packsOf(String userId, String typeName) {
        Map<String, Object> type = catalog("cosmeticsTypes", "name", typeName);
        return map("cosmeticsTypeImage", get(type, "image"),
                "cosmeticsUserPackList", where(list(userId, "packs"), "cosmeticsTypeName", typeName));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> catalog(String name, String key, String value) {
        return find(catalogList(name), key, value);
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

    /** The records whose tagIds hold one of the tags. */
    private static List<Map<String, Object>> tagged(List<Map<String, Object>> list, String[] tags) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> item : list) {
            for (String tag : tags) {
                if (item.get("tagIds") instanceof List && ((List<?>) item.get("tagIds")).contains(tag)) {
                    found.add(item);
                    break;
                }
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
