// Stand-in for the backend's teacher area (app CommonAPI's teacher calls and the teacher module's TeacherAPI):
// home page (banners, system notices, going online), the teacher's appointments and weekly appointment times,
// cancelling as a teacher, time zone, password change, nationality list, profile review states, photo album, voice/video
// introductions, training pictures, wallet (bills, withdrawal), practice records and the teacher's comment on a
// student, feedback, server config and version check. Pictures and pages of the data ("/files/...", from
// stubs/server/files/teacher) are answered as URLs of this server. Seeded from stubs/server/data/teacher.json: nation,
// teacher_banner, system_inform, cultivate, server_config, app_version, album_photo, bill, work_record,
// appointment_time, appointment (seeded appointments give "inMinutes" from the server start instead of a time).
// Accounts and teachers are UserEndpoints' tables "account" and "teacher".
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TeacherEndpoints {

    /** cancellations a teacher may make in a month */
    private static final int CANCEL_PER_MONTH = 3;
    /** deducted when a teacher cancels within two hours of the appointment */
    private static final double LATE_CANCEL_FINE = 5;
    private static final double MIN_WITHDRAWAL = 100;

    public static void register(final StubServer server) {
        for (JsonObject row : server.table("appointment")) {
            if (row.has("inMinutes")) {
                row.addProperty("appointmentTime", System.currentTimeMillis() + row.get("inMinutes").getAsLong() * 60000);
                row.remove("inMinutes");
            }
        }

        // ------------------------------------------------------------------------------------------
        // home page, config
        // ------------------------------------------------------------------------------------------

        // -> {listBanner: [{imageUrl, htmlUrl, htmlTitle}]}
        server.route("/home/teacher/index", request -> {
            JsonObject data = new JsonObject();
            data.add("listBanner", withUrls(rows(server, "teacher_banner"), "imageUrl", "htmlUrl"));
            return data;
        });

        // {type} -> the newest notice of this app {id, title, content, htmlUrl}, {} when none
        server.route("/home/systemInforms", request -> {
            JsonObject newest = new JsonObject();
            for (JsonObject row : rows(server, "system_inform")) {
                if (row.get("type").getAsInt() == request.num("type", 1)
                        && (!newest.has("id") || row.get("id").getAsInt() > newest.get("id").getAsInt())) {
                    newest = row;
                }
            }
            if (!newest.has("id")) {
                return newest;
            }
            List<JsonObject> found = new ArrayList<>();
            found.add(newest);
            return withUrls(found, "htmlUrl").get(0);
        });

        // -> {closeRecharge, onlyOnePrice, noTeacherSetting}
        server.route("/home/serverConfig", request -> rows(server, "server_config").get(0));

        // {type, deviceType, versionCode, channelMark} -> {hasNewVersion, versionCode, versionName, downloadUrl}
        server.route("/home/checkVersion", request -> {
            JsonObject data = new JsonObject();
            data.addProperty("hasNewVersion", 0);
            for (JsonObject row : rows(server, "app_version")) {
                if (row.get("type").getAsInt() == request.num("type", 1)
                        && row.get("versionCode").getAsInt() > request.num("versionCode", 0)) {
                    data = row.deepCopy();
                    data.addProperty("hasNewVersion", 1);
                }
            }
            return data;
        });

        // -> {listCultivate: [{imageUrl}]}
        server.route("/home/teacher/cultivate", request -> {
            JsonObject data = new JsonObject();
            data.add("listCultivate", withUrls(rows(server, "cultivate"), "imageUrl"));
            return data;
        });

        // {teacherId}: the teacher starts working, online until going offline over the socket
        server.route("/work/teacher/start", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            if (!approved(teacher(server, account))) {
                throw new StubServer.ApiError(2001, "Your profile has not been approved yet");
            }
            account.addProperty("onlineStatus", 1);
            account.addProperty("offlineType", 0);
            return new JsonObject();
        });

        server.route("/account/heartbeat", request -> {
            UserEndpoints.account(server, request);
            return new JsonObject();
        });

        // {uid, oldPassword, newPassword} (SHA-256 hex, as the app sends them)
        server.route("/account/setting/changePassword", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            if (!account.get("password").getAsString().equals(request.str("oldPassword"))) {
                throw new StubServer.ApiError(1002, "The current password is wrong");
            }
            String newPassword = request.str("newPassword");
            if (newPassword == null || newPassword.isEmpty()) {
                throw new StubServer.ApiError(1, "newPassword is empty");
            }
            account.addProperty("password", newPassword);
            return new JsonObject();
        });

        // {uid, content}
        server.route("/account/feedback", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            String content = request.str("content");
            if (content == null || content.trim().isEmpty()) {
                throw new StubServer.ApiError(1, "content is empty");
            }
            JsonObject row = new JsonObject();
            row.addProperty("uid", account.get("id").getAsInt());
            row.addProperty("content", content);
            row.addProperty("dtCreate", System.currentTimeMillis());
            server.insert("feedback", row);
            return new JsonObject();
        });

        // ------------------------------------------------------------------------------------------
        // appointments
        // ------------------------------------------------------------------------------------------

        // {teacherId} -> {cancelNum, teacherAppointmentList: [...]}: the coming appointments, soonest first
        server.route("/appointment/teacher/list", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            int teacherId = account.get("id").getAsInt();
            long now = System.currentTimeMillis();
            List<JsonObject> coming = new ArrayList<>();
            for (JsonObject row : rows(server, "appointment")) {
                if (row.get("teacherId").getAsInt() == teacherId && row.get("state").getAsInt() == 0
                        && row.get("appointmentTime").getAsLong() > now - 30 * 60000) {
                    coming.add(row);
                }
            }
            coming.sort((a, b) -> Long.compare(a.get("appointmentTime").getAsLong(), b.get("appointmentTime").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject row : coming) {
                JsonObject student = server.find("account", "id", row.get("studentId").getAsInt());
                long minutes = Math.max(0, (row.get("appointmentTime").getAsLong() - now) / 60000);
                JsonObject item = new JsonObject();
                item.addProperty("appointmentTeacherStudentId", row.get("id").getAsInt());
                item.addProperty("studentId", row.get("studentId").getAsInt());
                item.addProperty("nickName", student == null ? "" : student.get("nickname").getAsString());
                item.addProperty("avatarOri", student == null ? "" : student.get("avatarOri").getAsString());
                item.addProperty("appointmentTime", row.get("appointmentTime").getAsLong());
                item.addProperty("countDown", (minutes / 60 > 0 ? minutes / 60 + "h" : "") + minutes % 60 + "mins");
                item.addProperty("courseId", row.has("courseId") ? row.get("courseId").getAsInt() : 0);
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("cancelNum", Math.max(0, CANCEL_PER_MONTH - cancelsThisMonth(server, teacherId)));
            data.add("teacherAppointmentList", list);
            return data;
        });

        // {studentId, teacherId, appointmentTeacherStudentId, cancelReason}: the teacher cancels; the student's deposit
        // comes back; within two hours of the appointment the fine is taken from the teacher's balance
        server.route("/appointment/teacher/cancel", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            int teacherId = account.get("id").getAsInt();
            JsonObject row = server.find("appointment", "id", request.num("appointmentTeacherStudentId", 0));
            if (row == null || row.get("teacherId").getAsInt() != teacherId || row.get("state").getAsInt() != 0) {
                throw new StubServer.ApiError(3001, "The appointment does not exist");
            }
            if (cancelsThisMonth(server, teacherId) >= CANCEL_PER_MONTH) {
                throw new StubServer.ApiError(3002, "No cancellation available this month");
            }
            long now = System.currentTimeMillis();
            row.addProperty("state", 1);
            row.addProperty("cancelBy", "teacher");
            row.addProperty("cancelReason", request.str("cancelReason"));
            row.addProperty("dtCancel", now);
            JsonObject student = server.find("account", "id", row.get("studentId").getAsInt());
            if (student != null && row.has("deposit")) {
                student.addProperty("balance", student.get("balance").getAsDouble() + row.get("deposit").getAsDouble());
            }
            if (row.get("appointmentTime").getAsLong() - now < 2 * 3600000L) {
                account.addProperty("balance", account.get("balance").getAsDouble() - LATE_CANCEL_FINE);
                addBill(server, teacherId, 3, "Late cancellation", LATE_CANCEL_FINE);
            }
            return new JsonObject();
        });

        // {teacherId} -> [{weekType, appointmentIds}]
        server.route("/appointment/teacher/times", request -> {
            int teacherId = UserEndpoints.account(server, request).get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonObject row : rows(server, "appointment_time")) {
                if (row.get("teacherId").getAsInt() == teacherId) {
                    JsonObject item = new JsonObject();
                    item.add("weekType", row.get("weekType"));
                    item.add("appointmentIds", row.get("appointmentIds"));
                    list.add(item);
                }
            }
            return list;
        });

        // {teacherId, weekType 1-7, appointmentIds "0,1,..." (half hours of the day)}
        server.route("/appointment/teacher/setTimes", request -> {
            int teacherId = UserEndpoints.account(server, request).get("id").getAsInt();
            int weekType = request.num("weekType", 0);
            if (weekType < 1 || weekType > 7) {
                throw new StubServer.ApiError(1, "weekType must be 1-7");
            }
            String ids = request.str("appointmentIds");
            if (ids != null && !ids.isEmpty()) {
                for (String id : ids.split(",")) {
                    int slot = Integer.parseInt(id.trim());
                    if (slot < 0 || slot > 47) {
                        throw new StubServer.ApiError(1, "bad time: " + id);
                    }
                }
            }
            JsonObject row = null;
            for (JsonObject r : rows(server, "appointment_time")) {
                if (r.get("teacherId").getAsInt() == teacherId && r.get("weekType").getAsInt() == weekType) {
                    row = r;
                }
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("teacherId", teacherId);
                row.addProperty("weekType", weekType);
                server.insert("appointment_time", row);
            }
            row.addProperty("appointmentIds", ids == null ? "" : ids);
            return new JsonObject();
        });

        // ------------------------------------------------------------------------------------------
        // profile
        // ------------------------------------------------------------------------------------------

        // {uid, timezone}: the teacher's time zone; the weekly appointment times are cleared
        server.route("/account/setting/changeTimezone", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            JsonObject teacher = teacher(server, account);
            teacher.addProperty("timezone", request.str("timezone"));
            int teacherId = account.get("id").getAsInt();
            synchronized (server.table("appointment_time")) {
                server.table("appointment_time").removeIf(r -> r.get("teacherId").getAsInt() == teacherId);
            }
            return new JsonObject();
        });

        // -> [{id, nationalityEn, imgUrl}] sorted by name
        server.route("/system/nation/list", request -> {
            List<JsonObject> nations = rows(server, "nation");
            nations.sort((a, b) -> a.get("nationalityEn").getAsString().compareTo(b.get("nationalityEn").getAsString()));
            return array(nations);
        });

        // {uId, nationId}
        server.route("/account/setting/setNation", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            JsonObject nation = server.find("nation", "id", request.num("nationId", 0));
            if (nation == null) {
                throw new StubServer.ApiError(1, "no such nationality");
            }
            teacher(server, account).add("nation", nation.deepCopy());
            return new JsonObject();
        });

        // {accountId} -> review states of the public profile (0 not modified, 1 waiting, 2 passed, 3 failed)
        server.route("/account/teacher/modifyInfo", request -> {
            JsonObject teacher = teacher(server, UserEndpoints.account(server, request));
            JsonObject data = new JsonObject();
            data.addProperty("textIntroduce", str(teacher, "textIntroduce"));
            data.addProperty("goodatString", String.join(",", goodats(teacher)));
            data.addProperty("textIntroduceState", num(teacher, "textState"));
            data.addProperty("voiceIntroduceState", num(teacher, "voiceState"));
            data.addProperty("videoIntroduceState", num(teacher, "videoState"));
            data.addProperty("videoIntroduceCoverState", num(teacher, "videoIntroduceCoverState"));
            data.addProperty("goodatState", num(teacher, "goodatState"));
            return data;
        });

        // {uid} -> voice and video introductions: old = approved, new = waiting for review
        server.route("/account/home/getAudioAndVideoByUid", request -> {
            JsonObject teacher = server.find("teacher", "accountId", request.num("uid", 0));
            if (teacher == null) {
                throw new StubServer.ApiError(1, "no such teacher");
            }
            JsonObject data = new JsonObject();
            introduction(data, teacher, "Voice", "voiceIntroduce", "voiceSpan", "dtVoiceUpdate", "voiceState");
            introduction(data, teacher, "Video", "videoIntroduce", "videoSpan", "dtVideoUpdate", "videoState");
            return data;
        });

        // {uid, goodats "a,b"}: the teacher's character tags
        server.route("/account/setting/setGoodat", request -> {
            JsonObject teacher = teacher(server, UserEndpoints.account(server, request));
            JsonArray labels = new JsonArray();
            String goodats = request.str("goodats");
            if (goodats != null && !goodats.isEmpty()) {
                for (String label : goodats.split(",")) {
                    labels.add(label.trim());
                }
            }
            teacher.add("goodatLabers", labels);
            return new JsonObject();
        });

        // ------------------------------------------------------------------------------------------
        // photo album (uid: the album's teacher)
        // ------------------------------------------------------------------------------------------

        // {uid, pageIndex, pageSize} -> {albumList: {total, rows: [{id, url}]}}
        server.route("/album/list", request -> {
            int uid = request.num("uid", request.uid);
            List<JsonObject> photos = new ArrayList<>();
            for (JsonObject row : rows(server, "album_photo")) {
                if (row.get("uid").getAsInt() == uid) {
                    photos.add(row);
                }
            }
            JsonObject data = new JsonObject();
            data.add("albumList", page(photos, request));
            return data;
        });

        // {uid, urls "a,b"}: photos uploaded to Qiniu are added to the album
        server.route("/album/batchUploadCallback", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            String urls = request.str("urls");
            if (urls == null || urls.isEmpty()) {
                throw new StubServer.ApiError(1, "urls is empty");
            }
            for (String url : urls.split(",")) {
                addPhoto(server, account, url);
            }
            return new JsonObject();
        });

        // {uid, url}
        server.route("/album/uploadCallback", request -> {
            addPhoto(server, UserEndpoints.account(server, request), request.str("url"));
            return new JsonObject();
        });

        // {ids "1,2"}: only the logged-in teacher's own photos
        server.route("/album/photo/batch-delete", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            int uid = account.get("id").getAsInt();
            String ids = request.str("ids");
            if (ids == null || ids.isEmpty()) {
                throw new StubServer.ApiError(1, "ids is empty");
            }
            for (String id : ids.split(",")) {
                JsonObject photo = server.find("album_photo", "id", id.trim());
                if (photo != null && photo.get("uid").getAsInt() == uid) {
                    synchronized (server.table("album_photo")) {
                        server.table("album_photo").remove(photo);
                    }
                }
            }
            updatePhotoCount(server, account);
            return new JsonObject();
        });

        // ------------------------------------------------------------------------------------------
        // wallet
        // ------------------------------------------------------------------------------------------

        // {uid, pageIndex, pageSize} -> {balance, totalIncome, billPage: {total, rows}}, newest first
        server.route("/account/bill/list", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            int uid = account.get("id").getAsInt();
            List<JsonObject> bills = new ArrayList<>();
            double income = 0;
            for (JsonObject row : rows(server, "bill")) {
                if (row.get("uid").getAsInt() == uid) {
                    bills.add(row);
                    if (row.get("type").getAsInt() == 1) {
                        income += row.get("amount").getAsDouble();
                    }
                }
            }
            bills.sort((a, b) -> Long.compare(b.get("dtCreate").getAsLong(), a.get("dtCreate").getAsLong()));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject bill : bills) {
                JsonObject item = bill.deepCopy();
                item.addProperty("dtCreateStr", date(bill.get("dtCreate").getAsLong()));
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.addProperty("balance", account.get("balance").getAsDouble());
            data.addProperty("totalIncome", income);
            data.add("billPage", page(list, request));
            return data;
        });

        // {uid, amount, cashAccount, realName, cashType 1 Alipay / 3 PayPal}
        server.route("/account/cash/apply", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            double amount = Double.parseDouble(request.str("amount"));
            String cashAccount = request.str("cashAccount");
            if (cashAccount == null || cashAccount.isEmpty() || request.str("realName") == null) {
                throw new StubServer.ApiError(1, "account and real name are required");
            }
            if (amount < MIN_WITHDRAWAL) {
                throw new StubServer.ApiError(4001, "At least ¥100 can be withdrawn at a time");
            }
            double balance = account.get("balance").getAsDouble();
            if (amount > balance) {
                throw new StubServer.ApiError(4002, "Your balance is not enough");
            }
            account.addProperty("balance", balance - amount);
            JsonObject apply = new JsonObject();
            apply.addProperty("uid", account.get("id").getAsInt());
            apply.addProperty("amount", amount);
            apply.addProperty("cashAccount", cashAccount);
            apply.addProperty("realName", request.str("realName"));
            apply.addProperty("cashType", request.num("cashType", 1));
            apply.addProperty("dtCreate", System.currentTimeMillis());
            server.insert("cash_apply", apply);
            addBill(server, account.get("id").getAsInt(), 2,
                    "Withdrawal to " + (request.num("cashType", 1) == 3 ? "PayPal" : "Alipay"), amount);
            return new JsonObject();
        });

        // ------------------------------------------------------------------------------------------
        // practice records, the teacher's comment on a student
        // ------------------------------------------------------------------------------------------

        // {type 1 teacher / 2 student, uid, pageIndex, pageSize} -> {workRecordPage: {total, rows}}, newest first;
        // each row shows the other party; for the teacher also the teacher's own comment (teaComment, comment, rating)
        server.route("/work/record/list", request -> {
            int uid = UserEndpoints.account(server, request).get("id").getAsInt();
            boolean teacherSide = request.num("type", 1) == 1;
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject row : rows(server, "work_record")) {
                if (row.get(teacherSide ? "teacherId" : "studentId").getAsInt() == uid) {
                    records.add(row);
                }
            }
            records.sort((a, b) -> Long.compare(b.get("dtCreate").getAsLong(), a.get("dtCreate").getAsLong()));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : records) {
                JsonObject other = server.find("account", "id", row.get(teacherSide ? "studentId" : "teacherId").getAsInt());
                JsonObject item = row.deepCopy();
                item.addProperty("nickName", other == null ? "" : other.get("nickname").getAsString());
                item.addProperty("avatarOri", other == null ? "" : other.get("avatarOri").getAsString());
                item.addProperty("dtCreateStr", date(row.get("dtCreate").getAsLong()));
                JsonObject comment = teacherComment(server, row.get("id").getAsInt());
                item.addProperty("teaComment", comment == null ? 0 : 1);
                if (teacherSide && comment != null) {
                    item.addProperty("comment", comment.get("content").getAsString());
                    item.addProperty("rating", Math.round(averageScore(comment)));
                }
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("workRecordPage", page(list, request));
            return data;
        });

        // {workRecordId, type 2 (teacher on student), content, keyPoint, pronunciationScore, vocabularyScore,
        // grammarScore, listeningScore, environmentScore, expressScore}
        server.route("/work/comment/v20", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            JsonObject record = server.find("work_record", "id", request.num("workRecordId", 0));
            if (record == null || record.get("teacherId").getAsInt() != account.get("id").getAsInt()) {
                throw new StubServer.ApiError(1, "no such practice record");
            }
            if (teacherComment(server, record.get("id").getAsInt()) != null) {
                throw new StubServer.ApiError(5001, "You have commented on this practice");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("workRecordId", record.get("id").getAsInt());
            comment.addProperty("type", request.num("type", 2));
            comment.addProperty("content", request.str("content"));
            comment.addProperty("keyPoint", request.str("keyPoint"));
            for (String key : SCORES) {
                comment.addProperty(key, request.num(key, 0));
            }
            comment.addProperty("dtCreate", System.currentTimeMillis());
            server.insert("work_comment", comment);
            return new JsonObject();
        });

        // {workRecordId} -> the teacher's comment and the student's name
        server.route("/work/comment/detail", request -> {
            JsonObject record = server.find("work_record", "id", request.num("workRecordId", 0));
            JsonObject comment = record == null ? null : teacherComment(server, record.get("id").getAsInt());
            if (comment == null) {
                throw new StubServer.ApiError(1, "no comment");
            }
            JsonObject student = server.find("account", "id", record.get("studentId").getAsInt());
            JsonObject data = comment.deepCopy();
            data.addProperty("nickName", student == null ? "" : student.get("nickname").getAsString());
            data.addProperty("dtCreateStr", date(comment.get("dtCreate").getAsLong()));
            return data;
        });
    }

    private static final String[] SCORES = {"pronunciationScore", "vocabularyScore", "grammarScore",
            "listeningScore", "environmentScore", "expressScore"};

    // ---------------------------------------------------------------------------------------------

    private static List<JsonObject> rows(StubServer server, String table) {
        synchronized (server.table(table)) {
            return new ArrayList<>(server.table(table));
        }
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        synchronized (rows) {
            for (JsonObject row : rows) {
                array.add(row);
            }
        }
        return array;
    }

    /** copies of the rows whose "/files/..." paths are URLs of this server (garlevel.server, garlevel.port) */
    private static JsonArray withUrls(List<JsonObject> rows, String... keys) {
        String base = "http://" + System.getProperty("garlevel.server", "127.0.0.1") + ":" + Integer.getInteger("garlevel.port", 8090);
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject item = row.deepCopy();
            for (String key : keys) {
                String value = str(row, key);
                item.addProperty(key, value.startsWith("/files/") ? base + value : value);
            }
            array.add(item);
        }
        return array;
    }

    /** {total, rows} of the page asked by pageIndex (from 1) and pageSize */
    private static JsonObject page(List<JsonObject> rows, StubServer.Request request) {
        int pageSize = request.num("pageSize", 10);
        int from = (request.num("pageIndex", 1) - 1) * pageSize;
        JsonObject page = new JsonObject();
        page.addProperty("total", rows.size());
        page.add("rows", array(from < rows.size() ? rows.subList(Math.max(from, 0), Math.min(from + pageSize, rows.size()))
                : new ArrayList<JsonObject>()));
        return page;
    }

    private static JsonObject teacher(StubServer server, JsonObject account) throws StubServer.ApiError {
        JsonObject teacher = server.find("teacher", "accountId", account.get("id").getAsInt());
        if (teacher == null) {
            throw new StubServer.ApiError(1, "not a teacher");
        }
        return teacher;
    }

    /** one of the text, voice and video introductions passed review */
    private static boolean approved(JsonObject teacher) {
        return num(teacher, "textState") == 2 || num(teacher, "voiceState") == 2 || num(teacher, "videoState") == 2;
    }

    private static int num(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsInt() : 0;
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static List<String> goodats(JsonObject teacher) {
        List<String> list = new ArrayList<>();
        if (teacher.has("goodatLabers")) {
            for (int i = 0; i < teacher.getAsJsonArray("goodatLabers").size(); i++) {
                list.add(teacher.getAsJsonArray("goodatLabers").get(i).getAsString());
            }
        }
        return list;
    }

    /** old<Kind>Introduce... when the introduction passed review, new<Kind>Introduce... while waiting */
    private static void introduction(JsonObject data, JsonObject teacher, String kind, String urlKey, String spanKey,
                                     String dateKey, String stateKey) {
        String url = str(teacher, urlKey);
        if (url.isEmpty()) {
            return;
        }
        String prefix = num(teacher, stateKey) == 2 ? "old" : "new";
        data.addProperty(prefix + kind + "Introduce", url);
        data.addProperty(prefix + kind + "IntroduceDtUpdate", str(teacher, dateKey));
        data.addProperty(prefix + kind + "IntroduceSpan", num(teacher, spanKey));
    }

    private static void addPhoto(StubServer server, JsonObject account, String url) throws StubServer.ApiError {
        if (url == null || url.trim().isEmpty()) {
            throw new StubServer.ApiError(1, "url is empty");
        }
        JsonObject photo = new JsonObject();
        photo.addProperty("uid", account.get("id").getAsInt());
        photo.addProperty("url", url.trim());
        server.insert("album_photo", photo);
        updatePhotoCount(server, account);
    }

    private static void updatePhotoCount(StubServer server, JsonObject account) throws StubServer.ApiError {
        int uid = account.get("id").getAsInt();
        int count = 0;
        for (JsonObject row : rows(server, "album_photo")) {
            if (row.get("uid").getAsInt() == uid) {
                count++;
            }
        }
        teacher(server, account).addProperty("numPhoto", count);
    }

    /** type 1 income, 2 withdrawal, 3 fine */
    private static void addBill(StubServer server, int uid, int type, String title, double amount) {
        JsonObject bill = new JsonObject();
        bill.addProperty("uid", uid);
        bill.addProperty("type", type);
        bill.addProperty("title", title);
        bill.addProperty("amount", amount);
        bill.addProperty("dtCreate", System.currentTimeMillis());
        server.insert("bill", bill);
    }

    private static int cancelsThisMonth(StubServer server, int teacherId) {
        Calendar month = Calendar.getInstance();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.HOUR_OF_DAY, 0);
        month.set(Calendar.MINUTE, 0);
        month.set(Calendar.SECOND, 0);
        int count = 0;
        for (JsonObject row : rows(server, "appointment")) {
            if (row.get("teacherId").getAsInt() == teacherId && "teacher".equals(str(row, "cancelBy"))
                    && row.get("dtCancel").getAsLong() >= month.getTimeInMillis()) {
                count++;
            }
        }
        return count;
    }

    private static JsonObject teacherComment(StubServer server, int workRecordId) {
        for (JsonObject row : rows(server, "work_comment")) {
            if (row.get("workRecordId").getAsInt() == workRecordId && row.get("type").getAsInt() == 2) {
                return row;
            }
        }
        return null;
    }

    private static double averageScore(JsonObject comment) {
        double sum = 0;
        for (String key : SCORES) {
            sum += num(comment, key);
        }
        return sum / SCORES.length;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}
