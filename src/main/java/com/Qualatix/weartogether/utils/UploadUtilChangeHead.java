/*
 * Builds a multipart/form-data body by hand and writes it straight into an HttpURLConnection: text
 * parts first, then file parts copied in 1 KB chunks, then the closing boundary. The whole
 * response is then read into memory and decoded as UTF-8. Everything happens in one static call
 * with no shared state.
 */
package com.Qualatix.weartogether.utils;

import com.Qualatix.weartogether.net.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 上传头像: a blocking multipart/form-data POST, so it must run off the main thread.
 */
public class UploadUtilChangeHead {
	/**
	 * Multipart syntax needs CRLF line ends and a "--" prefix on each boundary line; the final
	 * boundary also ends with "--".
	 */
	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	/**
	 * Sends each entry of params as a text part and each entry of files as a file part, and
	 * returns the response body. The URL goes through ServerSetting.rewrite.
	 */
	public static String post(String url, Map<String, String> params,
			Map<String, File> files) throws IOException {
		// A random UUID as the boundary makes it very unlikely to appear inside the file bytes or
		// the parameter values.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(ServerSetting.rewrite(url))
				.openConnection();
		// Both the connect and the read wait are capped at 10 s (10 * 1000 ms).
		conn.setConnectTimeout(10 * 1000);
		conn.setReadTimeout(10 * 1000);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (Map.Entry<String, String> entry : params.entrySet()) {
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
					.append("\"").append(LINE_END);
			sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
			// This empty line separates the part headers from the part body.
			sb.append(LINE_END);
			sb.append(entry.getValue()).append(LINE_END);
			out.write(sb.toString().getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			File file = entry.getValue();
			StringBuilder sb = new StringBuilder();
			sb.append(PREFIX).append(boundary).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
					.append("\"; filename=\"").append(file.getName()).append("\"")
					.append(LINE_END);
			sb.append("Content-Type: application/octet-stream").append(LINE_END);
			sb.append(LINE_END);
			out.write(sb.toString().getBytes("UTF-8"));
			InputStream is = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 at end of file; each pass writes only the len bytes just read, so a
			// short last chunk is not padded.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			is.close();
			// CRLF ends the file body before the next boundary line.
			out.write(LINE_END.getBytes("UTF-8"));
		}
		// Closing delimiter: with boundary B the line is --B-- followed by CRLF.
		out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
		out.flush();
		out.close();

		// An HTTP error status makes getInputStream throw, which the caller logs.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			result.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		// All bytes are collected before decoding, so a multi-byte UTF-8 character split across
		// two 1 KB reads still decodes correctly.
		return result.toString("UTF-8");
	}
}
