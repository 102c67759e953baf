package com.Qualatix.weartogether.net;

import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;

/**
 * Reads a little-endian 4-byte length, then emits one String each time that many bytes have been
 * collected.
 */
public class MyDncoder extends CumulativeProtocolDecoder{
	private Charset charset;
    public MyDncoder(Charset charset) {
        this.charset = charset;
    }
 
	@Override
	protected boolean doDecode(IoSession session, IoBuffer in,
			ProtocolDecoderOutput out) throws Exception {
		// The byte order must match MyEncoder's little-endian header.
		in.order(ByteOrder.LITTLE_ENDIAN);
		// 创建缓存
        IoBuffer buffer = IoBuffer.allocate(100).setAutoExpand(true);
        // 获取消息长度
        int length = in.getInt();
        CharsetDecoder charsetDecoder = charset.newDecoder();
        int count = 0;
        while(in.hasRemaining()){
        	byte b = in.get();
        	buffer.put(b);
        	count++;
        	// count resets after each frame, so the single length read applies to every later
        	// frame in this buffer. With length 5 and 12 bytes this yields two strings.
        	if(count == length){
        		buffer.flip();
        		String result = buffer.getString(count,charsetDecoder);
        		count = 0;
        		buffer.clear();
        		out.write(result);
        	}
        }
		// Returning false makes the cumulative decoder wait for more input.
		return false;
	}
}
