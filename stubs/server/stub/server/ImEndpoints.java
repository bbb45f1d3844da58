// Stand-in for the backend's IM area (com.im.http.IMAPI): group search, my groups, group details, join
// applications, quitting, members, member profiles, appointment messages and the chat backup. Seeded from
// stubs/server/data/im.json: "chat_group" (by emGroupId, the IM group id), "chat_group_member",
// "chat_group_apply" (status 1 waiting, 3 refused, 4 blacklisted, 5 left by the user), "im_user_info"
// (job, city... of an account), "appointment_message", "system_message" (accountId 0: to everyone) and
// "im_backup_msg" (messages kept by the backend); also the IM server that the IM SDK stand-in talks to:
// "im_message" (chat messages), group details, message blocking and dissolving.
// Names and avatars come from the "account" table (user.json).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ImEndpoints {

    /** the IM user name of an account: this prefix and the account id (Constant.ThirdParty.USER_PREW) */
    private static final String IM_PREFIX = "ll_";
    private static final String[] BUTTON_TEXTS = {"申请加入", "等待审核", "进入群聊", "重新申请", "无法加入该群", "已退出该群"};

    public static void register(final StubServer server) {

        // {groupName, groupNo, pageIndex, pageSize} -> {chatGroupPage: {total, rows: [{emGroupId, groupName, logo}]}}
        server.route("/im/group/search", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) {
                String name = request.str("groupName");
                String no = request.str("groupNo");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject group : rows(server, "chat_group")) {
                    boolean byNo = no != null && no.equals(group.get("groupNo").getAsString());
                    boolean byName = name != null && !name.isEmpty()
                            && group.get("groupName").getAsString().toLowerCase().contains(name.toLowerCase());
                    if (byNo || byName) {
                        JsonObject row = new JsonObject();
                        row.add("emGroupId", group.get("emGroupId"));
                        row.add("groupName", group.get("groupName"));
                        row.add("logo", group.get("logo"));
                        found.add(row);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("chatGroupPage", page(found, request.num("pageIndex", 1), request.num("pageSize", 20)));
                return data;
            }
        });

        // {teacherId} -> {chatGroupList: [{emGroupId, groupName, groupLogo}]}: the groups the user is in
        server.route("/im/group/myList", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                int accountId = accountId(request, "teacherId");
                JsonArray list = new JsonArray();
                for (JsonObject group : rows(server, "chat_group")) {
                    if (member(server, group.get("emGroupId").getAsLong(), accountId) != null) {
                        JsonObject row = new JsonObject();
                        row.add("emGroupId", group.get("emGroupId"));
                        row.add("groupName", group.get("groupName"));
                        row.add("groupLogo", group.get("logo"));
                        list.add(row);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("chatGroupList", list);
                return data;
            }
        });

        // {groupId} -> {chatGroup: {emGroupId, groupName, logo, groupNo, memberCount, groupDesc, msgBlocked (by the user)}}
        server.route("/im/group/detail", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject group = group(server, request.str("groupId"));
                JsonObject chatGroup = new JsonObject();
                for (String key : new String[]{"emGroupId", "groupName", "logo", "groupNo", "groupDesc"}) {
                    chatGroup.add(key, group.get(key));
                }
                chatGroup.addProperty("memberCount", members(server, group.get("emGroupId").getAsLong()).size());
                JsonObject member = member(server, group.get("emGroupId").getAsLong(), request.uid);
                chatGroup.addProperty("msgBlocked", member != null && member.has("msgBlocked") && member.get("msgBlocked").getAsBoolean());
                JsonObject data = new JsonObject();
                data.add("chatGroup", chatGroup);
                return data;
            }
        });

        // {emGroupId, accountId} -> {status, buttonText}: 0 not applied, 1 waiting, 2 member, 3 refused,
        // 4 blacklisted, 5 left the group
        server.route("/im/group/applyStatus", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                long emGroupId = group(server, request.str("emGroupId")).get("emGroupId").getAsLong();
                int status = status(server, emGroupId, accountId(request, "accountId"));
                JsonObject data = new JsonObject();
                data.addProperty("status", status);
                data.addProperty("buttonText", BUTTON_TEXTS[status]);
                return data;
            }
        });

        // {emGroupId, uid}: joins at once when the group needs no verification, else waits for the owner
        server.route("/im/group/apply", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject group = group(server, request.str("emGroupId"));
                long emGroupId = group.get("emGroupId").getAsLong();
                int accountId = accountId(request, "uid");
                int status = status(server, emGroupId, accountId);
                if (status == 2) {
                    throw new StubServer.ApiError(1, "已在群中");
                }
                if (status == 1 || status == 4) {
                    throw new StubServer.ApiError(1, BUTTON_TEXTS[status]);
                }
                if (group.get("requireVerify").getAsInt() == 0) {
                    addMember(server, emGroupId, accountId);
                    setApply(server, emGroupId, accountId, 2);
                } else {
                    setApply(server, emGroupId, accountId, 1);
                }
                return new JsonObject();
            }
        });

        // {emGroupId} -> {chatGroupNo}
        server.route("/im/group/baseInfo", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject data = new JsonObject();
                data.add("chatGroupNo", group(server, request.str("emGroupId")).get("groupNo"));
                return data;
            }
        });

        // {accountId, emGroupId}: leaves the group (status 5)
        server.route("/im/group/quit", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                long emGroupId = group(server, request.str("emGroupId")).get("emGroupId").getAsLong();
                int accountId = accountId(request, "accountId");
                JsonObject member = member(server, emGroupId, accountId);
                if (member == null) {
                    throw new StubServer.ApiError(1, "不在该群中");
                }
                synchronized (server.table("chat_group_member")) {
                    server.table("chat_group_member").remove(member);
                }
                setApply(server, emGroupId, accountId, 5);
                return new JsonObject();
            }
        });

        // {groupId, pageIndex, pageSize} -> {chatGroupMemberPage: {total, rows: [{accountId, memberNickName, memberAvatar}]}}
        server.route("/im/group/members", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                long emGroupId = group(server, request.str("groupId")).get("emGroupId").getAsLong();
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject member : members(server, emGroupId)) {
                    JsonObject account = server.find("account", "id", member.get("accountId").getAsInt());
                    JsonObject row = new JsonObject();
                    row.add("accountId", member.get("accountId"));
                    row.addProperty("memberNickName", text(account, "nickname"));
                    row.addProperty("memberAvatar", text(account, "avatarOri"));
                    rows.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("chatGroupMemberPage", page(rows, request.num("pageIndex", 1), request.num("pageSize", 20)));
                return data;
            }
        });

        // {groupId} -> {logo}
        server.route("/im/group/logo", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject data = new JsonObject();
                data.add("logo", group(server, request.str("groupId")).get("logo"));
                return data;
            }
        });

        // {id} -> {loginaccount: {id, nickname, avatarOri, sex, numSignAll, durationsec, job, city}}
        server.route("/im/user/byId", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject account = account(server, request.num("id", 0));
                JsonObject info = server.find("im_user_info", "accountId", account.get("id").getAsInt());
                JsonObject loginAccount = new JsonObject();
                loginAccount.add("id", account.get("id"));
                loginAccount.addProperty("nickname", text(account, "nickname"));
                loginAccount.addProperty("avatarOri", text(account, "avatarOri"));
                loginAccount.addProperty("sex", account.has("sex") ? account.get("sex").getAsInt() : 0);
                for (String key : new String[]{"numSignAll", "durationsec", "job", "city"}) {
                    loginAccount.addProperty(key, text(info, key));
                }
                JsonObject data = new JsonObject();
                data.add("loginaccount", loginAccount);
                return data;
            }
        });

        // {uid} -> {nickname, avatarOri}
        server.route("/im/user/avatarNickname", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject account = account(server, request.num("uid", 0));
                JsonObject data = new JsonObject();
                data.addProperty("nickname", text(account, "nickname"));
                data.addProperty("avatarOri", text(account, "avatarOri"));
                return data;
            }
        });

        // {uid, pageIndex, pageSize} -> {appointmentMessageList: {total, rows: [{content, dtCreate}]}}, newest first
        server.route("/im/appointment/messages", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                int accountId = accountId(request, "uid");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject message : rows(server, "appointment_message")) {
                    if (message.get("accountId").getAsInt() == accountId) {
                        rows.add(message);
                    }
                }
                rows.sort(Comparator.comparingLong((JsonObject m) -> m.get("dtCreate").getAsLong()).reversed());
                JsonObject data = new JsonObject();
                data.add("appointmentMessageList", page(rows, request.num("pageIndex", 1), request.num("pageSize", 20)));
                return data;
            }
        });

        // {uid} -> [{title, content, dtCreate}]: the user's system messages and those to everyone (accountId 0), newest first
        server.route("/im/sysInfo/list", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                int accountId = accountId(request, "uid");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject message : rows(server, "system_message")) {
                    int to = message.get("accountId").getAsInt();
                    if (to == 0 || to == accountId) {
                        rows.add(message);
                    }
                }
                rows.sort(Comparator.comparingLong((JsonObject m) -> m.get("dtCreate").getAsLong()).reversed());
                JsonArray list = new JsonArray();
                for (JsonObject row : rows) {
                    list.add(row);
                }
                return list;
            }
        });

        // {uid} -> [{otherUserId, otherUsername, otherUserAvatarUrl}]: the people the user has backed-up messages with
        server.route("/im/backup/users", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                int accountId = accountId(request, "uid");
                Map<Integer, JsonObject> users = new LinkedHashMap<>();
                for (JsonObject message : rows(server, "im_backup_msg")) {
                    int other = otherUser(message, accountId);
                    if (other != 0 && !users.containsKey(other)) {
                        JsonObject account = server.find("account", "id", other);
                        JsonObject user = new JsonObject();
                        user.addProperty("otherUserId", other);
                        user.addProperty("otherUsername", text(account, "nickname"));
                        user.addProperty("otherUserAvatarUrl", text(account, "avatarOri"));
                        users.put(other, user);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject user : users.values()) {
                    list.add(user);
                }
                return list;
            }
        });

        // {uid, otherUserId} -> {list: [{fromUserId, toUserId, type, content, size: {width, height}, msgTime}]}, oldest first
        server.route("/im/backup/messages", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                int accountId = accountId(request, "uid");
                int other = request.num("otherUserId", 0);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject message : rows(server, "im_backup_msg")) {
                    if (otherUser(message, accountId) == other) {
                        JsonObject row = new JsonObject();
                        for (String key : new String[]{"fromUserId", "toUserId", "type", "msgTime"}) {
                            row.add(key, message.get(key));
                        }
                        String content = message.get("content").getAsString();
                        row.addProperty("content", content.startsWith("/files/") ? base() + content : content);
                        if (message.has("width")) {
                            JsonObject size = new JsonObject();
                            size.add("width", message.get("width"));
                            size.add("height", message.get("height"));
                            row.add("size", size);
                        }
                        rows.add(row);
                    }
                }
                rows.sort(Comparator.comparingLong((JsonObject m) -> m.get("msgTime").getAsLong()));
                JsonArray list = new JsonArray();
                for (JsonObject row : rows) {
                    list.add(row);
                }
                JsonObject data = new JsonObject();
                data.add("list", list);
                return data;
            }
        });
        // ---- the IM server (stand-in of the Hyphenate cloud, used by the SDK stand-in com.hyphenate.chat): the
        // logged-in user is "ll_" + account id; messages go to a user ("ll_" + id) or a group (emGroupId) and
        // are kept in the table "im_message" {from, to, chatType, text, attributes, msgTime, readBy, hiddenFor}

        // {to, chatType (1 single, 2 group), text, attributes, msgTime} -> {msgId}; a group only takes its members'
        server.route("/im/msg/send", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                int accountId = accountId(request, "uid");
                String to = request.str("to");
                if (request.num("chatType", 1) == 2) {
                    if (member(server, group(server, to).get("emGroupId").getAsLong(), accountId) == null) {
                        throw new StubServer.ApiError(1, "不在该群中");
                    }
                } else {
                    account(server, imAccount(to));
                }
                JsonObject message = new JsonObject();
                message.addProperty("from", IM_PREFIX + accountId);
                for (String key : new String[]{"to", "chatType", "text", "attributes", "msgTime"}) {
                    message.add(key, request.params.get(key));
                }
                message.add("readBy", new JsonArray());
                message.add("hiddenFor", new JsonArray());
                JsonObject data = new JsonObject();
                data.add("msgId", server.insert("im_message", message).get("id"));
                return data;
            }
        });

        // {} -> [{msgId, from, to, chatType, text, attributes, msgTime, received, unread}], oldest first: the
        // user's single chats and the chats of the user's groups, less the conversations the user deleted
        server.route("/im/msg/list", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                int accountId = accountId(request, "uid");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject message : rows(server, "im_message")) {
                    if (conversationId(server, message, accountId) != null && !marked(message, "hiddenFor", accountId)) {
                        JsonObject row = message.deepCopy();
                        boolean received = !row.get("from").getAsString().equals(IM_PREFIX + accountId);
                        row.add("msgId", row.remove("id"));
                        row.remove("hiddenFor");
                        row.remove("readBy");
                        row.addProperty("received", received);
                        row.addProperty("unread", received && !marked(message, "readBy", accountId));
                        rows.add(row);
                    }
                }
                rows.sort(Comparator.comparingLong((JsonObject m) -> m.get("msgTime").getAsLong()));
                JsonArray list = new JsonArray();
                for (JsonObject row : rows) {
                    list.add(row);
                }
                return list;
            }
        });

        // {conversationId}: the conversation's messages are read (/im/msg/read) or deleted (/im/msg/delete) for the user
        for (final String[] mark : new String[][]{{"/im/msg/read", "readBy"}, {"/im/msg/delete", "hiddenFor"}}) {
            server.route(mark[0], new StubServer.Api() {
                @Override
                public Object call(StubServer.Request request) throws StubServer.ApiError {
                    int accountId = accountId(request, "uid");
                    for (JsonObject message : rows(server, "im_message")) {
                        if (request.str("conversationId").equals(conversationId(server, message, accountId))
                                && !marked(message, mark[1], accountId)) {
                            message.getAsJsonArray(mark[1]).add(accountId);
                        }
                    }
                    return new JsonObject();
                }
            });
        }

        // {groupId, blocked}: a member blocks (true) or unblocks the group's messages
        server.route("/im/group/block", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                long emGroupId = group(server, request.str("groupId")).get("emGroupId").getAsLong();
                JsonObject member = member(server, emGroupId, accountId(request, "uid"));
                if (member == null) {
                    throw new StubServer.ApiError(1, "不在该群中");
                }
                member.addProperty("msgBlocked", "true".equals(request.str("blocked")));
                return new JsonObject();
            }
        });

        // {groupId}: the owner dissolves the group
        server.route("/im/group/destroy", new StubServer.Api() {
            @Override
            public Object call(StubServer.Request request) throws StubServer.ApiError {
                JsonObject group = group(server, request.str("groupId"));
                if (group.get("ownerId").getAsInt() != accountId(request, "uid")) {
                    throw new StubServer.ApiError(1, "只有群主可以解散该群");
                }
                synchronized (server.table("chat_group_member")) {
                    server.table("chat_group_member").removeAll(members(server, group.get("emGroupId").getAsLong()));
                }
                synchronized (server.table("chat_group")) {
                    server.table("chat_group").remove(group);
                }
                return new JsonObject();
            }
        });
    }

    // ---------------------------------------------------------------------------------------------

    /** the account id of an IM user name ("ll_" + id), 0 if it is none */
    private static int imAccount(String imUser) {
        return imUser != null && imUser.startsWith(IM_PREFIX) ? Integer.parseInt(imUser.substring(IM_PREFIX.length())) : 0;
    }

    /** the message's conversation as this user sees it (the group, or the other user), null if not the user's */
    private static String conversationId(StubServer server, JsonObject message, int accountId) {
        String to = message.get("to").getAsString();
        if (message.get("chatType").getAsInt() == 2) {
            return member(server, Long.parseLong(to), accountId) != null ? to : null;
        }
        String from = message.get("from").getAsString();
        return from.equals(IM_PREFIX + accountId) ? to : to.equals(IM_PREFIX + accountId) ? from : null;
    }

    /** whether the user is in the message's list (readBy, hiddenFor) */
    private static boolean marked(JsonObject message, String list, int accountId) {
        for (JsonElement id : message.getAsJsonArray(list)) {
            if (id.getAsInt() == accountId) {
                return true;
            }
        }
        return false;
    }

    /** this server as the app reaches it (garlevel.server, garlevel.port) */
    private static String base() {
        return "http://" + System.getProperty("garlevel.server", "127.0.0.1") + ":" + Integer.getInteger("garlevel.port", 8090);
    }

    private static List<JsonObject> rows(StubServer server, String table) {
        synchronized (server.table(table)) {
            return new ArrayList<>(server.table(table));
        }
    }

    /** the logged-in user, else the account id parameter */
    private static int accountId(StubServer.Request request, String key) throws StubServer.ApiError {
        int id = request.uid != 0 ? request.uid : request.num(key, 0);
        if (id == 0) {
            throw new StubServer.ApiError(401, "请先登录");
        }
        return id;
    }

    private static JsonObject account(StubServer server, int id) throws StubServer.ApiError {
        JsonObject account = server.find("account", "id", id);
        if (account == null) {
            throw new StubServer.ApiError(1, "用户不存在");
        }
        return account;
    }

    private static JsonObject group(StubServer server, String emGroupId) throws StubServer.ApiError {
        JsonObject group = emGroupId == null ? null
                : server.find("chat_group", "emGroupId", String.valueOf((long) Double.parseDouble(emGroupId)));
        if (group == null) {
            throw new StubServer.ApiError(1, "群不存在");
        }
        return group;
    }

    private static List<JsonObject> members(StubServer server, long emGroupId) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject member : rows(server, "chat_group_member")) {
            if (member.get("emGroupId").getAsLong() == emGroupId) {
                members.add(member);
            }
        }
        return members;
    }

    private static JsonObject member(StubServer server, long emGroupId, int accountId) {
        for (JsonObject member : members(server, emGroupId)) {
            if (member.get("accountId").getAsInt() == accountId) {
                return member;
            }
        }
        return null;
    }

    private static void addMember(StubServer server, long emGroupId, int accountId) {
        JsonObject member = new JsonObject();
        member.addProperty("emGroupId", emGroupId);
        member.addProperty("accountId", accountId);
        synchronized (server.table("chat_group_member")) {
            server.table("chat_group_member").add(member);
        }
    }

    private static JsonObject apply(StubServer server, long emGroupId, int accountId) {
        for (JsonObject apply : rows(server, "chat_group_apply")) {
            if (apply.get("emGroupId").getAsLong() == emGroupId && apply.get("accountId").getAsInt() == accountId) {
                return apply;
            }
        }
        return null;
    }

    private static void setApply(StubServer server, long emGroupId, int accountId, int status) {
        JsonObject apply = apply(server, emGroupId, accountId);
        if (apply == null) {
            apply = new JsonObject();
            apply.addProperty("emGroupId", emGroupId);
            apply.addProperty("accountId", accountId);
            server.insert("chat_group_apply", apply);
        }
        apply.addProperty("status", status);
    }

    /** 2 when a member, else the application's status, 0 when none */
    private static int status(StubServer server, long emGroupId, int accountId) {
        if (member(server, emGroupId, accountId) != null) {
            return 2;
        }
        JsonObject apply = apply(server, emGroupId, accountId);
        int status = apply == null ? 0 : apply.get("status").getAsInt();
        return status == 2 ? 0 : status;
    }

    /** the other person of a backed-up message of this user, 0 if the user is not in it */
    private static int otherUser(JsonObject message, int accountId) {
        int from = message.get("fromUserId").getAsInt();
        int to = message.get("toUserId").getAsInt();
        return from == accountId ? to : to == accountId ? from : 0;
    }

    /** a text field of a row, "" when missing */
    private static String text(JsonObject row, String key) {
        if (row == null || !row.has(key) || row.get(key).isJsonNull()) {
            return "";
        }
        JsonElement value = row.get(key);
        return value.getAsString();
    }

    /** {total, rows} of one page (pageIndex from 1) */
    private static JsonObject page(List<JsonObject> all, int pageIndex, int pageSize) {
        JsonArray rows = new JsonArray();
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            rows.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("total", all.size());
        page.add("rows", rows);
        return page;
    }
}
