package com.mirara.businfo.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 以 multipart/form-data 表单向后台提交数据
 */
public class HttpFormUtil {
	private static final String BOUNDARY = "----BusInfoFormBoundary";

	/**
	 * 把功能名 funcName、参数 params 与文件 files（可为 null）作为表单提交到 url。
	 * timeout 为连接与读取的超时毫秒数，0 表示不限。
	 * 返回的 Map 中 "resultStr" 为服务器的应答。
	 */
	public static Map<String, String> sendData2Server(String url, String funcName,
			Map<String, String> params, Map<String, File> files, int timeout) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		OutputStream out = conn.getOutputStream();
		writePart(out, "funcName", null, funcName.getBytes("UTF-8"));
		for (Map.Entry<String, String> param : params.entrySet()) {
			writePart(out, param.getKey(), null, param.getValue().getBytes("UTF-8"));
		}
		if (files != null) {
			for (Map.Entry<String, File> file : files.entrySet()) {
				writePart(out, file.getKey(), file.getValue().getName(),
						readAll(new FileInputStream(file.getValue())));
			}
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		out.close();

		Map<String, String> resultMap = new HashMap<String, String>();
		resultMap.put("resultStr", new String(readAll(conn.getInputStream()), "UTF-8"));
		conn.disconnect();
		return resultMap;
	}

	private static void writePart(OutputStream out, String name, String fileName, byte[] data)
			throws IOException {
		String head = "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"";
		if (fileName != null) {
			head += "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream";
		}
		out.write((head + "\r\n\r\n").getBytes("UTF-8"));
		out.write(data);
		out.write("\r\n".getBytes("UTF-8"));
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}
}
