/*
 * File helpers for deleting a file or directory tree recursively and for joining several files
 * into one. deleteDirOrFile treats a missing path as already deleted and stops at the first child
 * it cannot remove. compound reads each input in order through one SequenceInputStream and reports
 * start, completion or failure to a listener. The stream list and its iterator are instance fields
 * reused on every call.
 */
package com.drademex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

public class FileUtil
{
	//	==============================删除文件或文件夹==============
	/**
	 * 根据路径删除指定的目录或文件，无论存在与否
	 * @param Path  要删除的目录或文件
	 * @return 删除成功返回 true，否则返回 false。
	 */
	public static boolean deleteDirOrFile(String Path) {
		return deleteDirOrFile(new File(Path));
	}

	/**
	 * 根据路径删除指定的目录或文件，无论存在与否
	 */
	public static boolean deleteDirOrFile(File dir) {
		// A missing path counts as success, so callers can delete without checking first.
		if (!dir.exists()) {
			return true;
		}
		if (dir.isDirectory()) {
			String[] children = dir.list();
			// 递规的方式删除文件夹
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDirOrFile(new File(dir, children[i]));
				if (!success) {
					// Returns at the first failure, leaving the remaining children and the
					// directory in place.
					return false;
				}
			}
		}
		// 目录此时为空，可以删除
		return dir.delete();
	}
	
//	==================文件拼接=============================
	
	public void compound(String[] paths, String outpath,CompListener listener) {
		// start is called before any file work, followed by either completion or filed.
		listener.start();
		try {
			// ① 创建输出文件
			File outfile = new File(outpath);
			if (!outfile.exists()) {
				outfile.createNewFile();
			} else {
				outfile.delete();
			}
			// ② 创建输入流数组
			File inputFile = null;
			FileInputStream inputStream = null;
			arrayList.clear();
			for (int i = 0; i < paths.length; i++) {
				// 1).创建输入文件
				inputFile = new File(paths[i]);
				// 2).创建输入流
				inputStream = new FileInputStream(inputFile);
				// 3).添加到数组
				arrayList.add(inputStream);
			}
			// ③ 输出流
			FileOutputStream outputStream = new FileOutputStream(outfile);
			// ④ 得到可供遍历流
			it = arrayList.iterator();
			// ⑤ 序列流
			SequenceInputStream sequenceInputStream = new SequenceInputStream(new Enumeration<InputStream>() {

				@Override
				public boolean hasMoreElements() {
					return it.hasNext();
				}

				@Override
				public InputStream nextElement() {
					return it.next();
				}
			});

			byte[] buf = new byte[1024];
			while (true) {
				// Reads in 1024-byte chunks until read returns -1, which happens after the last
				// input is exhausted.
				int length = sequenceInputStream.read(buf);
				if (length == -1)
					break;
				outputStream.write(buf, 0, length);
			}
			outputStream.close();
			sequenceInputStream.close();
			listener.completion();
			
		} catch (Exception e) {
			listener.filed();
		}
	}
	CompListener listener;
	public interface CompListener{
		public void start();
		public void completion();
		public void filed();
	}
	ArrayList<FileInputStream> arrayList=new ArrayList<FileInputStream>();
	Iterator<FileInputStream> it;
}
