package server;

import static server.StandInServer.code;
import static server.StandInServer.num;
import static server.StandInServer.ok;
import static server.StandInServer.page;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Messages: system messages (SystemMessageActivity and its details), the customer-service chat
 * (history over HTTP, live messages over the chat socket) and the second-hand message tabs, which
 * list the user's chats by the other side: state 1 buyers (they wrote first), 0 sellers (the user did).
 */
public class Messages {

	public static void register(final StandInServer s, final Store store) {
		s.on("getUserMessageList", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Store.Notice n : store.notices()) {
				if (n.user_id.equals(p.get("user_id"))) {
					rows.add(0, notice(n));
				}
			}
			List<Object> page = page(rows, num(p, "page"), num(p, "number"));
			// The list shows its empty view for an empty first page and "没有更多数据" for 2001.
			return page.isEmpty() && num(p, "page") > 1 ? code(Home.NO_MORE) : ok(page);
		});

		s.on("getUserMessageInfo", p -> {
			List<Object> rows = new ArrayList<Object>();
			for (Store.Notice n : store.notices()) {
				if (n.id == num(p, "id")) {
					n.is_read = 1;
					rows.add(notice(n));
				}
			}
			return ok(rows);
		});

		// Each shop's chat is answered by its service account.
		s.on("getCustomServiceConnect", p -> {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("service_id", "kf" + p.get("shop_id"));
			return ok(m);
		});

		// The newest `number` messages of page 1 (then older ones), oldest first; 1 marks the user's own.
		s.on("getCustomServiceMessage", p -> {
			String a = p.get("user_Aid"), b = p.get("user_Bid");
			List<Object> rows = new ArrayList<Object>();
			for (Store.Line l : store.chat()) {
				if (l.from.equals(a) && l.to.equals(b) || l.from.equals(b) && l.to.equals(a)) {
					rows.add(0, line(store, l, a));
				}
			}
			List<Object> page = page(rows, num(p, "page"), num(p, "number"));
			Collections.reverse(page);
			return ok(page);
		});

		s.on("getCustomServiceMessageList", p -> {
			String me = p.get("user_id");
			boolean buyers = num(p, "state") == 1;
			// The other side of each of the user's chats: the first line's sender, if it wasn't the user, is the buyer.
			Map<String, Store.Line> first = new LinkedHashMap<String, Store.Line>();
			Map<String, Store.Line> last = new LinkedHashMap<String, Store.Line>();
			for (Store.Line l : store.chat()) {
				String other = l.from.equals(me) ? l.to : l.to.equals(me) ? l.from : null;
				if (other != null) {
					first.putIfAbsent(other, l);
					last.remove(other);
					last.put(other, l);
				}
			}
			List<Object> rows = new ArrayList<Object>();
			for (Map.Entry<String, Store.Line> e : last.entrySet()) {
				if (first.get(e.getKey()).from.equals(me) != buyers) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("ctime", e.getValue().time);
					m.put("message", e.getValue().content);
					m.put("user_name", name(store, e.getKey()));
					rows.add(0, m);
				}
			}
			return ok(page(rows, num(p, "page"), num(p, "number")));
		});
	}

	private static Map<String, Object> notice(Store.Notice n) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("id", n.id);
		m.put("is_read", n.is_read);
		m.put("message_title", n.title);
		m.put("message_content", n.content);
		m.put("message_time", n.time);
		m.put("message_type", "0");
		return m;
	}

	/** A chat message as ChatLog.Data, seen by user `me`. */
	private static Map<String, Object> line(Store store, Store.Line l, String me) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("from_client_id", l.from);
		m.put("from_client_name", name(store, l.from));
		m.put("to_client_id", l.to);
		m.put("content", l.content);
		m.put("mt", 0);
		m.put("time", l.time);
		m.put("messageType", l.from.equals(me) ? 1 : 0);
		return m;
	}

	private static String name(Store store, String id) {
		Store.User u = store.user(id);
		return u != null ? u.user_nickname : "客服";
	}

	/** A connection to the chat socket: who it is (user_connect / room_in) and whose chat it is in. */
	private static class Peer {
		final Socket socket;
		volatile String uid;
		volatile String stream;

		Peer(Socket socket) {
			this.socket = socket;
		}

		/** One frame to the app: a little-endian length, then the UTF-8 text. */
		synchronized void send(String text) throws IOException {
			byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
			OutputStream out = socket.getOutputStream();
			out.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(bytes.length).array());
			out.write(bytes);
			out.flush();
		}
	}

	/**
	 * The chat socket on port. Frames from the app (MyEncoder): three little-endian ints (msgid, method
	 * and data lengths), then those bytes. A sent_msg_req is stored as a chat line and pushed to every
	 * connection in that chat, from either side. Closing the returned socket ends all connections.
	 */
	static ServerSocket listen(int port, final Store store, final ExecutorService executor) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		final List<Peer> peers = new CopyOnWriteArrayList<Peer>();
		executor.execute(() -> {
			try {
				while (true) {
					Peer peer = new Peer(server.accept());
					peers.add(peer);
					executor.execute(() -> serve(peer, peers, store));
				}
			} catch (IOException e) {
				for (Peer peer : peers) {
					close(peer);
				}
			}
		});
		return server;
	}

	private static void serve(Peer peer, List<Peer> peers, Store store) {
		try {
			DataInputStream in = new DataInputStream(peer.socket.getInputStream());
			while (true) {
				int msgLength = Integer.reverseBytes(in.readInt());
				int keyLength = Integer.reverseBytes(in.readInt());
				int dataLength = Integer.reverseBytes(in.readInt());
				read(in, msgLength);
				String key = read(in, keyLength);
				String data = read(in, dataLength);
				System.out.println("chat " + key + " " + data);
				JsonObject o = data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
				if (key.equals("user_connect")) {
					peer.uid = o.get("uid").getAsString();
				} else if (key.equals("room_in")) {
					peer.uid = o.get("uid").getAsString();
					peer.stream = o.get("streamId").getAsString();
				} else if (key.equals("room_out")) {
					peer.stream = null;
				} else if (key.equals("sent_msg_req")) {
					Store.Line l = store.say(peer.uid, o.get("streamId").getAsString(), o.get("content").getAsString());
					for (Peer p : peers) {
						if (l.from.equals(p.uid) && l.to.equals(p.stream) || l.to.equals(p.uid) && l.from.equals(p.stream)) {
							try {
								p.send(new Gson().toJson(line(store, l, p.uid)));
							} catch (IOException e) {
								peers.remove(p);
								close(p);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// The app closed the connection (or sent what this stand-in can't read).
			peers.remove(peer);
			close(peer);
		}
	}

	private static String read(DataInputStream in, int length) throws IOException {
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static void close(Peer peer) {
		try {
			peer.socket.close();
		} catch (IOException e) {
		}
	}
}
