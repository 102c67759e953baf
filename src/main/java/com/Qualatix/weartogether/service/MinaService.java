package com.Qualatix.weartogether.service;

import android.os.Handler;

import com.Qualatix.weartogether.net.BaseMessage;
import com.Qualatix.weartogether.net.MyFactory;
import com.Qualatix.weartogether.net.ServerSetting;
import com.Qualatix.weartogether.utils.LogUtils;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 长连接客户端 for the chat socket. Nothing is opened until the first setSendMsg; the connection
 * is made then, and made again whenever it has been closed. Every message the server sends is
 * handed to the handler of the latest setSendMsg call, with what = that call's requestType and
 * obj = the decoded String.
 * <p>
 * MyApplication builds this in a field initialiser, before its onCreate, so the constructor
 * touches no Context, preferences or network.
 */
public class MinaService {
	private static final String TAG = "MinaService";
	private static final long CONNECT_TIMEOUT = 10 * 1000;

	/** One sender thread keeps the messages in the order they were given. */
	private ExecutorService sendExecutor;
	private NioSocketConnector connector;
	private IoSession session;
	private volatile Handler resultHandler;
	private volatile int requestType;

	public MinaService() {
	}

	public synchronized void setSendMsg(int requestType, Handler resultHandler,
			final BaseMessage msg) {
		this.requestType = requestType;
		this.resultHandler = resultHandler;
		if (sendExecutor == null) {
			sendExecutor = Executors.newSingleThreadExecutor();
		}
		sendExecutor.execute(new Runnable() {
			@Override
			public void run() {
				send(msg);
			}
		});
	}

	/** Runs on the sender thread. */
	private void send(BaseMessage msg) {
		if (session == null || !session.isConnected()) {
			session = connect();
		}
		if (session != null) {
			LogUtils.d(TAG, "send:" + msg);
			session.write(msg);
		}
	}

	/** Returns the new session, or null when the server cannot be reached. */
	private IoSession connect() {
		if (connector == null) {
			connector = new NioSocketConnector();
			connector.setConnectTimeoutMillis(CONNECT_TIMEOUT);
			connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MyFactory()));
			connector.setHandler(new IoHandlerAdapter() {
				@Override
				public void messageReceived(IoSession session, Object message) throws Exception {
					LogUtils.d(TAG, "messageReceived:" + message);
					Handler handler = resultHandler;
					if (handler != null) {
						handler.sendMessage(handler.obtainMessage(requestType, message));
					}
				}

				@Override
				public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
					LogUtils.e(TAG, "exceptionCaught:" + cause);
				}
			});
		}
		ConnectFuture future = connector.connect(new InetSocketAddress(
				ServerSetting.socketHost(), ServerSetting.socketPort()));
		future.awaitUninterruptibly();
		if (!future.isConnected()) {
			LogUtils.e(TAG, "connect failed:" + future.getException());
			return null;
		}
		return future.getSession();
	}
}
