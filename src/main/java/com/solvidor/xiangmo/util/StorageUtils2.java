/*
 * Reports free space on external storage, formats byte counts, and walks folders to size or delete
 * them. The nested Dirs class returns app folders under the external storage root, creating each
 * one on request. Free space is StatFs block size times available blocks; formatSize truncates to
 * whole units, while formatFileSize keeps two decimals.
 */
package com.solvidor.xiangmo.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtils2 {
	public static final long KILOBYTE = 1024L;

	public static long getAvailableStorage() {
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File file = Environment.getExternalStorageDirectory();
			StatFs statfs = new StatFs(file.getPath());
			long size = statfs.getBlockSize();
			long availableBlocks = statfs.getAvailableBlocks();
			// The result is in KB, and 0 when external storage is not mounted, so
			// hasAvailableStorage asks for more than 1 MB free.
			return availableBlocks * size / KILOBYTE;
		}
		return 0L;
	}

	public static boolean hasAvailableStorage() {
		return getAvailableStorage() > 1024L;
	}

	public static String getLogPath() {
		// Null when external storage is not mounted.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? Environment
				.getExternalStorageDirectory().getPath() + "/xiangmo/log/"
				: null;
	}

	public static String[] getAvailableStorageFormatted() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// Four blocks are left out of the free count before formatting.
		return formatSize((availableBlocks - 4L) * blockSize);
	}

	public static String[] formatSize(long size) {
		String suffix = "";
		// Divides at most twice with integer truncation, so there is no GB step; returns {grouped
		// number, unit, plain number}, e.g. 5000000 bytes gives 4882 KB and then {"4", "MB", "4"},
		// and below 1024 the unit is empty.
		if (size >= 1024L) {
			suffix = "KB";
			size /= 1024L;
			if (size >= 1024L) {
				suffix = "MB";
				size /= 1024L;
			}
		}
		DecimalFormat formatter = new DecimalFormat();
		formatter.setGroupingSize(3);
		String result[] = new String[] { formatter.format(size), suffix,
				String.valueOf(size) };
		return result;
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	/**
	 * 取得文件夹大小
	 * 
	 * @param file
	 * @return
	 */
	public static long getFolderSize(java.io.File file) {
		long size = 0;
		try {
			// Adds file lengths recursively; any exception, such as listFiles returning null for
			// an unreadable folder, is logged and the total summed so far is returned.
			java.io.File[] fileList = file.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				// 子目录递归累加
				if (fileList[i].isDirectory()) {
					size = size + getFolderSize(fileList[i]);
				} else {
					size = size + fileList[i].length();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public static void deleteRecursive(String path, boolean self) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		try {
			File file = new File(path);
			if (file.isDirectory()) {
				File[] childFile = file.listFiles();
				for (int i = 0; i < childFile.length; i++) {
					// Children are always deleted; self decides only whether the path itself goes,
					// and a folder is removed only once it is empty.
					deleteRecursive(childFile[i].getAbsolutePath(), true);
				}
			}
			if (self) {
				if (!file.isDirectory()) {
					file.delete();
				} else {
					if (file.listFiles().length == 0) {
						file.delete();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 转换文件大小
	 * 
	 * @param fileS
	 * @return
	 */
	public static String formatFileSize(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// Binary steps of 1024: e.g. 512 gives 512B and 1536 gives 1.50KB, with two decimals above
		// bytes.
		if (fileS < 1024) {
			fileSizeString = new DecimalFormat("0").format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		return fileSizeString;
	}
	
	/**
	 * 列出目录下的文件
	 * @param dir
	 */
	public static File[] listFiles2(String dir) {
		File file = new File(dir);
		// Null when dir is not a directory or cannot be read.
		return file.listFiles();
	}
	
	
	
	/**
	 * Each getter builds a fixed path under the external storage root and calls mkdirs when it is
	 * missing, returning the File whether or not creation succeeded.
	 */
	public static class Dirs {
		
		/**
		 * 获取xiangmo sdcard目录
		 * 
		 * @return
		 */
		public static File getAppDir() {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/xiangmo");
			if (dir != null && !dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return dir;
		}
		
		/**
		 * 创建publish文件夹
		 * @return
		 */
		public static File getPublishDir() {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/xiangmo/publish");
			if (dir != null && !dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return dir;
		}

		/**
		 * 获取xiangmo sdcard缓存目录
		 * 
		 * @return
		 */
		public static File getCacheDir() {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/xiangmo/cache");
			if (dir != null && !dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return dir;
		}

		public static File getRootCacheDir() {
			// Unlike the other folders, this one sits under the system root directory.
			File dir = new File(Environment.getRootDirectory().getPath()
					+ "/xiangmo/cache");
			if (dir != null && !dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return dir;
		}

		/**
		 * 判断SD卡是否已挂载
		 * 
		 * @return
		 */
		public static boolean isSdCardMounted() {
			// Same mount check as getLogPath and getAvailableStorage.
			return Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
		}
		
		
		public static File getImageDir(){
			File dir = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/xiangmo/image");
			if (dir != null && !dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return dir;
		}
		
		
	

		/***
		 * 获取应用图片目录
		 * 
		 * @return
		 */
		public static File getAppImageDir() {
			File dir = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/xiangmo/appimg");
			if (dir != null && !dir.exists()) {
				try {
					dir.mkdirs();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return dir;
		}
		
		

	}
}
