/*
 * Holds one outgoing socket message: a method key, a string payload and a random UUID message id.
 * It keeps each one's UTF-8 byte length next to it, and MyEncoder writes those lengths ahead of
 * the bytes. The constructors and setters recompute the matching length, so a length stays correct
 * only if values change through them.
 */
package com.Qualatix.weartogether.net;

import java.nio.charset.Charset;
import java.util.UUID;

public class BaseMessage {
	
	/**
	 * Lengths are in UTF-8 bytes, not characters, so a one-character Chinese key gives keyLength
	 * 3.
	 */
	public int keyLength; //方法key的长度
	public int dataLength; //data数据的长度
	public int msgLength; //msgid的长度
	
	public String methodKey;
	public String data;
	//当前消息的msgid
	private String msgid;
	private Charset forName = Charset.forName("UTF-8");

	public BaseMessage(String methodKey){
		this.methodKey = methodKey;
		// A UUID string is 36 ASCII characters, so msgLength starts at 36.
		this.msgid = UUID.randomUUID().toString();
		this.keyLength=methodKey.getBytes(forName).length;
		this.msgLength = msgid.getBytes(forName).length;
		// dataLength keeps its default 0, which is the byte length of "".
		this.data = "";
	}
	
	public BaseMessage(String methodKey,String data){
		this.methodKey = methodKey;
		this.data = data;
		this.msgid = UUID.randomUUID().toString();
		this.keyLength=methodKey.getBytes(forName).length;
		this.dataLength=data.getBytes(forName).length;
		this.msgLength = msgid.getBytes(forName).length;
	}

	public int getMsgLength() {
		return msgLength;
	}
	
	public String getMsgid() {
		return msgid;
	}
	
	public void setMsgid(String msgid) {
		this.msgid = msgid;
		this.msgLength = this.msgid.getBytes(forName).length;
	}
	
	public int getKeyLength() {
		return keyLength;
	}
	
	public int getDataLength() {
		return dataLength;
	}
	
	public String getMethodKey() {
		return methodKey;
	}
	
	public void setMethodKey(String methodKey) {
		this.methodKey = methodKey;
		this.keyLength=methodKey.getBytes(forName).length;
	}
	
	public Object getData() {
		return data;
	}
	
	public void setData(String data) {
		this.data = data;
		this.dataLength=data.getBytes(forName).length;
	}

	@Override
	public String toString() {
		return "BaseMessage [keyLength=" + keyLength + ", dataLength="
				+ dataLength + ", msgLength=" + msgLength + ", methodKey="
				+ methodKey + ", data=" + data + ", msgid=" + msgid + "]";
	}
}
