/*
 * Stand-in for the app's backend, the *.example hosts that the request classes call.
 * A small HTTP server on the JDK's com.sun.net.httpserver. It answers every path of the request
 * classes (the host and the leading "makeup/" segments of the path do not matter) with
 * {"status": 0, "message": "", "data": ...}: read-only paths from the seed data file
 * (stubs/backend-seed.json, "answers"), and the paths below from what the app posted, so that a job
 * reads back what it wrote: users (log on, SMS, password and WeChat log-in, profile, privacy, portraits,
 * home page visits), feedback, the message centre (read marks, by a message's id or a push's id), device push
 * tokens with their city and position, comments (the seed's among them; reports), a lesson's favourite flag
 * and comments, the hot feed's pages by day, favourites (lessons, cosmetics, articles, artificers), the makeup
 * bag (packs, works, series, cosmetics by brand and series from the catalog's brands, likes of a shade's tags),
 * the beauty diary, mirror reports, scores and questions, the tailor tab (followed brands, adviser, customise
 * choices), consults (the seed's hot questions among them), video help orders, the wallet (balance and rows,
 * the seed's among them) and question cards (from the seed's exchange codes).
 * Consults: the price is the consult parameters' price of the question's kind; a one-to-one question carries
 * its stylist as its first answer entry; its open flag and the appraisals are kept; one exclusive adviser at a
 * time (app/index/basicInfo answers her). A question with answers its asker has not read carries newReplyMark
 * until she reads it; the unread counts are those; a stylist's answered list is the public questions she
 * answered; a question's picture upload is stored and answers its url and size; help asked for a call that
 * did not go through is kept on the user's call to that stylist. A consult is paid from a balance that covers
 * its price or with a question card of its kind; WeChat payments answer unpaid until WeChat's notice comes
 * (weChatPaid, which only a test calls). A video order's length and amount come from the start and end times
 * the app reports, times the seed's price a minute; appeals are kept. The mirror scores a picture by plain
 * measures of its pixels (see mirrorScores), keeps each score with the position sent, ranks those inside the
 * position's bounds, and keeps the hide flag and the day's clock-in.
 * Lessons come from the catalog's lessons (detail, steps, list rows, the day feed, those that suit the
 * user's customise choices, those that use her bag's cosmetics or the cosmetics a combination asks for,
 * the study of the lessons picked there), with the user's portrait in place of the model's once she has one;
 * section notes, shares, tutorial studies and shares of her face analysis (points) and tried series are
 * kept; a tutorial is kept with its steps (the seed's drawing methods it names); the tailor's reading is the
 * seed's horoscope of the constellation of the user's birthday, its result and the day's tailor come from her
 * tailor profile (age, suiting lessons), and it is done once she follows a brand. The face analysis
 * (app/index/newer) places each of the seed's features on the user's portrait (the model's without one) by a
 * plain measure of its pixels, with the type found there (see featureRows); a feature's page (tip/info/new)
 * carries its mask, scaled onto her portrait, and her face's middle. Uploaded files and the seed's "files" are
 * served back under /files/ ("{server}" in a seed answer is this server's url).
 * It stands in for WeChat's sign-in API too (sns/...): a log-in code gives a user made from it.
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
    /** Users' notes on lesson sections, newest first. */
    private final List<Map<String, Object>> skills = new ArrayList<Map<String, Object>>();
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
        // the seed's wallet rows by user, newest first
        for (Map.Entry<String, Object> rows : ((Map<String, Object>) seed.get("transactions")).entrySet()) {
            for (Object row : (List<Object>) rows.getValue()) {
                list(rows.getKey(), "transactions").add((Map<String, Object>) row);
            }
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
            // WeChat's sign-in API (its own answers, not the backend's): a code gives a token, the token the user
            case "sns/oauth2/access_token":
                if (p.get("code") == null || p.get("code").isEmpty()) {
                    return map("errcode", 40029L, "errmsg", "invalid code");
                }
                return map("access_token", "token-" + p.get("code"), "openid", "openid-" + p.get("code"));
            case "sns/userinfo": {
                String code = String.valueOf(p.get("access_token")).replaceFirst("^token-", "");
                return map("openid", p.get("openid"), "unionid", "union-" + code, "nickname", "微信" + code,
                        "sex", 2L, "headimgurl", "");
            }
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
                // by its id, or (a push's, whose messageId is empty) by the push's id, sent as sequenceId
                Map<String, Object> message = find(messages, "Id", p.get("messageId"));
                for (Map<String, Object> pushed : messages) {
                    if (message == null && p.get("sequenceId") != null && p.get("sequenceId").equals(get((Map<String, Object>) pushed.get("extra"), "m"))) {
                        message = pushed;
                    }
                }
                if (message != null) {
                    message.put("status", 1L);
                }
                return done(route);
            }
            case "message/token/update":
                // the device's push token, city and position, kept per user
                user = userBy("Id", userId);
                if (user != null) {
                    user.put("device", map("deviceToken", p.get("deviceToken"), "pushToken", p.get("pushToken"),
                            "platform", p.get("platform"), "city", p.get("city"), "longitude", p.get("longitude"),
                            "latitude", p.get("latitude"), "isPlaySound", p.get("isPlaySound")));
                }
                return done(route);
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
            case "lesson/detail":
            case "lesson/info":
            case "lesson/steps":
            case "lesson/sections": {
                // the catalog's lesson asked for, with the user's favourite flag and its comments
                Map<String, Object> lesson = lesson(userId, p.get("lessonId"));
                if (lesson == null) {
                    return fail(1, "课程不存在");
                }
                List<Map<String, Object>> said = where(comments, "fromId", p.get("lessonId"));
                List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> comment : said) {
                    if ((Long) comment.get("likeNum") >= 3) {
                        hot.add(comment);
                    }
                }
                lesson.put("isFavorite", find(list(userId, "favoriteLessons"), "lessonId", p.get("lessonId")) != null);
                lesson.put("hotCommentList", hot);
                lesson.put("newCommentList", said);
                return ok(lesson);
            }
            case "lesson/methodInfo": {
                // the catalog's lessons asked (a JSON list of "lessonId|seriesId|cosmeticId", as the bag's
                // combination sends them, or comma-joined ids): the first, as lesson/info, with the steps of them all
                String asked = String.valueOf(p.get("methodLessonIds"));
                List<Object> ids = new ArrayList<Object>();
                for (Object item : asked.startsWith("[") ? (List<Object>) Json.parse(asked) : java.util.Arrays.<Object>asList(asked.split(","))) {
                    String id = String.valueOf(item).split("\\|")[0];
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
                Map<String, Object> lesson = lesson(userId, (String) ids.get(0));
                List<Object> icons = new ArrayList<Object>();
                for (Object id : ids) {
                    Map<String, Object> each = catalog("lessons", "Id", (String) id);
                    if (lesson == null || each == null) {
                        return fail(1, "课程不存在");
                    }
                    icons.addAll((List<Object>) each.get("makeupIcons"));
                }
                lesson.put("makeupIcons", icons);
                lesson.put("isFavorite", find(list(userId, "favoriteLessons"), "lessonId", ids.get(0)) != null);
                return ok(lesson);
            }
            case "lesson/list": {
                // every lesson of the catalog
                List<Object> lessons = new ArrayList<Object>();
                for (Map<String, Object> lesson : catalogList("lessons")) {
                    lessons.add(lesson(userId, (String) lesson.get("Id")));
                }
                return ok(lessons);
            }
            case "lesson/limit": {
                // the lessons by sort, highest first; with a sort, those below it; ten a page
                List<Object> rows = new ArrayList<Object>();
                Long below = number(p.get("sort"));
                for (Map<String, Object> lesson : highestFirst(catalogList("lessons"), "sort")) {
                    if (rows.size() < 10 && (below == null || (Long) lesson.get("sort") < below)) {
                        rows.add(lessonRow(lesson));
                    }
                }
                return ok(rows);
            }
            case "lesson/list/suit":
                return ok(suitLessons(userId));
            case "homePage/index": {
                // a day for each lesson, newest first, the lesson as that day's course
                List<Object> days = new ArrayList<Object>();
                for (Map<String, Object> lesson : highestFirst(catalogList("lessons"), "createTime")) {
                    String day = day((Long) lesson.get("createTime"));
                    days.add(map("today", day, "courseDay", day, "course", lessonRow(lesson),
                            "casualMemberId", p.get("casualMemberId")));
                }
                return ok(days);
            }
            case "app/index/newer": {
                // the user's open-eye portrait (the model's when she has none), the lessons, her tailor,
                // and where each feature lies on that picture, with the type found there on her own (featureRows)
                user = userBy("Id", userId);
                List<Object> rows = new ArrayList<Object>();
                for (Map<String, Object> lesson : highestFirst(catalogList("lessons"), "sort")) {
                    rows.add(lessonRow(lesson));
                }
                Map<String, Object> horoscope = horoscope(user);
                String portrait = (String) get(user, "openEyePortrait");
                String shown = portrait == null ? (String) seed.get("modelPortrait") : portrait;
                return ok(map("useModelPic", portrait == null, "openEyesPic", shown,
                        "casualMemberId", p.get("casualMemberId"), "makeupLessonList", rows, "today", day(now()),
                        "isHaveCustomise", get(user, "customise") != null, "luckColor", get(horoscope, "luckColor"),
                        "typeList", featureRows(shown, portrait != null)));
            }
            case "feature/detail": {
                // the steps of the feature asked, over the user's open-eye portrait
                Map<String, Object> feature = (Map<String, Object>) ((Map<String, Object>) seed.get("features")).get(p.get("feature"));
                if (feature == null) {
                    return fail(1, "特征不存在");
                }
                Object portrait = get(userBy("Id", userId), "openEyePortrait");
                return ok(map("openEyes", portrait == null ? feature.get("modelOpenEyes") : portrait, "stepList", feature.get("stepList")));
            }
            case "tip/info/new": {
                // the feature asked, its reading and ways to draw for the type asked, on the user's portraits
                Map<String, Object> feature = (Map<String, Object>) ((Map<String, Object>) seed.get("features")).get(p.get("feature"));
                Map<String, Object> type = (Map<String, Object>) get((Map<String, Object>) get(feature, "types"), p.get("type"));
                if (type == null) {
                    return fail(1, "特征不存在");
                }
                user = userBy("Id", userId);
                Map<String, Object> tip = map("name", feature.get("name"), "desc", feature.get("desc"), "drawName", feature.get("drawName"),
                        "modelOpenEyes", feature.get("modelOpenEyes"),
                        "mainFeature", p.get("type"), "read", type.get("read"), "draw", type.get("draw"));
                tip.put("openEyes", get(user, "openEyePortrait") == null ? feature.get("modelOpenEyes") : user.get("openEyePortrait"));
                tip.put("closeEyes", get(user, "closeEyePortrait"));
                // the face's middle on the picture shown, where its made-up half begins, and the feature's mask:
                // the model's triangles, and the same triangles scaled from the model's picture onto the one shown
                java.awt.image.BufferedImage model = pictureAt((String) feature.get("modelOpenEyes"));
                java.awt.image.BufferedImage shown = pictureAt((String) tip.get("openEyes"));
                if (model != null && shown != null) {
                    tip.put("centerPoint", shown.getWidth() / 2 + "," + shown.getHeight() / 2);
                    Map<String, Object> mask = copy((Map<String, Object>) feature.get("mask"));
                    java.util.regex.Matcher point = java.util.regex.Pattern.compile("([0-9.]+),([0-9.]+)")
                            .matcher((String) mask.get("modelTriangulation"));
                    StringBuffer mine = new StringBuffer();
                    while (point.find()) {
                        point.appendReplacement(mine, Double.parseDouble(point.group(1)) * shown.getWidth() / model.getWidth() + ","
                                + Double.parseDouble(point.group(2)) * shown.getHeight() / model.getHeight());
                    }
                    mask.put("myTriangulation", point.appendTail(mine).toString());
                    tip.put("mask", mask);
                }
                return ok(tip);
            }
            case "course/share": {
                // each share of a study is kept under an id of its own
                String id = newId("share");
                add(userId, "shares", "Id", id, map("Id", id, "lessonId", p.get("lessonId"), "studyShowId", p.get("studyShowId"),
                        "naturalLookHide", number(p.get("naturalLookHide"))));
                return ok(id);
            }
            case "lesson/skill/save": {
                user = userBy("Id", userId);
                Map<String, Object> skill = map("Id", newId("skill"), "sectionId", p.get("sectionId"), "userId", userId,
                        "content", p.get("content"), "userNickname", get(user, "nickname"), "userAvatar", get(user, "avatar"),
                        "publish", true, "createTime", now());
                skills.add(0, skill);
                return ok(skill);
            }
            case "lesson/skill/list": // a section's notes, newest first, ten a page older than the note lastId
                return ok(page(where(skills, "sectionId", p.get("sectionId")), "createTime",
                        (Long) get(find(skills, "Id", p.get("lastId")), "createTime"), 10L));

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
                list(userId, "favoriteArtificers").clear(); // one exclusive adviser: a new one replaces the old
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
                // the day's reading of the constellation of the user's birthday; her bag's spending; her lessons
                index.putAll(horoscope(userBy("Id", userId)));
                Map<String, Object> bag = bagIndex(userId);
                index.put("sumPrice", ((Long) bag.get("cosmeticTotalFee")).doubleValue());
                index.put("monthCostRatio", bag.get("monthCostRatio"));
                index.put("recommendCourseList", suitLessons(userId));
                List<Object> favourites = new ArrayList<Object>();
                for (Map<String, Object> favourite : list(userId, "favoriteLessons")) {
                    Map<String, Object> lesson = catalog("lessons", "Id", (String) favourite.get("lessonId"));
                    if (lesson != null) {
                        favourites.add(lessonRow(lesson));
                    }
                }
                index.put("favoriteCourseList", favourites);
                index.put("isPrivateOrder", !followed.isEmpty());
                index.put("systemTime", now());
                index.put("attentionCosmeticsSeriesList", series);
                index.put("artificer", adviser(userId));
                index.put("witchMirrorScore", scores.isEmpty() ? null : scores.get(0));
                return ok(index);
            }
            case "private/order/isDone":
                // her tailor is done once she follows a brand, as the tailor tab's index counts it
                return ok(map("isPrivateOrder", !list(userId, "followedBrands").isEmpty()));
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
                    // the user's adviser first: the stylist list heads its first row as the current one
                    artificers.add(Boolean.TRUE.equals(artificer.get("isFavorite")) ? 0 : artificers.size(), artificer);
                }
                return ok(map("artificers", artificers));
            }
            case "customise/options": {
                Map<String, Object> options = copy((Map<String, Object>) seed.get("customiseOptions"));
                options.put("birthday", get(userBy("Id", userId), "birthday"));
                return ok(options);
            }
            case "customise/index": {
                // the day's reading of the constellation of the user's birthday, the lessons that suit her,
                // her mirror scores, her portrait
                user = userBy("Id", userId);
                Map<String, Object> index = copy((Map<String, Object>) answers.get(route));
                Map<String, Object> horoscope = horoscope(user);
                List<Map<String, Object>> suit = suitLessons(userId);
                double best = 0;
                double bestToday = 0;
                List<Object> chart = new ArrayList<Object>();
                for (Map<String, Object> score : list(userId, "mirrorScores")) {
                    double value = ((Number) score.get("score")).doubleValue();
                    best = Math.max(best, value);
                    bestToday = day((Long) score.get("createTime")).equals(day(now())) ? Math.max(bestToday, value) : bestToday;
                    chart.add(map("mirrorScore", score));
                }
                index.put("today", day(now()));
                index.put("constellationName", horoscope.get("constellationName"));
                index.put("summary", horoscope.get("summary"));
                index.put("luckColor", horoscope.get("luckColor"));
                index.put("luckColorValueHex", horoscope.get("luckColorValueHex"));
                index.put("coursesuitableNum", (long) suit.size());
                index.put("courseMatchingDegree", suit.isEmpty() ? 0L : suit.get(0).get("fitLevel"));
                index.put("mirrorChartData", chart);
                index.put("mirrorTodayHeightScore", bestToday);
                index.put("mirrorHeightScore", best);
                index.put("portrait", portraits(user));
                return ok(index);
            }
            case "customise/result": {
                // from her tailor profile: her age from her birthday, the catalog's lessons and those that suit
                // her, her birthday's sign and her clothing style
                user = userBy("Id", userId);
                if (user == null) {
                    return fail(1, "用户不存在");
                }
                Map<String, Object> options = (Map<String, Object>) seed.get("customiseOptions");
                Object sign = horoscope(user).get("constellationName");
                Map<String, Object> constellation = find((List<Map<String, Object>>) options.get("constellationList"), "name", sign);
                return ok(map("age", age(user), "lessonNum", (long) catalogList("lessons").size(),
                        "suitableLessonNum", (long) suitLessons(userId).size(),
                        "constellation", constellation == null ? map("name", sign) : constellation,
                        "clothingStyle", find((List<Map<String, Object>>) options.get("clothingStyleList"), "Id",
                                get((Map<String, Object>) user.get("customise"), "clothingStyleId"))));
            }
            case "app/index/customise": {
                // the day, the city asked, the reading of her birthday's sign, her adviser and the lesson that
                // suits her best
                user = userBy("Id", userId);
                Map<String, Object> horoscope = horoscope(user);
                List<Map<String, Object>> suit = suitLessons(userId);
                return ok(map("date", day(now()), "week", new java.text.SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(new java.util.Date()),
                        "locationCityName", p.get("city"), "constellation", horoscope.get("constellationName"),
                        "luckColor", horoscope.get("luckColor"), "fortune", horoscope.get("summary"),
                        "myArtificer", adviser(userId), "recommendMakeupLesson", suit.isEmpty() ? null : suit.get(0)));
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
                    // a kept pack is a record of the server's: it keeps its Id or gets one
                    if (((Map<String, Object>) pack).get("Id") == null) {
                        ((Map<String, Object>) pack).put("Id", newId("pack"));
                    }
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
                Map<String, Object> colours = (Map<String, Object>) Json.parse(p.get("methodColorMap"));
                Map<String, Object> tutorial = map("Id", id, "name", p.get("name"), "methodColorMap", colours,
                        "image", uploads.containsKey("image") ? image(store(uploads.get("image"))) : null,
                        "methods", steps(colours));
                add(userId, "tutorials", "Id", id, tutorial);
                return ok(tutorial);
            }
            case "tutorial/info": {
                // a saved tutorial with its steps, or the steps of the methods and colours asked, on the user's portraits
                Map<String, Object> tutorial = null;
                List<Object> steps;
                if (p.get("tutorialId") != null) {
                    tutorial = find(list(userId, "tutorials"), "Id", p.get("tutorialId"));
                    if (tutorial == null) {
                        return fail(1, "教程不存在");
                    }
                    steps = (List<Object>) tutorial.get("methods");
                } else {
                    steps = steps(p.get("methodColorMap") == null ? null : (Map<String, Object>) Json.parse(p.get("methodColorMap")));
                }
                List<Object> portraits = portraits(userBy("Id", userId));
                return ok(map("tutorial", tutorial, "portrait", portraits,
                        "portraitWidth", portraits == null ? null : widths(portraits), "methods", steps,
                        "typeSorts", ((Map<String, Object>) answers.get("cosmetics/pack/preCreate")).get("typeSorts")));
            }
            case "tutorial/study": {
                // the first study of a tutorial earns the seed's points, kept on the user
                user = userBy("Id", userId);
                boolean first = find(list(userId, "tutorialStudies"), "Id", p.get("tutorialId")) == null;
                add(userId, "tutorialStudies", "Id", p.get("tutorialId"), map("Id", p.get("tutorialId")));
                long earned = first && user != null ? (Long) seed.get("studyIntegral") : 0L;
                if (earned > 0) {
                    user.put("integralNum", amount(user, "integralNum") + earned);
                }
                return ok(map("integralNum", earned));
            }
            case "app/shareIntegral": {
                // each share of the face analysis earns the seed's points, kept on the user (user info reads them back)
                user = userBy("Id", userId);
                if (user == null) {
                    return fail(1, "用户不存在");
                }
                long points = (Long) seed.get("shareIntegral");
                user.put("integralNum", amount(user, "integralNum") + points);
                return ok(map("integral", map("integralInfo", "分享成功，积分+" + points)));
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
            case "cosmetics/pack/index": {
                // with the lesson that uses most of the user's cosmetics, and her portraits
                Map<String, Object> index = bagIndex(userId);
                List<Map<String, Object>> courses = matchingCourses(userId);
                index.put("course", courses.isEmpty() ? null : courses.get(0));
                index.put("portrait", portraits(userBy("Id", userId)));
                return ok(index);
            }
            case "cosmetics/pack/getMatchingCourse": {
                // the matching lesson after courseId, round again after the last
                List<Map<String, Object>> courses = matchingCourses(userId);
                Map<String, Object> after = find(courses, "Id", p.get("courseId"));
                return ok(map("course", courses.isEmpty() ? null : courses.get((courses.indexOf(after) + 1) % courses.size()),
                        "cosmeticsPackUsed", !list(userId, "favoriteCosmetics").isEmpty(), "portrait", portraits(userBy("Id", userId))));
            }
            case "cosmetics/relation/course/combination": {
                // the cosmetics asked (cosmeticsId, comma-joined; else a series' cosmetics; else her bag's) by their
                // type, each type with the catalog's lessons that use them; her portraits (without, the first lesson's model)
                List<Object> asked = new ArrayList<Object>();
                Map<String, Object> series = p.get("seriesId") == null ? null : series(userId, p.get("seriesId"));
                if (p.get("cosmeticsId") != null) {
                    asked.addAll(java.util.Arrays.asList(p.get("cosmeticsId").split(",")));
                } else {
                    for (Map<String, Object> cosmetic : series != null ? (List<Map<String, Object>>) series.get("cosmeticsList")
                            : list(userId, "favoriteCosmetics")) {
                        asked.add(cosmetic.get("Id"));
                    }
                }
                List<Map<String, Object>> brands = brands(userId);
                Map<String, Object> byType = new LinkedHashMap<String, Object>();
                Map<String, Object> sorts = new LinkedHashMap<String, Object>();
                Map<String, Object> icons = new LinkedHashMap<String, Object>();
                for (Map<String, Object> brand : brands) {
                    for (Map<String, Object> s : (List<Map<String, Object>>) brand.get("seriesList")) {
                        String type = (String) s.get("type");
                        for (Map<String, Object> cosmetic : (List<Map<String, Object>>) s.get("cosmeticsList")) {
                            if (!asked.contains(cosmetic.get("Id"))) {
                                continue;
                            }
                            if (!byType.containsKey(type)) {
                                byType.put(type, map("cosmeticsPackType", type, "cosmeticsList", new ArrayList<Object>()));
                                sorts.put(type, (long) byType.size());
                                icons.put(type, map("select", null, "unselect", null));
                            }
                            ((List<Object>) ((Map<String, Object>) byType.get(type)).get("cosmeticsList")).add(cosmetic);
                        }
                    }
                }
                Object portrait = portraits(userBy("Id", userId));
                for (Object item : byType.values()) {
                    Map<String, Object> entry = (Map<String, Object>) item;
                    List<Object> ids = new ArrayList<Object>();
                    for (Object cosmetic : (List<Object>) entry.get("cosmeticsList")) {
                        ids.add(((Map<String, Object>) cosmetic).get("Id"));
                    }
                    List<Map<String, Object>> courses = coursesUsing(brands, ids);
                    entry.put("courseList", courses);
                    portrait = portrait == null && !courses.isEmpty() ? courses.get(0).get("portrait") : portrait;
                }
                return ok(map("portrait", portrait, "sortMap", sorts, "iconMap", icons, "returnList", new ArrayList<Object>(byType.values())));
            }
            case "cosmetics/listBrandOfType": {
                // the brands with a series of the type asked, chosen when the user has one of their cosmetics
                List<Object> found = new ArrayList<Object>();
                for (Map<String, Object> brand : brands(userId)) {
                    if (!where((List<Map<String, Object>>) brand.get("seriesList"), "type", p.get("cosmeticsPackType")).isEmpty()) {
                        brand.remove("seriesList");
                        found.add(brand);
                    }
                }
                return ok(found);
            }
            case "cosmetics/pack/brand/list":
            case "cosmetics/pack/brand/mine": {
                // the brands (with a series of the type, when one is asked), each with the user's packs of that brand and type;
                // mine: only the brands she has a pack of, under brandMakeupCosmetics
                List<Object> found = new ArrayList<Object>();
                List<Map<String, Object>> packs = p.get("cosmeticsTypeName") == null ? list(userId, "packs")
                        : where(list(userId, "packs"), "cosmeticsTypeName", p.get("cosmeticsTypeName"));
                for (Map<String, Object> brand : catalogList("brands")) {
                    if (p.get("cosmeticsTypeName") != null
                            && where((List<Map<String, Object>>) brand.get("seriesList"), "type", p.get("cosmeticsTypeName")).isEmpty()) {
                        continue;
                    }
                    List<Map<String, Object>> mine = where(packs, "brandName", brand.get("name"));
                    if (route.equals("cosmetics/pack/brand/mine") && mine.isEmpty()) {
                        continue;
                    }
                    long colours = 0;
                    for (Map<String, Object> pack : mine) {
                        colours += pack.get("brandCosmeticsColors") == null ? 0 : ((List<Object>) pack.get("brandCosmeticsColors")).size();
                    }
                    found.add(map("Id", brand.get("Id"), "name", brand.get("name"), "isHot", brand.get("isHot"), "isMine", !mine.isEmpty(),
                            "selectColorCount", colours, "sortLetters", ((String) brand.get("ename")).substring(0, 1).toUpperCase(),
                            "cosmeticsUserPackList", mine));
                }
                return ok(route.equals("cosmetics/pack/brand/mine") ? map("brandMakeupCosmetics", found) : found);
            }
            case "cosmetics/pack/user/list": {
                // the colours of the brand asked in its series of the type asked (the catalog's), and the user's
                // packs of that type and brand with the custom colours she kept in them
                Map<String, Object> brand = catalog("brands", "Id", p.get("brandId"));
                List<Map<String, Object>> packs = where(where(list(userId, "packs"), "cosmeticsTypeName", p.get("cosmeticsTypeName")),
                        "brandName", get(brand, "name"));
                List<Object> colours = new ArrayList<Object>();
                List<Object> custom = new ArrayList<Object>();
                for (Map<String, Object> series : brand == null ? new ArrayList<Map<String, Object>>()
                        : where((List<Map<String, Object>>) brand.get("seriesList"), "type", p.get("cosmeticsTypeName"))) {
                    for (Object cosmetic : (List<Object>) series.get("cosmeticsList")) {
                        colours.add(map("name", ((Map<String, Object>) cosmetic).get("colorName"), "brandId", brand.get("Id"),
                                "brandName", brand.get("name"), "colors", ((Map<String, Object>) cosmetic).get("colors"), "isBrand", true));
                    }
                }
                for (Map<String, Object> pack : packs) {
                    if (pack.get("customCosmeticsColors") != null) {
                        custom.addAll((List<Object>) pack.get("customCosmeticsColors"));
                    }
                }
                return ok(map("cosmeticsTypeImage", get(catalog("cosmeticsTypes", "name", p.get("cosmeticsTypeName")), "image"),
                        "brandMakeupCosmetics", colours, "customMakeupCosmetics", custom, "cosmeticsUserPackList", packs));
            }
            case "cosmetics/series/info": {
                Map<String, Object> series = series(userId, p.get("seriesId"));
                return series == null ? fail(1, "系列不存在") : ok(series);
            }
            case "cosmetics/try/record/list": // the series the user tried colours of (method/new/list), latest first, before lastUpdateTime
                return ok(page(list(userId, "tryRecords"), "updateTime", number(p.get("lastUpdateTime")), 0L));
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
            case "cosmetics/likeTag": {
                // a user's like of a cosmetic's tag (type 1, flagId the cosmetic's Id), kept once per user, cosmetic and
                // tag; the cosmetic's tags count them (see tagLikes)
                String id = p.get("type") + "/" + p.get("flagId") + "/" + p.get("tagId");
                add(userId, "tagLikes", "Id", id, map("Id", id, "type", number(p.get("type")), "flagId", p.get("flagId"), "tagId", p.get("tagId")));
                return done(route);
            }
            case "method/new/list": {
                // the seed's drawing methods, for the colours of the series that holds the cosmetic
                Map<String, Object> methods = copy((Map<String, Object>) answers.get(route));
                for (Map<String, Object> brand : brands(userId)) {
                    for (Map<String, Object> series : (List<Map<String, Object>>) brand.get("seriesList")) {
                        if (find((List<Map<String, Object>>) series.get("cosmeticsList"), "Id", p.get("cosmeticsId")) != null) {
                            methods.put("cosmeticsList", series.get("cosmeticsList"));
                            // trying a series' colours is kept as the user's latest try of it
                            long time = now();
                            add(userId, "tryRecords", "seriesId", (String) series.get("Id"), map("id", newId("try"), "userId", userId,
                                    "seriesId", series.get("Id"), "updateTime", time, "date", day(time), "series", series(userId, (String) series.get("Id"))));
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
            case "feedback/read": // the user has read all her feedback chat
                for (Map<String, Object> reply : list(userId, "feedback")) {
                    reply.put("read", true);
                }
                return done(route);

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
                Map<String, Object> latest = copy(scores.isEmpty() ? null : scores.get(0));
                latest.put("isClock", clockedIn(userId));
                index.put("mirrorScoreEntity", latest);
                index.put("unreadNum", (long) answersTo(userId).size());
                return ok(index);
            }
            case "witch_mirror/punchClock": {
                if (!clockedIn(userId)) {
                    add(userId, "mirrorClocks", "day", today(), map("day", today()));
                }
                return ok(map("isClock", true, "clockDays", (long) list(userId, "mirrorClocks").size()));
            }
            case "witch_mirror/uploadMirrorImage": {
                // the scores are plain measures of the picture's pixels (see mirrorScores)
                Map<String, Object> scored = uploads.containsKey("image") ? mirrorScores(uploads.get("image").bytes) : null;
                if (scored == null) {
                    return fail(1, "照片无法识别");
                }
                String id = newId("mirrorImage");
                add(userId, "mirrorImages", "Id", id, map("Id", id, "image", store(uploads.get("image")),
                        "radarList", scored.get("radarList")));
                return ok(scored);
            }
            case "witch_mirror/radarScore": {
                List<Map<String, Object>> images = list(userId, "mirrorImages");
                return ok(images.isEmpty() ? new ArrayList<Object>() : images.get(0).get("radarList"));
            }
            case "witch_mirror/isHide":
                user = userBy("Id", userId);
                if (user == null) {
                    return fail(1, "用户不存在");
                }
                user.put("mirrorHide", Boolean.parseBoolean(p.get("isHide")));
                return ok(new ArrayList<Object>());
            case "witch_mirror/uploadScore": {
                // kept with the position it was sent from (none without a location)
                Map<String, Object> score = map("Id", newId("score"), "userId", userId, "score", Double.valueOf(p.get("score")),
                        "latitude", p.get("latitude") == null ? null : Double.valueOf(p.get("latitude")),
                        "longitude", p.get("longitude") == null ? null : Double.valueOf(p.get("longitude")));
                add(userId, "mirrorScores", "Id", (String) score.get("Id"), score);
                score.put("uploadTime", score.get("createTime"));
                score.put("isClock", clockedIn(userId));
                return ok(score);
            }
            case "witch_mirror/rankScore": {
                // the latest score of each user who has one (its Id the user's) and the seed's neighbours, best
                // first; with a position asked (its longitude and latitude bounds), those inside the bounds, each
                // with its distance from the bounds' centre
                double[] lons = bounds(p.get("longitudes"));
                double[] lats = bounds(p.get("latitudes"));
                List<Map<String, Object>> ranking = new ArrayList<Map<String, Object>>();
                List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
                for (Object item : (List<Object>) seed.get("mirrorNeighbours")) {
                    all.add(copy((Map<String, Object>) item));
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
                        score.put("isHide", Boolean.TRUE.equals(someone.get("mirrorHide")));
                        all.add(score);
                        mine = someone.get("Id").equals(userId) ? score : mine;
                    }
                }
                for (Map<String, Object> score : all) {
                    if (lons == null || lats == null) {
                        ranking.add(score);
                    } else if (score.get("latitude") instanceof Number && score.get("longitude") instanceof Number) {
                        double lat = ((Number) score.get("latitude")).doubleValue();
                        double lon = ((Number) score.get("longitude")).doubleValue();
                        if (lat >= lats[0] && lat <= lats[1] && lon >= lons[0] && lon <= lons[1]) {
                            score.put("distance", metres((lats[0] + lats[1]) / 2, (lons[0] + lons[1]) / 2, lat, lon));
                            ranking.add(score);
                        }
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
                // the price (in fen) of the kind asked, one-to-one (1) or one-to-many (2), from the consult parameters
                Long type = number(p.get("consultType"));
                Map<String, Object> param = (Map<String, Object>) answers.get("ask/consult/param");
                long price = fen((String) param.get(Long.valueOf(1).equals(type) ? "oneToOnePrice" : "oneToManyPrice"));
                user = userBy("Id", userId);
                Map<String, Object> consult = map("Id", newId("consult"), "userId", userId, "content", p.get("content"),
                        "userNickname", get(user, "nickname"), "userAvatar", get(user, "avatar"), "city", p.get("city"),
                        "image", p.get("image") == null ? null : Json.parse(p.get("image")),
                        "consultType", type, "type", type, "status", 0L, "own", 1L, "open", number(p.get("open")),
                        "createTime", now(), "artificerId", p.get("soaArtificerId"), "price", price, "paid", false);
                consult.put("id", consult.get("Id"));
                // a one-to-one question carries its stylist as its first answer entry, not yet answered
                List<Object> stylists = new ArrayList<Object>();
                Map<String, Object> stylist = catalog("artificers", "soaArtificerId", p.get("soaArtificerId"));
                if (Long.valueOf(1).equals(type) && stylist == null) {
                    return fail(1, "顾问不存在");
                }
                if (stylist != null) {
                    stylists.add(map("soaArtificerId", stylist.get("soaArtificerId"), "artificerStageName", stylist.get("stageName"),
                            "artificerCity", stylist.get("city"), "artificerScore", stylist.get("score"),
                            "artificerIntr", stylist.get("intr"), "artificerAvatar", stylist.get("portrait"),
                            "artificerTags", stylist.get("tags")));
                }
                consult.put("answers", stylists);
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
                // 1: her own question, 2: she paid to see its answers, 0: neither
                detail.put("own", String.valueOf(userId).equals(consult.get("userId")) ? 1L
                        : find(where(list(userId, "sameConsults"), "paid", true), "consultId", consult.get("Id")) != null ? 2L : 0L);
                detail.put("sameConsultAppraise", get(find(list(userId, "sameAppraisals"), "consultId", p.get("consultId")), "appraise"));
                detail.put("serverTime", now());
                return ok(detail);
            }
            case "ask/consult/open/set": {
                Map<String, Object> consult = find(where(consults, "userId", userId), "Id", p.get("consultId"));
                if (consult == null) {
                    return fail(1, "问题不存在");
                }
                consult.put("open", number(p.get("open")));
                return done(route);
            }
            case "ask/consult/appraise":
                // the asker's appraisal (1 liked, 2 not) of an answer (its answerDetail's Id) to one of their questions
                for (Map<String, Object> consult : where(consults, "userId", userId)) {
                    for (Map<String, Object> answer : (List<Map<String, Object>>) consult.get("answers")) {
                        Map<String, Object> detail = (Map<String, Object>) answer.get("answerDetail");
                        if (detail != null && detail.get("Id").equals(p.get("answerId"))) {
                            detail.put("appraise", number(p.get("appraise")));
                            return done(route);
                        }
                    }
                }
                return fail(1, "回答不存在");
            case "ask/consult/same/appraise": {
                // a reader's appraisal (1 liked, 2 not) of someone else's question, once, counted on the question
                Map<String, Object> consult = find(consults, "Id", p.get("consultId"));
                Long appraise = number(p.get("appraise"));
                if (consult == null || userBy("Id", userId) == null) {
                    return fail(1, "问题不存在");
                }
                if (userId.equals(consult.get("userId"))) {
                    return fail(1, "不能评价自己的问题");
                }
                if (find(list(userId, "sameAppraisals"), "consultId", p.get("consultId")) != null) {
                    return fail(1, "问题已被评价，不可以重复评价！");
                }
                String key = Long.valueOf(1).equals(appraise) ? "sameConsultLikeNum" : "sameConsultNotLikeNum";
                consult.put(key, amount(consult, key) + 1);
                add(userId, "sameAppraisals", "consultId", p.get("consultId"), map("consultId", p.get("consultId"), "appraise", appraise));
                return done(route);
            }
            case "ask/consult/listByArtificerAndUser": // my questions to the stylist asked, newest first, ten a page
                return ok(page(where(where(consults, "userId", userId), "artificerId", p.get("soaArtificerId")), "createTime",
                        number(p.get("timestamp")), 10L));
            case "ask/consult/artificer/answer/list": {
                // the public questions the stylist answered, newest first, ten a page older than timestamp;
                // lastTimestamp 0 once there are no more
                List<Map<String, Object>> answered = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> consult : consults) {
                    for (Map<String, Object> answer : (List<Map<String, Object>>) consult.get("answers")) {
                        if (answer.get("answerDetail") != null && !Long.valueOf(1).equals(consult.get("open"))
                                && answer.get("soaArtificerId").equals(p.get("soaArtificerId"))) {
                            Map<String, Object> row = copy(consult);
                            row.put("own", String.valueOf(userId).equals(consult.get("userId")) ? 1L : 0L);
                            answered.add(row);
                            break;
                        }
                    }
                }
                List<Map<String, Object>> found = page(answered, "createTime", number(p.get("timestamp")), 10L);
                Map<String, Object> last = found.size() < 10 ? null : found.get(found.size() - 1);
                return ok(map("consults", found, "lastTimestamp", last == null ? 0L : last.get("createTime"),
                        "lastConsultType", last == null ? 0L : last.get("consultType")));
            }
            case "ask/consult/unread": {
                // by kind (consultType 1 one-to-one, 2 one-to-many): my questions with answers I have not read
                // (newReplyMark), and those closed unanswered (status 3) that I have not seen
                long[] counts = new long[4];
                for (Map<String, Object> consult : where(consults, "userId", userId)) {
                    int kind = Long.valueOf(1).equals(consult.get("consultType")) ? 0 : 1;
                    counts[kind] += Boolean.TRUE.equals(consult.get("newReplyMark")) ? 1 : 0;
                    counts[2 + kind] += Long.valueOf(3).equals(consult.get("status")) && consult.get("closeSeen") == null ? 1 : 0;
                }
                return ok(map("oneToOneNewReply", counts[0], "oneToManyNewReply", counts[1], "oneToOneClose", counts[2],
                        "oneToManyClose", counts[3], "sameConsultNewIncome", 0L));
            }
            case "ask/consult/read":
                // type 1: the answers to my question consultId read; 2 and 3: my closed one-to-one or
                // one-to-many questions seen
                for (Map<String, Object> consult : where(consults, "userId", userId)) {
                    if ("1".equals(p.get("type")) && consult.get("Id").equals(p.get("consultId"))) {
                        consult.put("newReplyMark", false);
                    } else if (("2".equals(p.get("type")) || "3".equals(p.get("type")))
                            && Long.valueOf(Long.parseLong(p.get("type")) - 1).equals(consult.get("consultType"))
                            && Long.valueOf(3).equals(consult.get("status"))) {
                        consult.put("closeSeen", true);
                    }
                }
                return done(route);
            case "app/index/basicInfo": {
                // my exclusive adviser (none without one)
                return ok(map("artificer", adviser(userId)));
            }
            case "ask/question/apply": {
                // a known user's request to put a question to the stylists, kept
                if (userBy("Id", userId) == null) {
                    return fail(1, "请先登录");
                }
                Map<String, Object> apply = map("Id", newId("apply"), "userId", userId);
                add(userId, "questionApplies", "Id", (String) apply.get("Id"), apply);
                return ok(apply);
            }
            case "common/thumb/image/upload": {
                // a question's picture, stored: its url and size
                java.awt.image.BufferedImage picture = uploads.containsKey("image") ? picture(uploads.get("image").bytes) : null;
                if (picture == null) {
                    return fail(1, "图片上传失败");
                }
                return ok(map("image", store(uploads.get("image")), "width", (long) picture.getWidth(), "height", (long) picture.getHeight()));
            }
            case "ask/consult/index": {
                // the hot questions, my adviser, how many questions of each kind I asked or paid to see, my question cards
                Map<String, Object> index = copy((Map<String, Object>) answers.get(route));
                List<Map<String, Object>> hot = where(consults, "hot", true);
                List<Map<String, Object>> mine = where(consults, "userId", userId);
                index.put("artificer", adviser(userId));
                index.put("consults", hot);
                index.put("newAddCount", (long) hot.size());
                index.put("one2oneCount", (long) where(mine, "consultType", 1L).size());
                index.put("one2manyCount", (long) where(mine, "consultType", 2L).size());
                index.put("sameCount", (long) where(list(userId, "sameConsults"), "paid", true).size());
                index.put("consultCardCount", (long) (cards(userId, 0L).size() + cards(userId, 1L).size() + cards(userId, 2L).size()));
                return ok(index);
            }
            case "ask/consult/param": {
                // the seed's prices and texts, with how many question cards of each kind the user holds
                Map<String, Object> param = copy((Map<String, Object>) answers.get(route));
                param.put("oneToOneCardNum", String.valueOf(cards(userId, 0L).size()));
                param.put("oneToManyCardNum", String.valueOf(cards(userId, 1L).size()));
                param.put("sameConsultCardNum", String.valueOf(cards(userId, 2L).size()));
                return ok(param);
            }
            case "ask/consult/card/list": {
                // the user's unexpired question cards of the kind asked (0 one-to-one, 1 one-to-many, 2 same question)
                List<Map<String, Object>> cards = cards(userId, number(p.get("cardType")));
                return ok(map("total", (long) cards.size(), "cards", cards));
            }
            case "ask/consult/card/exchange": {
                // a seed exchange code gives the user its cards, each valid its days from now (-1: no end); once
                Map<String, Object> code = find((List<Map<String, Object>>) seed.get("cardCodes"), "code", p.get("code"));
                if (code == null || code.containsKey("usedBy") || userBy("Id", userId) == null) {
                    return fail(1, "兑换码无效");
                }
                code.put("usedBy", userId);
                List<Map<String, Object>> given = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> kind : (List<Map<String, Object>>) code.get("cards")) {
                    String id = newId("card");
                    long days = (Long) kind.get("days");
                    add(userId, "consultCards", "Id", id, map("Id", id, "name", kind.get("name"), "price", kind.get("price"),
                            "cardType", kind.get("cardType"), "expireTime", days < 0 ? -1L : now() + days * DAY));
                    given.add(find(cards(userId, (Long) kind.get("cardType")), "Id", id));
                }
                return ok(given);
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
                // the seed's order holds the price a minute (in fen); nothing is charged until the call ends
                Map<String, Object> order = copy((Map<String, Object>) seed.get("videoOrder"));
                String id = newId("order");
                order.put("_id", id);
                order.put("orderNo", (long) list(userId, "videoOrders").size() + 1);
                order.put("artificerId", p.get("callerId"));
                order.put("artificerStageName", get(catalog("artificers", "soaArtificerId", p.get("callerId")), "stageName"));
                order.put("startTime", number(p.get("startTime")));
                order.put("total_fee", 0L);
                add(userId, "videoOrders", "_id", id, order);
                Map<String, Object> created = copy((Map<String, Object>) answers.get(route));
                created.put("orderId", id);
                created.put("total_fee", new java.math.BigDecimal((Long) order.get("pricePerMinute")).movePointLeft(2)
                        .stripTrailingZeros().toPlainString() + "元/分钟");
                return ok(created);
            }
            case "videoTeach/order/finish": {
                Map<String, Object> order = find(list(userId, "videoOrders"), "_id", p.get("orderId"));
                if (order == null) {
                    return fail(1, "订单不存在");
                }
                // the length from the start and end the app reported; each minute begun (the first at the
                // answer) costs the price a minute
                long seconds = Math.max(0, (number(p.get("endTime")) - (Long) order.get("startTime")) / 1000);
                long minutes = seconds / 60 + 1;
                order.put("endTime", number(p.get("endTime")));
                order.put("totalSeconds", seconds);
                order.put("totalTime", String.valueOf(seconds));
                order.put("totalTimeStr", minutes + "分钟");
                order.put("total_fee", minutes * (Long) order.get("pricePerMinute"));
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

            // payments: by balance or question card; WeChat's only by WeChat's notice (weChatPaid)
            case "ask/consult/pay/status": {
                // read from the stored question (weChatPaid marks it paid), or from her paying to see another's (same/save)
                Map<String, Object> consult = find(consults, "Id", p.get("consultId"));
                if (consult == null) {
                    consult = find(list(userId, "sameConsults"), "Id", p.get("consultId"));
                }
                if (consult == null) {
                    return fail(1, "问题不存在");
                }
                return Boolean.TRUE.equals(consult.get("paid")) ? done(route) : fail(2, "未支付");
            }
            case "ask/consult/pay":
            case "ask/consult/same/save": {
                // pay: her own unpaid question at its price; same/save: seeing the answers to another's, at the
                // same-question price. payType 2 takes the price off a balance that covers it (a row in her wallet),
                // 0 uses up her card (cardId) of the question's kind whose value covers it, 1 (WeChat) answers a
                // prepay id and stays unpaid (no WeChat app pays here)
                boolean same = route.equals("ask/consult/same/save");
                Map<String, Object> consult = find(consults, "Id", p.get("consultId"));
                user = userBy("Id", userId);
                if (consult == null || user == null || same == userId.equals(consult.get("userId"))) {
                    return fail(1, "问题不存在");
                }
                if (same ? find(where(list(userId, "sameConsults"), "paid", true), "consultId", consult.get("Id")) != null
                        : !Long.valueOf(0).equals(consult.get("status"))) {
                    return fail(1, "已支付");
                }
                Map<String, Object> param = (Map<String, Object>) answers.get("ask/consult/param");
                long price = same ? fen((String) param.get("sameConsultPrice")) : (Long) consult.get("price");
                long balance = amount(user, "balance");
                Map<String, Object> card = find(cards(userId, same ? 2L : (Long) consult.get("consultType") - 1), "Id", p.get("cardId"));
                String payType = p.get("payType");
                if ("2".equals(payType) && balance < price) {
                    return fail(1, "余额不足");
                }
                if ("0".equals(payType) && (card == null || fen((String) card.get("price")) < price)) {
                    return fail(1, "没有可用的问题卡");
                }
                if (!"0".equals(payType) && !"1".equals(payType) && !"2".equals(payType)) {
                    return fail(1, "不支持的支付方式");
                }
                Map<String, Object> order = consult;
                if (same) {
                    order = map("Id", newId("same"), "consultId", consult.get("Id"), "price", price, "paid", false);
                    add(userId, "sameConsults", "Id", (String) order.get("Id"), order);
                }
                if ("1".equals(payType)) {
                    Map<String, Object> prepay = copy((Map<String, Object>) answers.get(route));
                    if (same) {
                        prepay.put("sameConsultId", order.get("Id"));
                    }
                    return ok(prepay);
                }
                if ("2".equals(payType)) {
                    user.put("balance", balance - price);
                    long time = now();
                    list(userId, "transactions").add(0, map("createTime", time,
                            "createTimeStr", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(time)),
                            "typeStr", same ? "围观支付" : Long.valueOf(1).equals(consult.get("consultType")) ? "一对一提问支付" : "悬赏提问支付",
                            "moneyFloat", -price / 100.0));
                } else {
                    remove(userId, "consultCards", "Id", (String) card.get("Id"));
                }
                paid(consult, order);
                return ok(map("sameConsultId", same ? order.get("Id") : null));
            }
            case "user/balance": {
                // the user's balance (kept in fen) in yuan
                return ok(amount(userBy("Id", userId), "balance") / 100.0);
            }
            case "user/transactionList": // the user's wallet rows, newest first, twenty a page older than timestamp
                return ok(page(list(userId, "transactions"), "createTime", number(p.get("timestamp")), 20L));
            case "videoTeach/appeal":
            case "videoTeach/cancelAppeal": {
                // an appeal puts the order in status 4 and keeps what was said; cancelling it gives the old status back
                Map<String, Object> order = find(list(userId, "videoOrders"), "_id", p.get("orderId"));
                if (order == null) {
                    return fail(1, "订单不存在");
                }
                if (route.equals("videoTeach/appeal") && !Long.valueOf(4).equals(order.get("status"))) {
                    order.put("statusBeforeAppeal", order.get("status"));
                    order.put("status", 4L);
                } else if (route.equals("videoTeach/cancelAppeal") && order.containsKey("statusBeforeAppeal")) {
                    order.put("status", order.remove("statusBeforeAppeal"));
                }
                order.put("appeal", route.equals("videoTeach/appeal") ? map("appealContent", p.get("appealContent"),
                        "appealIntro", p.get("appealIntro"), "mobile", p.get("mobile")) : null);
                return done(route);
            }
            case "videoTeach/order/status": {
                Map<String, Object> order = find(list(userId, "videoOrders"), "_id", p.get("orderId"));
                return order == null ? fail(1, "订单不存在") : ok(order);
            }
            case "videoTeach/call/help": {
                // help asked for the call to callNumber (the stylist called) that did not go through: kept on the
                // user's call to her, with how often help was asked and her orders with that stylist
                Map<String, Object> stylist = catalog("artificers", "Id", p.get("callNumber"));
                if (stylist == null) {
                    return fail(1, "顾问不存在");
                }
                Map<String, Object> call = find(list(userId, "calls"), "callNumber", p.get("callNumber"));
                long helps = amount(call, "helpCount");
                call = map("callNumber", p.get("callNumber"), "artificerStageName", stylist.get("stageName"), "helpCount", helps + 1,
                        "orderCount", (long) where(list(userId, "videoOrders"), "artificerId", p.get("callNumber")).size());
                add(userId, "calls", "callNumber", p.get("callNumber"), call);
                return ok(call);
            }
            default:
                break;
        }
        if (!answers.containsKey(route)) {
            return null;
        }
        return ok(answers.get(route));
    }

    /**
     * WeChat's notice to the backend that a consult's order was paid (no WeChat pays here: only a test's own call
     * stands in for the notice); ask/consult/pay/status then answers it paid. False for no such consult.
     */
    public synchronized boolean weChatPaid(String consultId) {
        Map<String, Object> consult = find(consults, "Id", consultId);
        if (consult != null) {
            paid(consult, consult);
        }
        return consult != null;
    }

    /** Marks an order paid: her own question (order is the consult) opens for answers for a day; paying to see another's answers counts her a viewer. */
    private void paid(Map<String, Object> consult, Map<String, Object> order) {
        order.put("paid", true);
        if (order != consult) {
            consult.put("sameConsultNum", amount(consult, "sameConsultNum") + 1);
        } else {
            consult.put("status", 1L);
            consult.put("answerStopTime", now() + DAY);
        }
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

    /** The user's exclusive adviser (her favourite artificer; a new one replaces the old), or null. */
    private Map<String, Object> adviser(String userId) {
        List<Map<String, Object>> advisers = list(userId, "favoriteArtificers");
        return advisers.isEmpty() ? null : advisers.get(0);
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
                    cosmetic.put("tagList", tagLikes(userId, (String) cosmetic.get("Id"), (List<Object>) cosmetic.remove("tags")));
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
     * A cosmetic's tags of the catalog (type 1, flagId the cosmetic's Id), each with the count of users who liked it
     * (cosmetics/likeTag) and whether this user did.
     */
    @SuppressWarnings("unchecked")
    private List<Object> tagLikes(String userId, String cosmeticId, List<Object> tags) {
        List<Object> tagList = new ArrayList<Object>();
        for (Object tag : tags == null ? new ArrayList<Object>() : tags) {
            String id = "1/" + cosmeticId + "/" + ((Map<String, Object>) tag).get("Id");
            long count = 0;
            for (Map<String, Object> someone : users) {
                count += find(list((String) someone.get("Id"), "tagLikes"), "Id", id) == null ? 0 : 1;
            }
            tagList.add(map("type", 1L, "flagId", cosmeticId, "tagEntity", tag, "count", count,
                    "isClicked", find(list(userId, "tagLikes"), "Id", id) != null));
        }
        return tagList;
    }

    /**
     * By cosmetics type (a series' "type"), the brands (cosmetics/listBrands), a brand's series
     * (cosmetics/listSeries; every type, in the brand list's order, so the brand screen's tab is the
     * same index here) or the cosmetics in the user's bag (cosmetics/cosmeticsOfUser).
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> bagByType(String userId, String route, String brandId) {
        Map<String, Object> dataMap = new LinkedHashMap<String, Object>();
        Map<String, Object> iconMap = new LinkedHashMap<String, Object>();
        for (Map<String, Object> brand : brands(userId)) {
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
                if (route.equals("cosmetics/listSeries") && !brand.get("Id").equals(brandId)) {
                    continue;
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

    /** The lower and upper of two comma-joined numbers (in either order), or null when not two numbers. */
    private static double[] bounds(String pair) {
        try {
            String[] parts = pair.split(",");
            double a = Double.parseDouble(parts[0]);
            double b = Double.parseDouble(parts[1]);
            return new double[] {Math.min(a, b), Math.max(a, b)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The distance in metres between two points on the earth. */
    private static double metres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String today() {
        return day(System.currentTimeMillis());
    }

    /** Whether the user clocked in at the mirror today. */
    private boolean clockedIn(String userId) {
        return find(list(userId, "mirrorClocks"), "day", today()) != null;
    }

    /** The picture in these bytes, or null when they hold none that ImageIO reads. */
    private static java.awt.image.BufferedImage picture(byte[] bytes) {
        try {
            return bytes == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        } catch (IOException e) {
            return null;
        }
    }

    /** A pixel's brightness (0 to 255), red, green and blue weighed as the eye sees them. */
    private static double brightness(int rgb) {
        return 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
    }

    /**
     * The mirror's scores of a picture (null when it is not one): each radar item of the seed's mirrorUpload
     * is a plain measure of the pixels, from 0 to 1, times its maxScore: evenness (1 - the brightness' spread
     * / 128), vividness (the mean colour's saturation), brightness, warmth (red over blue) and lightShare
     * (the share of pixels brighter than half). An item under 60% of its maxScore gives its tip and its
     * cosmetics type; with none, the goodTip.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> mirrorScores(byte[] bytes) {
        java.awt.image.BufferedImage image = picture(bytes);
        if (image == null) {
            return null;
        }
        double red = 0, green = 0, blue = 0, light = 0, sum = 0, squares = 0;
        double n = (double) image.getWidth() * image.getHeight();
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                int r = rgb >> 16 & 0xff, g = rgb >> 8 & 0xff, b = rgb & 0xff;
                double lum = brightness(rgb);
                red += r;
                green += g;
                blue += b;
                sum += lum;
                squares += lum * lum;
                light += lum > 127.5 ? 1 : 0;
            }
        }
        red /= n;
        green /= n;
        blue /= n;
        double mean = sum / n;
        double max = Math.max(red, Math.max(green, blue));
        double min = Math.min(red, Math.min(green, blue));
        Map<String, Double> measures = new LinkedHashMap<String, Double>();
        measures.put("evenness", 1 - Math.min(1, Math.sqrt(Math.max(0, squares / n - mean * mean)) / 128));
        measures.put("vividness", max == 0 ? 0 : (max - min) / max);
        measures.put("brightness", mean / 255);
        measures.put("warmth", (red - blue + 255) / 510);
        measures.put("lightShare", light / n);
        Map<String, Object> rules = (Map<String, Object>) seed.get("mirrorUpload");
        List<Object> radar = new ArrayList<Object>();
        List<Object> tips = new ArrayList<Object>();
        List<Object> types = new ArrayList<Object>();
        for (Object item : (List<Object>) rules.get("radarList")) {
            Map<String, Object> rule = (Map<String, Object>) item;
            long maxScore = (Long) rule.get("maxScore");
            long score = Math.round(maxScore * measures.get(rule.get("measure")));
            radar.add(map("name", rule.get("name"), "score", score, "maxScore", maxScore));
            if (score < 0.6 * maxScore) {
                tips.add(rule.get("tip"));
                if (rule.get("cosmeticsPackType") != null) {
                    types.add(rule.get("cosmeticsPackType"));
                }
            }
        }
        if (tips.isEmpty()) {
            tips.add(rules.get("goodTip"));
        }
        return map("radarList", radar, "tips", tips, "cosmeticsPackTypes", types);
    }

    /** A series of the catalog with its brand, type and cosmetics (marked when in the user's bag); null when unknown. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> series(String userId, String seriesId) {
        for (Map<String, Object> brand : brands(userId)) {
            Map<String, Object> series = find((List<Map<String, Object>>) brand.get("seriesList"), "Id", seriesId);
            if (series != null) {
                series.put("cosmeticsPackType", series.get("type"));
                series.put("ename", brand.get("ename"));
                return series;
            }
        }
        return null;
    }

    /** The lessons that use a cosmetic in the user's bag, most used first (see coursesUsing). */
    private List<Map<String, Object>> matchingCourses(String userId) {
        List<Object> mine = new ArrayList<Object>();
        for (Map<String, Object> cosmetic : list(userId, "favoriteCosmetics")) {
            mine.add(cosmetic.get("Id"));
        }
        return coursesUsing(brands(userId), mine);
    }

    /**
     * The catalog's lessons that use one of these cosmetics, most used first, as the bag shows a course:
     * the lesson's portrait, mask and masks, and its cosmetics (of these brands, those in the bag chosen).
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> coursesUsing(List<Map<String, Object>> brands, List<Object> cosmeticIds) {
        List<Map<String, Object>> courses = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> lesson : catalogList("lessons")) {
            List<Object> cosmetics = new ArrayList<Object>();
            long used = 0;
            for (Object id : (List<Object>) lesson.get("cosmeticIds")) {
                for (Map<String, Object> brand : brands) {
                    for (Map<String, Object> series : (List<Map<String, Object>>) brand.get("seriesList")) {
                        Map<String, Object> cosmetic = find((List<Map<String, Object>>) series.get("cosmeticsList"), "Id", id);
                        if (cosmetic != null) {
                            cosmetic.put("cosmeticsPackType", series.get("type"));
                            cosmetics.add(cosmetic);
                            used += cosmeticIds.contains(id) ? 1 : 0;
                        }
                    }
                }
            }
            if (used > 0) {
                courses.add(map("Id", lesson.get("Id"), "name", lesson.get("name"), "subheading", lesson.get("subheading"),
                        "cosmeticsPackType", lesson.get("cosmeticsPackType"), "image", lesson.get("thumbnail"),
                        "preview", lesson.get("preview"), "thumbnail", lesson.get("thumbnail"), "portrait", lesson.get("portrait"),
                        "courseModelMask", lesson.get("mask"), "masks", lesson.get("masks"), "cosmeticsList", cosmetics, "used", used));
            }
        }
        return highestFirst(courses, "used");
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

    /**
     * The catalog's lesson with its comment count and each portrait's width; once the user has a portrait, hers (open eyes,
     * closed eyes) stands in for the model's. Null for an unknown lesson.
     */
    private Map<String, Object> lesson(String userId, String lessonId) {
        Map<String, Object> found = catalog("lessons", "Id", lessonId);
        if (found == null) {
            return null;
        }
        Map<String, Object> lesson = copy(found);
        lesson.put("commentNum", (long) where(comments, "fromId", lessonId).size());
        List<Object> portraits = portraits(userBy("Id", userId));
        if (portraits != null) {
            lesson.put("portrait", portraits);
        }
        lesson.put("portraitWidth", widths((List<Object>) lesson.get("portrait")));
        return lesson;
    }

    /** The width in pixels of each of these pictures that this server keeps (0 for one it can't read). */
    private List<Object> widths(List<Object> pictures) {
        List<Object> widths = new ArrayList<Object>();
        for (Object picture : pictures) {
            java.awt.image.BufferedImage image = pictureAt(String.valueOf(picture));
            widths.add(image == null ? 0L : (long) image.getWidth());
        }
        return widths;
    }

    /** The picture this server keeps at url (the seed's "{server}/files/..." too), or null. */
    private java.awt.image.BufferedImage pictureAt(String url) {
        return url == null ? null : picture(files.get(url.substring(url.lastIndexOf("/files/") + "/files/".length())));
    }

    /**
     * One row a feature of the seed (its name, its key), placed on the picture at url by a plain measure of its
     * pixels: within the feature's region (fractions of the picture's left, top, right, bottom), the pixels darker
     * than half the region's mean brightness mark the feature; its point is the middle of their bounds (of the
     * region when there are none), in the picture's pixels. On the user's own portrait the row names the type
     * found there: the one with the highest minRatio at or under the marked bounds' height over width (0 unmarked).
     */
    @SuppressWarnings("unchecked")
    private List<Object> featureRows(String url, boolean own) {
        java.awt.image.BufferedImage image = pictureAt(url);
        List<Object> rows = new ArrayList<Object>();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) seed.get("features")).entrySet()) {
            Map<String, Object> feature = (Map<String, Object>) entry.getValue();
            Map<String, Object> row = map("type", feature.get("name"), "englishDesc", entry.getKey());
            rows.add(row);
            if (image == null) {
                continue;
            }
            List<Object> region = (List<Object>) feature.get("region");
            int left = (int) (((Number) region.get(0)).doubleValue() * image.getWidth());
            int top = (int) (((Number) region.get(1)).doubleValue() * image.getHeight());
            int right = (int) (((Number) region.get(2)).doubleValue() * image.getWidth());
            int bottom = (int) (((Number) region.get(3)).doubleValue() * image.getHeight());
            int n = (right - left) * (bottom - top);
            double mean = 0;
            for (int y = top; y < bottom; y++) {
                for (int x = left; x < right; x++) {
                    mean += brightness(image.getRGB(x, y)) / n;
                }
            }
            int minX = right, minY = bottom, maxX = left - 1, maxY = top - 1;
            for (int y = top; y < bottom; y++) {
                for (int x = left; x < right; x++) {
                    if (brightness(image.getRGB(x, y)) < mean / 2) {
                        minX = Math.min(minX, x);
                        maxX = Math.max(maxX, x);
                        minY = Math.min(minY, y);
                        maxY = Math.max(maxY, y);
                    }
                }
            }
            boolean marked = maxX >= minX;
            row.put("point", marked ? (minX + maxX) / 2 + "," + (minY + maxY) / 2 : (left + right) / 2 + "," + (top + bottom) / 2);
            double ratio = marked ? (maxY - minY + 1.0) / (maxX - minX + 1) : 0;
            double best = -1;
            for (Object item : own ? ((Map<String, Object>) feature.get("types")).values() : new ArrayList<Object>()) {
                Map<String, Object> type = (Map<String, Object>) item;
                double min = ((Number) type.get("minRatio")).doubleValue();
                if (min <= ratio && min > best) {
                    best = min;
                    row.put("feature", get((Map<String, Object>) type.get("read"), "mainFeatureName"));
                }
            }
        }
        return rows;
    }

    /** A lesson as a list shows it. */
    private Map<String, Object> lessonRow(Map<String, Object> lesson) {
        return map("Id", lesson.get("Id"), "id", lesson.get("Id"), "name", lesson.get("name"), "subheading", lesson.get("subheading"),
                "preview", lesson.get("preview"), "thumbnail", lesson.get("thumbnail"), "showThumbnail", lesson.get("showThumbnail"),
                "lookNum", lesson.get("lookNum"), "favoriteNum", lesson.get("favoriteNum"),
                "commentNum", (long) where(comments, "fromId", lesson.get("Id")).size(), "sort", lesson.get("sort"),
                "createTime", lesson.get("createTime"), "keyWords", lesson.get("keyWords"));
    }

    /**
     * The lessons made for the face model or the clothing style of the user's tailor profile
     * (customise/save), as rows with fitLevel 50 for each that matches, best first.
     */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> suitLessons(String userId) {
        Map<String, Object> chosen = (Map<String, Object>) get(userBy("Id", userId), "customise");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> lesson : chosen == null ? rows : catalogList("lessons")) {
            long fit = (((List<Object>) lesson.get("faceModelIds")).contains(chosen.get("faceModelId")) ? 50 : 0)
                    + (((List<Object>) lesson.get("clothingStyleIds")).contains(chosen.get("clothingStyleId")) ? 50 : 0);
            if (fit > 0) {
                Map<String, Object> row = lessonRow(lesson);
                row.put("fitLevel", fit);
                rows.add(row);
            }
        }
        return highestFirst(rows, "fitLevel");
    }

    /** A copy of the records, the highest number under key first. */
    private static List<Map<String, Object>> highestFirst(List<Map<String, Object>> records, final String key) {
        List<Map<String, Object>> sorted = new ArrayList<Map<String, Object>>(records);
        java.util.Collections.sort(sorted, new java.util.Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare((Long) b.get(key), (Long) a.get(key));
            }
        });
        return sorted;
    }

    private static String day(long time) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(time));
    }

    /** The user's portraits, open eyes then closed (the open one twice without it); null without one. */
    private static List<Object> portraits(Map<String, Object> user) {
        if (get(user, "openEyePortrait") == null) {
            return null;
        }
        Object closed = user.get("closeEyePortrait");
        return java.util.Arrays.asList(user.get("openEyePortrait"), closed == null ? user.get("openEyePortrait") : closed);
    }

    /** The signs by month, each month's first sign then the one from its day in SIGN_STARTS on. */
    private static final String[] SIGNS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座",
            "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    private static final int[] SIGN_STARTS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /** The seed's reading for the constellation of the user's birthday: its name, summary and luck colour. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> horoscope(Map<String, Object> user) {
        java.util.Calendar birthday = java.util.Calendar.getInstance();
        Object time = get(user, "birthday");
        birthday.setTimeInMillis(time instanceof Long ? (Long) time : 0L);
        int month = birthday.get(java.util.Calendar.MONTH);
        String sign = SIGNS[birthday.get(java.util.Calendar.DAY_OF_MONTH) < SIGN_STARTS[month] ? month : month + 1];
        Map<String, Object> reading = copy(find((List<Map<String, Object>>) seed.get("horoscopes"), "name", sign));
        reading.remove("name");
        reading.put("constellationName", sign);
        // "#FF7F50" as an opaque colour int
        reading.put("luckColorValueHex", (long) (int) (0xFF000000L | Long.parseLong(((String) reading.get("luckColorValue")).substring(1), 16)));
        return reading;
    }

    /** The user's age in whole years today, from her birthday; null without one. */
    private static Long age(Map<String, Object> user) {
        Object time = get(user, "birthday");
        if (!(time instanceof Long) || (Long) time == 0L) {
            return null;
        }
        java.util.Calendar born = java.util.Calendar.getInstance();
        born.setTimeInMillis((Long) time);
        java.util.Calendar today = java.util.Calendar.getInstance();
        int years = today.get(java.util.Calendar.YEAR) - born.get(java.util.Calendar.YEAR);
        boolean before = today.get(java.util.Calendar.MONTH) * 100 + today.get(java.util.Calendar.DAY_OF_MONTH)
                < born.get(java.util.Calendar.MONTH) * 100 + born.get(java.util.Calendar.DAY_OF_MONTH);
        return (long) (before ? years - 1 : years);
    }

    /**
     * A tutorial's steps: the seed's drawing methods (cosmetics/pack/preCreate) named in the
     * method-to-colour map, each with its colour.
     */
    @SuppressWarnings("unchecked")
    private List<Object> steps(Map<String, Object> colours) {
        List<Object> steps = new ArrayList<Object>();
        for (Object item : (List<Object>) ((Map<String, Object>) answers.get("cosmetics/pack/preCreate")).get("methods")) {
            Map<String, Object> method = (Map<String, Object>) item;
            if (colours != null && colours.containsKey(method.get("Id"))) {
                Map<String, Object> step = copy(method);
                step.put("color", colours.get(method.get("Id")));
                steps.add(step);
            }
        }
        return steps;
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

    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * The user's question cards of a kind (0 one-to-one, 1 one-to-many, 2 same question) that have not expired, each
     * with its days left (-1: no end) and the day it ends.
     */
    private List<Map<String, Object>> cards(String userId, Long cardType) {
        List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>();
        long time = System.currentTimeMillis();
        for (Map<String, Object> card : where(list(userId, "consultCards"), "cardType", cardType)) {
            long expires = (Long) card.get("expireTime");
            if (expires < 0 || expires > time) {
                Map<String, Object> shown = copy(card);
                shown.put("expireTimeDays", expires < 0 ? -1L : (expires - time) / DAY);
                shown.put("expireTimeStr", expires < 0 ? "长期" : day(expires));
                cards.add(shown);
            }
        }
        return cards;
    }

    /** A price in yuan ("9.9") in fen. */
    private static long fen(String yuan) {
        return new java.math.BigDecimal(yuan).movePointRight(2).longValueExact();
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

    /** The whole number under key (0 when there is none): a count or an amount in fen. */
    private static long amount(Map<String, Object> map, String key) {
        Object value = get(map, key);
        return value instanceof Long ? (Long) value : 0L;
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
