package portal;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in for the aisoyo portal server, which can't be had: it answers the requests of the app's provider/* classes
 * with exactly what their parsers read. Requests are routed on their isou + action.
 * The fixed content (categories, games, articles, image sets and videos, specials, gift packs with their codes, adverts,
 * hot words, the newest app version) comes from portal-data.json beside this file; while it runs it keeps registered
 * users and sessions, collected and subscribed ids, comments, replies, likes and dislikes, ratings, gift codes handed out
 * and deleted, and feedback. Code "200" is success; every other code comes with a msg.
 * Lists are paged by index and pagesize; index counts from 1, except for images/list and spec/list, whose screens
 * send 0 for the first page.
 */
final class Portal {

    /** search/list type 1 answers this many results, type 2 the rest */
    private static final int FIRST_BATCH = 10;

    /** article type 0 review, 1 news, 2 guide: its name and its kind in search results */
    private static final String[] ARTICLE_KINDS = {"评测", "新闻", "攻略"};
    private static final int[] ARTICLE_STYPES = {7, 2, 3};

    /** article type 0 review, 1 news, 2 guide as the subscribe sync answers it: news 2, guide 3, review 4 */
    private static final int[] SYNC_TYPES = {4, 2, 3};

    private static final Comparator<JSONObject> NEWEST_FIRST =
            Comparator.comparingLong((JSONObject item) -> item.optLong("time")).reversed();

    private final String base;
    private final JSONObject data;
    private final Map<String, JSONObject> games = new LinkedHashMap<>();
    private final Map<String, JSONObject> articles = new LinkedHashMap<>();
    private final Map<String, JSONObject> media = new LinkedHashMap<>();
    private final Map<String, JSONObject> specials = new LinkedHashMap<>();
    private final Map<String, JSONObject> gifts = new LinkedHashMap<>();

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** comments in the order posted; a reply's target is its comment's cid */
    private final List<JSONObject> comments = new ArrayList<>();
    private final Map<String, Map<String, Double>> ratings = new HashMap<>();
    /** gift id → user id → the code handed out */
    private final Map<String, Map<String, String>> taken = new HashMap<>();
    /** gift id + "/" + user id of the codes their users deleted */
    private final Set<String> deleted = new HashSet<>();
    private final List<String> feedback = new ArrayList<>();
    private int nextComment = 1001;

    /** a registered user */
    private static final class User {
        String userid, email, pwd, uname, sex, type = "";
        int face;
        final Set<String> collected = new LinkedHashSet<>();
        final Set<String> subscribed = new LinkedHashSet<>();
    }

    /** @param base the server's own URL ("http://127.0.0.1:8765/"): icons, pictures, APKs and pages are served under it */
    Portal(String base) throws IOException, JSONException {
        this.base = base;
        try (InputStream in = Portal.class.getResourceAsStream("portal-data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        index("games", games);
        index("articles", articles);
        index("media", media);
        index("specials", specials);
        index("gifts", gifts);
    }

    private void index(String key, Map<String, JSONObject> into) throws JSONException {
        JSONArray items = data.getJSONArray(key);
        for (int i = 0; i < items.length(); i++) {
            into.put(items.getJSONObject(i).getString("id"), items.getJSONObject(i));
        }
    }

    /** The answer to one request body. */
    JSONObject answer(JSONObject q) throws JSONException {
        String id = q.optString("id");
        switch (q.optString("isou") + "/" + q.optString("action")) {
            case "advertise/info": return adverts();
            case "Update/index": return update(q.optInt("version"));
            case "member/reg": return register(q);
            case "member/login": return login(q);
            case "member/loginbythird": return loginByThird(q);
            case "member/update_info": return updateInfo(q);
            case "member/update_pwd": return updatePassword(q);
            case "game/catalog": return catalog(q.optString("gametypeid"));
            case "game/hotlist": return hotList();
            case "game/list": return gameList(q);
            case "game/detail": return gameDetail(q.optString("gameid"), q.optString("imei"));
            case "package/search": return packages(q.optString("gamename"));
            case "article/list": return list(views(page(of(articles, id, -1), q, 1)));
            case "images/list": return list(views(page(of(media, id, q.optInt("type")), q, 0)));
            case "Images/detail": return mediaDetail(id);
            case "spec/list": return specialList(q);
            case "spec/detail": return specialDetail(id);
            case "comment/list": return commentList(q, games.get(id));
            case "comment/commonlist": return commentList(q, articles.get(id));
            case "comment/add": return addComment(q);
            case "comment/evaluate": return evaluate(q);
            case "comment/sublist": return replies(q);
            case "score/evaluate": return rate(q);
            case "hotwords/list": return hotwords();
            case "search/list": return search(q);
            case "card/list": return cardList(q);
            case "card/detail": return cardDetail(id, q.optString("userid"));
            case "card/get": return takeCard(q);
            case "card/mycard": return myCards(q);
            case "card/deletemycard": return deleteCard(q);
            case "subscribe/push": return push(q);
            case "subscribe/syn": return sync(q);
            case "feedback/add":
                feedback.add(q.optString("content"));
                return reply("200", "感谢您的反馈");
            default: return reply("404", "未知的请求");
        }
    }

    /** The web page of an article or image set (the article view and share links open it); its images carry alt 1, 2, … */
    String page(String id) throws JSONException {
        JSONObject item = articles.containsKey(id) ? articles.get(id) : media.get(id);
        if (item == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(item.getString("title")).append("</title></head><body><h1>").append(item.getString("title"))
                .append("</h1><p>").append(item.optString("content")).append("</p>");
        List<String> pictures = pictures(item);
        for (int i = 0; i < pictures.size(); i++) {
            html.append("<img src=\"").append(pictures.get(i)).append("\" alt=\"").append(i + 1).append("\">");
        }
        return html.append("</body></html>").toString();
    }

    // ---- home, version

    private JSONObject adverts() throws JSONException {
        JSONArray ads = data.getJSONArray("adverts");
        JSONArray out = new JSONArray();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            out.put(new JSONObject().put("url", base + ad.getString("path")).put("imgurl", base + "img/ad/" + (i + 1) + ".png")
                    .put("name", ad.getString("name")).put("dsc", ad.getString("dsc")));
        }
        return list(out);
    }

    /** the newer version, or none when the client is up to date */
    private JSONObject update(int version) throws JSONException {
        JSONObject newest = data.getJSONObject("version");
        JSONArray out = new JSONArray();
        if (newest.getInt("version") > version) {
            out.put(new JSONObject().put("url", base + "apk/" + newest.getString("packagename") + ".apk")
                    .put("type", newest.getString("type")).put("version", String.valueOf(newest.getInt("version"))));
        }
        return list(out);
    }

    private JSONObject hotwords() throws JSONException {
        JSONArray words = data.getJSONArray("hotwords");
        JSONArray out = new JSONArray();
        for (int i = 0; i < words.length(); i++) {
            out.put(new JSONObject().put("name", words.getString(i)));
        }
        return list(out);
    }

    // ---- members

    private JSONObject register(JSONObject q) throws JSONException {
        if (byEmail(q.optString("email")) != null) {
            return reply("300", "该邮箱已被注册");
        }
        User u = new User();
        u.userid = String.valueOf(users.size() + 1);
        u.email = q.optString("email");
        u.pwd = q.optString("pwd");
        u.uname = q.optString("uname");
        u.sex = q.optString("sex");
        u.face = q.optInt("face");
        users.put(u.userid, u);
        return signIn(u, q, "注册成功");
    }

    private JSONObject login(JSONObject q) throws JSONException {
        User u = byEmail(q.optString("email"));
        if (u == null) {
            return reply("300", "该邮箱尚未注册");
        }
        if (!u.pwd.equals(q.optString("pwd"))) {
            return reply("300", "密码错误");
        }
        return signIn(u, q, "登录成功");
    }

    /** code 100: no account yet for this QQ / Sina email (the app then registers it) */
    private JSONObject loginByThird(JSONObject q) throws JSONException {
        User u = byEmail(q.optString("email"));
        if (u == null) {
            return reply("100", "该帐号尚未注册");
        }
        u.type = q.optString("type");
        return signIn(u, q, "登录成功");
    }

    /** merges the ids the client brings, opens a new session */
    private JSONObject signIn(User u, JSONObject q, String msg) throws JSONException {
        u.collected.addAll(ids(q.optString("colids")));
        u.subscribed.addAll(ids(q.optString("subids")));
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, u.userid);
        return reply("200", msg).put("session_id", session).put("userid", u.userid).put("uname", u.uname)
                .put("email", u.email).put("sex", u.sex).put("face", u.face).put("type", u.type)
                .put("data1", idList(u.subscribed)).put("data2", idList(u.collected));
    }

    /** empty strings leave a value as it was */
    private JSONObject updateInfo(JSONObject q) throws JSONException {
        User u = session(q);
        if (u == null) {
            return sessionUnknown();
        }
        if (!q.optString("nickname").isEmpty()) {
            u.uname = q.optString("nickname");
        }
        if (!q.optString("sex").isEmpty()) {
            u.sex = q.optString("sex");
        }
        u.face = q.optInt("face", u.face);
        return reply("200", "修改成功");
    }

    private JSONObject updatePassword(JSONObject q) throws JSONException {
        User u = session(q);
        if (u == null) {
            return sessionUnknown();
        }
        if (!u.pwd.equals(q.optString("oldpwd"))) {
            return reply("300", "原密码错误");
        }
        u.pwd = q.optString("pwd");
        return reply("200", "密码修改成功");
    }

    private User byEmail(String email) {
        for (User u : users.values()) {
            if (u.email.equals(email)) {
                return u;
            }
        }
        return null;
    }

    /** the user whose session this is, or null */
    private User session(JSONObject q) {
        String userid = sessions.get(q.optString("session_id"));
        return userid != null && userid.equals(q.optString("userid")) ? users.get(userid) : null;
    }

    private static JSONObject sessionUnknown() throws JSONException {
        return reply("401", "登录已失效，请重新登录");
    }

    // ---- games

    private JSONObject catalog(String typeId) throws JSONException {
        JSONArray types = data.getJSONArray("categories");
        JSONArray out = new JSONArray();
        for (int i = 0; i < types.length(); i++) {
            String id = types.getJSONObject(i).getString("id");
            if (typeId.isEmpty() || typeId.equals("0") || typeId.equals(id)) {
                out.put(new JSONObject().put("id", id).put("name", types.getJSONObject(i).getString("name"))
                        .put("typesort", i + 1).put("icon", base + "img/type/" + id + ".png").put("gamecount", gamesOf(id).size()));
            }
        }
        return list(out);
    }

    private JSONObject hotList() throws JSONException {
        List<JSONObject> hot = new ArrayList<>();
        for (JSONObject g : games.values()) {
            if (g.optBoolean("hot")) {
                hot.add(g);
            }
        }
        return list(views(hot));
    }

    /** type 0 newest first, 1 recommended (state above 0, highest first), 2 ranking (by sort), other: data order */
    private JSONObject gameList(JSONObject q) throws JSONException {
        List<JSONObject> found = gamesOf(q.optString("gametype"));
        int type = q.optInt("type");
        if (type == 0) {
            found.sort(NEWEST_FIRST);
        } else if (type == 1) {
            found.removeIf(g -> g.optInt("state") == 0);
            found.sort(Comparator.comparingInt((JSONObject g) -> -g.optInt("state")));
        } else if (type == 2) {
            found.sort(Comparator.comparingInt((JSONObject g) -> g.optInt("sort")));
        }
        return list(views(page(found, q, 1)));
    }

    /** the games of a category; "0" or "" = all */
    private List<JSONObject> gamesOf(String typeId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : games.values()) {
            if (typeId.isEmpty() || typeId.equals("0") || typeId.equals(g.optString("gametypeid"))) {
                found.add(g);
            }
        }
        return found;
    }

    private JSONObject gameDetail(String id, String imei) throws JSONException {
        JSONObject g = games.get(id);
        if (g == null) {
            return reply("404", "游戏不存在");
        }
        JSONArray shots = new JSONArray();
        for (int i = 1; i <= g.optInt("shots"); i++) {
            shots.put(new JSONObject().put("url", base + "img/shot/" + id + "_" + i + ".png"));
        }
        List<JSONObject> reviews = of(articles, id, 0);
        JSONObject d = new JSONObject().put("typename", category(g)).put("star_rating", average(id))
                .put("language", g.optString("language", "中文"))
                .put("articleid", reviews.isEmpty() ? "" : reviews.get(0).getString("id"))
                .put("articlename", reviews.isEmpty() ? "" : reviews.get(0).getString("title"))
                .put("screen_orientation", g.optString("screen_orientation", "0"))
                .put("imgurls", shots.length() == 0 ? "" : shots).put("comm", String.valueOf(thread(id).size()))
                .put("state", g.optInt("state")).put("star_count", stars(id)).put("my_rating", decimal(ratingsOf(id).get(imei)));
        for (String key : new String[] {"money", "androindversions", "iosversions", "developers", "androinfirmware",
                "iosfirmware", "description"}) {
            d.put(key, g.optString(key));
        }
        return reply("200", "成功").put("data", d);
    }

    /** the installed apps whose package or name is one of the ";"-joined names */
    private JSONObject packages(String names) throws JSONException {
        List<String> installed = List.of(names.split(";"));
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : games.values()) {
            if (installed.contains(g.getString("packagename")) || installed.contains(g.getString("name"))) {
                found.add(g);
            }
        }
        return list(views(found));
    }

    private JSONObject mediaDetail(String id) throws JSONException {
        JSONObject m = media.get(id);
        if (m == null) {
            return reply("404", "图集不存在");
        }
        return reply("200", "成功").put("gamename", games.get(m.getString("gameid")).getString("name"))
                .put("title", m.getString("title")).put("time", m.getString("time")).put("source", m.optString("source"))
                .put("content", m.optString("content")).put("imgurls", String.join("<img>", pictures(m)))
                .put("link", base + "index.php/images/detail?id=" + id);
    }

    /** one game's articles (type -1: all) or image sets / videos, newest first */
    private static List<JSONObject> of(Map<String, JSONObject> items, String gameId, int type) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject item : items.values()) {
            if (item.optString("gameid").equals(gameId) && (type < 0 || item.optInt("type") == type)) {
                found.add(item);
            }
        }
        found.sort(NEWEST_FIRST);
        return found;
    }

    // ---- specials

    /** type 1 newest first, 2 recommended, 3 ranking (most viewed first) */
    private JSONObject specialList(JSONObject q) throws JSONException {
        List<JSONObject> found = new ArrayList<>(specials.values());
        int type = q.optInt("type");
        if (type == 1) {
            found.sort(NEWEST_FIRST);
        } else if (type == 2) {
            found.removeIf(s -> !s.optBoolean("recommend"));
        } else if (type == 3) {
            found.sort(Comparator.comparingInt((JSONObject s) -> -s.optInt("hits")));
        }
        return list(views(page(found, q, 0)));
    }

    private JSONObject specialDetail(String id) throws JSONException {
        JSONObject s = specials.get(id);
        if (s == null) {
            return reply("404", "专题不存在");
        }
        List<JSONObject> list = new ArrayList<>();
        JSONArray ids = s.getJSONArray("games");
        for (int i = 0; i < ids.length(); i++) {
            list.add(games.get(ids.getString(i)));
        }
        return view(s).put("gamelist", views(list)).put("code", "200").put("msg", "成功");
    }

    // ---- comments and ratings

    private JSONObject commentList(JSONObject q, JSONObject target) throws JSONException {
        if (target == null) {
            return reply("404", "内容不存在");
        }
        String id = target.getString("id");
        JSONObject out = reply("200", "成功").put("comm", thread(id).size()).put("data", comments(page(thread(id), q, 1)));
        if (!games.containsKey(id)) {
            return out.put("name", target.getString("title"));
        }
        return out.put("gamename", target.getString("name")).put("star_rating", average(id)).put("state", target.optInt("state"))
                .put("my_rating", decimal(ratingsOf(id).get(q.optString("imei")))).put("star_count", stars(id));
    }

    private JSONObject addComment(JSONObject q) throws JSONException {
        String id = q.optString("id");
        if (!games.containsKey(id) && !articles.containsKey(id)) {
            return reply("404", "内容不存在");
        }
        return comment(post(id, q)).put("code", "200").put("msg", "评论成功");
    }

    /** type 1 reply, 2 like, 3 dislike */
    private JSONObject evaluate(JSONObject q) throws JSONException {
        JSONObject c = commentById(q.optString("id"));
        if (c == null) {
            return reply("404", "评论不存在");
        }
        switch (q.optInt("type")) {
            case 1: return comment(post(c.getString("cid"), q)).put("code", "200").put("msg", "回复成功");
            case 2:
                c.put("good", c.getInt("good") + 1);
                return reply("200", "顶成功");
            case 3:
                c.put("bad", c.getInt("bad") + 1);
                return reply("200", "踩成功");
            default: return reply("400", "未知的评价");
        }
    }

    /** a comment with a page of its replies */
    private JSONObject replies(JSONObject q) throws JSONException {
        JSONObject c = commentById(q.optString("id"));
        if (c == null) {
            return reply("404", "评论不存在");
        }
        List<JSONObject> replies = thread(c.getString("cid"));
        return comment(c).put("sub_comm", replies.size()).put("data", comments(page(replies, q, 1)))
                .put("code", "200").put("msg", "成功");
    }

    private JSONObject post(String target, JSONObject q) throws JSONException {
        User u = users.get(q.optString("userid"));
        JSONObject c = new JSONObject().put("cid", String.valueOf(nextComment++)).put("target", target)
                .put("username", q.optString("username")).put("face", u == null ? 0 : u.face)
                .put("content", q.optString("content")).put("time", now()).put("good", 0).put("bad", 0);
        comments.add(c);
        return c;
    }

    /** the comments on an item, or the replies to a comment, newest first */
    private List<JSONObject> thread(String target) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : comments) {
            if (c.optString("target").equals(target)) {
                found.add(0, c);
            }
        }
        return found;
    }

    private JSONObject commentById(String cid) {
        for (JSONObject c : comments) {
            if (c.optString("cid").equals(cid)) {
                return c;
            }
        }
        return null;
    }

    private JSONObject comment(JSONObject c) throws JSONException {
        String cid = c.getString("cid");
        return new JSONObject().put("cid", cid).put("username", c.getString("username")).put("face", c.getInt("face"))
                .put("content", c.getString("content")).put("time", c.getString("time"))
                .put("sub_comm", String.valueOf(thread(cid).size())).put("good", String.valueOf(c.getInt("good")))
                .put("bad", String.valueOf(c.getInt("bad")));
    }

    private JSONArray comments(List<JSONObject> list) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : list) {
            out.put(comment(c));
        }
        return out;
    }

    /** a device rates a game once; a new rating replaces its earlier one */
    private JSONObject rate(JSONObject q) throws JSONException {
        String id = q.optString("id");
        if (!games.containsKey(id)) {
            return reply("404", "游戏不存在");
        }
        ratingsOf(id).put(q.optString("imei"), q.optDouble("star_rating"));
        return reply("200", "评分成功").put("data", stars(id));
    }

    private Map<String, Double> ratingsOf(String gameId) {
        return ratings.computeIfAbsent(gameId, k -> new HashMap<>());
    }

    /** the share of each star count in percent, the number of ratings, and how many are good (4+), medium (3+), bad */
    private JSONObject stars(String gameId) throws JSONException {
        Collection<Double> all = ratingsOf(gameId).values();
        int[] count = new int[6];
        int good = 0, medium = 0;
        for (double stars : all) {
            count[Math.max(1, Math.min(5, (int) Math.ceil(stars)))]++;
            good += stars >= 4 ? 1 : 0;
            medium += stars >= 3 && stars < 4 ? 1 : 0;
        }
        JSONObject out = new JSONObject().put("count_all", all.size()).put("good", good).put("medium", medium)
                .put("bad", all.size() - good - medium);
        String[] names = {"", "one_rating", "two_rating", "three_rating", "four_rating", "five_rating"};
        for (int i = 1; i <= 5; i++) {
            out.put(names[i], all.isEmpty() ? 0 : Math.round(100f * count[i] / all.size()));
        }
        return out;
    }

    private String average(String gameId) {
        double sum = 0;
        for (double stars : ratingsOf(gameId).values()) {
            sum += stars;
        }
        return decimal(ratingsOf(gameId).isEmpty() ? null : sum / ratingsOf(gameId).size());
    }

    /** stars as the decimal string the app parses; none = "0.0" */
    private static String decimal(Double stars) {
        return String.format(Locale.ROOT, "%.1f", stars == null ? 0 : stars);
    }

    // ---- search

    /** games, articles, image sets, videos and gift packs whose name holds the keyword; type 1 the first batch, 2 the rest */
    private JSONObject search(JSONObject q) throws JSONException {
        String keyword = q.optString("keyword");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject g : games.values()) {
            if (g.getString("name").contains(keyword)) {
                found.add(view(g).put("stype", 1).put("typename", "游戏"));
            }
        }
        for (JSONObject a : articles.values()) {
            if (a.getString("title").contains(keyword)) {
                int type = a.getInt("type");
                found.add(view(a).put("name", a.getString("title")).put("stype", ARTICLE_STYPES[type])
                        .put("typename", ARTICLE_KINDS[type]));
            }
        }
        for (JSONObject m : media.values()) {
            if (m.getString("title").contains(keyword)) {
                found.add(view(m).put("name", m.getString("title")).put("stype", m.getInt("type") + 3));
            }
        }
        for (JSONObject c : gifts.values()) {
            if (c.getString("name").contains(keyword)) {
                found.add(view(c).put("stype", 6).put("typename", "礼包"));
            }
        }
        int cut = Math.min(FIRST_BATCH, found.size());
        return list(new JSONArray(q.optInt("type") == 2 ? found.subList(cut, found.size()) : found.subList(0, cut)));
    }

    // ---- gift packs

    private JSONObject cardList(JSONObject q) throws JSONException {
        return list(views(page(new ArrayList<>(gifts.values()), q, 1)));
    }

    /** mycard: this user's code or ""; mydeleted: "0" held, "1" deleted, "" never taken */
    private JSONObject cardDetail(String id, String userid) throws JSONException {
        JSONObject c = gifts.get(id);
        if (c == null) {
            return reply("404", "礼包不存在");
        }
        String code = holders(id).get(userid);
        return view(c).put("time", c.getString("endtime")).put("details", c.optString("details"))
                .put("instructions", c.optString("instructions")).put("mycard", code == null ? "" : code)
                .put("mydeleted", code == null ? "" : deleted.contains(id + "/" + userid) ? "1" : "0")
                .put("code", "200").put("msg", "成功");
    }

    private JSONObject takeCard(JSONObject q) throws JSONException {
        User u = session(q);
        if (u == null) {
            return sessionUnknown();
        }
        JSONObject c = gifts.get(q.optString("id"));
        if (c == null) {
            return reply("404", "礼包不存在");
        }
        Map<String, String> holders = holders(c.getString("id"));
        JSONArray codes = c.getJSONArray("codes");
        if (holders.containsKey(u.userid)) {
            return reply("300", "您已经领取过该礼包");
        }
        if (holders.size() >= codes.length()) {
            return reply("300", "礼包已被领完");
        }
        holders.put(u.userid, codes.getString(holders.size()));
        return reply("200", "领取成功，请到我的礼包查看").put("number", holders.get(u.userid)).put("time", now());
    }

    /** the codes this user took, deleted ones marked mydeleted "1" */
    private JSONObject myCards(JSONObject q) throws JSONException {
        User u = session(q);
        if (u == null) {
            return sessionUnknown();
        }
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject c : gifts.values()) {
            String id = c.getString("id");
            if (holders(id).containsKey(u.userid)) {
                mine.add(view(c).put("cardstatus", state(c)).put("number", holders(id).get(u.userid))
                        .put("mydeleted", deleted.contains(id + "/" + u.userid) ? "1" : "0"));
            }
        }
        return list(new JSONArray(page(mine, q, 1)));
    }

    /** code 100: deleted; 400: this user holds no such code */
    private JSONObject deleteCard(JSONObject q) throws JSONException {
        User u = session(q);
        if (u == null) {
            return sessionUnknown();
        }
        String id = q.optString("id");
        if (!holders(id).containsKey(u.userid) || !deleted.add(id + "/" + u.userid)) {
            return reply("400", "删除失败");
        }
        return reply("100", "删除成功");
    }

    private Map<String, String> holders(String giftId) {
        return taken.computeIfAbsent(giftId, k -> new LinkedHashMap<>());
    }

    private String state(JSONObject c) throws JSONException {
        return holders(c.getString("id")).size() < c.getJSONArray("codes").length() ? "领取中" : "已领完";
    }

    // ---- collections and subscriptions

    /** one page of the collected ids of the kind asked for (type2 1 games, 2 articles, 3 image sets, 4 videos) */
    private JSONObject push(JSONObject q) throws JSONException {
        List<String> ids = ids(q.optString("ids"));
        User u = session(q);
        if (u != null) {
            u.collected.clear();
            u.collected.addAll(ids);
        }
        int kind = q.optInt("type2");
        List<JSONObject> found = new ArrayList<>();
        for (String id : ids) {
            JSONObject item = kind == 1 ? games.get(id) : kind == 2 ? articles.get(id) : media.get(id);
            if (item != null && (kind < 3 || item.getInt("type") == kind - 2)) {
                found.add(item);
            }
        }
        String[] lists = {"gamelist", "guidelist", "imageslist", "videolist"};
        JSONObject out = new JSONObject();
        for (int i = 0; i < lists.length; i++) {
            out.put(lists[i], views(i + 1 == kind ? page(found, q, 1) : Collections.emptyList()));
        }
        return reply("200", "成功").put("data", out);
    }

    /** each subscribed game with its articles, image sets, videos and gift packs newer than the client's last check */
    private JSONObject sync(JSONObject q) throws JSONException {
        List<String> ids = ids(q.optString("id"));
        User u = session(q);
        if (u != null) {
            u.subscribed.clear();
            u.subscribed.addAll(ids);
        }
        long since = q.optLong("time");
        JSONArray out = new JSONArray();
        for (String id : ids) {
            if (!games.containsKey(id)) {
                continue;
            }
            JSONArray news = new JSONArray(), images = new JSONArray(), videos = new JSONArray(), cards = new JSONArray();
            int[] count = new int[3];
            for (JSONObject a : of(articles, id, -1)) {
                if (a.getLong("time") > since) {
                    news.put(view(a).put("type", SYNC_TYPES[a.getInt("type")]));
                    count[a.getInt("type")]++;
                }
            }
            for (JSONObject m : of(media, id, -1)) {
                if (m.getLong("time") > since) {
                    (m.getInt("type") == 1 ? images : videos).put(view(m));
                }
            }
            for (JSONObject c : gifts.values()) {
                if (c.getString("gameid").equals(id) && c.getLong("starttime") > since) {
                    cards.put(view(c));
                }
            }
            JSONObject game = view(games.get(id)).put("evaluatecount", count[0]).put("newscount", count[1])
                    .put("guidecount", count[2]);
            out.put(new JSONObject().put("game", game).put("articlelist", news).put("imageslist", images)
                    .put("videolist", videos).put("issuedlist", cards));
        }
        return list(out);
    }

    // ---- the shapes of the items

    private JSONArray views(List<JSONObject> items) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            out.put(view(item));
        }
        return out;
    }

    /** an item as the parsers read it: a game, article, image set or video, special or gift pack */
    private JSONObject view(JSONObject item) throws JSONException {
        String id = item.getString("id");
        if (games.containsKey(id)) {
            String icon = base + "img/icon/" + id + ".png";
            return new JSONObject().put("gameid", id).put("name", item.getString("name")).put("gamename", item.getString("name"))
                    .put("packagename", item.getString("packagename"))
                    .put("download", base + "apk/" + item.getString("packagename") + ".apk").put("imgurl", icon).put("icon", icon)
                    .put("gametypeid", item.getInt("gametypeid")).put("gametype", category(item))
                    .put("star_rating", average(id)).put("state", item.optInt("state")).put("sort", item.getInt("sort"))
                    .put("time", item.getString("time")).put("detail", item.optString("detail"))
                    .put("language", item.optString("language", "中文")).put("commnum", thread(id).size())
                    .put("scorenum", ratingsOf(id).size()).put("evaluteflag", of(articles, id, 0).isEmpty() ? 0 : 1)
                    .put("guideflag", of(articles, id, 2).isEmpty() ? 0 : 1).put("imagesflag", of(media, id, 1).isEmpty() ? 0 : 1)
                    .put("videoflag", of(media, id, 2).isEmpty() ? 0 : 1).put("androinflag", 1).put("iosflag", item.optInt("iosflag"));
        }
        if (articles.containsKey(id)) {
            return new JSONObject().put("id", id).put("title", item.getString("title")).put("type", item.getInt("type"))
                    .put("gameid", item.getString("gameid")).put("author", item.optString("author")).put("sort", item.getString("sort"))
                    .put("time", item.getString("time")).put("imgurl", pictures(item).get(0));
        }
        if (media.containsKey(id)) {
            return new JSONObject().put("id", id).put("title", item.getString("title")).put("imgurl", pictures(item).get(0))
                    .put("imgcount", item.getInt("imgcount")).put("sort", item.getString("sort"))
                    .put("imgwidth", item.getInt("imgwidth")).put("imgheight", item.getInt("imgheight"))
                    .put("type", item.getInt("type")).put("typename", item.getInt("type") == 1 ? "图集" : "视频")
                    .put("gameid", item.getString("gameid"));
        }
        if (specials.containsKey(id)) {
            return new JSONObject().put("id", id).put("name", item.getString("name")).put("icon", base + "img/spec/" + id + ".png")
                    .put("time", item.getString("time")).put("detail", item.optString("detail"));
        }
        return new JSONObject().put("id", id).put("name", item.getString("name"))
                .put("codeall", item.getJSONArray("codes").length()).put("codeused", holders(id).size())
                .put("starttime", item.getString("starttime")).put("endtime", item.getString("endtime")).put("state", state(item))
                .put("codedes", item.optString("codedes")).put("imgurl", base + "img/card/" + id + ".png")
                .put("typename", games.get(item.getString("gameid")).getString("name"))
                .put("card_type_name", item.getString("card_type_name"));
    }

    private String category(JSONObject game) throws JSONException {
        JSONArray types = data.getJSONArray("categories");
        for (int i = 0; i < types.length(); i++) {
            if (types.getJSONObject(i).getInt("id") == game.getInt("gametypeid")) {
                return types.getJSONObject(i).getString("name");
            }
        }
        return "";
    }

    /** the picture URLs of an article (one) or image set (imgcount) */
    private List<String> pictures(JSONObject item) throws JSONException {
        List<String> urls = new ArrayList<>();
        for (int i = 1; i <= item.optInt("imgcount", 1); i++) {
            urls.add(base + "img/pic/" + item.getString("id") + "_" + i + ".png");
        }
        return urls;
    }

    // ---- helpers

    /** one page of a list; first is the number of the first page (0 or 1) */
    private static <T> List<T> page(List<T> all, JSONObject q, int first) {
        int size = q.optInt("pagesize");
        int from = Math.max(0, (q.optInt("index") - first) * size);
        return from >= all.size() ? new ArrayList<>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static List<String> ids(String csv) {
        List<String> ids = new ArrayList<>();
        for (String id : csv.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static JSONArray idList(Collection<String> ids) throws JSONException {
        JSONArray out = new JSONArray();
        for (String id : ids) {
            out.put(new JSONObject().put("id", id));
        }
        return out;
    }

    private static JSONObject list(JSONArray data) throws JSONException {
        return reply("200", "成功").put("data", data);
    }

    private static JSONObject reply(String code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
