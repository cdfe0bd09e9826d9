/*
 * Chooses a storage root, the external storage directory if it is mounted or else a path under the
 * data directory, and creates subfolders below "mc/" on demand. Its static helpers check whether a
 * path exists, create folders, delete folders recursively, write a string to a file, decode an
 * image file and resolve an image Uri to a file path.
 */
package com.jalromex.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.jalromex.zhaojiao.MainApp;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	/**
	 * 判断文件路径是否存在
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean exists(String filePath) {
		if (null == filePath || filePath.length() < 1) {
			return false;
		}
		File f = new File(filePath);
		return f.exists();
	}

	/**
	 * 创建文件夹路径,支持多级
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean mkdirs(String filePath) {
		if (null == filePath) {
			return false;
		}
		File file = new File(filePath);
		boolean b = file.exists();
		if (!b) {
			// mkdirs also creates any missing parent folders; false means creation failed.
			return file.mkdirs();
		} else {
			return true;
		}
	}

	/**
	 * 删除文件夹
	 * 
	 * @param filePath
	 * @return
	 */
	public static boolean deleteDir(String filePath) {
		if (filePath != null) {
			File file = new File(filePath);
			if (file != null && file.exists()) {
				if (file.isDirectory()) {
					// Children are removed first because File.delete fails on a non-empty
					// directory. The delete results are ignored, so the method returns true
					// whenever the path existed.
					File[] list = file.listFiles();
					for (int i = 0; i < list.length; i++) {
						if (list[i].isDirectory()) {
							deleteDir(list[i].getAbsolutePath());
						} else {
							list[i].delete();
						}
					}
				}
				file.delete();
				return true;
			}
		}
		return false;
	}

	public static String getSDFilePath() {
		// 根据配置，使用SD卡
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	public static String getRootFilePath() {
		// Needs MainApp.theApp set before the call; the path is built as the data directory +
		// "/data/" + the package name.
		return Environment.getDataDirectory().getAbsolutePath() + "/data/" + MainApp.theApp.getPackageName() + "/";
	}

	public static String getFilePath() {
		if (hasSDCard()) {
			return getSDFilePath();
		} else {
			return getRootFilePath();
		}
	}

	public static boolean hasSDCard() { // 判断是否有SD卡
		// Only the fully mounted state counts, so read-only external storage falls back to the
		// data-directory path.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getImgPath() {
		// The mkdirs result is ignored, so the path is returned even if the folder could not be
		// created.
		String ImgPath = getFilePath() + "mc/picture/";
		if (!exists(ImgPath))
			mkdirs(ImgPath);
		return ImgPath;
	}

	public static String getVoicePath() {
		String voicePath = getFilePath() + "mc/voice/";
		if (!exists(voicePath))
			mkdirs(voicePath);
		return voicePath;
	}

	public static String getStringPath() {
		String strPath = getFilePath() + "mc/str/";
		if (!exists(strPath))
			mkdirs(strPath);
		return strPath;
	}

	/**
	 * 文件转bitmap
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap getBitmapFromFile(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * byte[] 转file
	 * 
	 * @param data
	 * @param dfile
	 * @return
	 */
	public static File getFileFromBytes(String data, String dfile) {
		File mfile = null;
		// The string is encoded with the platform default charset. On any error the method returns
		// null, and the stream is closed in finally either way.
		byte[] b = data.getBytes();
		BufferedOutputStream stream = null;
		try {
			mfile = new File(dfile);
			FileOutputStream fstream = new FileOutputStream(mfile);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
			mfile = null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return mfile;
	}

	/**
	 * 根据图片的uri路径获得绝对路径
	 * 
	 * @param uri
	 * @return
	 */
	public static String UriToPath(Activity context, Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor =
		context.managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		actualimagecursor.moveToFirst();
		// The result is the DATA column of the first row.
		String img_path = actualimagecursor.getString(actual_image_column_index);
		return img_path;
	}
}
