package com.jalromex.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件缓存，每条带过期时间
 */
public class ACache {
	private File cacheDir;

	private ACache(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static ACache get(File cacheDir) {
		cacheDir.mkdirs();
		return new ACache(cacheDir);
	}

	private File file(String key) {
		return new File(cacheDir, String.valueOf(key.hashCode()));
	}

	/**
	 * 保存字符串，saveTime 秒后过期
	 */
	public void put(String key, String value, int saveTime) {
		String data = (System.currentTimeMillis() + saveTime * 1000L) + "\n" + value;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write(data.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 读取字符串，不存在或已过期返回 null
	 */
	public String getAsString(String key) {
		File f = file(key);
		if (!f.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(f);
			byte[] buf = new byte[(int) f.length()];
			int n = 0;
			while (n < buf.length) {
				int r = in.read(buf, n, buf.length - n);
				if (r < 0) break;
				n += r;
			}
			String data = new String(buf, 0, n, "UTF-8");
			int i = data.indexOf('\n');
			if (i < 0 || System.currentTimeMillis() > Long.parseLong(data.substring(0, i))) {
				f.delete();
				return null;
			}
			return data.substring(i + 1);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
	}
}
