// Stand-in for the backend's student area (app CommonAPI's student calls and PayUtil's recharge order): a teacher's
// free appointment times of a day (the weekly half-hour slots TeacherEndpoints keeps in appointment_time, minus
// the booked ones), booking (a 10 yuan deposit from the balance), the student's appointments and cancelling them
// (the deposit back, half of it within two hours), this week's practice ranking, exchange codes, and recharge
// orders, which stay unpaid (no payment can complete here). Appointments are TeacherEndpoints' table
// "appointment", practice records its "work_record". Seeded from stubs/server/data/student.json: exchange_code,
// and practice records of this week (work_record rows giving "agoMinutes" instead of dtCreate).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class StudentEndpoints {

    /** taken from the balance when booking, given back when the appointment is kept or cancelled in time */
    private static final double DEPOSIT = 10;
    /** kept from the deposit when the student cancels within two hours */
    private static final double LATE_CANCEL_FINE = 5;
    private static final long TWO_HOURS = 2 * 3600000L;

    public static void register(final StubServer server) {
        for (JsonObject row : server.table("work_record")) {
            if (row.has("agoMinutes")) {
                row.addProperty("dtCreate", System.currentTimeMillis() - row.get("agoMinutes").getAsLong() * 60000);
                row.remove("agoMinutes");
            }
        }

        // ------------------------------------------------------------------------------------------
        // appointments
        // ------------------------------------------------------------------------------------------

        // {teacherId, date yyyy-MM-dd} -> {pointList: [{appointTime HH:mm, flag (0 free, 1 booked, 2 booked by me),
        // avatarOri, studentId, appointmentId}]}
        server.route("/appointment/teacher/findTime", request -> {
            int uid = UserEndpoints.account(server, request).get("id").getAsInt();
            int teacherId = request.num("teacherId", 0);
            Calendar day = Calendar.getInstance();
            try {
                day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(request.str("date")));
            } catch (Exception e) {
                throw new StubServer.ApiError(3101, "日期有误");
            }
            JsonArray points = new JsonArray();
            for (int slot : slots(server, teacherId, day)) {
                long time = day.getTimeInMillis() + slot * 30 * 60000L;
                JsonObject booked = booked(server, teacherId, time);
                JsonObject point = new JsonObject();
                point.addProperty("appointTime", String.format("%02d:%02d", slot / 2, slot % 2 * 30));
                if (booked == null) {
                    point.addProperty("flag", "0");
                } else {
                    int studentId = num(booked, "studentId");
                    JsonObject student = server.find("account", "id", studentId);
                    point.addProperty("flag", studentId == uid ? "2" : "1");
                    point.addProperty("avatarOri", student == null ? "" : str(student, "avatarOri"));
                    point.addProperty("studentId", String.valueOf(studentId));
                    point.addProperty("appointmentId", String.valueOf(booked.get("id").getAsInt()));
                }
                points.add(point);
            }
            JsonObject data = new JsonObject();
            data.add("pointList", points);
            return data;
        });

        // {studentId, teacherId, date MM-dd, time HH:mm, courseId} -> {flag, type (1: balance too low, 2: other), returnMsg}
        server.route("/appointment/student/order", request -> {
            JsonObject student = UserEndpoints.account(server, request);
            int teacherId = request.num("teacherId", 0);
            JsonObject data = new JsonObject();
            data.addProperty("flag", false);
            data.addProperty("type", 2);
            Calendar day = Calendar.getInstance();
            long time;
            int slot;
            try {
                String[] date = request.str("date").split("-");
                String[] hm = request.str("time").split(":");
                day.set(Calendar.MONTH, Integer.parseInt(date[0]) - 1);
                day.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[1]));
                dayStart(day);
                if (day.getTimeInMillis() < dayStart(Calendar.getInstance()).getTimeInMillis()) {
                    day.add(Calendar.YEAR, 1);
                }
                slot = Integer.parseInt(hm[0]) * 2 + Integer.parseInt(hm[1]) / 30;
                time = day.getTimeInMillis() + slot * 30 * 60000L;
            } catch (RuntimeException e) {
                throw new StubServer.ApiError(3101, "时间有误");
            }
            if (time <= System.currentTimeMillis() || !slots(server, teacherId, day).contains(slot)) {
                data.addProperty("returnMsg", "老师这个时间不能预约");
            } else if (booked(server, teacherId, time) != null) {
                data.addProperty("returnMsg", "这个时间已经有人预约了");
            } else if (student.get("balance").getAsDouble() < DEPOSIT) {
                data.addProperty("type", 1);
                data.addProperty("returnMsg", "余额不足" + (int) DEPOSIT + "元，请先充值");
            } else {
                student.addProperty("balance", student.get("balance").getAsDouble() - DEPOSIT);
                JsonObject row = new JsonObject();
                row.addProperty("teacherId", teacherId);
                row.addProperty("studentId", student.get("id").getAsInt());
                row.addProperty("appointmentTime", time);
                String courseId = request.str("courseId");
                row.addProperty("courseId", courseId == null || courseId.isEmpty() ? 0 : Integer.parseInt(courseId));
                row.addProperty("state", 0);
                row.addProperty("deposit", DEPOSIT);
                server.insert("appointment", row);
                data.addProperty("flag", true);
                data.remove("type");
            }
            return data;
        });

        // {studentId} -> {studentList: [...]}: the coming appointments, soonest first
        server.route("/appointment/student/list", request -> {
            int studentId = UserEndpoints.account(server, request).get("id").getAsInt();
            long now = System.currentTimeMillis();
            List<JsonObject> coming = new ArrayList<>();
            for (JsonObject row : rows(server, "appointment")) {
                if (num(row, "studentId") == studentId && num(row, "state") == 0
                        && row.get("appointmentTime").getAsLong() > now - 30 * 60000) {
                    coming.add(row);
                }
            }
            coming.sort((a, b) -> Long.compare(a.get("appointmentTime").getAsLong(), b.get("appointmentTime").getAsLong()));
            JsonArray list = new JsonArray();
            for (JsonObject row : coming) {
                JsonObject teacher = server.find("account", "id", num(row, "teacherId"));
                long minutes = Math.max(0, (row.get("appointmentTime").getAsLong() - now) / 60000);
                JsonObject item = new JsonObject();
                item.addProperty("appointmentTeacherStudentId", row.get("id").getAsInt());
                item.addProperty("teacherId", num(row, "teacherId"));
                item.addProperty("nickName", teacher == null ? "" : str(teacher, "nickname"));
                item.addProperty("avatarOri", teacher == null ? "" : str(teacher, "avatarOri"));
                item.addProperty("appointmentTime", row.get("appointmentTime").getAsLong());
                item.addProperty("countDown", (minutes / 60 > 0 ? minutes / 60 + "小时" : "") + minutes % 60 + "分");
                item.addProperty("courseId", num(row, "courseId"));
                JsonObject course = server.find("weike_course", "id", num(row, "courseId"));
                if (course != null) {
                    JsonObject type = server.find("weike_type", "id", num(course, "typeId"));
                    item.addProperty("courseName", str(course, "title"));
                    item.addProperty("courseTypeName", type == null ? "" : str(type, "name"));
                    item.addProperty("weikeZipFileUrl", base() + "/files/" + str(course, "pptDir") + ".zip");
                }
                item.add("WeiKeUrl", new JsonArray());
                list.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("studentList", list);
            return data;
        });

        // {studentId, teacherId, appointmentTeacherStudentId, cancelReason}: the student cancels; the deposit
        // comes back, less the fine within two hours of the appointment
        server.route("/appointment/student/cancel", request -> {
            JsonObject student = UserEndpoints.account(server, request);
            JsonObject row = server.find("appointment", "id", request.num("appointmentTeacherStudentId", 0));
            if (row == null || num(row, "studentId") != student.get("id").getAsInt() || num(row, "state") != 0) {
                throw new StubServer.ApiError(3001, "预约不存在");
            }
            long now = System.currentTimeMillis();
            row.addProperty("state", 1);
            row.addProperty("cancelBy", "student");
            row.addProperty("cancelReason", request.str("cancelReason"));
            row.addProperty("dtCancel", now);
            double deposit = row.has("deposit") ? row.get("deposit").getAsDouble() : 0;
            double back = row.get("appointmentTime").getAsLong() - now < TWO_HOURS ? deposit - LATE_CANCEL_FINE : deposit;
            student.addProperty("balance", student.get("balance").getAsDouble() + Math.max(0, back));
            return new JsonObject();
        });

        // ------------------------------------------------------------------------------------------
        // ranking, money
        // ------------------------------------------------------------------------------------------

        // {accountId, pageIndex, pageSize} -> {code, msg, data: {rank, nickName, avatarOri, durationSec, percent, text,
        // timeStart, timeEnd, students: [{nickname, avatarOri, durationSec, percent}]}}: practice time this week
        server.route("/home/student/rankList", request -> {
            int uid = UserEndpoints.account(server, request).get("id").getAsInt();
            Calendar monday = dayStart(Calendar.getInstance());
            monday.setFirstDayOfWeek(Calendar.MONDAY);
            monday.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            long from = monday.getTimeInMillis();
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject account : rows(server, "account")) {
                if (num(account, "userType") != 2) {
                    continue;
                }
                long seconds = 0;
                for (JsonObject record : rows(server, "work_record")) {
                    if (num(record, "studentId") == account.get("id").getAsInt() && record.has("dtCreate")
                            && record.get("dtCreate").getAsLong() >= from) {
                        seconds += num(record, "durationSec");
                    }
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", account.get("id").getAsInt());
                item.addProperty("nickname", str(account, "nickname"));
                item.addProperty("avatarOri", str(account, "avatarOri"));
                item.addProperty("durationSec", seconds);
                ranked.add(item);
            }
            ranked.sort((a, b) -> Long.compare(b.get("durationSec").getAsLong(), a.get("durationSec").getAsLong()));
            long top = ranked.isEmpty() ? 0 : ranked.get(0).get("durationSec").getAsLong();
            JsonObject data = new JsonObject();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject item = ranked.get(i);
                long seconds = item.get("durationSec").getAsLong();
                item.addProperty("percent", top == 0 ? 0 : (double) seconds / top);
                if (item.get("id").getAsInt() == uid) {
                    data.addProperty("rank", i + 1);
                    data.addProperty("nickName", str(item, "nickname"));
                    data.addProperty("avatarOri", str(item, "avatarOri"));
                    data.addProperty("durationSec", seconds);
                    data.add("percent", item.get("percent"));
                    long behind = i == 0 ? 0 : ranked.get(i - 1).get("durationSec").getAsLong() - seconds;
                    data.addProperty("text", i == 0 ? "本周第一名，继续保持！" : "再练习" + (behind / 60 + 1) + "分钟就能超过上一名");
                }
            }
            Calendar sunday = (Calendar) monday.clone();
            sunday.add(Calendar.DAY_OF_MONTH, 6);
            SimpleDateFormat md = new SimpleDateFormat("MM-dd");
            data.addProperty("timeStart", md.format(monday.getTime()));
            data.addProperty("timeEnd", md.format(sunday.getTime()));
            int pageSize = request.num("pageSize", 10);
            int start = (request.num("pageIndex", 1) - 1) * pageSize;
            JsonArray students = new JsonArray();
            for (int i = Math.max(start, 0); i < Math.min(start + pageSize, ranked.size()); i++) {
                students.add(ranked.get(i));
            }
            data.add("students", students);
            return data;
        });

        // {uid, code}: an exchange code adds its amount to the balance, once
        server.route("/account/exchangeCode", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            JsonObject code = server.find("exchange_code", "code", request.str("code"));
            if (code == null) {
                throw new StubServer.ApiError(6001, "优惠码不存在");
            }
            if (num(code, "usedBy") != 0) {
                throw new StubServer.ApiError(6002, "优惠码已经用过了");
            }
            code.addProperty("usedBy", account.get("id").getAsInt());
            account.addProperty("balance", account.get("balance").getAsDouble() + code.get("amount").getAsDouble());
            return new JsonObject();
        });

        // {uid, payType (1000 Alipay, 2000 WeChat), amount} -> {orderId, payState 0}: the order waits for a payment
        // that cannot happen here, so it stays unpaid and the balance does not change
        server.route("/account/recharge/order", request -> {
            JsonObject account = UserEndpoints.account(server, request);
            String amount = request.str("amount");
            if (amount == null || Double.parseDouble(amount) <= 0) {
                throw new StubServer.ApiError(6101, "请输入正确的金额");
            }
            JsonObject order = new JsonObject();
            order.addProperty("uid", account.get("id").getAsInt());
            order.addProperty("payType", request.num("payType", 1000));
            order.addProperty("amount", Double.parseDouble(amount));
            order.addProperty("payState", 0);
            order.addProperty("dtCreate", System.currentTimeMillis());
            server.insert("recharge_order", order);
            JsonObject data = new JsonObject();
            data.addProperty("orderId", order.get("id").getAsInt());
            data.addProperty("payState", 0);
            return data;
        });
    }

    // ---------------------------------------------------------------------------------------------

    /** the half-hour slots (0-47) the teacher offers on the weekday of this day */
    private static List<Integer> slots(StubServer server, int teacherId, Calendar day) {
        int weekType = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        List<Integer> slots = new ArrayList<>();
        for (JsonObject row : rows(server, "appointment_time")) {
            if (num(row, "teacherId") == teacherId && num(row, "weekType") == weekType) {
                for (String id : str(row, "appointmentIds").split(",")) {
                    if (!id.trim().isEmpty()) {
                        slots.add(Integer.parseInt(id.trim()));
                    }
                }
            }
        }
        return slots;
    }

    /** the teacher's appointment at this time, not cancelled */
    private static JsonObject booked(StubServer server, int teacherId, long time) {
        for (JsonObject row : rows(server, "appointment")) {
            if (num(row, "teacherId") == teacherId && num(row, "state") == 0
                    && row.get("appointmentTime").getAsLong() == time) {
                return row;
            }
        }
        return null;
    }

    private static Calendar dayStart(Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static String base() {
        return "http://" + System.getProperty("garlevel.server", "127.0.0.1") + ":" + Integer.getInteger("garlevel.port", 8090);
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
