package com.Qualatix.weartogether.net;

import java.nio.ByteOrder;
import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Reads a little-endian 4-byte length, then emits one String each time that many bytes have been
 * collected.
 */
public class MyDecoder extends CumulativeProtocolDecoder{
	private Charset charset;
    public MyDecoder(Charset charset) {
        this.charset = charset;
    }
 
	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {
		// The byte order must match MyEncoder's little-endian header.
		in.order(ByteOrder.LITTLE_ENDIAN);
		// Until the length and all its bytes are here, the cumulative decoder keeps them and waits.
		if (!in.prefixedDataAvailable(4)) {
			return false;
		}
        // 获取消息长度
        int length = in.getInt();
        out.write(in.getString(length, charset.newDecoder()));
		return true;
	}
}
