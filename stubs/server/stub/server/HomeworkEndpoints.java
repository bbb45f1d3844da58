// Stand-in for the backend's homework area (app CommonAPI's /homework/... calls) and the teacher's group list:
// teachers publish homework (at once or timed) to a group or to all students, change, cancel and remind; students
// see the published homework of their groups, hand in an answer (twice at most: the second after the first is
// corrected) and change it until it is corrected; teachers correct answers with comments; the homework library is a
// tree of folders whose last level (courses) holds homework. Seeded from stubs/server/data/homework.json: homework
// (a seeded homework gives "agoMinutes" instead of its times), homework_answer, homework_comment, homework_remind,
// hw_lib_dir, hw_bank. Accounts are UserEndpoints' table "account", groups ImEndpoints' chat_group(_member).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeworkEndpoints {

    /** answers a student may hand in for one homework */
    private static final int MAX_ANSWERS = 2;

    public static void register(final StubServer server) {
        for (JsonObject row : server.table("homework")) {
            if (row.has("agoMinutes")) {
                long time = System.currentTimeMillis() - row.get("agoMinutes").getAsLong() * 60000;
                row.addProperty("createTime", time);
                row.addProperty("pubTime", time);
                row.remove("agoMinutes");
            }
        }

        // ------------------------------------------------------------------------------------------
        // teacher
        // ------------------------------------------------------------------------------------------

        // {content: {title, teacherId, groupId, questionList}, pubSource, timingTime (-1: now)}
        // -> {homeworkId, createTime, emGroupId}
        server.route("/homework/teacher/save", request -> {
            JsonObject teacher = UserEndpoints.account(server, request);
            JsonObject content = content(request);
            long now = System.currentTimeMillis();
            long timing = Long.parseLong(request.str("timingTime") == null ? "-1" : request.str("timingTime"));
            JsonObject row = new JsonObject();
            row.addProperty("teacherId", teacher.get("id").getAsInt());
            row.addProperty("groupId", num(content, "groupId"));
            row.addProperty("title", str(content, "title"));
            row.add("questionList", questions(content));
            row.addProperty("pubSource", request.num("pubSource", 1));
            row.addProperty("createTime", now);
            row.addProperty("pubTime", timing > now ? timing : now);
            server.insert("homework", row);
            JsonObject data = new JsonObject();
            data.addProperty("homeworkId", row.get("id").getAsInt());
            data.addProperty("createTime", dateTime(now));
            data.addProperty("emGroupId", num(row, "groupId") == 0 ? "" : String.valueOf(num(row, "groupId")));
            return data;
        });

        // {homeworkId, content}: the teacher changes his homework
        server.route("/homework/teacher/update", request -> {
            JsonObject homework = ownHomework(server, request);
            JsonObject content = content(request);
            homework.addProperty("title", str(content, "title"));
            homework.add("questionList", questions(content));
            if (num(content, "groupId") != 0) {
                homework.addProperty("groupId", num(content, "groupId"));
            }
            return new JsonObject();
        });

        // {teacherId, homeworkId}: deletes (or cancels a timed) homework with its answers
        server.route("/homework/teacher/delete", request -> {
            JsonObject homework = ownHomework(server, request);
            int homeworkId = homework.get("id").getAsInt();
            synchronized (server.table("homework")) {
                server.table("homework").remove(homework);
            }
            synchronized (server.table("homework_answer")) {
                server.table("homework_answer").removeIf(r -> num(r, "homeworkId") == homeworkId);
            }
            synchronized (server.table("homework_remind")) {
                server.table("homework_remind").removeIf(r -> num(r, "homeworkId") == homeworkId);
            }
            return new JsonObject();
        });

        // {accountId (0: all teachers), groupId (0: all groups)} -> [homework], newest first
        server.route("/homework/teacher/list", request -> {
            UserEndpoints.account(server, request);
            int accountId = request.num("accountId", 0);
            int groupId = request.num("groupId", 0);
            long now = System.currentTimeMillis();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : rows(server, "homework")) {
                if ((accountId == 0 || num(row, "teacherId") == accountId) && (groupId == 0 || num(row, "groupId") == groupId)) {
                    found.add(row);
                }
            }
            found.sort((a, b) -> Long.compare(b.get("pubTime").getAsLong(), a.get("pubTime").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject row : found) {
                JsonObject teacher = server.find("account", "id", num(row, "teacherId"));
                long pubTime = row.get("pubTime").getAsLong();
                JsonObject item = new JsonObject();
                item.addProperty("homeworkId", row.get("id").getAsInt());
                item.addProperty("homeworkCover", cover(row));
                item.addProperty("title", str(row, "title"));
                item.addProperty("brief", brief(row));
                item.addProperty("nickName", teacher == null ? "" : str(teacher, "nickname"));
                item.addProperty("avatarOri", teacher == null ? "" : str(teacher, "avatarOri"));
                item.addProperty("pubState", pubTime <= now ? 1 : 0);
                item.addProperty("beforeTime", beforeTime(pubTime));
                item.addProperty("pubTime", String.valueOf(pubTime));
                item.addProperty("createTime", dateTime(row.get("createTime").getAsLong()));
                item.addProperty("pushTime", day(pubTime));
                list.add(item);
            }
            return list;
        });

        // {homeworkId} -> {homeworkId, homework: {title, groupId, questionList}}
        server.route("/homework/info", request -> {
            UserEndpoints.account(server, request);
            JsonObject homework = homework(server, request.num("homeworkId", 0));
            JsonObject data = new JsonObject();
            data.addProperty("homeworkId", homework.get("id").getAsInt());
            data.add("homework", homeworkContent(homework));
            return data;
        });

        // {homeworkId} -> {homework, finishedList, unfinishedList}: the students of the homework's group
        server.route("/homework/teacher/detail", request -> {
            UserEndpoints.account(server, request);
            JsonObject homework = homework(server, request.num("homeworkId", 0));
            int homeworkId = homework.get("id").getAsInt();
            JsonArray finished = new JsonArray();
            JsonArray unfinished = new JsonArray();
            for (JsonObject student : students(server, num(homework, "groupId"))) {
                int studentId = student.get("id").getAsInt();
                JsonObject item = new JsonObject();
                item.addProperty("accountId", studentId);
                item.addProperty("nickName", str(student, "nickname"));
                item.addProperty("avatarOri", str(student, "avatarOri"));
                List<JsonObject> answers = answers(server, homeworkId, studentId);
                if (answers.isEmpty()) {
                    JsonObject remind = remind(server, homeworkId, studentId);
                    long readTime = remind == null ? 0 : remind.get("readTime").getAsLong();
                    item.addProperty("readState", remind == null ? 0 : 1);
                    item.addProperty("hasRead", readTime > 0 ? 1 : 0);
                    item.addProperty("readTime", readTime > 0 ? dateTime(readTime) : "");
                    unfinished.add(item);
                } else {
                    JsonObject last = answers.get(answers.size() - 1);
                    boolean corrected = !comments(server, last.get("id").getAsInt()).isEmpty();
                    item.addProperty("isComment", (answers.size() - 1) * 2 + (corrected ? 1 : 0));
                    item.addProperty("answerTime", dateTime(last.get("createTime").getAsLong()));
                    finished.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("homework", homeworkContent(homework));
            data.add("finishedList", finished);
            data.add("unfinishedList", unfinished);
            return data;
        });

        // {teacherId, homeworkId, studentIdStr "1,2"}: reminds students to hand in
        server.route("/homework/teacher/remind", request -> {
            UserEndpoints.account(server, request);
            int homeworkId = homework(server, request.num("homeworkId", 0)).get("id").getAsInt();
            String ids = request.str("studentIdStr");
            for (String id : (ids == null ? "" : ids).split(",")) {
                if (id.trim().isEmpty()) {
                    continue;
                }
                int studentId = Integer.parseInt(id.trim());
                JsonObject remind = remind(server, homeworkId, studentId);
                if (remind == null) {
                    remind = new JsonObject();
                    remind.addProperty("homeworkId", homeworkId);
                    remind.addProperty("studentId", studentId);
                    server.insert("homework_remind", remind);
                }
                remind.addProperty("remindTime", System.currentTimeMillis());
                remind.addProperty("readTime", 0);
            }
            return new JsonObject();
        });

        // {homeworkId, studentId} -> {homework, theFirstTime: {answer, listComment}, theSecondTime}
        server.route("/homework/teacher/correctInfo", request -> {
            UserEndpoints.account(server, request);
            return answerTimes(server, homework(server, request.num("homeworkId", 0)), request.num("studentId", 0));
        });

        // {answerId, studentId, content}: the teacher's comment on an answer
        server.route("/homework/teacher/comment", request -> {
            JsonObject teacher = UserEndpoints.account(server, request);
            JsonObject answer = server.find("homework_answer", "id", request.num("answerId", 0));
            if (answer == null) {
                throw new StubServer.ApiError(7001, "作业不存在");
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("answerId", answer.get("id").getAsInt());
            comment.addProperty("teacherId", teacher.get("id").getAsInt());
            comment.add("questionList", questions(content(request)));
            comment.addProperty("createTime", System.currentTimeMillis());
            server.insert("homework_comment", comment);
            return new JsonObject();
        });

        // {teacherId} -> {chatGroupList: [{id, groupName, emGroupId}]}: the groups the teacher owns or is in
        server.route("/group/teacher/list", request -> {
            int teacherId = UserEndpoints.account(server, request).get("id").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonObject group : rows(server, "chat_group")) {
                int groupId = num(group, "emGroupId");
                if (num(group, "ownerId") == teacherId || isMember(server, groupId, teacherId)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", groupId);
                    item.addProperty("groupName", str(group, "groupName"));
                    item.addProperty("emGroupId", String.valueOf(groupId));
                    list.add(item);
                }
            }
            JsonObject data = new JsonObject();
            data.add("chatGroupList", list);
            return data;
        });

        // ------------------------------------------------------------------------------------------
        // homework library
        // ------------------------------------------------------------------------------------------

        // {parentId (MIN_VALUE: the top), courseType, level, lastFlag (1: the homework of a course)}
        // -> {list: [{parentId (the item's own id), courseType, name, level (of its children), lastFlag, coverUrl, brief}]}
        server.route("/homework/lib/level", request -> {
            UserEndpoints.account(server, request);
            int parentId = request.num("parentId", Integer.MIN_VALUE);
            int level = request.num("level", 1) + 1;
            JsonArray list = new JsonArray();
            if (request.num("lastFlag", 0) == 1) {
                for (JsonObject bank : rows(server, "hw_bank")) {
                    if (num(bank, "courseId") == parentId) {
                        JsonObject item = new JsonObject();
                        item.addProperty("parentId", bank.get("id").getAsInt());
                        item.addProperty("courseType", num(bank, "courseType"));
                        item.addProperty("name", str(bank, "title"));
                        item.addProperty("level", level);
                        item.addProperty("lastFlag", 0);
                        item.addProperty("coverUrl", cover(bank));
                        item.addProperty("brief", brief(bank));
                        list.add(item);
                    }
                }
            } else {
                int parent = parentId == Integer.MIN_VALUE ? 0 : parentId;
                for (JsonObject dir : rows(server, "hw_lib_dir")) {
                    if (num(dir, "parentId") == parent) {
                        JsonObject item = new JsonObject();
                        item.addProperty("parentId", dir.get("id").getAsInt());
                        item.addProperty("courseType", num(dir, "courseType"));
                        item.addProperty("name", str(dir, "name"));
                        item.addProperty("level", level);
                        item.addProperty("lastFlag", num(dir, "lastFlag"));
                        list.add(item);
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });

        // {bankId} -> {homeworkQuestionBank: {id}, homeworkQuestionBankContent: {title, questionList}}
        server.route("/homework/lib/detail", request -> {
            UserEndpoints.account(server, request);
            JsonObject bank = bank(server, request.num("bankId", 0));
            JsonObject info = new JsonObject();
            info.addProperty("id", bank.get("id").getAsInt());
            JsonObject content = new JsonObject();
            content.addProperty("title", str(bank, "title"));
            content.add("questionList", bank.get("questionList"));
            JsonObject data = new JsonObject();
            data.add("homeworkQuestionBank", info);
            data.add("homeworkQuestionBankContent", content);
            return data;
        });

        // {content, courseType, courseId}: adds homework to a course of the library
        server.route("/homework/lib/add", request -> {
            JsonObject teacher = UserEndpoints.account(server, request);
            JsonObject course = server.find("hw_lib_dir", "id", request.num("courseId", 0));
            if (course == null || num(course, "lastFlag") != 1) {
                throw new StubServer.ApiError(7101, "请选择课程");
            }
            JsonObject content = content(request);
            JsonObject bank = new JsonObject();
            bank.addProperty("courseId", course.get("id").getAsInt());
            bank.addProperty("courseType", num(course, "courseType"));
            bank.addProperty("teacherId", teacher.get("id").getAsInt());
            bank.addProperty("title", str(content, "title"));
            bank.add("questionList", questions(content));
            server.insert("hw_bank", bank);
            return new JsonObject();
        });

        // {bankId, content}
        server.route("/homework/lib/update", request -> {
            UserEndpoints.account(server, request);
            JsonObject bank = bank(server, request.num("bankId", 0));
            JsonObject content = content(request);
            bank.addProperty("title", str(content, "title"));
            bank.add("questionList", questions(content));
            return new JsonObject();
        });

        // {bankId}
        server.route("/homework/lib/delete", request -> {
            UserEndpoints.account(server, request);
            JsonObject bank = bank(server, request.num("bankId", 0));
            synchronized (server.table("hw_bank")) {
                server.table("hw_bank").remove(bank);
            }
            return new JsonObject();
        });

        // ------------------------------------------------------------------------------------------
        // student
        // ------------------------------------------------------------------------------------------

        // {uid, groupId (0: all my groups), pageIndex, pageSize} -> {page: {total, rows}}: published homework
        server.route("/homework/student/list", request -> {
            int studentId = UserEndpoints.account(server, request).get("id").getAsInt();
            int groupId = request.num("groupId", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject row : rows(server, "homework")) {
                if (visible(server, row, studentId) && (groupId == 0 || num(row, "groupId") == groupId)) {
                    found.add(row);
                }
            }
            found.sort((a, b) -> Long.compare(b.get("pubTime").getAsLong(), a.get("pubTime").getAsLong()));
            int pageSize = request.num("pageSize", 10);
            int from = (request.num("pageIndex", 1) - 1) * pageSize;
            JsonArray rowsOut = new JsonArray();
            for (int i = Math.max(from, 0); i < Math.min(from + pageSize, found.size()); i++) {
                JsonObject row = found.get(i);
                JsonObject teacher = server.find("account", "id", num(row, "teacherId"));
                long pubTime = row.get("pubTime").getAsLong();
                JsonObject item = new JsonObject();
                item.addProperty("id", row.get("id").getAsInt());
                item.addProperty("homeworkCover", cover(row));
                item.addProperty("title", str(row, "title"));
                item.addProperty("brief", brief(row));
                item.addProperty("nickname", teacher == null ? "" : str(teacher, "nickname"));
                item.addProperty("avatarOri", teacher == null ? "" : str(teacher, "avatarOri"));
                item.addProperty("beforeTime", beforeTime(pubTime));
                item.addProperty("dtCreateStr", dateTime(pubTime));
                item.addProperty("pushTime", day(pubTime));
                item.addProperty("finishState", answers(server, row.get("id").getAsInt(), studentId).isEmpty() ? 0 : 1);
                rowsOut.add(item);
            }
            JsonObject page = new JsonObject();
            page.addProperty("total", found.size());
            page.add("rows", rowsOut);
            JsonObject data = new JsonObject();
            data.add("page", page);
            return data;
        });

        // {studentId, homeworkId} -> {homework, theFirstTime: {answer, listComment}, theSecondTime, isCanWriteNew}
        server.route("/homework/student/detail", request -> {
            int uid = UserEndpoints.account(server, request).get("id").getAsInt();
            JsonObject homework = homework(server, request.num("homeworkId", 0));
            int studentId = request.num("studentId", uid);
            read(server, homework, uid, studentId);
            return answerTimes(server, homework, studentId);
        });

        // {studentId, homeworkId} -> {homework, isCanWriteNew, list: [{type 1 answer / 2 comment, questionList}]}
        server.route("/homework/student/detail/v2", request -> {
            int uid = UserEndpoints.account(server, request).get("id").getAsInt();
            JsonObject homework = homework(server, request.num("homeworkId", 0));
            int studentId = request.num("studentId", uid);
            read(server, homework, uid, studentId);
            JsonArray list = new JsonArray();
            for (JsonObject answer : answers(server, homework.get("id").getAsInt(), studentId)) {
                list.add(entry(1, answer));
                for (JsonObject comment : comments(server, answer.get("id").getAsInt())) {
                    list.add(entry(2, comment));
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("isCanWriteNew", canWriteNew(server, homework.get("id").getAsInt(), studentId));
            data.add("homework", homeworkContent(homework));
            data.add("list", list);
            return data;
        });

        // {homeworkId, content}: hands in an answer
        server.route("/homework/student/save", request -> {
            int studentId = UserEndpoints.account(server, request).get("id").getAsInt();
            JsonObject homework = homework(server, request.num("homeworkId", 0));
            if (!visible(server, homework, studentId)) {
                throw new StubServer.ApiError(7002, "这份作业不是布置给你的");
            }
            if (!canWriteNew(server, homework.get("id").getAsInt(), studentId)) {
                throw new StubServer.ApiError(7003, "老师批改后才能再写一次");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("homeworkId", homework.get("id").getAsInt());
            answer.addProperty("studentId", studentId);
            answer.add("questionList", questions(content(request)));
            answer.addProperty("createTime", System.currentTimeMillis());
            server.insert("homework_answer", answer);
            return new JsonObject();
        });

        // {homeworkId, answerId, content}: changes an answer not corrected yet
        server.route("/homework/student/update", request -> {
            int studentId = UserEndpoints.account(server, request).get("id").getAsInt();
            JsonObject answer = server.find("homework_answer", "id", request.num("answerId", 0));
            if (answer == null || num(answer, "studentId") != studentId) {
                throw new StubServer.ApiError(7001, "作业不存在");
            }
            if (!comments(server, answer.get("id").getAsInt()).isEmpty()) {
                throw new StubServer.ApiError(7004, "老师已经批改，不能再修改");
            }
            answer.add("questionList", questions(content(request)));
            answer.addProperty("createTime", System.currentTimeMillis());
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------------------------------------

    /** the homework of the logged-in teacher named by homeworkId */
    private static JsonObject ownHomework(StubServer server, StubServer.Request request) throws StubServer.ApiError {
        int teacherId = UserEndpoints.account(server, request).get("id").getAsInt();
        JsonObject homework = homework(server, request.num("homeworkId", 0));
        if (num(homework, "teacherId") != teacherId) {
            throw new StubServer.ApiError(7005, "只能修改自己发布的作业");
        }
        return homework;
    }

    private static JsonObject homework(StubServer server, int id) throws StubServer.ApiError {
        JsonObject homework = server.find("homework", "id", id);
        if (homework == null) {
            throw new StubServer.ApiError(7001, "作业不存在");
        }
        return homework;
    }

    private static JsonObject bank(StubServer server, int id) throws StubServer.ApiError {
        JsonObject bank = server.find("hw_bank", "id", id);
        if (bank == null) {
            throw new StubServer.ApiError(7001, "作业不存在");
        }
        return bank;
    }

    /** the "content" parameter: {title, teacherId, groupId, questionList} */
    private static JsonObject content(StubServer.Request request) throws StubServer.ApiError {
        String content = request.str("content");
        try {
            return new JsonParser().parse(content).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new StubServer.ApiError(7000, "作业内容有误");
        }
    }

    private static JsonArray questions(JsonObject content) throws StubServer.ApiError {
        JsonElement list = content.get("questionList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            throw new StubServer.ApiError(7000, "作业不可为空");
        }
        return list.getAsJsonArray();
    }

    private static JsonObject homeworkContent(JsonObject homework) {
        JsonObject content = new JsonObject();
        content.addProperty("title", str(homework, "title"));
        content.addProperty("groupId", num(homework, "groupId"));
        content.add("questionList", homework.get("questionList"));
        return content;
    }

    /** published, and for all students or for a group the student is in */
    private static boolean visible(StubServer server, JsonObject homework, int studentId) {
        return homework.get("pubTime").getAsLong() <= System.currentTimeMillis()
                && (num(homework, "groupId") == 0 || isMember(server, num(homework, "groupId"), studentId));
    }

    private static boolean isMember(StubServer server, int groupId, int accountId) {
        for (JsonObject row : rows(server, "chat_group_member")) {
            if (num(row, "emGroupId") == groupId && num(row, "accountId") == accountId) {
                return true;
            }
        }
        return false;
    }

    /** the students a homework of this group (0: all) is for */
    private static List<JsonObject> students(StubServer server, int groupId) {
        List<JsonObject> students = new ArrayList<>();
        for (JsonObject account : rows(server, "account")) {
            if (num(account, "userType") == 2 && (groupId == 0 || isMember(server, groupId, account.get("id").getAsInt()))) {
                students.add(account);
            }
        }
        return students;
    }

    /** a student's answers to a homework, oldest first */
    private static List<JsonObject> answers(StubServer server, int homeworkId, int studentId) {
        List<JsonObject> answers = new ArrayList<>();
        for (JsonObject row : rows(server, "homework_answer")) {
            if (num(row, "homeworkId") == homeworkId && num(row, "studentId") == studentId) {
                answers.add(row);
            }
        }
        answers.sort((a, b) -> Long.compare(a.get("createTime").getAsLong(), b.get("createTime").getAsLong()));
        return answers;
    }

    private static List<JsonObject> comments(StubServer server, int answerId) {
        List<JsonObject> comments = new ArrayList<>();
        for (JsonObject row : rows(server, "homework_comment")) {
            if (num(row, "answerId") == answerId) {
                comments.add(row);
            }
        }
        return comments;
    }

    /** no answer yet, or fewer than the most answers and the last one corrected */
    private static boolean canWriteNew(StubServer server, int homeworkId, int studentId) {
        List<JsonObject> answers = answers(server, homeworkId, studentId);
        return answers.isEmpty() || (answers.size() < MAX_ANSWERS
                && !comments(server, answers.get(answers.size() - 1).get("id").getAsInt()).isEmpty());
    }

    /** {homework, theFirstTime, theSecondTime, isCanWriteNew}; listComment only when there are comments */
    private static JsonObject answerTimes(StubServer server, JsonObject homework, int studentId) {
        int homeworkId = homework.get("id").getAsInt();
        JsonObject data = new JsonObject();
        data.add("homework", homeworkContent(homework));
        String[] keys = {"theFirstTime", "theSecondTime"};
        List<JsonObject> answers = answers(server, homeworkId, studentId);
        for (int i = 0; i < answers.size() && i < keys.length; i++) {
            JsonObject answer = new JsonObject();
            answer.addProperty("answerId", answers.get(i).get("id").getAsInt());
            answer.add("questionList", answers.get(i).get("questionList"));
            answer.addProperty("createTime", dateTime(answers.get(i).get("createTime").getAsLong()));
            JsonObject time = new JsonObject();
            time.add("answer", answer);
            List<JsonObject> comments = comments(server, answers.get(i).get("id").getAsInt());
            if (!comments.isEmpty()) {
                JsonArray listComment = new JsonArray();
                for (JsonObject comment : comments) {
                    listComment.add(entry(2, comment));
                }
                time.add("listComment", listComment);
            }
            data.add(keys[i], time);
        }
        data.addProperty("isCanWriteNew", canWriteNew(server, homeworkId, studentId));
        return data;
    }

    private static JsonObject entry(int type, JsonObject row) {
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add("questionList", row.get("questionList"));
        return item;
    }

    private static JsonObject remind(StubServer server, int homeworkId, int studentId) {
        for (JsonObject row : rows(server, "homework_remind")) {
            if (num(row, "homeworkId") == homeworkId && num(row, "studentId") == studentId) {
                return row;
            }
        }
        return null;
    }

    /** a reminded student has read the homework */
    private static void read(StubServer server, JsonObject homework, int uid, int studentId) {
        JsonObject remind = remind(server, homework.get("id").getAsInt(), studentId);
        if (uid == studentId && remind != null && remind.get("readTime").getAsLong() == 0) {
            remind.addProperty("readTime", System.currentTimeMillis());
        }
    }

    /** the first text of the homework */
    private static String brief(JsonObject homework) {
        return first(homework, 1);
    }

    /** the first picture of the homework */
    private static String cover(JsonObject homework) {
        return first(homework, 2);
    }

    private static String first(JsonObject homework, int type) {
        JsonElement list = homework.get("questionList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject question = e.getAsJsonObject();
                if (num(question, "type") == type) {
                    return str(question, "content");
                }
            }
        }
        return "";
    }

    private static String beforeTime(long time) {
        long minutes = Math.max(0, (System.currentTimeMillis() - time) / 60000);
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return minutes / (24 * 60) + "天前";
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static String dateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    private static List<JsonObject> rows(StubServer server, String table) {
        synchronized (server.table(table)) {
            return new ArrayList<>(server.table(table));
        }
    }

    private static int num(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? (int) row.get(key).getAsDouble() : 0;
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }
}
