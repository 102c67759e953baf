/*
 * Builds the socket messages for a live-room session and hands each one, with the caller's request
 * type and result Handler, to the MinaService held by the application. Each request method packs
 * its arguments into a JSON string that becomes the body of a BaseMessage named by a command
 * string. The four acknowledgement methods instead send a body-less "client_resp" that carries the
 * msgid being answered. If building the JSON throws, the exception is printed and setSendMsg is
 * never reached, so nothing is sent.
 */
package com.Qualatix.weartogether.engineimp;

import android.os.Handler;
import android.text.TextUtils;

import com.Qualatix.weartogether.MyApplication;
import com.Qualatix.weartogether.engine.SocketEngine;
import com.Qualatix.weartogether.net.BaseMessage;
import com.Qualatix.weartogether.service.MinaService;
import com.Qualatix.weartogether.utils.LogUtils;
import com.Qualatix.weartogether.utils.SPEngine;

import org.json.JSONObject;

public class SocketEngineImp implements SocketEngine {

	private static final String TAG = "SocketEngineImp";
	/**
	 * Fetched once in the constructor, so every send from this instance goes through the service
	 * that existed when it was created.
	 */
	private MinaService minaService;

	public SocketEngineImp() {
		minaService = MyApplication.getInstance().getMinaService();
	}

	@Override
	public void requestRoomIn(int requestType, Handler resultHandler,
			String uid, String streamId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("uid", uid);
			jsonObject.put("streamId", streamId);
			BaseMessage msg = new BaseMessage("room_in",
					jsonObject.toString());
			minaService.setSendMsg(requestType, resultHandler, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestRoomOut(int requestType, Handler resultHandler) {
		BaseMessage msg = new BaseMessage("room_out");
		minaService.setSendMsg(requestType, resultHandler, msg);
	}

	@Override
	public void requestSentMsgReq(int requestType, Handler resultHandler,
			String streamId, String content, int userType, String toUid) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("streamId", streamId);
			jsonObject.put("content", content);
			jsonObject.put("userType", userType);
			// An empty or null toUid leaves the key out of the body entirely rather than sending
			// it blank.
			if (!TextUtils.isEmpty(toUid)) {
				jsonObject.put("toUid", toUid);
			}
			BaseMessage msg = new BaseMessage("sent_msg_req",
					jsonObject.toString());
			minaService.setSendMsg(requestType, resultHandler, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestApproveReq(int requestType, Handler resultHandler,
			String streamId) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("streamId", streamId);
			BaseMessage msg = new BaseMessage("approve_req",
					jsonObject.toString());
			minaService.setSendMsg(requestType, resultHandler, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void requestVideoStatus(int requestType, Handler resultHandler,
			String msgid) {
		// Identical to the next three methods: the reply carries no body, only the msgid of the
		// message it answers.
		BaseMessage msg = new BaseMessage("client_resp");
		msg.setMsgid(msgid);
		minaService.setSendMsg(requestType, resultHandler, msg);
	}

	@Override
	public void requestShortChartList(int requestType, Handler resultHandler,
			String msgid) {
		BaseMessage msg = new BaseMessage("client_resp");
		msg.setMsgid(msgid);
		minaService.setSendMsg(requestType, resultHandler, msg);
	}

	@Override
	public void requestVistorRemind(int requestType, Handler resultHandler,
			String msgid) {
		BaseMessage msg = new BaseMessage("client_resp");
		msg.setMsgid(msgid);
		minaService.setSendMsg(requestType, resultHandler, msg);
	}

	@Override
	public void requestMsgReplyRemind(int requestType, Handler resultHandler,
			String msgid) {
		BaseMessage msg = new BaseMessage("client_resp");
		msg.setMsgid(msgid);
		minaService.setSendMsg(requestType, resultHandler, msg);
	}

	/** 发送主动连接请求 */
	@Override
	public void requestUserConnect(int requestType, Handler resultHandler) {
		LogUtils.d(TAG, "requestUserConnect:" + requestType);
		try {
			JSONObject jsonObject = new JSONObject();
			// The uid comes from the stored user info at call time, so this must run after that
			// info has been saved.
			jsonObject.put("uid", SPEngine.getSPEngine().getUserInfo().getUid());
			BaseMessage msg = new BaseMessage("user_connect",
					jsonObject.toString());
			LogUtils.d(TAG, "getUid:"
					+ SPEngine.getSPEngine().getUserInfo().getUid());
			LogUtils.d(TAG, "data:" + jsonObject.toString());
			minaService.setSendMsg(requestType, resultHandler, msg);// 发送指令
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
