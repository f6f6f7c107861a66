/*
 * Static file helpers for image storage. They choose an image directory on external storage or in
 * the internal files directory, download bitmaps to disk, move, clear or delete directories, and
 * trim a directory by file age when it grows past a size cap. They also split path strings into
 * folder, name and extension. saveHttpImg uses getPath to create the target's parent folder, and
 * MoveFolder runs the recursive move on its own thread.
 */
package com.evvirel.iplaymtg.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import app.util3.ImageDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public class FileManager 
{
	

	public static String getSDPath(){ 
		   File sdDir = null; 
		   boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
		   if(sdCardExist) { 
		       sdDir = Environment.getExternalStorageDirectory();//获取根目录 
		    }
		   // Returns an empty string when no external storage is mounted.
		   return sdDir==null ? "" : sdDir.toString(); 
		        
	}
	
	/**
	 * Returns a status string: "Already Exists" if the file is present and replace is false,
	 * "Success Recover" or "Success Download" after writing, "Http Image Not Exists" if the
	 * download yields null, and "Error" on any exception. A filename with no separator makes
	 * getPath throw, so the result is "Error".
	 */
	public static String saveHttpImg(String filename, String httpfile, boolean replace)
	{
		Bitmap urlImg;
		String rev="Already Exists";
		
		try
		{
			File path=new File(getPath(filename));			
			if (!path.exists())
				path.mkdirs();
			
			File fname=new File(filename);
			// Recorded before anything is written, so that the result can tell an overwrite from a
			// first download.
			boolean exist=fname.exists();
			if (replace || !exist)
			{
				
				urlImg = ImageDecoder.downloadBitmap(httpfile); 
				
				if(urlImg!=null)
				{
					if (!fname.exists())		
					   fname.createNewFile();
					OutputStream outStream = null;  					
					outStream = new FileOutputStream(fname);  //存入SD卡
					try {
					
					// The format follows the last four characters of the URL: "a.png" is saved as
					// PNG, while anything else, including ".PNG" or ".jpeg", is saved as JPEG at
					// quality 70. PNG ignores the quality value.
					if (".png".equals(httpfile.substring(httpfile.length()-4)))
					{
						urlImg.compress(Bitmap.CompressFormat.PNG, 70, outStream);  //重新生成文件
					}else
					{
						urlImg.compress(Bitmap.CompressFormat.JPEG, 70, outStream);  //重新生成文件
					}
					} finally {
						outStream.close();
					}
					rev=(exist ? "Success Recover":"Success Download");
				}
				else
					rev="Http Image Not Exists";
			}			
			
		}
		catch(Exception exp)
		{
			exp.printStackTrace();
			rev="Error";
		}
		
		return rev;
	}
	
	/**
	 * Runs moveFolder on its own thread, so start() returns at once and the boolean result is not
	 * passed back.
	 */
	public static class MoveFolder extends Thread{
		
		private String oldPath;
		private String newPath;

		public MoveFolder(String oldPath, String newPath) {
			this.oldPath = oldPath;
			this.newPath = newPath;
		}
		
		@Override
		public void run() {
			moveFolder(oldPath, newPath);
		}

		//移动文件夹和里边的文件
		public  boolean moveFolder(String oPath, String nPath){
			// Copies each plain file into nPath and then deletes the source file, recursing into
			// subfolders. The source folders themselves remain, left empty. Returns false if any
			// nested move fails or an exception occurs, for example when oPath is not a directory
			// and list() returns null.
			try {
				boolean isok=true;
				File nDir = new File(nPath);
				// A plain file sitting at the target name is replaced by a directory.
				if(nDir.isFile()){
					nDir.delete();
					nDir.mkdirs();
				}
				if (!nDir.exists()) {                          
					nDir.mkdirs();  
				}

				File oDir=new File(oPath);
				String[] file = oDir.list();
				File temp = null;
				for (int i = 0; i < file.length; i++) {
					if (oPath.endsWith(File.separator)) {
						temp = new File(oPath+file[i]);
					} else {
						temp = new File(oPath+File.separator+file[i]);
					}
					if (temp.isFile()) {
						FileInputStream input = new FileInputStream(temp);
						FileOutputStream output = null;
						try {
						output = new FileOutputStream(nPath+"/" +
								(temp.getName()).toString());
						byte[] b = new byte[1024 * 5];
						int len;
						while ((len = input.read(b)) != -1) {
							output.write(b, 0, len);
						}
						output.flush();
						} finally {
						if (output != null)
							output.close();
						input.close();
						}
						// The source is deleted only after the copy has been written and both
						// streams are closed.
						temp.delete();
					}
					// A file handled above has already been deleted, so this check matches only
					// subfolders.
					if (temp.isDirectory()) {
						if (!moveFolder(oPath+"/"+file[i],nPath+"/"+file[i]))
							isok = false;
					}
				}
				return isok;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}

	
	/**
	 * Returns everything before the last "/" or "\": "a/b/c.jpg" gives "a/b". A path with no
	 * separator throws.
	 */
	public static String getPath(String strPath)
	{
		int ipos1=strPath.lastIndexOf("/");
		int ipos2=strPath.lastIndexOf("\\");
		
		int ipos=(ipos1 > ipos2) ? ipos1 : ipos2;  
		return strPath.substring(0,ipos);
	}
	
	/**
	 * Strips the folder and the last extension: "a/x.tar.gz" gives "x.tar", and "a/b.c/d" gives
	 * "d", because a dot before the separator is not treated as an extension.
	 */
	public static String getOnlyName(String strPath)
	{
		int ipos1=strPath.lastIndexOf("/");
		int ipos2=strPath.lastIndexOf("\\");
		int ipos=(ipos1 > ipos2) ? ipos1 : ipos2;
		
		int ipos3=strPath.lastIndexOf(".");
		if (ipos3<=ipos)
			return strPath.substring(ipos+1);
		else
		   return strPath.substring(ipos+1,ipos3);
	}
	
	/**
	 * "a/b.jpg" gives "b.jpg".
	 */
	public static String getFileName(String strPath)
	{
		int ipos1=strPath.lastIndexOf("/");
		int ipos2=strPath.lastIndexOf("\\");
		
		int ipos=(ipos1 > ipos2) ? ipos1 : ipos2;
		
		if (ipos>0)
			strPath = strPath.substring(ipos+1);  
		
		return strPath;
	}
	
	public static String getExtention(String strPath)
	{
		int ipos1=strPath.lastIndexOf("/");
		int ipos2=strPath.lastIndexOf("\\");
		
		int ipos=strPath.lastIndexOf(".");
		// "x.jpg" gives "jpg" and "a/b.c/d" gives "". With no dot at all the result is also
		// "": "readme" gives "".
		if (ipos>ipos1 && ipos>ipos2)
			return strPath.substring(ipos+1);
		else //如果是路径，直接返回空
			return "";
	}
	
	
	/**
	 * Orders files by ascending modification time, so sorting puts the oldest first.
	 */
	private static class FileLastModifSort implements Comparator<File> 
	{ 
		public int compare(File arg0, File arg1) 
		{ 
			
			if(arg0.lastModified()>arg1.lastModified()) 
			{ 
			return 1; 
			} 
			else if(arg0.lastModified()==arg1.lastModified()) 
			{ 
			return 0; 
			} 
			else 
			{ 
			return -1; 
			} 
		}
	}
	//检测目录容量并且清除旧的文件
	static public void cleanDir(String filepath,int fmaxSize, double p)
	{
		// Sums the lengths of the direct entries and, when the total exceeds fmaxSize megabytes,
		// deletes the oldest fraction p of them. Nothing is done unless external storage is
		// mounted, whatever the path is.
		File file = new File(filepath);
		if (!file.exists()) return;
		File[] files = file.listFiles(); 
		if (files==null) return;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			int size=0;
			for (int i = 0; i < files.length; i++) 
				size+=files[i].length();

			int iMaxSize=fmaxSize*1024*1024;
			if (size>iMaxSize) //文件总大小大于设置时，进行清除
			{
				// With 10 files and p = 0.3, (int)(10*0.3+1) = 4, so the four oldest entries are
				// deleted.
				int dd=(int)(files.length*p+1);
				Arrays.sort(files, new FileLastModifSort()); //排序
				
				for (int i = 0; i < dd; i++) 
					files[i].delete();				
			}
		}
	}
	
	//清除文件夹下的所有文件,不包括本文件夹
	static public void clearDir(String dirPath) 
	{
		// Deletes only the direct entries. A subfolder that is not empty stays, because
		// File.delete fails on a non-empty directory.
		File specialDir = new File(dirPath);
		// 判断目录是否为已存在的目录
		if (specialDir.exists() && specialDir.isDirectory()) 
		{
			File[] flist = specialDir.listFiles();
			if (flist ==null) return;
			int size=flist.length;
			for (int i = 0; i < size; i++) 
				flist[i].delete();				
			
		} 
	}
	
	//删除文件夹
	static public void rmDir(String dirPath)
	{
		// Deletes depth-first: files, then subfolders recursively, then the folder itself. A plain
		// file path is deleted directly.
		File dirPathFile = new File(dirPath);
		if (dirPathFile.exists()) 
		{
			if (!dirPathFile.isDirectory()) 
			{
				dirPathFile.delete();
			}
			else
			{
				File[] flist = dirPathFile.listFiles();
				if (flist ==null) return;
				int size=flist.length;
				for (int i = 0; i < size; i++) 
				{
					if (flist[i].isFile()) 
						flist[i].delete();
					else
						rmDir(flist[i].getAbsolutePath());
				}			
				
				dirPathFile.delete();
				
			}
			
		} 
	}
	//删除文件
	static public void rmFile(String filepath)
	{
		File f=new File(filepath);
		if (f.exists())
		{
			f.delete();
		}
	}
	
	//得到图片目录,临时目录	
	static public String getImgDir(Context context, String subdir)
	{
		String imgdir;		
		// Uses "<external>/iplaymtg/img" when storage is mounted and "<files dir>/img" otherwise,
		// appends the optional subdir, and creates the folder if it is missing.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			imgdir=Environment.getExternalStorageDirectory()+"/iplaymtg/img";			
		}
		else
			imgdir=context.getFilesDir().getPath()+"/img";
		
		if (subdir!=null && subdir.length()>0)
			imgdir+="/"+subdir;
		
		File f=new File(imgdir);
		if (!f.exists())		
			f.mkdirs();
		
		return imgdir;
	}
	
	/**
	 * Places a ".nomedia" marker in the app's root folder so that Android's media scanner skips
	 * the cached images.
	 */
	static public void setNoMedia(Context context)
	{
		String filename;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{
			filename=Environment.getExternalStorageDirectory()+"/iplaymtg";
			File path=new File(filename);		
			if (!path.exists())
				path.mkdirs();
			
			filename=filename+"/.nomedia";
		}
		else
			filename=context.getFilesDir().getPath()+"/.nomedia";
		
		File nomediafn=new File(filename);
		if (!nomediafn.exists())
			try {
				nomediafn.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
					
	}

	
}
