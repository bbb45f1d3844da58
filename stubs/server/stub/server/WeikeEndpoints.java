// Stand-in for the backend's micro-lesson (weike) area and the calls around a teacher (WeiKeAPI, and the
// common weike WeiKeApi): the student's course types, courses, PPT pages and the teachers who teach a course;
// the study page (modules and their progress), exercises by type; knowledge points collected during a call;
// teacher details, comments, follow; the student's call start (remaining talk time), the call's practice record
// (work_record: made at the teacher's start, paid at the student's end); the teacher's lessons
// (in class / class over) and handouts. Seeded from stubs/server/data/weike.json: weike_type, weike_course
// (pptDir: a folder of stubs/server/files with 1.png.. and knowledge_point.txt, served zipped as
// /files/<pptDir>.zip), weike_question, weike_teacher_course, weike_comment. Paths of files in the data
// ("/files/...") are answered as URLs of this server.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WeikeEndpoints {

    /** study page modules: progress field by the exercise type / module type the app sends */
    private static final String[][] MODULES = {
            {"5", "wordState"}, {"3", "choiceState"}, {"2", "sentenceState"}, {"7", "classTimeState"},
            {"8", "speakOutState"}, {"9", "sumUpState"}, {"6", "listenState"}};

    public static void register(final StubServer server) {

        // ------------------------------------------------------------------------------------------
        // student: courses
        // ------------------------------------------------------------------------------------------

        // -> [{id, name, coverUrl, numStudy, isHot, isNew, theZone}]
        server.route("/weike/student/courseTypes", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject type : rows(server, "weike_type")) {
                JsonObject item = type.deepCopy();
                item.addProperty("coverUrl", url(type, "coverUrl"));
                list.add(item);
            }
            return list;
        });

        // {typeId} -> [{id, title, titleEn, cover_url, numStudy}]
        server.route("/weike/student/courses", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject course : rows(server, "weike_course")) {
                if (course.get("typeId").getAsInt() == request.num("typeId", 0)) {
                    JsonObject item = new JsonObject();
                    item.add("id", course.get("id"));
                    item.add("title", course.get("title"));
                    item.add("titleEn", course.get("titleEn"));
                    item.addProperty("cover_url", url(course, "cover_url"));
                    item.add("numStudy", course.get("numStudy"));
                    list.add(item);
                }
            }
            return list;
        });

        // {courseId} -> {course: {id, title, titleEn, typeName, description, ppt_zip_url}, coursePptList: [{id, courseId, pageIndex, url}]}
        server.route("/weike/course/ppt", request -> {
            JsonObject course = course(server, request.num("courseId", 0));
            JsonObject info = new JsonObject();
            for (String key : new String[]{"id", "title", "titleEn", "description"}) {
                info.add(key, course.get(key));
            }
            JsonObject type = server.find("weike_type", "id", course.get("typeId").getAsInt());
            info.add("typeName", type == null ? null : type.get("name"));
            info.addProperty("ppt_zip_url", zipUrl(course));
            JsonArray pages = new JsonArray();
            for (int i = 1; i <= pageCount(course); i++) {
                JsonObject page = new JsonObject();
                page.addProperty("id", course.get("id").getAsInt() * 100 + i);
                page.add("courseId", course.get("id"));
                page.addProperty("pageIndex", i);
                page.addProperty("url", base() + "/files/" + course.get("pptDir").getAsString() + "/" + i + ".png");
                pages.add(page);
            }
            JsonObject data = new JsonObject();
            data.add("course", info);
            data.add("coursePptList", pages);
            return data;
        });

        // {courseId} -> [{accountId, nickName, avatarOri, commonPriceMin, priceMin, rating, onlineStatus}]: the
        // teachers in class for this course, online first
        server.route("/weike/course/teachers", request -> {
            List<JsonObject> teachers = new ArrayList<>();
            for (JsonObject row : rows(server, "weike_teacher_course")) {
                if (row.get("courseId").getAsInt() == request.num("courseId", 0) && row.get("status").getAsInt() == 1) {
                    JsonObject teacher = server.find("teacher", "accountId", row.get("teacherId").getAsInt());
                    JsonObject account = server.find("account", "id", row.get("teacherId").getAsInt());
                    if (teacher == null || account == null) {
                        continue;
                    }
                    JsonObject item = new JsonObject();
                    item.add("accountId", account.get("id"));
                    item.add("nickName", teacher.get("nickName"));
                    item.add("avatarOri", account.get("avatarOri"));
                    item.addProperty("priceMin", num(teacher, "priceMin"));
                    item.addProperty("commonPriceMin", commonPrice(teacher));
                    item.addProperty("rating", num(teacher, "rating"));
                    item.addProperty("onlineStatus", (int) num(account, "onlineStatus"));
                    teachers.add(item);
                }
            }
            teachers.sort((a, b) -> b.get("onlineStatus").getAsInt() - a.get("onlineStatus").getAsInt());
            JsonArray list = new JsonArray();
            teachers.forEach(list::add);
            return list;
        });

        // ------------------------------------------------------------------------------------------
        // student: study page and exercises
        // ------------------------------------------------------------------------------------------

        // {courseId, accountId} -> {microCourse, studentStudyProgress, emGroupId, chatGroupName}
        server.route("/weike/prepare/home", request -> {
            JsonObject course = course(server, request.num("courseId", 0));
            JsonObject micro = new JsonObject();
            micro.add("courseId", course.get("id"));
            micro.add("title", course.get("title"));
            micro.add("titleEn", course.get("titleEn"));
            micro.addProperty("backgroundUrl", url(course, "backgroundUrl"));
            micro.addProperty("previewUrl", url(course, "previewUrl"));
            micro.addProperty("pdfUrl", url(course, "pdfUrl"));
            JsonObject progress = progress(server, accountId(request, "accountId"), course).deepCopy();
            progress.remove("id");
            progress.remove("accountId");
            progress.remove("courseId");
            JsonObject data = new JsonObject();
            data.add("microCourse", micro);
            data.add("studentStudyProgress", progress);
            data.add("emGroupId", course.get("emGroupId"));
            data.add("chatGroupName", course.get("chatGroupName"));
            return data;
        });

        // {courseId, typeId, source} -> [{id, question, hint, info, answer, completeAnswer, img}]
        server.route("/weike/prepare/questions", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject question : rows(server, "weike_question")) {
                if (question.get("courseId").getAsInt() == request.num("courseId", 0)
                        && question.get("typeId").getAsInt() == request.num("typeId", 0)) {
                    JsonObject item = question.deepCopy();
                    item.remove("courseId");
                    item.remove("typeId");
                    if (item.has("img")) {
                        item.addProperty("img", url(question, "img"));
                    }
                    if (item.has("info") && item.get("info").isJsonArray()) {
                        JsonArray info = new JsonArray();
                        for (JsonElement e : item.getAsJsonArray("info")) {
                            String s = e.getAsString();
                            info.add(s.startsWith("/files/") ? base() + s : s);
                        }
                        item.add("info", info);
                    }
                    list.add(item);
                }
            }
            return list;
        });

        // {courseId, uid, finishState, type, source}: a study page module is done
        server.route("/weike/prepare/finish", request -> {
            JsonObject course = course(server, request.num("courseId", 0));
            JsonObject progress = progress(server, accountId(request, "uid"), course);
            String field = module(String.valueOf(request.num("type", 0)));
            if (field == null) {
                throw new StubServer.ApiError(1, "unknown module type");
            }
            if (progress.get(field).getAsInt() != 2) {
                progress.addProperty(field, request.num("finishState", 2));
                if (isDone(progress)) {
                    course.addProperty("numStudy", course.get("numStudy").getAsInt() + 1);
                }
            }
            return new JsonObject();
        });

        // ------------------------------------------------------------------------------------------
        // knowledge points of a lesson (during a call)
        // ------------------------------------------------------------------------------------------

        // {accountId, wordId}
        server.route("/weike/word/collect", request -> {
            int accountId = accountId(request, "accountId");
            int wordId = request.num("wordId", 0);
            if (collected(server, accountId, wordId) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("accountId", accountId);
                row.addProperty("wordId", wordId);
                row.addProperty("dtCreate", System.currentTimeMillis() / 1000);
                server.insert("weike_word_collect", row);
            }
            return new JsonObject();
        });

        // {accountId, wordId}
        server.route("/weike/word/uncollect", request -> {
            JsonObject row = collected(server, accountId(request, "accountId"), request.num("wordId", 0));
            if (row == null) {
                throw new StubServer.ApiError(1, "未收藏");
            }
            synchronized (server.table("weike_word_collect")) {
                server.table("weike_word_collect").remove(row);
            }
            return new JsonObject();
        });

        // {uid, courseId} -> [{id}]: the knowledge points of the course's PPT that the user collected
        server.route("/weike/word/collectedIds", request -> {
            int accountId = accountId(request, "uid");
            JsonArray list = new JsonArray();
            for (int wordId : knowledgeIds(course(server, request.num("courseId", 0)))) {
                if (collected(server, accountId, wordId) != null) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", wordId);
                    list.add(item);
                }
            }
            return list;
        });

        // ------------------------------------------------------------------------------------------
        // student: teacher details, comments, follow, call start
        // ------------------------------------------------------------------------------------------

        // {id, studentId} -> {teacher, loginaccount: {id}, flag, appointmentMsg}
        server.route("/weike/teacher/details", request -> {
            int teacherId = request.num("id", 0);
            JsonObject account = server.find("account", "id", teacherId);
            JsonObject teacher = server.find("teacher", "accountId", teacherId);
            if (account == null || teacher == null) {
                throw new StubServer.ApiError(1, "老师不存在");
            }
            int studentId = request.uid != 0 ? request.uid : request.num("studentId", 0);
            JsonObject t = new JsonObject();
            t.addProperty("accountId", teacherId);
            t.add("nickName", teacher.get("nickName"));
            t.add("avatarOri", account.get("avatarOri"));
            t.addProperty("sex", (int) num(account, "sex"));
            t.addProperty("onlineStatus", (int) num(account, "onlineStatus"));
            t.addProperty("concerned", concern(server, teacherId, studentId) == null ? 0 : 1);
            for (String key : new String[]{"voiceIntroduce", "videoIntroduce", "videoIntroduceCover", "declaration",
                    "textIntroduce", "numPhoto", "rating", "studentCount", "durationSec", "priceMin"}) {
                t.add(key, teacher.get(key));
            }
            t.addProperty("commonPriceMin", commonPrice(teacher));
            t.addProperty("numComment", comments(server, teacherId, 0).size());
            t.add("goodatLabersCN", teacher.get("goodatLabers"));
            JsonObject nation = new JsonObject();
            if (teacher.has("nation")) {
                JsonObject n = teacher.getAsJsonObject("nation");
                nation.add("imgUrl", n.get("imgUrl"));
                nation.add("nationalityCn", n.has("nationalityCn") ? n.get("nationalityCn") : n.get("nationalityEn"));
            }
            t.add("nation", nation);
            JsonObject loginAccount = new JsonObject();
            loginAccount.addProperty("id", teacherId);
            // 预约前学生需有余额
            JsonObject student = server.find("account", "id", studentId);
            boolean canBook = student != null && num(student, "balance") > 0;
            JsonObject data = new JsonObject();
            data.add("teacher", t);
            data.add("loginaccount", loginAccount);
            data.addProperty("flag", canBook ? 1 : 0);
            data.addProperty("appointmentMsg", canBook ? "" : "您的余额不足，请先充值后再预约老师");
            return data;
        });

        // {pageIndex, pageSize, teacherId, rating} -> {commentPage: {total, rows}}: newest first, rating at least
        // the given one (0: all)
        server.route("/weike/teacher/comments", request -> {
            List<JsonObject> all = comments(server, request.num("teacherId", 0), request.num("rating", 0));
            all.sort((a, b) -> Long.compare(b.get("dtCreate").getAsLong(), a.get("dtCreate").getAsLong()));
            int size = Math.max(1, request.num("pageSize", 20));
            int from = Math.max(0, (request.num("pageIndex", 1) - 1) * size);
            JsonArray rows = new JsonArray();
            for (int i = from; i < Math.min(all.size(), from + size); i++) {
                JsonObject row = all.get(i).deepCopy();
                row.addProperty("dtCreateStr", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new Date(row.get("dtCreate").getAsLong() * 1000)));
                rows.add(row);
            }
            JsonObject page = new JsonObject();
            page.addProperty("total", all.size());
            page.add("rows", rows);
            JsonObject data = new JsonObject();
            data.add("commentPage", page);
            return data;
        });

        // {teacherId, studentId}: follow, the teacher has one fan more
        server.route("/weike/teacher/concern", request -> {
            int teacherId = request.num("teacherId", 0);
            int studentId = accountId(request, "studentId");
            JsonObject teacher = server.find("teacher", "accountId", teacherId);
            if (teacher == null) {
                throw new StubServer.ApiError(1, "老师不存在");
            }
            if (concern(server, teacherId, studentId) == null) {
                JsonObject row = new JsonObject();
                row.addProperty("teacherId", teacherId);
                row.addProperty("studentId", studentId);
                server.insert("weike_concern", row);
                teacher.addProperty("studentCount", (int) num(teacher, "studentCount") + 1);
            }
            return new JsonObject();
        });

        // {teacherId, studentId}: unfollow
        server.route("/weike/teacher/unconcern", request -> {
            int teacherId = request.num("teacherId", 0);
            JsonObject row = concern(server, teacherId, accountId(request, "studentId"));
            if (row != null) {
                synchronized (server.table("weike_concern")) {
                    server.table("weike_concern").remove(row);
                }
                JsonObject teacher = server.find("teacher", "accountId", teacherId);
                teacher.addProperty("studentCount", Math.max(0, (int) num(teacher, "studentCount") - 1));
            }
            return new JsonObject();
        });

        // {studentId, teacherId, courseId?} -> {availabletime, teacherAvailabletime, device, courseFlag, practiceTime,
        // studentMsg}: the student's balance in talk seconds at this teacher's price
        server.route("/talk/student/start", request -> {
            JsonObject student = server.find("account", "id", accountId(request, "studentId"));
            JsonObject teacherAccount = server.find("account", "id", request.num("teacherId", 0));
            JsonObject teacher = server.find("teacher", "accountId", request.num("teacherId", 0));
            if (student == null || teacher == null || teacherAccount == null) {
                throw new StubServer.ApiError(1, "老师不存在");
            }
            double price = num(teacher, "priceMin");
            long seconds = price <= 0 ? 0 : (long) (num(student, "balance") / price) * 60;
            JsonObject data = new JsonObject();
            data.addProperty("availabletime", seconds);
            data.addProperty("teacherAvailabletime", 2 * 3600);
            data.addProperty("device", teacherAccount.has("device") ? teacherAccount.get("device").getAsString() : "android");
            data.addProperty("courseFlag", 0);
            data.addProperty("practiceTime", -1);
            data.addProperty("studentMsg", seconds < 60 ? "余额不足，请先充值" : "");
            return data;
        });

        // {teacherId, studentId, callId} -> the call's practice record: the teacher took the call
        server.route("/talk/teacher/start", request -> talk(server, accountId(request, "teacherId"),
                request.num("studentId", 0), request.str("callId")));

        // {teacherId, studentId, callId} -> the call's practice record {callId, durationSec, totalAmount, ...}
        server.route("/talk/teacher/end", request -> talk(server, accountId(request, "teacherId"),
                request.num("studentId", 0), request.str("callId")));

        // {teacherId, studentId, durationSec, callId} -> the call's practice record and availabletime (the student's
        // remaining talk seconds): the call is paid once, at the teacher's price per minute, from the balance
        server.route("/talk/student/end", request -> {
            JsonObject record = talk(server, request.num("teacherId", 0), accountId(request, "studentId"),
                    request.str("callId"));
            JsonObject student = server.find("account", "id", record.get("studentId").getAsInt());
            double price = num(server.find("teacher", "accountId", record.get("teacherId").getAsInt()), "priceMin");
            synchronized (record) {
                if (!record.has("paid")) {
                    int seconds = request.num("durationSec", 0);
                    double cost = Math.min(num(student, "balance"), price * seconds / 60);
                    record.addProperty("paid", true);
                    record.addProperty("durationSec", seconds);
                    record.addProperty("totalAmount", cost);
                    student.addProperty("balance", num(student, "balance") - cost);
                }
            }
            JsonObject data = record.deepCopy();
            data.addProperty("availabletime", price <= 0 ? 0 : (long) (num(student, "balance") / price) * 60);
            return data;
        });

        // ------------------------------------------------------------------------------------------
        // teacher: lessons and handouts
        // ------------------------------------------------------------------------------------------

        // {teacherId} -> [{id, name, nameEn, courseCount}]
        server.route("/weike/teacher/courseTypes", request -> {
            JsonArray list = new JsonArray();
            for (JsonObject type : rows(server, "weike_type")) {
                int count = 0;
                for (JsonObject course : rows(server, "weike_course")) {
                    if (course.get("typeId").getAsInt() == type.get("id").getAsInt()) {
                        count++;
                    }
                }
                JsonObject item = new JsonObject();
                item.add("id", type.get("id"));
                item.add("name", type.get("name"));
                item.add("nameEn", type.get("nameEn"));
                item.addProperty("courseCount", count);
                list.add(item);
            }
            return list;
        });

        // {teacherId, typeId} -> [{id, title, titleEn, cover_url, ppt_zip_url, status}]: status 1 in class, 2 not
        server.route("/weike/teacher/courses", request -> {
            int teacherId = accountId(request, "teacherId");
            JsonArray list = new JsonArray();
            for (JsonObject course : rows(server, "weike_course")) {
                if (course.get("typeId").getAsInt() == request.num("typeId", 0)) {
                    JsonObject row = teacherCourse(server, teacherId, course.get("id").getAsInt());
                    JsonObject item = courseItem(course);
                    item.addProperty("cover_url", url(course, "cover_url"));
                    item.addProperty("status", row == null ? 2 : row.get("status").getAsInt());
                    list.add(item);
                }
            }
            return list;
        });

        // {courseId, status, teacherId, deviceType} -> {courseId, status}: the teacher starts (1) or ends (2) a lesson
        server.route("/weike/teacher/course/status", request -> {
            int teacherId = accountId(request, "teacherId");
            int courseId = course(server, request.num("courseId", 0)).get("id").getAsInt();
            int status = request.num("status", 0);
            if (status != 1 && status != 2) {
                throw new StubServer.ApiError(1, "status must be 1 or 2");
            }
            JsonObject row = teacherCourse(server, teacherId, courseId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("teacherId", teacherId);
                row.addProperty("courseId", courseId);
                server.insert("weike_teacher_course", row);
            }
            row.addProperty("status", status);
            if (request.str("deviceType") != null) {
                server.find("account", "id", teacherId).addProperty("device", request.str("deviceType"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("courseId", courseId);
            data.addProperty("status", status);
            return data;
        });

        // {accountId} -> {readyCourseList, applyCourseList: [{id, title, ppt_zip_url}]}: the teacher's lessons over
        // and in class
        server.route("/weike/teacher/applyCourses", request -> {
            int teacherId = accountId(request, "accountId");
            JsonArray ready = new JsonArray();
            JsonArray apply = new JsonArray();
            for (JsonObject row : rows(server, "weike_teacher_course")) {
                if (row.get("teacherId").getAsInt() == teacherId) {
                    JsonObject course = server.find("weike_course", "id", row.get("courseId").getAsInt());
                    if (course != null) {
                        (row.get("status").getAsInt() == 1 ? apply : ready).add(courseItem(course));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("readyCourseList", ready);
            data.add("applyCourseList", apply);
            return data;
        });
    }

    // ---------------------------------------------------------------------------------------------

    /** this server as the app reaches it (garlevel.server, garlevel.port) */
    private static String base() {
        return "http://" + System.getProperty("garlevel.server", "127.0.0.1") + ":" + Integer.getInteger("garlevel.port", 8090);
    }

    /** a "/files/..." path of a row as a URL of this server, other values as they are */
    private static String url(JsonObject row, String key) {
        if (!row.has(key) || row.get(key).isJsonNull()) {
            return null;
        }
        String value = row.get(key).getAsString();
        return value.startsWith("/files/") ? base() + value : value;
    }

    private static String zipUrl(JsonObject course) {
        return base() + "/files/" + course.get("pptDir").getAsString() + ".zip";
    }

    private static JsonObject courseItem(JsonObject course) {
        JsonObject item = new JsonObject();
        item.add("id", course.get("id"));
        item.add("title", course.get("title"));
        item.add("titleEn", course.get("titleEn"));
        item.addProperty("ppt_zip_url", zipUrl(course));
        return item;
    }

    /** the practice record (work_record) of this call, made by the side that reports first */
    private static synchronized JsonObject talk(StubServer server, int teacherId, int studentId, String callId) {
        JsonObject record = server.find("work_record", "callId", callId);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("teacherId", teacherId);
            record.addProperty("studentId", studentId);
            record.addProperty("callId", callId);
            record.addProperty("dtCreate", System.currentTimeMillis());
            record.addProperty("durationSec", 0);
            record.addProperty("totalAmount", 0);
            record.addProperty("recordUrl", "");
            server.insert("work_record", record);
        }
        return record;
    }

    private static List<JsonObject> rows(StubServer server, String table) {
        synchronized (server.table(table)) {
            return new ArrayList<>(server.table(table));
        }
    }

    private static double num(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsDouble() : 0;
    }

    /** the price for students without a package: commonPriceMin when set, else the teacher's price */
    private static double commonPrice(JsonObject teacher) {
        return teacher.has("commonPriceMin") ? num(teacher, "commonPriceMin") : num(teacher, "priceMin");
    }

    /** the logged-in user, else the account id parameter */
    private static int accountId(StubServer.Request request, String key) throws StubServer.ApiError {
        int id = request.uid != 0 ? request.uid : request.num(key, 0);
        if (id == 0) {
            throw new StubServer.ApiError(401, "请先登录");
        }
        return id;
    }

    private static JsonObject course(StubServer server, int courseId) throws StubServer.ApiError {
        JsonObject course = server.find("weike_course", "id", courseId);
        if (course == null) {
            throw new StubServer.ApiError(1, "课程不存在");
        }
        return course;
    }

    /** the PPT folder of a course */
    private static File pptDir(JsonObject course) {
        return new File(System.getProperty("stub.files", "stubs/server/files"), course.get("pptDir").getAsString());
    }

    private static int pageCount(JsonObject course) {
        int count = 0;
        while (new File(pptDir(course), (count + 1) + ".png").exists()) {
            count++;
        }
        return count;
    }

    /** the ids of all knowledge points in the course's knowledge_point.txt */
    private static List<Integer> knowledgeIds(JsonObject course) {
        List<Integer> ids = new ArrayList<>();
        File file = new File(pptDir(course), "knowledge_point.txt");
        if (!file.exists()) {
            return ids;
        }
        try {
            JsonObject points = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            for (String key : points.keySet()) {
                for (JsonElement e : points.getAsJsonArray(key)) {
                    ids.add(e.getAsJsonObject().get("id").getAsInt());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad knowledge_point.txt of " + course.get("pptDir"), e);
        }
        return ids;
    }

    private static JsonObject collected(StubServer server, int accountId, int wordId) {
        for (JsonObject row : rows(server, "weike_word_collect")) {
            if (row.get("accountId").getAsInt() == accountId && row.get("wordId").getAsInt() == wordId) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject concern(StubServer server, int teacherId, int studentId) {
        for (JsonObject row : rows(server, "weike_concern")) {
            if (row.get("teacherId").getAsInt() == teacherId && row.get("studentId").getAsInt() == studentId) {
                return row;
            }
        }
        return null;
    }

    private static List<JsonObject> comments(StubServer server, int teacherId, int minRating) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows(server, "weike_comment")) {
            if (row.get("teacherId").getAsInt() == teacherId && row.get("rating").getAsDouble() >= minRating) {
                list.add(row);
            }
        }
        return list;
    }

    private static JsonObject teacherCourse(StubServer server, int teacherId, int courseId) {
        for (JsonObject row : rows(server, "weike_teacher_course")) {
            if (row.get("teacherId").getAsInt() == teacherId && row.get("courseId").getAsInt() == courseId) {
                return row;
            }
        }
        return null;
    }

    private static String module(String type) {
        for (String[] m : MODULES) {
            if (m[0].equals(type)) {
                return m[1];
            }
        }
        return null;
    }

    private static boolean isDone(JsonObject progress) {
        for (String[] m : MODULES) {
            if (progress.get(m[1]).getAsInt() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * the student's progress on a course's study page, made on first use: 1 to do, 3 when the course has no
     * such module (no exercises of that type, no class-time picture or handout)
     */
    private static JsonObject progress(StubServer server, int accountId, JsonObject course) {
        int courseId = course.get("id").getAsInt();
        synchronized (server.table("weike_progress")) {
            for (JsonObject row : server.table("weike_progress")) {
                if (row.get("accountId").getAsInt() == accountId && row.get("courseId").getAsInt() == courseId) {
                    return row;
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("accountId", accountId);
            row.addProperty("courseId", courseId);
            for (String[] m : MODULES) {
                boolean has;
                switch (m[0]) {
                    case "7":
                        has = course.has("previewUrl") || course.has("pdfUrl");
                        break;
                    case "8":
                    case "9":
                        has = true;
                        break;
                    default:
                        has = false;
                        for (JsonObject q : server.table("weike_question")) {
                            if (q.get("courseId").getAsInt() == courseId && m[0].equals(q.get("typeId").getAsString())) {
                                has = true;
                                break;
                            }
                        }
                        break;
                }
                row.addProperty(m[1], has ? 1 : 3);
            }
            return server.insert("weike_progress", row);
        }
    }
}
