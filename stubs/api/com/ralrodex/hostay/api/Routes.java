// Stand-in for the app's HTTP API server, used by the tests and the start: the API endpoints (notes/api.md §2).
package com.ralrodex.hostay.api;

import com.ralrodex.hostay.api.Store.User;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.function.Function;

/** Each endpoint reads its form/query parameters and answers {status, msg, result} computed from the Store. */
class Routes {
    private static final int PAGE_SIZE = 10;
    private static final List<String> SELL_FIELDS = Arrays.asList("name", "mobile", "tel_status", "telphone", "province",
            "city", "district", "twon", "addr", "category", "property", "other_property", "material", "floor_area",
            "floor_space", "year", "status", "renovation_costs", "yard", "room", "layer", "describe", "tag", "honor",
            "mode", "mode_type", "life", "price", "asset_source", "images");
    private static final List<String> BUY_FIELDS = Arrays.asList("name", "mobile", "province", "city", "district",
            "category", "describe", "price", "year_rent", "life", "floor_area_min", "floor_area_max");
    private static final List<String> EVALUATE_FIELDS = Arrays.asList("user_id", "name", "mobile", "province", "city",
            "district", "twon", "addr", "category", "room", "describe", "honor", "tag", "mode_type", "asset_source",
            "images");
    private static final List<String> FINANCE_FIELDS = Arrays.asList("user_id", "name", "mobile", "quota", "use", "city_id");
    private static final String[] NOTICE_TITLES = {"", "审核通知", "关注动态", "系统消息"};

    private final Store st;
    private final String host;
    private final Random random = new Random();
    private final Map<String, Function<Map<String, String>, Map<String, Object>>> table = new HashMap<>();

    Routes(Store st, String host) {
        this.st = st;
        this.host = host;
        table.put("base/getverify", this::getVerify);
        table.put("user/register", this::register);
        table.put("user/login", this::login);
        table.put("user/forget", this::forget);
        table.put("user/password", this::password);
        table.put("user/userinfo", this::userInfo);
        table.put("user/signpoints", this::signPoints);
        table.put("user/edituserinfo", this::editUserInfo);
        table.put("hostel/edituserinfo", this::changeMobile);
        table.put("user/usernav", p -> ok("ok", map("userNav", map("nav_3", pick(st.userNav, "name", "font_url")))));
        table.put("base/uploadbase64", this::uploadBase64);
        table.put("base/getregion", p -> ok("ok", pick(children(orDefault(g(p, "id"), "0")), "id", "name")));
        table.put("index/main", this::main);
        table.put("hostel/datalist", this::dataList);
        table.put("hostel/info", this::info);
        table.put("hostel/addsellhostel", p -> addListing(p, false));
        table.put("hostel/editsellhostel", p -> editListing(p, false));
        table.put("hostel/addbuyhostel", p -> addListing(p, true));
        table.put("hostel/editbuyhostel", p -> editListing(p, true));
        table.put("hostel/delete", this::delete);
        table.put("hostel/myrelease", this::myRelease);
        table.put("hostel/collect", this::collect);
        table.put("hostel/favoritelist", this::favoriteList);
        table.put("hostel/categorylist", this::categoryList);
        table.put("hostel/taglist", p -> ok("ok", pick(st.tags, "id", "title")));
        table.put("hostel/citylist", this::cityList);
        table.put("hostel/gettwon", this::getTwon);
        table.put("hostel/addevaluate", p -> store(p, st.evaluations, EVALUATE_FIELDS, "提交成功，我们会尽快为您评估"));
        table.put("hostel/addfinance", p -> store(p, st.finances, FINANCE_FIELDS, "提交成功，我们会尽快与您联系"));
        table.put("hostel/newcategory", this::newCategory);
        table.put("hostel/newlist", this::newList);
        table.put("hostel/commitfeedback", this::commitFeedback);
        table.put("article/catlist", p -> ok("ok", pick(st.articleCats, "cat_id", "cat_name")));
        table.put("article/articlelist", this::articleList);
        table.put("hostel/check_version", this::checkVersion);
    }

    /** route = the path after "/api/", lower case; null when there is no such endpoint. */
    Map<String, Object> call(String route, Map<String, String> p) {
        Function<Map<String, String>, Map<String, Object>> f = table.get(route);
        return f == null ? null : f.apply(p);
    }

    // ---------------------------------------------------------------- users

    private Map<String, Object> getVerify(Map<String, String> p) {
        String mobile = g(p, "mobile"), type = g(p, "verify_type");
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        User u = st.userByMobile(mobile);
        if ("1".equals(type) && u != null) return fail("该手机号已注册");
        if ("2".equals(type) && u == null) return fail("该手机号未注册");
        if ("5".equals(type) && u != null) return fail("该手机号已被使用");
        if (!type.matches("[125]")) return fail("验证码类型错误");
        String code = String.format("%06d", random.nextInt(1000000));
        st.codes.put(mobile + "/" + type, code);
        // The code goes to the phone (here it stays in the store), never into the reply.
        return ok("发送成功", new LinkedHashMap<String, Object>());
    }

    private boolean useCode(String mobile, String type, String verify) {
        String code = st.code(mobile, type);
        if (code == null || !code.equals(verify)) return false;
        st.codes.remove(mobile + "/" + type);
        return true;
    }

    private Map<String, Object> register(Map<String, String> p) {
        String mobile = g(p, "mobile");
        if (st.userByMobile(mobile) != null) return fail("该手机号已注册");
        if (g(p, "password").isEmpty()) return fail("请输入密码");
        if (!useCode(mobile, "1", g(p, "verify"))) return fail("验证码错误或已失效");
        User u = new User();
        u.user_id = st.nextUserId();
        u.mobile = mobile;
        u.password = g(p, "password");
        u.create_time = Store.now();
        st.users.add(u);
        st.notice(u.user_id, "3", "欢迎注册民宿，完善资料后即可发布房源");
        return ok("注册成功", map("user_id", u.user_id));
    }

    private Map<String, Object> login(Map<String, String> p) {
        User u = st.userByMobile(g(p, "mobile"));
        if (u == null) return fail("该手机号未注册");
        if (!u.password.equals(g(p, "password"))) return fail("密码错误");
        u.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> r = map("token", u.token);
        r.put("user_id", u.user_id);
        return ok("登录成功", r);
    }

    private Map<String, Object> forget(Map<String, String> p) {
        User u = st.userByMobile(g(p, "mobile"));
        if (u == null) return fail("该手机号未注册");
        if (g(p, "password").isEmpty()) return fail("请输入新密码");
        if (!useCode(u.mobile, "2", g(p, "verify"))) return fail("验证码错误或已失效");
        u.password = g(p, "password");
        u.token = null;
        return ok("密码已重置，请重新登录", new LinkedHashMap<>());
    }

    /** The user whose token was sent with its user_id, or null (the caller answers status 100). */
    private User auth(Map<String, String> p) {
        User u = st.user(g(p, "user_id"));
        return u != null && u.token != null && u.token.equals(g(p, "token")) ? u : null;
    }

    private Map<String, Object> password(Map<String, String> p) {
        User u = auth(p);
        if (u == null) return expired();
        if (!u.password.equals(g(p, "password"))) return fail("原密码错误");
        if (g(p, "new_password").isEmpty()) return fail("请输入新密码");
        u.password = g(p, "new_password");
        return ok("修改成功", new LinkedHashMap<>());
    }

    private Map<String, Object> userInfo(Map<String, String> p) {
        User u = auth(p);
        if (u == null) return expired();
        Map<String, Object> r = map("user_id", u.user_id);
        r.put("nickname", u.nickname);
        r.put("mobile", u.mobile);
        r.put("head_pic", u.head_pic);
        r.put("user_money", u.user_money);
        r.put("distribut_money", u.distribut_money);
        r.put("pay_points", u.pay_points);
        r.put("sign_points", LocalDate.now().toString().equals(u.last_sign_date) ? 1 : 0);
        return ok("ok", r);
    }

    private Map<String, Object> signPoints(Map<String, String> p) {
        User u = auth(p);
        if (u == null) return expired();
        String today = LocalDate.now().toString();
        if (today.equals(u.last_sign_date)) return fail("今日已签到");
        u.last_sign_date = today;
        u.pay_points = String.valueOf(Long.parseLong(u.pay_points) + st.signPoints);
        return ok("签到成功，获得" + st.signPoints + "积分", map("points", String.valueOf(st.signPoints)));
    }

    private Map<String, Object> editUserInfo(Map<String, String> p) {
        User u = auth(p);
        if (u == null) return expired();
        if (!p.containsKey("nickname") && !p.containsKey("head_pic")) return fail("没有要修改的资料");
        if (p.containsKey("nickname")) u.nickname = g(p, "nickname");
        if (p.containsKey("head_pic")) u.head_pic = g(p, "head_pic");
        return ok("修改成功", null);
    }

    private Map<String, Object> changeMobile(Map<String, String> p) {
        User u = auth(p);
        if (u == null) return expired();
        String mobile = g(p, "mobile");
        if (!mobile.matches("1\\d{10}")) return fail("请输入正确的手机号");
        if (st.userByMobile(mobile) != null) return fail("该手机号已被使用");
        if (!useCode(mobile, "5", g(p, "verify"))) return fail("验证码错误或已失效");
        u.mobile = mobile;
        return ok("手机号修改成功", null);
    }

    // ---------------------------------------------------------------- uploads and reference data

    private Map<String, Object> uploadBase64(Map<String, String> p) {
        String data = orDefault(g(p, "submit_data"), g(p, "base64"));
        int comma = data.indexOf(',');
        String head = comma < 0 ? "" : data.substring(0, comma);
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data.substring(comma + 1).replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return fail("图片数据有误");
        }
        if (bytes.length == 0) return fail("请选择图片");
        String ext = head.contains("png") ? "png" : head.contains("gif") ? "gif" : "jpg";
        String name = "img" + (st.uploads.size() + 1) + "." + ext;
        st.uploads.put(name, bytes);
        return ok("上传成功", map("img_url", host + "/uploads/" + name));
    }

    private List<Map<String, String>> children(String parentId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : st.regions) {
            if (parentId.equals(r.get("parent_id"))) out.add(r);
        }
        return out;
    }

    private Map<String, Object> categoryList(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : st.categories) {
            if (c.get("type").equals(g(p, "type"))) out.add(c);
        }
        return ok("ok", pick(out, "id", "name"));
    }

    private Map<String, Object> cityList(Map<String, String> p) {
        List<Map<String, Object>> city = new ArrayList<>(), hot = new ArrayList<>();
        for (Map<String, String> r : st.regions) {
            if (!"1".equals(r.get("level"))) continue;
            Map<String, Object> c = map("city_id", r.get("id"));
            c.put("name", r.get("name"));
            city.add(c);
            if ("1".equals(r.get("is_hot"))) hot.add(c);
        }
        Map<String, Object> r = map("city", city);
        r.put("hot", hot);
        return ok("ok", r);
    }

    private Map<String, Object> getTwon(Map<String, String> p) {
        String name = g(p, "name");
        Map<String, String> fallback = null;
        for (Map<String, String> r : st.regions) {
            if (!"1".equals(r.get("level"))) continue;
            if (!name.isEmpty() && (r.get("name").equals(name) || r.get("name").equals(name + "市"))) {
                return ok("ok", pick(children(r.get("id")), "id", "name"));
            }
            if (fallback == null && "1".equals(r.get("is_hot"))) fallback = r;
        }
        Map<String, Object> e = fail("当前城市暂未开通，已切换到" + fallback.get("name"));
        e.put("status", 2);
        e.put("result", pick(Collections.singletonList(fallback), "id", "name"));
        return e;
    }

    // ---------------------------------------------------------------- listings

    private Map<String, Object> main(Map<String, String> p) {
        List<Map<String, String>> hostel = new ArrayList<>();
        for (Map<String, String> v : visible(false, null)) {
            if ("1".equals(v.get("is_recommend"))) hostel.add(v);
        }
        for (Map<String, String> v : visible(true, null)) {
            if ("1".equals(v.get("is_recommend"))) hostel.add(v);
        }
        newestFirst(hostel, "create_time");
        List<Map<String, String>> articles = new ArrayList<>(st.articles);
        newestFirst(articles, "add_time");
        Map<String, Object> r = map("ad_slide", pick(st.banners, "ad_code", "link"));
        r.put("navigation", pick(st.navigation, "name", "font_url"));
        r.put("notice", pick(articles.subList(0, Math.min(3, articles.size())), "title"));
        r.put("hostel", hostel);
        return ok("ok", r);
    }

    /** Views of the listings the public sees (not rejected, not taken down), newest first. */
    private List<Map<String, String>> visible(boolean buy, String viewer) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : buy ? st.buys : st.sells) {
            if (!"1".equals(r.get("audit_status")) && !"2".equals(r.get("audit_status"))) out.add(view(buy, r, viewer));
        }
        newestFirst(out, "create_time");
        return out;
    }

    private Map<String, Object> dataList(Map<String, String> p) {
        boolean buy = "buy".equals(g(p, "type"));
        String category = g(p, "category"), district = g(p, "district"), price = g(p, "price"), mode = g(p, "mode");
        String city = g(p, "city"), keyword = g(p, "keyword");
        boolean recommended = "1".equals(g(p, "is_recommend")) && keyword.isEmpty();
        Map<String, String> bucket = Store.find(ofType("6"), "id", price);
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> v : visible(buy, null)) {
            if (!category.isEmpty() && !(buy ? Arrays.asList(v.get("category").split(",")).contains(category)
                    : category.equals(v.get("category")))) continue;
            if (!district.isEmpty() && !district.equals(v.get("district"))) continue;
            if (!mode.isEmpty() && !mode.equals(v.get("mode"))) continue;
            if (!city.isEmpty() && !city.equals(v.get("city_name")) && !(city + "市").equals(v.get("city_name"))) continue;
            if (recommended && !"1".equals(v.get("is_recommend"))) continue;
            if (bucket != null) {
                // buckets are in 万元 and a yearly rent is in 元; 面议 has no price to compare
                double amount = number(v.get("price")) / ("年租金".equals(v.get("mode_type_name")) ? 10000 : 1);
                if ("面议".equals(v.get("mode_type_name")) || amount < number(bucket.get("min"))
                        || !bucket.get("max").isEmpty() && amount >= number(bucket.get("max"))) continue;
            }
            if (!keyword.isEmpty() && !(v.get("district_name") + v.get("addr") + v.get("category_name") + v.get("describe")
                    + v.get("tag") + v.get("name")).contains(keyword)) continue;
            out.add(v);
        }
        return ok("ok", page(out, g(p, "page")));
    }

    private Map<String, Object> info(Map<String, String> p) {
        boolean buy = "buy".equals(g(p, "type"));
        Map<String, String> r = st.listing(buy ? "buy" : "sell", g(p, "id"));
        if (r == null) return fail("信息不存在或已删除");
        String viewer = g(p, "user_id");
        if (!viewer.isEmpty()) r.put("view", String.valueOf(Long.parseLong(r.get("view")) + 1));
        return ok("ok", view(buy, r, viewer));
    }

    private Map<String, Object> addListing(Map<String, String> p, boolean buy) {
        User u = st.user(g(p, "user_id"));
        if (u == null) return fail("请先登录");
        List<Map<String, String>> rows = buy ? st.buys : st.sells;
        String idKey = buy ? "buy_id" : "sell_id";
        Map<String, String> r = new LinkedHashMap<>();
        r.put(idKey, Store.nextId(rows, idKey));
        r.put("user_id", u.user_id);
        for (String f : buy ? BUY_FIELDS : SELL_FIELDS) {
            r.put(f, g(p, f));
        }
        defaults(r, buy);
        r.put("audit_status", "0");
        r.put("remark", "");
        r.put("view", "0");
        r.put("is_recommend", "0");
        r.put("create_time", Store.now());
        r.put("update_time", r.get("create_time"));
        rows.add(r);
        st.notice(u.user_id, "1", "您发布的" + (buy ? "求购" : "出售") + "信息（编号" + r.get(idKey) + "）已提交，正在审核");
        return ok("发布成功", null);
    }

    private Map<String, Object> editListing(Map<String, String> p, boolean buy) {
        Map<String, String> r = st.listing(buy ? "buy" : "sell", g(p, buy ? "buy_id" : "sell_id"));
        if (r == null) return fail("信息不存在或已删除");
        if (!r.get("user_id").equals(g(p, "user_id"))) return fail("只能修改自己发布的信息");
        for (String f : buy ? BUY_FIELDS : SELL_FIELDS) {
            if (p.containsKey(f)) r.put(f, g(p, f));
        }
        defaults(r, buy);
        r.put("audit_status", "0");
        r.put("remark", "");
        r.put("update_time", Store.now());
        return ok("修改成功", null);
    }

    /** Values the app parses as numbers never stay empty. */
    private static void defaults(Map<String, String> r, boolean buy) {
        String[] keys = buy ? new String[] {"price", "0", "year_rent", "0"}
                : new String[] {"status", "1", "renovation_costs", "4", "floor_area", "0", "price", "0", "tel_status", "0"};
        for (int i = 0; i < keys.length; i += 2) {
            if (r.get(keys[i]).isEmpty()) r.put(keys[i], keys[i + 1]);
        }
    }

    private Map<String, Object> delete(Map<String, String> p) {
        boolean buy = "buy".equals(g(p, "type"));
        Map<String, String> r = st.listing(buy ? "buy" : "sell", g(p, "id"));
        if (r == null) return fail("信息不存在或已删除");
        (buy ? st.buys : st.sells).remove(r);
        st.favorites.removeIf(f -> f.get("type").equals(buy ? "1" : "2") && f.get("target_id").equals(g(p, "id")));
        return ok("删除成功", null);
    }

    private Map<String, Object> myRelease(Map<String, String> p) {
        boolean buy = "buy".equals(g(p, "type"));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : buy ? st.buys : st.sells) {
            if (r.get("user_id").equals(g(p, "user_id"))) out.add(view(buy, r, g(p, "user_id")));
        }
        newestFirst(out, "create_time");
        return ok("ok", out);
    }

    private Map<String, Object> collect(Map<String, String> p) {
        User u = auth(p);
        if (u == null) return expired();
        String type = g(p, "type"), target = g(p, "target_id"), flag = g(p, "opt_flag");
        if (!type.matches("[12]") || !flag.matches("[12]")) return fail("参数错误");
        Map<String, String> listing = st.listing("1".equals(type) ? "buy" : "sell", target);
        if (listing == null) return fail("信息不存在或已删除");
        Map<String, String> fav = favorite(u.user_id, type, target);
        if ("2".equals(flag)) {
            st.favorites.remove(fav);
            return ok("已取消关注", null);
        }
        if (fav == null) {
            fav = new LinkedHashMap<>();
            fav.put("user_id", u.user_id);
            fav.put("type", type);
            fav.put("target_id", target);
            fav.put("create_time", Store.now());
            st.favorites.add(fav);
            if (!listing.get("user_id").equals(u.user_id)) {
                st.notice(listing.get("user_id"), "2", "您发布的信息（编号" + target + "）有新的关注");
            }
        }
        return ok("关注成功", null);
    }

    private Map<String, String> favorite(String userId, String type, String target) {
        for (Map<String, String> f : st.favorites) {
            if (f.get("user_id").equals(userId) && f.get("type").equals(type) && f.get("target_id").equals(target)) return f;
        }
        return null;
    }

    private Map<String, Object> favoriteList(Map<String, String> p) {
        List<Map<String, String>> out = new ArrayList<>();
        for (int i = st.favorites.size() - 1; i >= 0; i--) {
            Map<String, String> f = st.favorites.get(i);
            boolean buy = "1".equals(f.get("type"));
            Map<String, String> r = st.listing(buy ? "buy" : "sell", f.get("target_id"));
            if (f.get("user_id").equals(g(p, "user_id")) && r != null) out.add(view(buy, r, f.get("user_id")));
        }
        return ok("ok", page(out, g(p, "page")));
    }

    /** A listing row with id, type and the derived names, flags and links the screens read. */
    private Map<String, String> view(boolean buy, Map<String, String> r, String viewer) {
        Map<String, String> v = new LinkedHashMap<>(r);
        String id = r.get(buy ? "buy_id" : "sell_id");
        v.put("id", id);
        v.put("type", buy ? "buy" : "sell");
        v.put("province_name", regionName(r.get("province")));
        v.put("city_name", regionName(r.get("city")));
        v.put("district_name", regionName(r.get("district")));
        if (buy) {
            StringBuilder names = new StringBuilder();
            for (String c : r.get("category").split(",")) {
                if (!c.isEmpty()) names.append(names.length() > 0 ? "/" : "").append(catName("1", c));
            }
            v.put("category_name", names.toString());
            v.put("default_image", host + "/static/default_buy.png");
            v.put("images", "");
            v.put("tag", "");
            v.put("mode_type_name", "");
        } else {
            v.put("twon_name", regionName(r.get("twon")));
            v.put("category_name", catName("1", r.get("category")));
            v.put("property_name", catName("2", r.get("property")));
            v.put("material_name", catName("3", r.get("material")));
            v.put("mode_name", catName("4", r.get("mode")));
            v.put("mode_type_name", catName("5", r.get("mode_type")));
            String first = r.get("images").split(",")[0];
            v.put("default_image", first.isEmpty() ? host + "/static/default_sell.png" : first);
        }
        v.put("image_url", v.get("default_image"));
        v.put("share_url", host + "/share/" + (buy ? "buy/" : "sell/") + id);
        v.put("is_collect", viewer != null && favorite(viewer, buy ? "1" : "2", id) != null ? "1" : "0");
        return v;
    }

    private String regionName(String id) {
        Map<String, String> r = Store.find(st.regions, "id", id == null ? "" : id);
        return r == null ? "" : r.get("name");
    }

    private List<Map<String, String>> ofType(String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> c : st.categories) {
            if (c.get("type").equals(type)) out.add(c);
        }
        return out;
    }

    private String catName(String type, String id) {
        Map<String, String> c = Store.find(ofType(type), "id", id == null ? "" : id);
        return c == null ? "" : c.get("name");
    }

    // ---------------------------------------------------------------- notices, feedback, evaluations, finance

    private Map<String, Object> newCategory(Map<String, String> p) {
        User u = auth(p);
        if (u == null) return expired();
        List<Map<String, Object>> out = new ArrayList<>();
        for (int type = 1; type <= 3; type++) {
            List<Map<String, String>> list = notices(u.user_id, String.valueOf(type));
            if (list.isEmpty()) continue;
            Map<String, Object> n = map("type", type);
            n.put("title", NOTICE_TITLES[type]);
            n.put("content", list.get(0).get("content"));
            n.put("creat_time", Long.parseLong(list.get(0).get("create_time")));
            out.add(n);
        }
        return ok("ok", out);
    }

    private Map<String, Object> newList(Map<String, String> p) {
        User u = auth(p);
        if (u == null) return expired();
        List<Map<String, Object>> out = new ArrayList<>();
        String type = g(p, "type");
        for (Map<String, String> n : notices(u.user_id, type)) {
            String title = type.matches("[123]") ? NOTICE_TITLES[Integer.parseInt(type)] : "";
            Map<String, Object> m = map("titile", title);
            m.put("title", title);
            m.put("content", n.get("content"));
            m.put("create_time", n.get("create_time"));
            out.add(m);
        }
        return ok("ok", out);
    }

    /** Notices of one type for this user or for everyone (user_id 0), newest first. */
    private List<Map<String, String>> notices(String userId, String type) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> n : st.notices) {
            if (n.get("type").equals(type) && (n.get("user_id").equals(userId) || n.get("user_id").equals("0"))) out.add(n);
        }
        newestFirst(out, "create_time");
        return out;
    }

    private Map<String, Object> commitFeedback(Map<String, String> p) {
        if (g(p, "content").trim().isEmpty()) return fail("请输入反馈内容");
        return store(p, st.feedbacks, Arrays.asList("user_id", "content"), "提交成功，感谢您的反馈");
    }

    private static Map<String, Object> store(Map<String, String> p, List<Map<String, String>> rows, List<String> fields, String msg) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("id", Store.nextId(rows, "id"));
        for (String f : fields) {
            r.put(f, g(p, f));
        }
        r.put("create_time", Store.now());
        rows.add(r);
        return ok(msg, null);
    }

    // ---------------------------------------------------------------- articles and version

    private Map<String, Object> articleList(Map<String, String> p) {
        boolean hot = "5".equals(g(p, "article_type"));
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> a : st.articles) {
            if (hot ? "1".equals(a.get("is_hot")) : a.get("cat_id").equals(g(p, "cat_id"))) list.add(a);
        }
        newestFirst(list, "add_time");
        List<Map<String, Object>> article = new ArrayList<>();
        for (Map<String, String> a : page(list, g(p, "page"))) {
            Map<String, Object> m = new LinkedHashMap<>(a);
            m.remove("content");
            m.put("link", host + "/article/" + a.get("article_id") + ".html");
            article.add(m);
        }
        List<Map<String, Object>> image = new ArrayList<>();
        for (Map<String, String> b : hot ? st.hotBanners : Collections.<Map<String, String>>emptyList()) {
            Map<String, String> a = Store.find(st.articles, "article_id", b.get("article_id"));
            String link = host + "/article/" + b.get("article_id") + ".html";
            Map<String, Object> m = map("image", b.get("image"));
            for (String k : new String[] {"img", "thumb", "ad_code"}) {
                m.put(k, b.get("image"));
            }
            m.put("link", link);
            m.put("url", link);
            m.put("title", a == null ? "" : a.get("title"));
            image.add(m);
        }
        Map<String, Object> r = map("article", article);
        r.put("image", image);
        return ok("ok", r);
    }

    private Map<String, Object> checkVersion(Map<String, String> p) {
        if (compareVersions(g(p, "version_id"), st.latestVersion) >= 0) return fail("已是最新版本");
        Map<String, Object> r = ok("发现新版本" + st.latestVersion, null);
        r.put("link", host + "/download/hostay-" + st.latestVersion + ".apk");
        r.put("update", st.forceUpdate);
        return r;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (long) number(i < x.length ? x[i] : "0") - (long) number(i < y.length ? y[i] : "0");
            if (d != 0) return d < 0 ? -1 : 1;
        }
        return 0;
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> ok(String msg, Object result) {
        Map<String, Object> m = map("status", 1);
        m.put("msg", msg);
        if (result != null) m.put("result", result);
        return m;
    }

    static Map<String, Object> fail(String msg) {
        Map<String, Object> m = map("status", 0);
        m.put("msg", msg);
        return m;
    }

    private static Map<String, Object> expired() {
        Map<String, Object> m = map("status", 100);
        m.put("msg", "登录已过期，请重新登录");
        return m;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** The given keys of each row. */
    private static List<Map<String, String>> pick(List<Map<String, String>> rows, String... keys) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            Map<String, String> m = new LinkedHashMap<>();
            for (String k : keys) {
                m.put(k, r.get(k));
            }
            out.add(m);
        }
        return out;
    }

    private static <T> List<T> page(List<T> rows, String page) {
        int n = Math.max(1, (int) number(page));
        int from = Math.min(rows.size(), (n - 1) * PAGE_SIZE);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static void newestFirst(List<Map<String, String>> rows, String timeKey) {
        rows.sort(Comparator.comparingDouble((Map<String, String> r) -> number(r.get(timeKey)))
                .thenComparingDouble(r -> number(r.get("id") != null ? r.get("id") : r.get("article_id"))).reversed());
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String g(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String orDefault(String v, String other) {
        return v.isEmpty() ? other : v;
    }
}
