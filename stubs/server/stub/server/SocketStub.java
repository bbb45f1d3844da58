// Stand-in for the backend's TCP socket server (Apache MINA, UTF-8 text lines, 127.0.0.1:14000 or -Dgarlevel.socket.port, as the app's
// ConnectSocketThread uses). Lines from the app are JSON {token: "uid,userToken", action, localTime, msgId?, data}
// (SocketDataGenerate); answers are {status, action, msgId?, data} (200 ok, 401 bad token: the app closes the
// socket). Actions: CONNECT (who am I), CHANGE_ONLINE_STATUS (teacher's account onlineStatus 1/0), CALL_TEACHER
// (a student waits for a teacher: when the teacher is or goes online the student gets {type: 3, teacherId,
// studentId}), TEACHER_OFFLINE (the waited-for teacher didn't answer: set offline); for the call SDK's stand-in
// (com.cyvabex.cloud.DialUtil): CALL {peerId, callId, weiInfo} (the peer's app gets {type: 4, callId, studentId,
// nickName, weiInfo}; a peer not connected: the caller gets {type: 5, callId}), CALL_END {peerId, callId} (the peer
// gets {type: 5, callId}), QUERY_ONLINE {uri} (-> {onlineStatus} of the user in the uri). An idle session gets
// "heartbeat_request" (every stub.heartbeat seconds, default 30) and answers "heartbeat_response".
package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SocketStub extends IoHandlerAdapter {

    public static final int PORT = Integer.getInteger("garlevel.socket.port", 14000);
    private static final String UID = "uid";

    private final StubServer server;
    /** connected sessions by user id */
    private final Map<Integer, IoSession> sessions = new ConcurrentHashMap<>();
    /** student id -> the teacher id the student waits for */
    private final Map<Integer, Integer> waiting = new ConcurrentHashMap<>();

    private SocketStub(StubServer server) {
        this.server = server;
    }

    static void start(StubServer server) throws Exception {
        NioSocketAcceptor acceptor = new NioSocketAcceptor();
        acceptor.setReuseAddress(true);
        acceptor.getFilterChain().addLast("codec",
                new ProtocolCodecFilter(new TextLineCodecFactory(StandardCharsets.UTF_8)));
        acceptor.getSessionConfig().setIdleTime(IdleStatus.BOTH_IDLE, Integer.getInteger("stub.heartbeat", 30));
        acceptor.setHandler(new SocketStub(server));
        acceptor.bind(new InetSocketAddress("127.0.0.1", PORT));
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) {
        session.write("heartbeat_request");
    }

    @Override
    public void sessionClosed(IoSession session) {
        Object uid = session.getAttribute(UID);
        if (uid != null) {
            sessions.remove(uid, session);
        }
    }

    @Override
    public void messageReceived(IoSession session, Object message) {
        String line = message.toString().trim();
        if (line.isEmpty() || "heartbeat_response".equals(line)) {
            return;
        }
        JsonObject msg = new JsonParser().parse(line).getAsJsonObject();
        String action = msg.get("action").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("action", action);
        if (msg.has("msgId")) {
            answer.add("msgId", msg.get("msgId"));
        }
        JsonObject account = account(msg.get("token").getAsString());
        if (account == null) {
            answer.addProperty("status", 401);
            session.write(answer.toString());
            return;
        }
        int uid = account.get("id").getAsInt();
        session.setAttribute(UID, uid);
        sessions.put(uid, session);
        JsonObject data = msg.has("data") ? msg.getAsJsonObject("data") : new JsonObject();
        JsonObject out = new JsonObject();
        switch (action) {
            case "CHANGE_ONLINE_STATUS":
                boolean online = "ONLINE".equals(data.get("event").getAsString());
                setOnline(account, online);
                out.addProperty("onlineStatus", online ? 1 : 0);
                break;
            case "CALL_TEACHER":
                int teacherId = data.get("teacherId").getAsInt();
                waiting.put(uid, teacherId);
                JsonObject teacher = server.find("account", "id", teacherId);
                if (teacher != null && teacher.get("onlineStatus").getAsInt() == 1) {
                    canCall(teacherId);
                }
                break;
            case "TEACHER_OFFLINE":
                Integer waited = waiting.remove(uid);
                JsonObject waitedTeacher = waited == null ? null : server.find("account", "id", waited);
                if (waitedTeacher != null) {
                    setOnline(waitedTeacher, false);
                }
                break;
            case "CALL":
            case "CALL_END":
                // the peer's app is told (4: a call comes in, 5: it ended); a call to no one ends at once
                IoSession peer = sessions.get(data.get("peerId").getAsInt());
                JsonObject call = new JsonObject();
                call.add("callId", data.get("callId"));
                call.addProperty("type", "CALL".equals(action) ? 4 : 5);
                call.addProperty("studentId", uid);
                call.add("nickName", account.get("nickname"));
                call.add("weiInfo", data.get("weiInfo"));
                if (peer != null) {
                    peer.write(call.toString());
                } else if ("CALL".equals(action)) {
                    call.addProperty("type", 5);
                    session.write(call.toString());
                }
                break;
            case "QUERY_ONLINE":
                JsonObject user = server.find("account", "id", data.get("uri").getAsString().replaceAll("\\D", ""));
                out.addProperty("onlineStatus", user == null ? 0 : user.get("onlineStatus").getAsInt());
                break;
            default:
                // CONNECT: the session is now this user's
                out.addProperty("userId", uid);
                break;
        }
        answer.addProperty("status", 200);
        answer.add("data", out);
        session.write(answer.toString());
    }

    /** the account of "uid,userToken" when the token is this user's session */
    private JsonObject account(String token) {
        String[] parts = token.split(",");
        if (parts.length != 2 || server.uidOf(parts[1]) != Integer.parseInt(parts[0])) {
            return null;
        }
        return server.find("account", "id", parts[0]);
    }

    private void setOnline(JsonObject account, boolean online) {
        account.addProperty("onlineStatus", online ? 1 : 0);
        if (online) {
            canCall(account.get("id").getAsInt());
        }
    }

    /** tells the students waiting for this teacher that they can call now */
    private void canCall(int teacherId) {
        for (Map.Entry<Integer, Integer> e : waiting.entrySet()) {
            IoSession student = sessions.get(e.getKey());
            if (e.getValue() == teacherId && student != null) {
                JsonObject push = new JsonObject();
                push.addProperty("type", 3);
                push.addProperty("teacherId", teacherId);
                push.addProperty("studentId", e.getKey());
                student.write(push.toString());
                waiting.remove(e.getKey());
            }
        }
    }
}
