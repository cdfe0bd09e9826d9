// Stand-in for the app's backend, which cannot be had here: the in-memory state and one small handler per API path
// (users, news, videos, mock and past papers, wrong and collection books, ranking, coins). Used by StubServer.
package com.jalromex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

class Backend {
	static class User {
		int id, gold, answered, right;
		String tel, psw, token, nick, pic = "", exam = "", domain = "", city = "";
		final Set<Integer> news = new LinkedHashSet<>(), videos = new LinkedHashSet<>(), zans = new LinkedHashSet<>(),
				collect = new LinkedHashSet<>(), wrong = new LinkedHashSet<>();
		final Map<Integer, String> answers = new HashMap<>();
	}

	final Map<String, String> codes = new HashMap<>();
	final Map<String, byte[]> pics = new HashMap<>();
	StubServer.Billing billing = (userId, money) -> false;
	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final List<JsonObject> feedback = new ArrayList<>();
	private final Random random = new Random();
	private final String base;
	private final JsonObject data;
	private final List<JsonObject> news, videos, papers, zhenti;
	private final Map<Integer, JsonObject> newsById = new LinkedHashMap<>(), videoById = new LinkedHashMap<>(),
			typeById = new LinkedHashMap<>(), moniQ = new LinkedHashMap<>(), zhentiQ = new LinkedHashMap<>();
	/** 考点 -> 章节，章节 -> 试卷，试卷 -> 类型 */
	private final Map<Integer, Integer> pointSec = new HashMap<>(), secPaper = new HashMap<>(), paperType = new HashMap<>();

	Backend(JsonObject data, String base) {
		this.data = data;
		this.base = base;
		news = list("news");
		news.sort(Comparator.comparing((JsonObject o) -> o.get("i_date").getAsString())
				.thenComparing(o -> o.get("i_id").getAsInt()).reversed());
		videos = list("videos");
		papers = list("moni");
		zhenti = list("zhenti");
		index(news, "i_id", newsById);
		index(videos, "v_id", videoById);
		index(list("videoTypes"), "vt_id", typeById);
		index(list("moniQuestions"), "mt_id", moniQ);
		index(list("zhentiQuestions"), "zt_id", zhentiQ);
		for (JsonObject p : papers) {
			paperType.put(id(p, "mn_id"), id(p, "mn_type"));
			for (JsonElement s : p.getAsJsonArray("secList")) {
				secPaper.put(id(s, "ms_id"), id(p, "mn_id"));
				for (JsonElement e : s.getAsJsonObject().getAsJsonArray("exaList")) pointSec.put(id(e, "me_id"), id(s, "ms_id"));
			}
		}
	}

	JsonObject call(String p, Map<String, String> q) {
		switch (p) {
		case "users/sendAuthCode": return sendAuthCode(q.getOrDefault("tel", ""));
		case "users/userReg": return register(q);
		case "users/userLogin": return login(q);
		case "users/changePsw": return changePsw(auth(q), q);
		case "users/changeName": return changeName(auth(q), q.getOrDefault("u_nikename", "").trim());
		case "pings/createCharge": return createCharge(auth(q), num(q.get("money")));
		case "vedio/vedioCollect": return vedioCollect(auth(q), videoById.get(num(q.get("v_id"))));
		case "citys/getAllCitys": return env(true, map(list("provinces"), c -> obj("s_id", c.get("s_id"), "s_name", c.get("s_name"))));
		case "citys/getCidByCname": return cidByName(q.getOrDefault("sname", ""));
		case "information/getInf": return getInf(q);
		case "information/getZTBG": return getZTBG(q.getOrDefault("c_id", "0"));
		case "getTopPic": return getTopPic();
		case "getQQAndTel": return env(true, data.get("contact"));
		case "getAboutApp": return env(true, data.get("about"));
		case "feedbak/addSuggest": return addSuggest(q);
		case "vedio/getVedioIndex2": return vedioIndex(num(q.get("type")));
		case "vedio/getVedio": return videoPage(v -> id(v, "vt_id") == num(q.get("vt_type")), q);
		case "vedio/searchVedio": return searchVedio(q);
		case "vedio/getRelativeVedio": return relativeVedio(q);
		case "moniname/getMnoniName": return env(true, obj("nameList", filter(papers, o -> type(q.get("mn_type"), id(o, "mn_type")))));
		case "moniname/getMonniGetTiMuNum": return env(true, moni(m -> type(q.get("mn_type"), paperType.get(paperOf(m)))).size());
		case "moniname/getTestByNameId": return env(true, moni(m -> paperOf(m) == num(q.get("mn_id"))));
		case "monisection/getTestBySection": return env(true, moni(m -> pointSec.get(id(m, "mt_me_id")) == num(q.get("ms_id"))));
		case "monitest/getTestById": return env(true, moni(m -> id(m, "mt_me_id") == num(q.get("mt_me_id"))));
		case "zhentiname/getZhenById": return getZhenById(q);
		case "zhentitest/getTest": return env(true, obj("testList", filter(zhentiQ.values(), z -> id(z, "zt_zn_id") == num(q.get("zt_zn_id")))));
		default:
		}
		User u = users.get(num(q.get("u_id")));
		if (u == null) return env(false, false);
		switch (p) {
		case "users/getMyInfo": return env(true, obj("u_id", u.id, "u_tel", u.tel, "u_pic", u.pic, "u_nikename", u.nick,
				"u_city", u.city, "u_exam", u.exam, "u_domain", u.domain, "u_gold", u.gold));
		case "users/enterInto": return enterInto(u, q);
		case "users/getUgold":
		case "users/getMyGold": return env(true, u.gold);
		case "users/uploadResult": return uploadResult(u, q.getOrDefault("result", ""));
		case "users/getMyOrder": return getMyOrder(u);
		case "usercollect/addCollect": return addCollect(u, num(q.get("i_id")));
		case "usercollect/removeCollect": return env(true, u.news.remove(num(q.get("i_id"))));
		case "usercollect/getMyCollect": return env(true, obj("Listdates", map(u.news, i -> newsItem(newsById.get(i), u)), "totalCount", u.news.size()));
		case "usercollect/clearMyCollect": return clear(u.news);
		case "vedio/getMyCollectedVedioByType": return videoPage(v -> u.videos.contains(id(v, "v_id")) && id(v, "vt_id") == num(q.get("vt_type")), q);
		case "vedio/getMyVedioCollect": return myVedioCollect(u);
		case "vedio/isCollected": return env(true, u.videos.contains(num(q.get("v_id"))) ? 2000 : 1000);
		case "vedio/addZans": return addZans(u, videoById.get(num(q.get("o_id"))));
		case "moniname/addWrongBookById": return addWrong(u, num(q.get("mt_id")));
		case "moniname/showWrongTest": return env(true, obj("moni", obj("Listdates", page(timu(u, u.wrong, moniQ), q)),
				"zhenti", obj("Listdates", page(timu(u, u.wrong, zhentiQ), q))));
		case "moniname/deleteWrongBook": return env(true, u.wrong.remove(num(q.get("w_id"))));
		case "zhenticollect/clearwrongbook": return clear(u.wrong);
		case "zhenticollect/zhentiCollect": return zhentiCollect(u, num(q.get("zt_id")));
		case "zhenticollect/getMyCollect": return env(true, obj("Listdates", page(timu(u, u.collect, null), q)));
		case "zhenticollect/cancelCollect": return u.collect.remove(num(q.get("zc_id"))) ? env(true, "OK") : env(false, "false");
		case "zhenticollect/clearCollect": return clear(u.collect);
		default: return env(false, "未知接口");
		}
	}

	// ---- users ----

	private JsonObject sendAuthCode(String tel) {
		if (!tel.matches("\\d{11}")) return env(false, "手机号有误");
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(tel, code);
		System.out.println("SMS to " + tel + ": " + code);
		return env(true, "发送成功");
	}

	private JsonObject register(Map<String, String> q) {
		String tel = q.getOrDefault("u_tel", ""), psw = q.getOrDefault("u_psw", "");
		String code = codes.get(tel);
		if (psw.isEmpty() || code == null || !code.equals(q.get("u_code")) || byTel(tel) != null) {
			return env(false, obj("user", null));
		}
		codes.remove(tel);
		User u = new User();
		u.id = users.size() + 1;
		u.tel = tel;
		u.psw = psw;
		u.nick = tel;
		u.token = UUID.randomUUID().toString().replace("-", "");
		users.put(u.id, u);
		return env(true, obj("user", userBean(u)));
	}

	private JsonObject login(Map<String, String> q) {
		User u = byTel(q.getOrDefault("u_tel", ""));
		if (u == null) return env(false, "该手机号未注册");
		if (!u.psw.equals(q.get("u_psw"))) return env(false, "密码错误");
		return env(true, obj("user", userBean(u)));
	}

	private JsonObject userBean(User u) {
		return obj("u_id", u.id, "token", u.token, "u_tel", u.tel, "u_pic", u.pic, "u_nikename", u.nick, "u_gold", u.gold);
	}

	private User byTel(String tel) {
		for (User u : users.values()) if (u.tel.equals(tel)) return u;
		return null;
	}

	private User auth(Map<String, String> q) {
		User u = users.get(num(q.get("u_id")));
		return u != null && u.token.equals(q.get("token")) ? u : null;
	}

	private JsonObject changePsw(User u, Map<String, String> q) {
		String nw = q.getOrDefault("u_psw_new", "");
		boolean ok = u != null && u.psw.equals(q.get("u_psw")) && !nw.isEmpty();
		if (ok) u.psw = nw;
		return env(ok, ok);
	}

	private JsonObject changeName(User u, String name) {
		boolean ok = u != null && !name.isEmpty();
		if (ok) u.nick = name;
		return env(ok, ok);
	}

	private JsonObject enterInto(User u, Map<String, String> q) {
		u.exam = q.getOrDefault("u_exam", "");
		u.domain = q.getOrDefault("u_domain", "");
		u.city = q.getOrDefault("u_city", "");
		return env(true, "保存成功");
	}

	String upload(int uid, byte[] bytes) {
		User u = users.get(uid);
		if (u == null || bytes.length == 0) return "上传失败";
		String path = "upload/u" + uid + "_" + (pics.size() + 1) + ".png";
		pics.put(path, bytes);
		u.pic = base + path;
		return "上传成功";
	}

	private JsonObject createCharge(User u, int money) {
		if (u == null) return env(false, "请先登录");
		if (money <= 0) return env(false, "充值金额有误");
		if (!billing.pay(u.id, money)) return env(false, "支付未完成");
		u.gold += money;
		return env(true, "充值成功");
	}

	// ---- provinces, news, pictures, feedback ----

	private JsonObject cidByName(String name) {
		List<JsonObject> all = list("provinces");
		for (JsonObject c : all) {
			if (!name.isEmpty() && c.get("s_name").getAsString().startsWith(name)) return env(true, id(c, "s_id"));
		}
		return env(true, id(all.get(0), "s_id"));
	}

	private JsonObject getInf(Map<String, String> q) {
		User u = users.get(num(q.get("u_id")));
		List<JsonObject> l = filter(news, n -> id(n, "i_cs_id") == num(q.get("i_cs_id")));
		return env(true, obj("Listdates", map(page(l, q), n -> newsItem(n, u))));
	}

	private JsonObject newsItem(JsonObject n, User u) {
		JsonObject o = n.deepCopy();
		o.addProperty("i_pic", base + n.get("i_pic").getAsString());
		o.addProperty("isCollect", u != null && u.news.contains(id(n, "i_id")));
		return o;
	}

	private JsonObject addCollect(User u, int id) {
		if (!newsById.containsKey(id)) return env(false, "收藏失败");
		return env(true, u.news.add(id) ? "ok" : "collected");
	}

	private JsonObject getZTBG(String cid) {
		JsonObject pics = data.getAsJsonObject("homePics");
		JsonElement pic = pics.has(cid) ? pics.get(cid) : pics.get("0");
		return env(true, obj("b_pic", base + pic.getAsString()));
	}

	private JsonObject getTopPic() {
		JsonObject o = new JsonObject();
		String[] keys = {"s_pic", "s_pic1", "s_pic2"};
		for (int i = 0; i < keys.length; i++) {
			JsonObject b = data.getAsJsonArray("banners").get(i).getAsJsonObject();
			o.addProperty(keys[i], base + b.get("pic").getAsString());
			o.add(keys[i] + "_info", b.get("info"));
		}
		return env(true, o);
	}

	private JsonObject addSuggest(Map<String, String> q) {
		String content = q.getOrDefault("f_content", "").trim();
		if (content.isEmpty()) return env(false, "内容不能为空");
		feedback.add(obj("f_u_id", num(q.get("f_u_id")), "f_content", content, "f_tel", q.getOrDefault("f_tel", ""),
				"f_name", q.getOrDefault("f_name", "")));
		return env(true, "提交成功");
	}

	// ---- videos ----

	private JsonObject video(JsonObject v, boolean relativePic) {
		JsonObject o = v.deepCopy();
		o.add("vt_course", typeById.get(id(v, "vt_id")).get("vt_course"));
		o.addProperty("v_pic", (relativePic ? "" : base) + v.get("v_pic").getAsString());
		o.addProperty("v_url", base + v.get("v_url").getAsString());
		return o;
	}

	private JsonObject vedioIndex(int type) {
		JsonArray a = new JsonArray();
		for (JsonObject t : typeById.values()) {
			if (type != 0 && id(t, "type") != type) continue;
			List<JsonObject> l = filter(videos, v -> id(v, "vt_id") == id(t, "vt_id"));
			a.add(obj("vt_id", t.get("vt_id"), "vt_course", t.get("vt_course"),
					"vedios", map(l.subList(0, Math.min(4, l.size())), v -> video(v, true))));
		}
		return env(true, a);
	}

	private JsonObject videoPage(Predicate<JsonObject> p, Map<String, String> q) {
		return env(true, obj("Listdates", map(page(filter(videos, p), q), v -> video(v, false))));
	}

	private JsonObject searchVedio(Map<String, String> q) {
		String k = q.getOrDefault("keys", "").trim();
		return videoPage(v -> !k.isEmpty() && (v.get("v_name").getAsString().contains(k)
				|| v.get("v_author").getAsString().contains(k)
				|| typeById.get(id(v, "vt_id")).get("vt_course").getAsString().contains(k)), q);
	}

	private JsonObject relativeVedio(Map<String, String> q) {
		JsonObject self = videoById.get(num(q.get("o_id")));
		return videoPage(v -> self != null && v != self && id(v, "vt_id") == id(self, "vt_id"), q);
	}

	private JsonObject myVedioCollect(User u) {
		JsonArray a = new JsonArray();
		for (JsonObject t : typeById.values()) {
			List<JsonObject> l = filter(videos, v -> id(v, "vt_id") == id(t, "vt_id") && u.videos.contains(id(v, "v_id")));
			if (!l.isEmpty()) a.add(obj("vt_id", t.get("vt_id"), "vt_course", t.get("vt_course"), "vedios", map(l, v -> video(v, false))));
		}
		return env(true, obj("totalCount", u.videos.size(), "listdates", a));
	}

	private JsonObject vedioCollect(User u, JsonObject v) {
		if (u == null || v == null) return env(false, 500);
		if (u.videos.contains(id(v, "v_id"))) return env(true, 400);
		int price = id(v, "v_price");
		if (u.gold < price) return env(false, 300);
		u.gold -= price;
		u.videos.add(id(v, "v_id"));
		v.addProperty("v_favour", id(v, "v_favour") + 1);
		return env(true, 200);
	}

	private JsonObject addZans(User u, JsonObject v) {
		if (v == null) return env(false, 300);
		if (!u.zans.add(id(v, "v_id"))) return env(false, 400);
		v.addProperty("v_zan", id(v, "v_zan") + 1);
		return env(true, 200);
	}

	// ---- mock and past papers, wrong and collection books, ranking ----

	private int paperOf(JsonObject m) {
		return secPaper.get(pointSec.get(id(m, "mt_me_id")));
	}

	private List<JsonObject> moni(Predicate<JsonObject> p) {
		return filter(moniQ.values(), p);
	}

	private JsonObject getZhenById(Map<String, String> q) {
		List<JsonObject> l = filter(zhenti, z -> type(q.get("zn_type"), id(z, "zn_type")) && id(z, "zn_shi_id") == num(q.get("zn_shi_id")));
		return env(true, obj("zhentiList", page(l, q)));
	}

	/** 错题本、收藏本里的题目，统一为 TiMuBean 的样子；from 为空时不限来源 */
	private List<JsonObject> timu(User u, Collection<Integer> ids, Map<Integer, JsonObject> from) {
		List<JsonObject> l = new ArrayList<>();
		for (int id : ids) {
			JsonObject z = zhentiQ.get(id), m = moniQ.get(id), o;
			if (z != null && (from == null || from == zhentiQ)) {
				o = z.deepCopy();
			} else if (m != null && (from == null || from == moniQ)) {
				o = obj("zt_id", id, "zt_content", m.get("mt_title"), "zt_choic_a", m.get("mt_choice_a"),
						"zt_choic_b", m.get("mt_choice_b"), "zt_choic_c", m.get("mt_choice_c"), "zt_choic_d", m.get("mt_choice_d"),
						"zt_answer", m.get("mt_answer"), "zt_type", "模拟题");
			} else {
				continue;
			}
			o.addProperty("myanswer", u.answers.getOrDefault(id, ""));
			l.add(o);
		}
		return l;
	}

	private JsonObject addWrong(User u, int id) {
		if (!moniQ.containsKey(id)) return env(false, "false");
		u.wrong.add(id);
		return env(true, "OK");
	}

	private JsonObject zhentiCollect(User u, int id) {
		if (!zhentiQ.containsKey(id) && !moniQ.containsKey(id)) return env(false, "false");
		return u.collect.add(id) ? env(true, "OK") : env(false, "collected");
	}

	private JsonObject uploadResult(User u, String result) {
		JsonArray a;
		try {
			a = JsonParser.parseString(result).getAsJsonArray();
		} catch (RuntimeException e) {
			return env(false, "false");
		}
		Map<Integer, String> sent = new LinkedHashMap<>();
		for (JsonElement e : a) {
			String id = "", ans = "";
			if (!e.isJsonObject()) return env(false, "false");
			for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
				if (f.getKey().equalsIgnoreCase("tinum")) id = f.getValue().getAsString();
				if (f.getKey().equalsIgnoreCase("ans")) ans = f.getValue().getAsString().trim();
			}
			sent.put(num(id), ans);
		}
		int right = 0;
		for (Map.Entry<Integer, String> s : sent.entrySet()) {
			JsonObject z = zhentiQ.get(s.getKey()), m = moniQ.get(s.getKey());
			if (z == null && m == null) continue;
			String answer = z != null ? z.get("zt_answer").getAsString() : m.get("mt_answer").getAsString();
			u.answers.put(s.getKey(), s.getValue());
			if (answer.equalsIgnoreCase(s.getValue())) right++;
			else u.wrong.add(s.getKey());
		}
		u.answered += a.size();
		u.right += right;
		return env(true, right);
	}

	private static int score(User u) {
		return u.answered == 0 ? 0 : u.right * 100 / u.answered;
	}

	private JsonObject getMyOrder(User u) {
		int max = 0, better = 0;
		for (User o : users.values()) {
			max = Math.max(max, score(o));
			if (score(o) > score(u)) better++;
		}
		return env(true, obj("avg", score(u), "tinums", u.answered, "zhentinums", zhentiQ.size(), "maxavg", max,
				"orders", better + 1, "usernums", users.size()));
	}

	private static JsonObject clear(Set<Integer> s) {
		s.clear();
		return env(true, 2000);
	}

	// ---- helpers ----

	static JsonObject env(boolean state, Object res) {
		return obj("state", state, "res", res);
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.add((String) kv[i], json(kv[i + 1]));
		}
		return o;
	}

	private static JsonElement json(Object v) {
		return v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
				: v instanceof Collection ? map((Collection<?>) v, x -> x) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
				: v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString());
	}

	private static <T> JsonArray map(Collection<T> l, Function<T, Object> f) {
		JsonArray a = new JsonArray();
		for (T t : l) a.add(json(f.apply(t)));
		return a;
	}

	private static List<JsonObject> filter(Collection<JsonObject> l, Predicate<JsonObject> p) {
		List<JsonObject> r = new ArrayList<>();
		for (JsonObject o : l) if (p.test(o)) r.add(o);
		return r;
	}

	/** pageCurrent 从 1 起，pageSize 默认 20；超出末页为空表 */
	private static <T> List<T> page(List<T> l, Map<String, String> q) {
		int size = q.containsKey("pageSize") ? num(q.get("pageSize")) : 20;
		int from = (Math.max(1, num(q.getOrDefault("pageCurrent", "1"))) - 1) * size;
		return from >= l.size() || size <= 0 ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
	}

	/** mn_type / zn_type：0 为全部类型 */
	private static boolean type(String asked, int type) {
		return num(asked) == 0 || num(asked) == type;
	}

	private List<JsonObject> list(String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray(key)) l.add(e.getAsJsonObject());
		return l;
	}

	private static void index(List<JsonObject> l, String key, Map<Integer, JsonObject> m) {
		for (JsonObject o : l) m.put(id(o, key), o);
	}

	private static int id(JsonElement o, String key) {
		return o.getAsJsonObject().get(key).getAsInt();
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
