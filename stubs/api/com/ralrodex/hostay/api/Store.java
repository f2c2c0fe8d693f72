// Stand-in for the app's HTTP API server, used by the tests and the start: the in-memory state, seeded from seed.json.
package com.ralrodex.hostay.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the server knows. Rows are plain string maps keyed like the API's JSON; tests read them and may change them
 * (call under {@code synchronized (store)} when the app may be talking to the server at the same time).
 */
public class Store {

    public static class User {
        public String user_id, mobile, password, nickname = "", head_pic, user_money = "0.00", distribut_money = "0.00",
                pay_points = "0", last_sign_date, token, create_time;
    }

    public final List<User> users = new ArrayList<>();
    /** "mobile/verify_type" → code handed out by /base/getVerify; a code is used up by the call that checks it. */
    public final Map<String, String> codes = new HashMap<>();
    /** regions {id, parent_id, level 0-3, name, is_hot}; categories {id, type 1-6, name, [min, max] for type 6}. */
    public final List<Map<String, String>> regions, categories, tags, navigation, userNav, banners, hotBanners,
            articleCats, articles, sells, buys, notices;
    /** favorites {user_id, type 1 buy / 2 sell, target_id, create_time}. */
    public final List<Map<String, String>> favorites = new ArrayList<>();
    public final List<Map<String, String>> evaluations = new ArrayList<>();
    public final List<Map<String, String>> finances = new ArrayList<>();
    public final List<Map<String, String>> feedbacks = new ArrayList<>();
    /** uploaded files by name (served at /uploads/name). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    /** newest app version; a client whose version_id is older gets the update dialog. */
    public String latestVersion = "1.0";
    public boolean forceUpdate = false;
    /** points given by /user/signPoints. */
    public int signPoints = 5;

    Store(String host) {
        String text = readSeed().replace("{host}", host);
        JsonObject seed = new Gson().fromJson(text, JsonObject.class);
        Type rows = new TypeToken<List<LinkedHashMap<String, String>>>() { }.getType();
        Gson gson = new Gson();
        regions = gson.fromJson(seed.get("regions"), rows);
        categories = gson.fromJson(seed.get("categories"), rows);
        tags = gson.fromJson(seed.get("tags"), rows);
        navigation = gson.fromJson(seed.get("navigation"), rows);
        userNav = gson.fromJson(seed.get("userNav"), rows);
        banners = gson.fromJson(seed.get("banners"), rows);
        hotBanners = gson.fromJson(seed.get("hotBanners"), rows);
        articleCats = gson.fromJson(seed.get("articleCats"), rows);
        articles = gson.fromJson(seed.get("articles"), rows);
        sells = gson.fromJson(seed.get("sells"), rows);
        buys = gson.fromJson(seed.get("buys"), rows);
        notices = gson.fromJson(seed.get("notices"), rows);
        users.addAll(gson.fromJson(seed.get("users"), new TypeToken<List<User>>() { }.getType()));
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in != null) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            return new String(Files.readAllBytes(Paths.get("stubs/api/seed.json")), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("seed.json not readable", e);
        }
    }

    public User user(String userId) {
        for (User u : users) {
            if (u.user_id.equals(userId)) return u;
        }
        return null;
    }

    public User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    public String code(String mobile, String verifyType) {
        return codes.get(mobile + "/" + verifyType);
    }

    /** The sell listing (type "sell") or buy request (type "buy") with that id, or null. */
    public Map<String, String> listing(String type, String id) {
        return find("buy".equals(type) ? buys : sells, "buy".equals(type) ? "buy_id" : "sell_id", id);
    }

    /** Sets the audit result of a listing (0 审核中, 1 驳回 with remark, 2 下架) and tells its owner (a type-1 notice). */
    public void audit(String type, String id, String auditStatus, String remark) {
        Map<String, String> row = listing(type, id);
        row.put("audit_status", auditStatus);
        row.put("remark", remark == null ? "" : remark);
        String what = "0".equals(auditStatus) ? "正在审核" : "1".equals(auditStatus) ? "未通过审核：" + remark : "已下架";
        notice(row.get("user_id"), "1", "您发布的信息（编号" + id + "）" + what);
    }

    void notice(String userId, String type, String content) {
        Map<String, String> n = new LinkedHashMap<>();
        n.put("id", nextId(notices, "id"));
        n.put("user_id", userId);
        n.put("type", type);
        n.put("content", content);
        n.put("create_time", now());
        notices.add(n);
    }

    static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        for (Map<String, String> r : rows) {
            if (value.equals(r.get(key))) return r;
        }
        return null;
    }

    static String nextId(List<Map<String, String>> rows, String key) {
        long max = 0;
        for (Map<String, String> r : rows) {
            max = Math.max(max, Long.parseLong(r.get(key)));
        }
        return String.valueOf(max + 1);
    }

    String nextUserId() {
        long max = 0;
        for (User u : users) {
            max = Math.max(max, Long.parseLong(u.user_id));
        }
        return String.valueOf(max + 1);
    }

    static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
