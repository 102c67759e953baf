/*
 * Users of type 0, or users not logged in, are sent to LoginAndRegisterActivity, and the screen
 * closes before inflating anything. Otherwise a connect request with the shop id returns
 * service_id. Only after that come the history request (page 1, 50 rows) and the socket steps:
 * create, connect, then join the room of user and service. History rows and live socket messages
 * both append to one list drawn by ChatLogAdapter, and live messages arrive through socketHandler.
 * Sending is blocked until service_id is known, and onDestroy leaves the room only if the socket
 * was created.
 */
package com.Qualatix.weartogether;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.Qualatix.weartogether.adapter.ChatLogAdapter;
import com.Qualatix.weartogether.bean.ChatLog;
import com.Qualatix.weartogether.engine.SocketEngine;
import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.SocketEngineImp;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.SPEngine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Chat with customer service: the history comes over HTTP, live messages over the socket. From a
 * product (customerType "0") the first row is the product card; the second is always the FAQ reply.
 */
public class CustomerServiceActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These HTTP request ids are matched in onSuccess.
	 */
	private static final int requestCustomServiceConnect = 1;
	private static final int requestCustomServiceMessage = 2;
	/**
	 * These socket request ids are passed to SocketEngine along with socketHandler.
	 */
	private static final int socketUserConnect = 11;
	private static final int socketRoomIn = 12;
	private static final int socketRoomOut = 14;
	private static final int socketSentMsg = 13;

	private WeartogetherEngine engine = new WeartogetherEngineImp();
	/**
	 * This is null until the connect reply arrives, which is why onClick checks service_id and
	 * onDestroy checks this field.
	 */
	private SocketEngine socketEngine;
	private ListView lv_chat;
	private EditText et_chat;
	private Button btn_sendChat;
	private ImageView iv_backChat;
	private GridView gv_face;
	/**
	 * The first entry is a null filler, then history rows, then live messages in arrival order.
	 */
	private List<ChatLog.Data> list = new ArrayList<ChatLog.Data>();
	private ChatLogAdapter adapter;
	private String user_id;
	/**
	 * This comes from the connect reply. It is used for the room, the history query and each sent
	 * message.
	 */
	private String service_id;

	/**
	 * Created on the main thread, so handleMessage runs there and may change the list and views.
	 * Only replies carrying "content" become rows; others are ignored, and parse errors are
	 * swallowed.
	 */
	private Handler socketHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				JSONObject reply = new JSONObject(String.valueOf(msg.obj));
				if (reply.has("content")) {
					// Gson maps the reply's fields onto ChatLog.Data by name.
					addMessage(new Gson().fromJson(reply.toString(), ChatLog.Data.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The check comes before setContentView. The return keeps the code below from touching
		// views that were never inflated.
		if (SPEngine.getSPEngine().getUserInfo().getUserType() == 0 || !SPEngine.getSPEngine().getIsLogin()) {
			startActivity(new Intent(this, LoginAndRegisterActivity.class));
			finish();
			return;
		}
		setContentView(R.layout.customerservice_activity);
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		et_chat = (EditText) findViewById(R.id.et_chat);
		btn_sendChat = (Button) findViewById(R.id.btn_sendChat);
		iv_backChat = (ImageView) findViewById(R.id.iv_backChat);
		btn_sendChat.setOnClickListener(this);
		iv_backChat.setOnClickListener(this);
		gv_face = (GridView) findViewById(R.id.gv_face);
		findViewById(R.id.btn_face).setOnClickListener(this);
		// The faces in their order; a tap puts the face's key into the field at the cursor.
		final Map<String, Integer> faceMap = MyApplication.getInstance().getFaceMap();
		if (faceMap != null) {
			// The grid and the click handler share this one key list, so a tapped position maps
			// back to its own key.
			final List<String> keys = new ArrayList<String>(faceMap.keySet());
			List<Map<String, Object>> faces = new ArrayList<Map<String, Object>>();
			for (String key : keys) {
				faces.add(Collections.<String, Object>singletonMap("face", faceMap.get(key)));
			}
			gv_face.setAdapter(new SimpleAdapter(this, faces, R.layout.face_item, new String[] {"face"}, new int[] {R.id.iv_face}));
			gv_face.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// getSelectionStart is -1 when the field has no cursor, so max makes the face
					// insert at position 0.
					et_chat.getText().insert(Math.max(et_chat.getSelectionStart(), 0), keys.get(position));
				}
			});
		}
		Intent intent = getIntent();
		// A filler at index 1 stands for the automatic reply row; the adapter adds the product row.
		list.add(null);
		adapter = new ChatLogAdapter(list, this, intent.getStringExtra("productSpecifications"),
				intent.getStringExtra("limit"), intent.getStringExtra("imgUrl"), intent.getStringExtra("customerType"));
		lv_chat.setAdapter(adapter);
		user_id = SPEngine.getSPEngine().getUserInfo().getUser_id();
		String shop_id = intent.getStringExtra("shop_id");
		// A missing shop_id is sent as "0".
		engine.requestCustomServiceConnect(requestCustomServiceConnect, this, shop_id == null ? "0" : shop_id);
	}

	private void addMessage(ChatLog.Data data) {
		list.add(data);
		adapter.refresh(list);
		// Scrolls to the newest row.
		lv_chat.setSelection(list.size() - 1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sendChat:
			String content = et_chat.getText().toString().trim();
			// Blank text, or a tap before the connect reply, sends nothing and keeps the typed
			// text.
			if (TextUtils.isEmpty(content) || service_id == null) {
				return;
			}
			// Nothing is appended here. The list grows only from socketHandler and the history
			// reply.
			socketEngine.requestSentMsgReq(socketSentMsg, socketHandler, service_id, content, 1, service_id);
			// The field is cleared right after sending, without waiting for any reply.
			et_chat.setText("");
			break;
		case R.id.iv_backChat:
			finish();
			break;
		case R.id.btn_face:
			gv_face.setVisibility(gv_face.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		}
	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A non-2000 code ends handling silently for both requests.
			if (jsonObject.getInt("code") != 2000) {
				return;
			}
			switch (reqId) {
			case requestCustomServiceConnect:
				service_id = jsonObject.getJSONObject("data").getString("service_id");
				// The history fetch and the socket steps both start only once service_id is known.
				engine.requestCustomServiceMessage(requestCustomServiceMessage, this, user_id, service_id, 1, 50);
				socketEngine = new SocketEngineImp();
				socketEngine.requestUserConnect(socketUserConnect, socketHandler);
				socketEngine.requestRoomIn(socketRoomIn, socketHandler, user_id, service_id);
				break;
			case requestCustomServiceMessage:
				ChatLog chatLog = new Gson().fromJson(result, ChatLog.class);
				// History rows go after whatever is already in the list, including live messages
				// that arrived first.
				for (ChatLog.Data data : chatLog.data) {
					list.add(data);
				}
				adapter.refresh(list);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		if (socketEngine != null) {
			// socketEngine is still null if the login gate closed the screen or the connect reply
			// failed.
			socketEngine.requestRoomOut(socketRoomOut, socketHandler);
		}
		super.onDestroy();
	}
}
