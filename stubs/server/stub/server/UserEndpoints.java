// Stand-in for the backend's account area (user module's UserApi, and the choose-info/evaluation calls of
// CommonAPI): login, register, verify codes, forgotten password, profile, settings, logout. Seeded from
// stubs/server/data/user.json: table "account" (userType 1 teacher / 2 student, password = SHA-256 hex as
// CodeUtil.sha256Encode sends it), table "teacher" (the teacher's public data, by accountId) and table
// "teacher_goodat" (the character tags to choose from, sent with every login as teacherGoodat).
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

public class UserEndpoints {

    private static final Random RANDOM = new Random();

    public static void register(final StubServer server) {

        // {loginName, password, type} -> {token, loginaccount, teacher?, teacherGoodat}
        server.route("/account/login", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject account = findAccount(server, request.str("loginName"), request.num("type", 1));
                if (account == null) {
                    throw new StubServer.ApiError(1001, "账号不存在");
                }
                if (!account.get("password").getAsString().equals(request.str("password"))) {
                    throw new StubServer.ApiError(1002, "密码错误");
                }
                int uid = account.get("id").getAsInt();
                JsonObject data = profile(server, account);
                data.addProperty("token", server.newSession(uid));
                return data;
            }
        });

        // {uid} -> {loginaccount, teacher?, teacherGoodat}
        server.route("/account/home/profile", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                return profile(server, account(server, request));
            }
        });

        // {uid} -> {evalutaionState}: 1 when the student has done the evaluation (chosen sex...)
        server.route("/account/confirmEvaluation", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject data = new JsonObject();
                data.add("evalutaionState", account(server, request).get("evalutaionState"));
                return data;
            }
        });

        // {uid, field: value...}: the account's own fields, the rest on the teacher row (teachers)
        server.route("/account/setting/set", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject account = account(server, request);
                JsonObject teacher = server.find("teacher", "accountId", account.get("id").getAsInt());
                for (Map.Entry<String, JsonElement> e : request.params.entrySet()) {
                    // the teacher's price is kept as priceMin
                    String key = "price".equals(e.getKey()) ? "priceMin" : e.getKey();
                    if ("uid".equals(key) || "id".equals(key) || "password".equals(key)) {
                        continue;
                    }
                    // a birthday sent as "yyyy-M-d": kept as birthdayStr and as milliseconds
                    if ("birthday".equals(key) && !e.getValue().getAsString().matches("\\d+")) {
                        try {
                            account.addProperty("birthday", new java.text.SimpleDateFormat("yyyy-M-d")
                                    .parse(e.getValue().getAsString()).getTime());
                        } catch (java.text.ParseException pe) {
                            throw new StubServer.ApiError(1, "bad birthday: " + e.getValue().getAsString());
                        }
                        account.add("birthdayStr", e.getValue());
                        continue;
                    }
                    if (teacher != null && !account.has(key)) {
                        teacher.add(key, e.getValue());
                    } else {
                        account.add(key, e.getValue());
                    }
                    if ("nickname".equals(key) && teacher != null) {
                        teacher.add("nickName", e.getValue());
                    }
                }
                return new JsonObject();
            }
        });

        // {sex, ageRegion, learnTarget, uid}
        server.route("/account/setting/setChooseInfo", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject account = account(server, request);
                for (String key : new String[]{"sex", "ageRegion", "learnTarget"}) {
                    if (request.params.has(key)) {
                        account.add(key, request.params.get(key));
                    }
                }
                return new JsonObject();
            }
        });

        server.route("/account/finishEvaluation", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                account(server, request).addProperty("evalutaionState", 1);
                return new JsonObject();
            }
        });

        // {uid}: offline, session ended
        server.route("/account/logout", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject account = account(server, request);
                account.addProperty("onlineStatus", 0);
                server.endSession(account.get("id").getAsInt());
                return new JsonObject();
            }
        });

        // {uid, type, registerDevice}: the account is active in this role's app
        server.route("/home/getUserActive", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                account(server, request).addProperty("active", 1);
                return new JsonObject();
            }
        });

        // {phone, module: register | forgetPassword}: a new code for the phone (printed: no SMS here)
        server.route("/account/sendDynamicValidateCode", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                String phone = request.str("phone");
                String module = request.str("module");
                if ("forgetPassword".equals(module) && server.find("account", "phone", phone) == null) {
                    throw new StubServer.ApiError(1005, "该手机号未注册");
                }
                JsonObject code = new JsonObject();
                code.addProperty("phone", phone);
                code.addProperty("module", module);
                code.addProperty("code", String.valueOf(100000 + RANDOM.nextInt(900000)));
                server.table("verify_code").removeIf(row -> phone.equals(row.get("phone").getAsString())
                        && String.valueOf(module).equals(row.get("module").getAsString()));
                server.insert("verify_code", code);
                System.out.println("[stub] verify code for " + phone + " (" + module + "): " + code.get("code").getAsString());
                return new JsonObject();
            }
        });

        // {phone, code | email, nickname, password, type}
        server.route("/account/register", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                int type = request.num("type", 1);
                String phone = request.str("phone");
                String email = request.str("email");
                if (phone != null) {
                    checkCode(server, phone, "register", request.str("code"));
                }
                if (findAccount(server, phone != null ? phone : email, type) != null) {
                    throw new StubServer.ApiError(1004, "该账号已注册");
                }
                JsonObject account = new JsonObject();
                account.addProperty("userType", type);
                account.addProperty("phone", phone);
                account.addProperty("email", email);
                account.addProperty("password", request.str("password"));
                String nickname = request.str("nickname");
                account.addProperty("nickname", nickname != null ? nickname : phone.substring(phone.length() - 4));
                account.addProperty("avatarOri", "");
                account.addProperty("sex", 0);
                account.addProperty("onlineStatus", 0);
                account.addProperty("balance", 0);
                account.addProperty("registerSource", 1);
                account.addProperty("evalutaionState", 0);
                server.insert("account", account);
                if (type == 1) {
                    JsonObject teacher = new JsonObject();
                    teacher.addProperty("accountId", account.get("id").getAsInt());
                    teacher.addProperty("nickName", account.get("nickname").getAsString());
                    teacher.addProperty("timezone", "");
                    teacher.addProperty("priceMin", 1.0);
                    server.insert("teacher", teacher);
                }
                return new JsonObject();
            }
        });

        // forgotten password, step 1: {phone, code, type} -> {forgetPasswordId, forgetPasswordToken}
        server.route("/account/forgetPassword/checkCode", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                String phone = request.str("phone");
                checkCode(server, phone, "forgetPassword", request.str("code"));
                JsonObject account = findAccount(server, phone, request.num("type", 2));
                if (account == null) {
                    throw new StubServer.ApiError(1005, "该手机号未注册");
                }
                JsonObject row = new JsonObject();
                row.addProperty("accountId", account.get("id").getAsInt());
                row.addProperty("token", Long.toHexString(RANDOM.nextLong()));
                server.insert("forget_password", row);
                JsonObject data = new JsonObject();
                data.addProperty("forgetPasswordId", row.get("id").getAsInt());
                data.addProperty("forgetPasswordToken", row.get("token").getAsString());
                return data;
            }
        });

        // forgotten password, step 2: {phone, forgetPasswordId, forgetPasswordToken, password}
        server.route("/account/forgetPassword/reset", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject row = server.find("forget_password", "id", request.num("forgetPasswordId", 0));
                if (row == null || !row.get("token").getAsString().equals(request.str("forgetPasswordToken"))) {
                    throw new StubServer.ApiError(1006, "找回密码已失效，请重新获取验证码");
                }
                server.table("forget_password").remove(row);
                server.find("account", "id", row.get("accountId").getAsInt())
                        .addProperty("password", request.str("password"));
                return new JsonObject();
            }
        });
    }

    // ---------------------------------------------------------------------------------------------

    /** the account of this role whose phone, email or user name is the login name */
    private static JsonObject findAccount(StubServer server, String loginName, int type) {
        if (loginName == null) {
            return null;
        }
        synchronized (server.table("account")) {
            for (JsonObject row : server.table("account")) {
                if (row.get("userType").getAsInt() != type) {
                    continue;
                }
                for (String key : new String[]{"phone", "email", "username"}) {
                    if (row.has(key) && !row.get(key).isJsonNull() && loginName.equals(row.get(key).getAsString())) {
                        return row;
                    }
                }
            }
        }
        return null;
    }

    /** the logged-in account (token), else the account of the uid parameter */
    static JsonObject account(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        int uid = request.uid != 0 ? request.uid : request.num("uid", 0);
        JsonObject account = server.find("account", "id", uid);
        if (account == null) {
            throw new StubServer.ApiError(401, "请先登录");
        }
        return account;
    }

    /** {loginaccount, teacher, teacherGoodat} as UserBiz reads them */
    private static JsonObject profile(StubServer server, JsonObject account) {
        JsonObject data = new JsonObject();
        JsonObject loginAccount = account.deepCopy();
        loginAccount.remove("password");
        data.add("loginaccount", loginAccount);
        JsonObject teacher = server.find("teacher", "accountId", account.get("id").getAsInt());
        if (teacher != null) {
            data.add("teacher", teacher);
        }
        // the character tags a teacher chooses from
        data.add("teacherGoodat", server.gson.toJsonTree(server.table("teacher_goodat")));
        return data;
    }

    private static void checkCode(StubServer server, String phone, String module, String code) throws StubServer.ApiError {
        synchronized (server.table("verify_code")) {
            for (JsonObject row : server.table("verify_code")) {
                if (phone.equals(row.get("phone").getAsString()) && module.equals(row.get("module").getAsString())
                        && row.get("code").getAsString().equals(code)) {
                    return;
                }
            }
        }
        throw new StubServer.ApiError(1003, "验证码错误");
    }
}
