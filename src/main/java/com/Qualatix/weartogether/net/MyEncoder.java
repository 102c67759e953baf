/*
 * Encodes a BaseMessage as one little-endian frame: three 4-byte ints for the id, key and data
 * byte lengths, then the id, key and data bytes. Key "login" and data "{}" give 12 + 36 + 5 + 2 =
 * 55 bytes. The lengths come from BaseMessage's UTF-8 counts, so they match this encoder only
 * under the UTF-8 charset MyFactory supplies.
 */
package com.Qualatix.weartogether.net;

import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class MyEncoder extends ProtocolEncoderAdapter {
	private Charset charset;
	public MyEncoder(Charset charset) {
		this.charset = charset;
	}

	@Override
	public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
		BaseMessage baseMessage = (BaseMessage) message;

		CharsetEncoder ce = charset.newEncoder();
		// The buffer starts at 100 bytes and grows as needed, and flip sets the limit to the bytes
		// written before sending.
		IoBuffer ioBuffer = IoBuffer.allocate(100).setAutoExpand(true);
		ioBuffer.order(ByteOrder.LITTLE_ENDIAN);
		ioBuffer.putInt(baseMessage.getMsgLength());
		ioBuffer.putInt(baseMessage.getKeyLength());
		ioBuffer.putInt(baseMessage.getDataLength());
		ioBuffer.putString(baseMessage.getMsgid(),ce);
		ioBuffer.putString(baseMessage.getMethodKey(),ce);
		ioBuffer.put(baseMessage.data.getBytes(charset));
		ioBuffer.flip();
		out.write(ioBuffer);
	}
}
