/*
 * Part of the stand-in for the school platform's backend (see SchoolServer): accounts — login,
 * the system IM accounts, verification codes (SMS/voice), registration, password reset, profile,
 * avatar, phone rebind, password change and feedback.
 */
package stubs.server;

import static stubs.server.SchoolServer.fail;
import static stubs.server.SchoolServer.ok;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class UserApi {
	private UserApi() {
	}

	static void register(SchoolServer s) {
		State st = s.state();
		s.route("POST", "api/userstep/login", r -> login(st, r));
		s.route("GET", "api/login/imAccounts", r -> imAccounts(st));
		// codes: type reg (new account), edit (rebind phone), find (reset password); sendway 1 SMS, 2 voice
		s.route("POST", "api/userstep/sendmcode", r -> sendCode(st, r.s("mobile"), r.s("type", "reg"), r.s("sendway"), r.s("uid")));
		s.route("POST", "api/loginapp/sendcode", r -> sendCode(st, r.s("mobile"), "find", "1", null));
		s.route("POST", "api/loginapp/sendmcode", r -> sendCode(st, r.s("mobile"), "find", "1", null));
		s.route("POST", "api/user/SendSMSCaptcha", r -> sendCode(st, r.s("mobile"), "edit", "1", r.s("uid")));
		s.route("POST", "api/userstep/checkmobilecode", r -> st.checkCode(r.s("type", "reg"), r.s("mobile"), r.s("code"))
				? ok("验证成功", null) : fail("验证码错误"));
		s.route("POST", "api/loginapp/checkMobileOrEmailCode", r -> st.checkCode("find", r.s("mobileOrEmail"), r.s("code"))
				? ok("验证成功", null) : fail("验证码错误"));
		s.route("GET", "api/userstep/checkmobile", r -> st.userByLogin(r.s("mobile")) == null
				? ok("该手机号可以使用", null) : fail("该手机号已被注册"));
		s.route("GET", "api/login/checkemail", r -> st.userByLogin(r.s("email")) == null
				? ok("可以使用", null) : fail("已被注册"));
		s.route("GET", "api/loginapp/checkuser", r -> {
			JSONObject u = st.userByLogin(r.s("mobile"));
			return u == null ? fail("用户不存在") : ok("用户存在", new JSONObject().put("uid", u.optString("uid")));
		});
		s.route("POST", "api/loginapp/reg", r -> registerUser(st, r));
		s.route("POST", "api/loginapp/resetpwd", r -> resetPassword(st, r));
		s.route("POST", "api/user/bindmobile", r -> bindMobile(st, r));
		s.route("GET", "api/user/userinfo", r -> {
			JSONObject u = st.user(r.s("uid"));
			if (u == null) {
				return fail("用户不存在");
			}
			return ok("获取成功", new JSONObject().put("uid", u.optString("uid")).put("realname", u.optString("realname"))
					.put("gender", u.optString("gender", "0")).put("avatar", State.abs(r.base, u.optString("avatar")))
					.put("mobile", u.optString("mobile")).put("imsign", u.optString("imsign")));
		});
		s.route("GET", "api/user/avatar", r -> {
			JSONObject u = st.user(r.s("uid"));
			return u == null ? fail("用户不存在") : ok("获取成功", new JSONObject().put("avatar", State.abs(r.base, u.optString("avatar"))));
		});
		s.route("PUT", "api/user/cutavatar/", r -> {
			JSONObject u = st.user(r.tail);
			byte[] png = r.b64("url");
			if (u == null) {
				return fail("用户不存在");
			}
			if (png == null || png.length == 0) {
				return fail("头像数据为空");
			}
			u.put("avatar", st.putFile("avatar/" + u.optString("uid") + "-" + st.newId() + ".png", png));
			return ok("头像修改成功", new JSONObject().put("avatar", State.abs(r.base, u.optString("avatar"))));
		});
		s.route("PUT", "api/user/updateuserinfo/", r -> {
			JSONObject u = st.user(r.tail);
			if (u == null) {
				return fail("用户不存在");
			}
			if (r.s("mobile") != null && !r.s("mobile").equals(u.optString("mobile")) && st.userByLogin(r.s("mobile")) != null) {
				return fail("该手机号已被其他账号绑定");
			}
			for (String k : new String[] { "realname", "gender", "mobile" }) {
				if (r.s(k) != null) {
					u.put(k, r.s(k));
				}
			}
			return ok("修改成功", null);
		});
		s.route("PUT", "api/user/updatepass/", r -> {
			JSONObject u = st.user(r.tail);
			String np = r.s("userpassword");
			if (u == null) {
				return fail("用户不存在");
			}
			if (!u.optString("password").equals(r.s("oldpassword"))) {
				return fail("原密码错误");
			}
			if (np == null || np.length() < 6) {
				return fail("新密码至少6位");
			}
			u.put("password", np);
			return ok("密码修改成功", null);
		});
		s.route("POST", "api/appnew/userreport", r -> {
			if (r.s("content") == null) {
				return fail("反馈内容不能为空");
			}
			st.insert("feedback", new JSONObject().put("id", st.newId()).put("uid", r.s("uid", "")).put("typeid", r.s("typeid", ""))
					.put("content", r.s("content")).put("userinfo", r.s("userinfo", "")).put("dateline", State.nowS()));
			return ok("感谢您的反馈", null);
		});
		s.route("POST", "api/appnew/usermsg", r -> {
			if (r.s("con") == null || st.user(r.s("fromuid")) == null) {
				return fail("留言失败");
			}
			st.insert("user_msgs", new JSONObject().put("id", st.newId()).put("fromuid", r.s("fromuid")).put("type", r.s("type", "1"))
					.put("con", r.s("con")).put("dateline", State.nowS()));
			return ok("留言成功", null);
		});
		s.route("POST", "api/appnew/usermsglist", r -> {
			List<JSONObject> mine = st.where("user_msgs", "fromuid", r.s("uid"));
			return ok("获取成功", new JSONArray(State.page(mine, r.i("page", 1), r.i("pagesize", 20))));
		});
	}

	private static Object login(State st, Req r) throws Exception {
		JSONObject p = null;
		for (JSONObject o : st.rows("parents")) {
			if (o.optString("username").equals(r.s("username")) || o.optString("mobile").equals(r.s("username"))) {
				p = o;
			}
		}
		if (p == null || r.s("username") == null) {
			return fail("用户名不存在");
		}
		if (!p.optString("password").equals(r.s("password"))) {
			return fail("密码错误");
		}
		p.put("logintime", State.nowS());
		JSONObject d = new JSONObject();
		for (String k : new String[] { "username", "uid", "credits", "charges", "realname", "imsign", "usertoken",
				"tcSignature", "logintime", "mobile" }) {
			d.put(k, p.optString(k));
		}
		d.put("usertype", State.PARENT);
		// no avatar: JSON null (LoginHandler takes the text "null" for none)
		d.put("avatar", p.optString("avatar").isEmpty() ? JSONObject.NULL : State.abs(r.base, p.optString("avatar")));
		return ok("登录成功", d);
	}

	private static Object imAccounts(State st) throws Exception {
		JSONObject d = new JSONObject();
		List<JSONObject> sys = st.rows("system_accounts");
		for (int i = 0; i < sys.size(); i++) {
			JSONObject a = sys.get(i);
			d.put(String.valueOf(i), new JSONObject().put("uid", a.optString("uid")).put("realname", a.optString("realname"))
					.put("usertype", st.usertype(a)));
		}
		return ok("获取成功", d);
	}

	static boolean isMobile(String m) {
		return m != null && m.matches("1\\d{10}");
	}

	private static Object sendCode(State st, String mobile, String type, String sendway, String uid) {
		if (!isMobile(mobile)) {
			return fail("请输入正确的手机号");
		}
		JSONObject owner = st.userByLogin(mobile);
		if ("reg".equals(type) && owner != null) {
			return fail("该手机号已被注册");
		}
		if ("find".equals(type) && owner == null) {
			return fail("该手机号未注册");
		}
		if ("edit".equals(type) && owner != null && !owner.optString("uid").equals(uid)) {
			return fail("该手机号已被其他账号绑定");
		}
		st.sendCode(mobile, type, sendway);
		return ok("2".equals(sendway) ? "语音验证码已发送，请注意接听来电" : "验证码已发送，请注意查收短信", null);
	}

	private static Object registerUser(State st, Req r) throws Exception {
		String mobile = r.s("username");
		String pass = r.s("userpassword");
		if (!isMobile(mobile)) {
			return fail("请输入正确的手机号");
		}
		if (st.userByLogin(mobile) != null) {
			return fail("该手机号已被注册");
		}
		if (!st.checkCode("reg", mobile, r.s("mobile_code"))) {
			return fail("验证码错误");
		}
		if (pass == null || pass.length() < 6) {
			return fail("密码至少6位");
		}
		st.useCode("reg", mobile);
		String uid = st.newId();
		st.insert("parents", new JSONObject().put("uid", uid).put("username", mobile).put("mobile", mobile).put("password", pass)
				.put("realname", r.s("realname", mobile)).put("gender", "0").put("avatar", "").put("imsign", "p" + uid)
				.put("tcSignature", "sig-" + uid).put("usertoken", "tok-" + uid).put("credits", "0").put("charges", "0"));
		return ok("注册成功", new JSONObject().put("uid", uid));
	}

	private static Object resetPassword(State st, Req r) throws Exception {
		String mobile = r.s("emailormobile");
		String pass = r.s("newpassword");
		if (!st.checkCode("find", mobile, r.s("code"))) {
			return fail("验证码错误");
		}
		if (pass == null || pass.length() < 6) {
			return fail("密码至少6位");
		}
		// the account whose phone it is; a given uid with the same phone is preferred
		JSONObject u = st.user(r.s("uid"));
		if (u == null || !mobile.equals(u.optString("mobile"))) {
			u = st.userByLogin(mobile);
		}
		if (u == null) {
			return fail("该手机号未注册");
		}
		st.useCode("find", mobile);
		u.put("password", pass);
		return ok("密码重置成功", null);
	}

	private static Object bindMobile(State st, Req r) throws Exception {
		JSONObject u = st.user(r.s("uid"));
		String mobile = r.s("mobile");
		if (u == null) {
			return fail("用户不存在");
		}
		if (!isMobile(mobile)) {
			return fail("请输入正确的手机号");
		}
		JSONObject owner = st.userByLogin(mobile);
		if (owner != null && owner != u) {
			return fail("该手机号已被其他账号绑定");
		}
		if (!st.checkCode("edit", mobile, r.s("code"))) {
			return fail("验证码错误");
		}
		st.useCode("edit", mobile);
		u.put("mobile", mobile);
		return ok("手机号绑定成功", null);
	}
}
