// Stands in for the shop backend that can't be had here: a small in-memory server on the JDK
// HttpServer, loaded from stubs/backend/seed.json, answering the app's actions as the contract says.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShopBackend {

	private static final String HOST = "http://manager.shop-backend.example";
	/** rev_type codes of shop_review and the text the reviews carry */
	private static final String[] REVIEW_TYPES = { "", "团购", "外卖", "酒店", "订座" };

	private final HttpServer server;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final JSONObject data;
	private final Random random = new Random();

	/** Binds 127.0.0.1:port (0 = any free port) and loads a fresh copy of the seed. */
	public ShopBackend(int port) {
		try {
			String seed = System.getProperty("backend.seed", "stubs/backend/seed.json");
			data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(seed)),
					StandardCharsets.UTF_8), Feature.OrderedField);
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// "days_ago" + "time" become a real add_time, so day/week/month filters always find data
		for (Object list : data.values()) {
			if (list instanceof JSONArray) {
				for (Object o : (JSONArray) list) {
					JSONObject row = (JSONObject) o;
					if (row.containsKey("days_ago")) {
						row.put("add_time", LocalDate.now().minusDays(row.getIntValue("days_ago"))
								+ " " + row.getString("time"));
					}
				}
			}
		}
		server.setExecutor(executor);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdown();
	}

	/** Sets the newest app version that app_version reports. */
	public synchronized void setVersion(String code, String name) {
		data.getJSONObject("app_version").put("version_code", code);
		data.getJSONObject("app_version").put("version_name", name);
	}

	/** Starts on a free port and routes the JVM's http traffic to it. */
	public static ShopBackend startWithProxy() {
		ShopBackend backend = new ShopBackend(0);
		backend.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		return backend;
	}

	public static void main(String[] args) {
		ShopBackend backend = new ShopBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		backend.start();
		System.out.println(backend.port());
	}

	private void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		boolean get = "GET".equals(ex.getRequestMethod());
		if (get && path.startsWith("/pic/") && name.endsWith(".png")) {
			send(ex, 200, "image/png", Files.readAllBytes(Paths.get("stubs/backend/shop.png")));
			return;
		}
		if (get && path.startsWith("/order/") && name.endsWith(".html")) {
			String page = orderPage(name.substring(0, name.length() - 5));
			if (page != null) {
				send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
				return;
			}
		}
		JSONObject answer = null;
		if ("POST".equals(ex.getRequestMethod())) {
			Map<String, String> p = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			try {
				answer = answer(name, p);
			} catch (RuntimeException e) {
				answer = fail("参数错误");
			}
		}
		if (answer == null) {
			send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, "application/json;charset=UTF-8",
					JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	/** Urlencoded form whose values are Base64 of UTF-8 text. */
	private static Map<String, String> params(String body) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
			p.put(URLDecoder.decode(kv[0], "UTF-8"),
					new String(Base64.getMimeDecoder().decode(value), StandardCharsets.UTF_8));
		}
		return p;
	}

	/** The answer to one action, or null for an unknown action. */
	private synchronized JSONObject answer(String action, Map<String, String> p) {
		JSONObject user = find("shops", "username", p.get("username"));
		JSONObject shop = find("shops", "shop_id", p.get("shop_id"));
		String timeType = p.get("time_type");
		String begin = p.get("begin_time");
		String end = p.get("end_time");
		if ("shop_login".equals(action)) {
			if (user == null || !user.getString("password").equals(p.get("password"))) {
				return fail("用户名或密码错误");
			}
			return ok("登录成功", pick(user, "shop_id", "shop_name", "shop_tel", "shop_pic", "username"));
		} else if ("send_code".equals(action)) {
			if (find("shops", "username", p.get("user_name")) == null) {
				return fail("该账号不存在");
			}
			return ok("验证码已发送", String.format("%06d", random.nextInt(1000000)));
		} else if ("shop_find_pass".equals(action)) {
			return user == null ? fail("该账号不存在") : ok("验证成功", null);
		} else if ("lose_password".equals(action)) {
			if (user == null) {
				return fail("该账号不存在");
			}
			user.put("password", p.get("password"));
			return ok("密码修改成功", null);
		} else if ("shop_edit_pass".equals(action)) {
			if (user == null || !user.getString("password").equals(p.get("password"))) {
				return fail("原密码错误");
			}
			user.put("password", p.get("new_password"));
			return ok("修改成功", null);
		} else if ("shop_status".equals(action)) {
			return shop == null ? fail("商家不存在") : ok("获取成功", pick(shop, "shop_status"));
		} else if ("shop_pass_sure".equals(action)) {
			JSONObject code = find("codes", "pass", p.get("pass"));
			if (code == null || !code.getString("shop_id").equals(p.get("shop_id"))) {
				return fail("验证码不存在");
			}
			if (code.containsKey("add_time")) {
				return fail("该验证码已使用");
			}
			return ok("获取成功", pick(code, "type", "pass", "product_name", "product_price"));
		} else if ("shop_order_sure".equals(action)) {
			JSONObject code = find("codes", "pass", p.get("pass"));
			if (code == null || !code.getString("type").equals(p.get("type"))) {
				return fail("验证码不存在");
			}
			if (code.containsKey("add_time")) {
				return fail("该验证码已使用");
			}
			code.put("add_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
			return ok("验证成功", null);
		} else if ("verification_list".equals(action)) {
			JSONArray list = new JSONArray();
			for (JSONObject code : rows("codes", "shop_id", p.get("shop_id"), "time", p.get("time"), p.get("time"))) {
				if ("all".equals(p.get("type")) || code.getString("type").equals(p.get("type"))) {
					list.add(pick(code, "type", "product_name", "pass", "product_price", "add_time"));
				}
			}
			JSONObject obj = new JSONObject(true);
			obj.put("num", String.valueOf(list.size()));
			obj.put("list", list);
			return ok("获取成功", obj);
		} else if ("order_list".equals(action)) {
			JSONArray list = new JSONArray();
			for (JSONObject order : rows("orders", "shop_id", p.get("shop_id"), "", "", "")) {
				if (order.getString("state").equals(p.get("type"))) {
					list.add(withUrl(pick(order, "order_id", "name", "add_time", "color_type")));
				}
			}
			JSONObject obj = new JSONObject(true);
			obj.put("list", list);
			return ok("获取成功", obj);
		} else if ("takeout_order_sure".equals(action) || "takeout_order_del".equals(action)) {
			JSONObject order = find("orders", "order_id", p.get("order_id"));
			if (order == null) {
				return fail("订单不存在");
			}
			if (!"1".equals(order.getString("state"))) {
				return fail("订单已处理");
			}
			boolean takeout = "1".equals(order.getString("color_type")) || "2".equals(order.getString("color_type"));
			order.put("state", "2");
			order.put("result", "takeout_order_sure".equals(action) ? (takeout ? "已接单" : "已确认")
					: (takeout ? "已拒单" : "已取消"));
			return ok("操作成功", null);
		} else if ("order_record".equals(action)) {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject record : rows("records", "shop_id", p.get("shop_id"), timeType, begin, end)) {
				if (record.getString("type").equals(p.get("record_type"))) {
					list.add(pick(record, "type", "name", "add_time", "user_name", "price", "num", "order_id"));
				}
			}
			return ok("获取成功", page(list, p.get("page"), 10));
		} else if ("shop_review".equals(action)) {
			int type = Integer.parseInt(p.get("rev_type"));
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject review : rows("reviews", "shop_id", p.get("shop_id"), "", "", "")) {
				if (type == 0 || review.getString("rev_type").equals(REVIEW_TYPES[type])) {
					list.add(pick(review, "user_nickname", "score", "rev_text", "add_time", "rev_type"));
				}
			}
			return ok("获取成功", page(list, p.get("page"), 5));
		} else if ("take_out_list".equals(action)) {
			JSONObject obj = new JSONObject(true);
			JSONArray result = new JSONArray();
			if ("takeout".equals(p.get("record_type"))) {
				double sum = 0;
				for (JSONObject order : rows("orders", "shop_id", p.get("shop_id"), timeType, begin, end)) {
					if ("1".equals(order.getString("color_type"))) {
						result.add(withUrl(pick(order, "add_time", "user_name", "total_price", "order_id")));
						sum += order.getDoubleValue("total_price");
					}
				}
				obj.put("count", String.valueOf(result.size()));
				obj.put("sum", String.format("%.2f", sum));
			} else {
				for (JSONObject group : rows("groups", "shop_id", p.get("shop_id"), "", "", "")) {
					int sold = 0;
					List<JSONObject> sales = rows("sales", "group_id", group.getString("group_id"), timeType, begin, end);
					for (JSONObject sale : sales) {
						sold += "1".equals(sale.getString("is_pay")) ? 1 : 0;
					}
					JSONObject son = pick(group, "group_id", "group_name", "now_price");
					son.put("pay_num", String.valueOf(sales.size()));
					son.put("sell_num", String.valueOf(sold));
					result.add(son);
				}
			}
			obj.put("result", result);
			return ok("获取成功", obj);
		} else if ("order_infomation".equals(action)) {
			JSONObject group = find("groups", "group_id", p.get("order_id"));
			if (group == null) {
				return fail("团购不存在");
			}
			JSONArray list = new JSONArray();
			for (JSONObject sale : rows("sales", "group_id", p.get("order_id"), timeType, begin, end)) {
				JSONObject item = pick(group, "group_name");
				item.putAll(pick(sale, "add_time", "user_name", "grab_price", "group_pass", "is_pay"));
				list.add(item);
			}
			return ok("获取成功", list);
		} else if ("app_version".equals(action)) {
			return ok("获取成功", data.getJSONObject("app_version").clone());
		}
		return null;
	}

	/** The tiny page an order's message_url names, or null for an unknown order. */
	private synchronized String orderPage(String orderId) {
		JSONObject order = find("orders", "order_id", orderId);
		if (order == null) {
			return null;
		}
		String kind = new String[] { "", "外卖", "自取", "酒店", "", "餐位" }[order.getIntValue("color_type")];
		return "<html><head><meta charset=\"UTF-8\"><title>订单" + orderId + "</title></head><body>"
				+ "<h3>" + kind + "订单 " + orderId + "</h3><p>" + order.getString("name") + "</p>"
				+ "<p>顾客：" + order.getString("user_name") + "</p><p>时间：" + order.getString("add_time") + "</p>"
				+ "<p>状态：" + ("1".equals(order.getString("state")) ? "待处理" : order.getString("result"))
				+ "</p></body></html>";
	}

	private static JSONObject ok(String message, Object obj) {
		JSONObject answer = new JSONObject(true);
		answer.put("code", 200);
		answer.put("message", message);
		answer.put("obj", obj);
		return answer;
	}

	private static JSONObject fail(String message) {
		JSONObject answer = new JSONObject(true);
		answer.put("code", 0);
		answer.put("message", message);
		answer.put("obj", null);
		return answer;
	}

	private JSONObject find(String list, String key, String value) {
		for (Object o : data.getJSONArray(list)) {
			if (((JSONObject) o).getString(key).equals(value)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/** Rows of a list whose key has the value and whose add_time is in the time filter, newest first. */
	private List<JSONObject> rows(String list, String key, String value, String timeType, String begin, String end) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Object o : data.getJSONArray(list)) {
			JSONObject row = (JSONObject) o;
			if (row.getString(key).equals(value) && inTime(row.getString("add_time"), timeType, begin, end)) {
				rows.add(row);
			}
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return String.valueOf(b.getString("add_time")).compareTo(String.valueOf(a.getString("add_time")));
			}
		});
		return rows;
	}

	/**
	 * "" (or anything else) all; "day" today; "week" this week from Monday; "month" this calendar month;
	 * "time" begin..end inclusive (yyyy-MM-dd, "0"/"" = unset).
	 */
	private static boolean inTime(String addTime, String timeType, String begin, String end) {
		LocalDate today = LocalDate.now();
		String from = "";
		String to = "9999";
		if ("day".equals(timeType)) {
			from = to = today.toString();
		} else if ("week".equals(timeType)) {
			from = today.with(DayOfWeek.MONDAY).toString();
			to = today.with(DayOfWeek.SUNDAY).toString();
		} else if ("month".equals(timeType)) {
			from = today.withDayOfMonth(1).toString();
			to = today.withDayOfMonth(today.lengthOfMonth()).toString();
		} else if ("time".equals(timeType)) {
			from = "0".equals(begin) || begin == null ? "" : begin;
			to = "0".equals(end) || end == null || "".equals(end) ? to : end;
		} else {
			return true;
		}
		if (addTime == null) {
			return false;
		}
		String day = addTime.substring(0, 10);
		return day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
	}

	/** Page n (from 1) of size items. */
	private static JSONArray page(List<JSONObject> list, String page, int size) {
		int from = Math.min((Integer.parseInt(page) - 1) * size, list.size());
		return new JSONArray(new ArrayList<Object>(list.subList(from, Math.min(from + size, list.size()))));
	}

	private static JSONObject pick(JSONObject row, String... keys) {
		JSONObject out = new JSONObject(true);
		for (String key : keys) {
			out.put(key, row.getString(key));
		}
		return out;
	}

	private static JSONObject withUrl(JSONObject order) {
		order.put("message_url", HOST + "/order/" + order.getString("order_id") + ".html");
		return order;
	}
}
