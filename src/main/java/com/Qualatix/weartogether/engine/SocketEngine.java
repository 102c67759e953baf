/*
 * Declares the socket-side requests. Each method takes a request code and an android.os.Handler
 * rather than a callback, so any result reaches the caller through that Handler, on the thread of
 * its Looper. Most calls are keyed by a wearer id.
 */
package com.Qualatix.weartogether.engine;

import android.os.Handler;

public interface SocketEngine {
    /**
     * 服务商互选房间请求连接
     */
    void requestRoomIn(int requestCode, Handler handler, String wearerid, String clientSign);

    /**
     * 服务商互选房间发送请求连接
     */
    void requestSentMsgReq(int requestCode, Handler handler, String cmdStr, String content, int isSystem, String toId);

    /**
     * 服务商互选房间客户请求连接
     */
    void requestUserConnect(int requestCode, Handler handler);

    /**
     * 获取视频对聊状态请求连接
     */
    void requestVideoStatus(int requestCode,  Handler handler, String wearerId);

    /**
     * 进入房间客户未回复提醒
     */
    void requestVistorRemind(int requestCode, Handler handler, String wearerId);

    /**
     * Takes the approval message as one preformatted String, where its neighbours take ids.
     */
    void requestApproveReq(int requestCode, Handler handler, String approveMsg);
    /**
     * 退出房间
     */
    void requestRoomOut(int requestCode, Handler handler);

    /**
     * 进入房间未回复提醒
     */
    void requestMsgReplyRemind(int requestCode, Handler handler, String wearerId);


    /**
     * Keyed by wearer id, like requestVideoStatus and requestVistorRemind.
     */
    void requestShortChartList(int requestCode, Handler handler, String wearerId);
}
