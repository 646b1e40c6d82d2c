/*
 * Binds an HTTP server to a free loopback port and routes every request, one at a time under the
 * object's lock, through handle, which reads a POST body or a GET query as a form and logs it
 * before replying. Both billing paths get HTML; every other path's last segment picks an api case
 * that replies with a JSON code and msg, where code 0 means success. Accounts get uids counting up
 * from 10001 through account, and login creates a random token whose owner the token method later
 * looks up. Checksummed calls need a time that getTimestamp handed out earlier, plus a matching
 * MD5 hex digest, and each guest can be bound to an account only once. On any exception the stack
 * trace is printed and the exchange is closed.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the account platform server (a sign-in service, not rebuilt here): a loopback HTTP
 * server answering what com.velnotro.wayilib.api.ServerApi posts to "/api/NAME", from accounts, SMS
 * codes, tokens, handed-out times and guest accounts kept in memory. SMS codes are printed as the
 * SMS would show them. It also serves the billing page "/billing?access_token=TOKEN[&otherArgument=EXTRA]"
 * (the order shown unpaid, the game's extra shown as given, with a link to "/billing/close").
 */
public class PlatformServer {
	public final String url;
	/** Every request, as "NAME form", oldest first; the logs are kept here. */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer http;
	private final Random random = new Random();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> uids = new HashMap<String, String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Map<String, String[]> tokens = new HashMap<String, String[]>();
	private final Map<String, String> facebookIds = new HashMap<String, String>();
	private final Set<String> times = new HashSet<String>();
	private final Map<String, String> guests = new HashMap<String, String>();

	private PlatformServer() throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.start();
		url = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public static PlatformServer start() throws Exception {
		return new PlatformServer();
	}

	public void stop() {
		http.stop(0);
	}

	/** The SMS code waiting for this phone, or null. */
	public synchronized String smsCode(String phone) {
		return smsCodes.get(phone);
	}

	private synchronized void handle(HttpExchange exchange) {
		try {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			for (int b; (b = in.read()) >= 0;) {
				body.write(b);
			}
			String path = exchange.getRequestURI().getPath();
			String query = "POST".equals(exchange.getRequestMethod()) ? body.toString("UTF-8") : exchange.getRequestURI().getRawQuery();
			received.add(path.substring(path.lastIndexOf('/') + 1) + " " + query);
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : (query == null ? "" : query).split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
			String reply;
			String type = "text/html; charset=UTF-8";
			if (path.equals("/billing")) {
				String[] owner = tokens.get(form.get("access_token"));
				String extra = form.get("otherArgument");
				reply = "<html><body><h3>儲值</h3><p>" + (owner == null ? "憑證無效" : "帳號 " + owner[1] + "：訂單未付款")
						+ "</p>" + (extra == null ? "" : "<p>" + extra + "</p>") + "<a href=\"/billing/close\">關閉</a></body></html>";
			} else if (path.equals("/billing/close")) {
				reply = "<html><body>已關閉</body></html>";
			} else {
				reply = api(path.substring(path.lastIndexOf('/') + 1), form).toString();
				type = "application/json; charset=UTF-8";
			}
			byte[] bytes = reply.getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.close();
		}
	}

	private JSONObject api(String name, Map<String, String> f) throws Exception {
		String clientId = f.get("client_id");
		switch (name) {
		case "getTimestamp":
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			times.add(time);
			return ok("").put("time", time);
		case "checkAccount":
			return uids.containsKey(f.get("account")) ? error(1019, "帳號已存在") : ok("帳號可使用");
		case "sendRegisterSms":
			String phone = f.get("cellular");
			if (smsCodes.containsKey(phone)) {
				return error(801, "驗證碼已發送，請稍候再試");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			smsCodes.put(phone, code);
			System.out.println("SMS to +" + f.get("areacode") + " " + phone + ": 您的註冊驗證碼為 " + code);
			return ok("驗證碼已發送");
		case "registerWayiAccount":
			if (uids.containsKey(f.get("account"))) {
				return error(1019, "帳號已存在");
			}
			if (!f.get("sms_code").equals(smsCodes.get(f.get("cellular")))) {
				return error(802, "驗證碼錯誤");
			}
			smsCodes.remove(f.get("cellular"));
			passwords.put(f.get("account"), f.get("password"));
			account(f.get("account"));
			return ok("註冊成功");
		case "wayiLogin":
			if (!f.get("password").equals(passwords.get(f.get("account")))) {
				return error(1001, "帳號或密碼錯誤");
			}
			return login(f.get("account"));
		case "verifyAccessToken":
			return token(f.get("access_token"));
		case "facebookLogin":
			if (!facebookIds.containsKey(f.get("fb_access_token"))) {
				facebookIds.put(f.get("fb_access_token"), "fb" + (facebookIds.size() + 1));
			}
			return ok("").put("uid", facebookIds.get(f.get("fb_access_token"))).put("appId", f.get("fb_appid"));
		case "thirdPartyLogin":
			if (!times.contains(f.get("time")) || !md5(f.get("type") + f.get("openid") + clientId + f.get("time")).equals(f.get("checksum"))) {
				return error(1003, "檢查碼錯誤");
			}
			return login(f.get("type") + "_" + f.get("openid"));
		case "getEasyRegisterUserInfo":
			if (!times.contains(f.get("time")) || !md5(clientId + f.get("time") + "YOUR_SIGN_KEY").equals(f.get("checksum"))) {
				return error(1003, "檢查碼錯誤");
			}
			JSONObject guest = login("guest" + (guests.size() + 1));
			guests.put(guest.getString("uid"), null);
			return guest;
		case "easyRegisterVerifyAccessToken":
			if (!times.contains(f.get("time")) || !md5(clientId + f.get("time") + f.get("noreg_id") + "YOUR_SIGN_KEY").equals(f.get("checksum"))) {
				return error(1003, "檢查碼錯誤");
			}
			JSONObject owner = token(f.get("access_token"));
			return f.get("noreg_id").equals(owner.optString("uid")) ? owner : error(1002, "憑證無效");
		case "bindEasyRegisterUserInfo":
			String[] account = tokens.get(f.get("email"));
			if (!guests.containsKey(f.get("noregid")) || guests.get(f.get("noregid")) != null || account == null) {
				return error(1004, "無法綁定此帳號");
			}
			guests.put(f.get("noregid"), account[1]);
			return ok("綁定成功");
		case "customerServiceCenter":
			for (String field : new String[] { "uid", "nick_name", "mcp_name", "role_id", "role_name", "role_lv", "server_id", "sign", "ext" }) {
				if (f.get(field) == null || f.get(field).isEmpty()) {
					return ok("資料不完整").put("retval", "E");
				}
			}
			return ok("已收到您的問題").put("retval", "K");
		case "log":
		case "transactionLog":
		case "setUserLoginServerId":
			return ok("");
		default:
			return error(404, "沒有這個 API");
		}
	}

	/** The uid of this account name, made when it is new. */
	private String account(String pid) {
		if (!uids.containsKey(pid)) {
			uids.put(pid, String.valueOf(10001 + uids.size()));
		}
		return uids.get(pid);
	}

	private JSONObject login(String pid) throws Exception {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, new String[] { account(pid), pid });
		return token(token);
	}

	private JSONObject token(String token) throws Exception {
		String[] owner = tokens.get(token);
		return owner == null ? error(1002, "憑證無效") : ok("").put("uid", owner[0]).put("pid", owner[1]).put("access_token", token);
	}

	private static JSONObject ok(String msg) throws Exception {
		return error(0, msg);
	}

	private static JSONObject error(int code, String msg) throws Exception {
		return new JSONObject().put("code", code).put("msg", msg);
	}

	private static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
