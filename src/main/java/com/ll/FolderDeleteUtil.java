/*
 * Deletes each direct entry of the given directory and logs each success; the directory itself and
 * failed deletes remain.
 */
package com.ll;

import com.ll.utils.L;

import java.io.File;

public class FolderDeleteUtil {
	public static void delete(String fileName) {
		File fl = new File(fileName);
		File[] files = fl.listFiles();
		// 目录不存在或不是目录时 listFiles 返回 null
		if (files == null) {
			return;
		}
		for(File f: files) {
			boolean flag = f.delete();
			if (flag) {
				L.e("成功删除录音");
			}
		}
	}
}
