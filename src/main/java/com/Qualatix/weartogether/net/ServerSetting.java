package com.Qualatix.weartogether.net;

/**
 * The one setting that points the app at a server, read here and nowhere else. The system property
 * "weartogether.server" holds "host:port": HTTP requests go to http://host:port (the URLs keep their
 * path, whatever host they name) and the chat socket to host:port+1. Unset, the app talks to the host
 * the engine names.
 */
public class ServerSetting {
	public static final String PROPERTY = "weartogether.server";
	/** The host every URL in WeartogetherEngineImp is written with. */
	private static final String NAMED_HOST = "api.rental.example";
	private static final int NAMED_SOCKET_PORT = 9123;

	private static String value() {
		return System.getProperty(PROPERTY);
	}

	/** The URL to request in place of url: the same path on the set server. */
	public static String rewrite(String url) {
		String server = value();
		int host = url == null ? -1 : url.indexOf("://");
		if (server == null || host < 0) {
			return url;
		}
		int path = url.indexOf('/', host + 3);
		return "http://" + server + (path < 0 ? "" : url.substring(path));
	}

	public static String socketHost() {
		String server = value();
		return server == null ? NAMED_HOST : server.substring(0, server.lastIndexOf(':'));
	}

	public static int socketPort() {
		String server = value();
		if (server == null) {
			return NAMED_SOCKET_PORT;
		}
		return Integer.parseInt(server.substring(server.lastIndexOf(':') + 1)) + 1;
	}
}
