/*
 * Supplies MINA's codec filter with one UTF-8 MyEncoder and one MyDecoder, which are built once
 * and returned for every session. The decoder reads a 4-byte length and then that many bytes as
 * one string, while the encoder writes the three-length BaseMessage frame.
 */
package com.Qualatix.weartogether.net;

import java.nio.charset.Charset;

import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.textline.TextLineDecoder;

public class MyFactory implements ProtocolCodecFactory{
	private MyEncoder myEncoder;
	private MyDecoder myDecoder;
	private TextLineDecoder textLineDecoder;
	/** 无参构造函数, 使用UTF-8编码   */
	public MyFactory() {
		Charset charset = Charset.forName("UTF-8");
		myEncoder = new MyEncoder(charset);
		myDecoder = new MyDecoder(charset);
		textLineDecoder = new TextLineDecoder(charset);
	}
	/**  返回一个解码器 */
	@Override
	public ProtocolDecoder getDecoder(IoSession session) throws Exception {
		return myDecoder;
	}
	/** 返回一个编码器  */
	@Override
	public ProtocolEncoder getEncoder(IoSession session) throws Exception {
		return myEncoder;
	}

}
