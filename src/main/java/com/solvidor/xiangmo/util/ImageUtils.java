/*
 * Decodes, scales, crops, rotates and JPEG-compresses bitmaps, and writes them to the app's
 * folders on external storage, whose paths come from StorageUtils2.Dirs. Most file-based paths
 * start in decodeBitmapFile, which half-samples the image and turns it upright by the angle from
 * getExifRotation. scaleBitmapTo then narrows it using computeScaledSize. The compress methods
 * share one loop that lowers JPEG quality in steps of five until the encoded size drops under 150
 * KB. They then either decode the bytes back or write a file named by createImageFileName, and
 * saveBitmapToFile recycles the bitmap it is handed.
 */
package com.solvidor.xiangmo.util;

import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.solvidor.xiangmo.base.BaseApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 图片工具类
 * 
 */
@SuppressWarnings({ "rawtypes", "unused", "unchecked", "deprecation" })
public class ImageUtils {
	/**
	 * 保存bitmap对象到缓存目录
	 * 
	 * @param bitmap
	 * @param prefix
	 * @return
	 */
	public static Uri saveBitmap(Bitmap bitmap, String prefix) {
		Uri uri = null;
		try {
			File file = StorageUtils2.Dirs.getCacheDir();
			String fileName = file.getAbsolutePath() + "/"
					+ prefix + "_" + UUID.randomUUID() + ".jpeg";
			// An empty prefix drops the leading underscore, giving <uuid>.jpeg instead of
			// _<uuid>.jpeg.
			if (prefix.isEmpty()) {
				fileName = file.getAbsolutePath() + "/" + UUID.randomUUID()
				+ ".jpeg";
			}
			FileOutputStream fos = new FileOutputStream(fileName);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
			uri = Uri.parse("file://" + fileName);
			// Asks the media scanner to index the new file so it can appear in the media store.
			BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri) );	
		} catch (Exception e) {
			Logger.d(ImageUtils.class, "save error. error:%s" + e.toString());
			e.printStackTrace();
			uri = null;
		}
		return uri;
	}
	

	public static boolean isImageFile(String filename){
		boolean isImage = false;
		// Only the text after the last dot is checked, lower-cased, and it passes when it starts
		// with one of five extensions, so "a.JPG" and "a.pngx" are accepted while a name with no
		// dot is not.
		int index = filename.lastIndexOf('.');
		if(index>=0){
			String extendName = filename.substring(index+1).toLowerCase();
			if(extendName.indexOf("jpeg") == 0
				|| extendName.indexOf("jpg") == 0
				||extendName.indexOf("png") == 0
				||extendName.indexOf("bmp") == 0
				||extendName.indexOf("gif") == 0){
				isImage = true;
			}
		}
		return isImage;
	}

	/**
	 * 根据Bitmap 的Path，压缩图片
	 */
	public Bitmap decodeSampledBitmap(String pathName, int width, int heigh) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 只取得图片的属性Width ,Height，而不加载到内存中去
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);

		// The first decode only filled outWidth and outHeight; clearing the flag lets the second
		// decode return pixels.
		options.inJustDecodeBounds = false;
		int hidth_radio = 1;
		int wid_radio = 1;
		int radio = 1;
		int hidth_action = options.outHeight;
		int wid_action = options.outWidth;
		// Integer division per side, keeping the smaller ratio so neither side falls below the
		// target; e.g. 4000x3000 into 400x400 gives 10 and 7, so the sample size is 7, and a ratio
		// of 0 for a small image is raised to 1.
		wid_radio = wid_action / width;
		hidth_radio = hidth_action / heigh;
		radio = wid_radio < hidth_radio ? wid_radio : hidth_radio;
		if(radio <= 0){radio =1;}
		options.inSampleSize = radio;

		long start1 = System.currentTimeMillis();
		Bitmap bp = BitmapFactory.decodeFile(pathName, options);
		long end1 = System.currentTimeMillis();
		System.out.println("时间1" + (end1 - start1));
		// extractThumbnail centre-crops and scales the sampled image to exactly width by heigh,
		// after which the sampled bitmap is recycled.
		Bitmap newbp = ThumbnailUtils.extractThumbnail(bp, width, heigh);
		if (null != bp && !bp.isRecycled()) {
			bp.recycle();
		}
		return newbp;
	}

	/**
	 * 从文件加载Bitmap
	 * 
	 * @param path
	 *            图片的绝对路径
	 * @return 获得的Bitmap
	 */
	public static Bitmap loadBitmap(String path){
		FileInputStream fis = null;
		Bitmap bmap = null;
		try{
            // Decodes at full size with default options; a missing file is logged and yields null.
            fis = new FileInputStream(path);
            bmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
        
		return bmap;
	}
	
	public static byte[] bitmapToBytes(Bitmap source){
		 ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        // PNG is lossless, so the quality value of 100 does not change the bytes.
	        source.compress(Bitmap.CompressFormat.PNG, 100, baos);
	        return baos.toByteArray();
	}
	
	/*这个方法的作用是计算出等比例缩放的参数*/
    public static int[] computeScaledSize(int origWidth, int origHeight, int toWidth) {
        int width, height;
        // Only shrinks: an image no wider than toWidth keeps its size. The ratio is rounded to
        // three decimals before dividing the height; e.g. 1000x750 to 500 gives scale 2.000 and
        // height round(750 / 2.0) = 375, returned as {500, 375}.
        if (origWidth > toWidth) {
            width = toWidth;
            double scale = (double) origWidth / (double) toWidth;
            DecimalFormat decimalFormat = new DecimalFormat("##.000");
            double val = Double.parseDouble(decimalFormat.format(scale));
            height = (int) Math.round((double) origHeight / val);
        } else {
            width = origWidth;
            height = origHeight;
        }
		int[] result = new int[2];
		result[0]=width;
		result[1]=height;
        return result;
    }
	
    //依据传递的bitmap和最大宽度进行缩放。
	public static Bitmap scaleBitmapTo(Bitmap bmp,int maxWidth){
		Bitmap result = null;
		int[] params = computeScaledSize(bmp.getWidth(),bmp.getHeight(),maxWidth);
		// Width is capped at maxWidth with the height in proportion; scaling runs without
		// filtering.
		result = Bitmap.createScaledBitmap(bmp, params[0], params[1], false);
		return result;
	}
	
	public static Bitmap cropCenterSquare(Bitmap bitmap,int maxSide){
		Bitmap result = bitmap;
		// Null input or a non-positive side gives null; a bitmap whose width or height is already
		// at most maxSide comes back unchanged and uncropped.
		if(bitmap == null || maxSide<=0){
			return null;
		}else{
			int bpw = bitmap.getWidth();
			int bph = bitmap.getHeight();
			if(bpw >maxSide && bph>maxSide){
				int minSide = Math.min(bpw, bph);
				int maxSide2 = Math.max(bpw, bph);
				// Scales so the shorter side becomes maxSide and the longer keeps the aspect
				// ratio; e.g. 800x600 with maxSide 300 is landscape, becomes 400x300, and is
				// cropped from dx 50, dy 0 to a 300x300 square.
				int nbpw = maxSide2*maxSide/minSide;
				int nbph = maxSide2*maxSide/minSide;
				boolean landscape = bpw>bph;
				try{
					bpw = landscape?nbpw:maxSide;
					bph = landscape?maxSide:nbph;
					bitmap = Bitmap.createScaledBitmap(bitmap, bpw, bph, true);
				}catch(Exception e){
					return null;
				}
				int dx = (bpw-maxSide)/2;
				int dy = (bph-maxSide)/2;
				int width = maxSide;
				int height = maxSide;
				try{
					result = Bitmap.createBitmap(bitmap, dx, dy, width, height);
					// Recycles the scaled copy made above, not the caller's bitmap.
					bitmap.recycle();
				}catch(Exception e){
					result = null;
				}
			}
		}
		return result;
	}
	/**
	 * 生成图片文件名。
	 * @return
	 */
    public static String createImageFileName(){
		Date currentDate=new Date(System.currentTimeMillis());	
		// The quotes keep IMG literal, so names follow IMG_yyyy-MM-dd_HH_mm_ss_SSS.jpg and differ
		// only from one millisecond to the next.
		SimpleDateFormat sdf = new SimpleDateFormat("'IMG'_yyyy-MM-dd_HH_mm_ss_SSS");	
		return sdf.format(currentDate)+".jpg";
    }
	
   public static Bitmap compressToThumbnail(String path){	 
	    // The source is half-sampled and EXIF-rotated; images at least 150 px wide are scaled to
	    // 150 px, narrower ones to 80 px if wider than that.
	    Bitmap bp = decodeBitmapFile(path);
	    //对图片进行经过计算后缩小，取得图片的宽高
		Bitmap thumb = ImageUtils.scaleBitmapTo(bp,
				bp.getWidth()>=150?150:80);
		//对bitmap进行质量压缩。
		byte[] imgbyte = null;
		
		int curCompresslValue = 100;
		// Starting at 150 makes the loop run at least once; the first pass encodes at quality 95
		// and each later pass five lower, until the JPEG is under 150 whole KB, that is under
		// 153600 bytes.
		int curSizeValue = 150;
		
		while (curSizeValue >= 150) {		
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			//调整图片的压缩值
			curCompresslValue = curCompresslValue-5;
			Log.i("compressQuality","Quality: "+curCompresslValue);				
			thumb.compress(Bitmap.CompressFormat.JPEG, curCompresslValue, baos);
			imgbyte = baos.toByteArray();
			
			//读取图片大小
			curSizeValue = (imgbyte.length)/1024;
			Log.i("compressQuality", "Size: "+curSizeValue);
		}
		// Decodes the final JPEG bytes into a new bitmap, so the result carries the compression;
		// the sampled source is then recycled.
		Bitmap mbitmap = BitmapFactory.decodeStream(toInputStream(imgbyte));//ByteArray to InputStream
        if(bp != null && !bp.isRecycled()){
       	 bp.recycle();
       	 System.gc();
        }
        
        return mbitmap;  
    }
    //ByteArray to Stream
    public static InputStream toInputStream(byte[] byts)
    {
      InputStream is=new ByteArrayInputStream(byts);
      return is;
    }

	/**
	 * 压缩图片并且写到硬盘
	 * 
	 * @param path
	 * @return
	 */
	public static String compressImageFile(String path){
		 
		Bitmap bp = decodeBitmapFile(path);
		// Target width is 500 for images at least 500 px wide and 300 otherwise, and narrower
		// images keep their width.
		Bitmap thumb = ImageUtils.scaleBitmapTo(bp,
				bp.getWidth()<500?300: 500);
		String imgName= ImageUtils.createImageFileName();
		String desPath=StorageUtils2.Dirs.getPublishDir()+ File.separator+ imgName;
		int curCompresslValue = 100;
		int curSizeValue = 150;
		// 对bitmap进行质量压缩。
		while (curSizeValue >= 150) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			//调整图片的压缩值
			curCompresslValue -= 5;
			Log.i("compressQuality", "Quality: "+curCompresslValue);
			thumb.compress(Bitmap.CompressFormat.JPEG, curCompresslValue, baos);
			//读取图片大小
			curSizeValue = (baos.toByteArray().length) / 1024;
			Log.i("compressQuality", "Size: "+curSizeValue);
		}		
		try {
			FileOutputStream out = new FileOutputStream(desPath);
			thumb.compress(Bitmap.CompressFormat.JPEG, curCompresslValue, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        // The path is returned even if writing failed, since the IOException is only logged.
        String desPath2=StorageUtils2.Dirs.getPublishDir()+ File.separator+ imgName;
        if (thumb!= null && !thumb.isRecycled()){
			thumb.recycle();
			System.gc();
		}        
        return desPath2;
	}
	
	
	   public static Bitmap decodeBitmapFile(String path){
			//按EXIF方向旋转并缩小采样生成Bitmap
			Bitmap bp = null;
		    BitmapFactory.Options opts=new BitmapFactory.Options();
		    opts.inDither=false;//Disable Dithering mode
		    opts.inPurgeable=true;//Tell to gc that whether it needs free memory, the Bitmap can be cleared
		    opts.inInputShareable=true;//Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
		    // A sample size of 2 halves each side, so a 4000x3000 photo decodes as 2000x1500
		    // before rotation.
		    opts.inSampleSize= 2;
		    File file=new File(path);
		    FileInputStream stream1=null;
		    try {
		        stream1=new FileInputStream(file);
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		    }
		    try {
		        if(stream1!=null){
		        	int resultNumber = getExifRotation(path);
		            bp = BitmapFactory.decodeFileDescriptor(stream1.getFD(), null, opts);
		    			// An EXIF angle of 90, 180 or 270 rotates the decoded bitmap through a
		    			// matrix; a missing file leaves bp null.
		    			if(resultNumber > 0){
		    				Matrix matrix = new Matrix();
		    				matrix.postRotate(resultNumber);
		    				bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), matrix, true);
		    			}
		        	}
		    } catch (FileNotFoundException e) {
		        e.printStackTrace();
		    } catch (IOException e) {
		        e.printStackTrace();
		    }finally {
		        // Closes the stream whatever the outcome.
		        if (stream1 != null)
		            try {
		                stream1.close();
		            } catch (IOException e) {
		                e.printStackTrace();
		            }
		    }
			return bp;
		}
	
	public static String saveBitmapToFile(Bitmap userBitmap){
		//压缩图片并且写到硬盘
		String imgName= ImageUtils.createImageFileName();//图片名字生成
		// Writes the given bitmap to the publish folder using the same quality loop, then recycles
		// it, so the caller must not draw or reuse it afterwards; the path is returned even if the
		// write failed.
		String desPath=StorageUtils2.Dirs.getPublishDir()+ File.separator+ imgName;
		int curCompresslValue = 100;
		int curSizeValue = 150;
		// 对bitmap进行质量压缩。
		while (curSizeValue >= 150) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			//调整图片的压缩值
			curCompresslValue -= 5;
			Log.i("compressQuality", "Quality: "+curCompresslValue);
			userBitmap.compress(Bitmap.CompressFormat.JPEG, curCompresslValue, baos);//压缩
			//读取图片大小
			curSizeValue = (baos.toByteArray().length) / 1024;
			Log.i("compressQuality", "Size: "+curSizeValue);
		}	
		
		try{
		FileOutputStream out = new FileOutputStream(desPath);
		userBitmap.compress(Bitmap.CompressFormat.JPEG, curCompresslValue, out); 
		out.flush();
		out.close();}catch(Exception e){e.printStackTrace();}
		
        String desPath2=StorageUtils2.Dirs.getPublishDir()+ File.separator+ imgName;
        if (userBitmap != null && !userBitmap.isRecycled()){
			userBitmap.recycle();
			System.gc();
		}        
        return desPath2;
	}

   
	   
	   public static Bitmap decodeRotatedBitmap(String filePath){
		    Bitmap bp=decodeBitmapFile(filePath);//图片压缩处理
			int resultNumber = getExifRotation(filePath);
			if(resultNumber > 0){
				Matrix matrix = new Matrix();
				matrix.postRotate(resultNumber);
				bp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(), matrix, true);
			}
		    
		    return bp;
	   }
	   
	  

	   public static int getExifRotation(String filePath) {
	      int resultNumber = 0;
	      try {
	         ExifInterface exif = new ExifInterface(filePath);

	         int orientation = exif.getAttributeInt(  ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

	         // Only the three pure rotation orientations map to 90, 180 or 270 degrees; normal,
	         // flipped or transposed values and unreadable files all give 0.
	         switch(orientation) {
	            case ExifInterface.ORIENTATION_ROTATE_270:
	               resultNumber = 270;
	               break;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	               resultNumber = 180;
	               break;
	            case ExifInterface.ORIENTATION_ROTATE_90:
	               resultNumber = 90;
	               break;
	         }
	      } catch(IOException e) {
	         e.printStackTrace();
	      }

	      return resultNumber;
	   }
	   
	   /** 
	     * 根据URI获取bitmap 
	     * 
	     * @param uri系统Uri
	     * @return bitmap图片文件
	     */ 
	    public static Bitmap getBitmapFromUri(Uri uri) { 
	        Bitmap bitmap = null; 
	        try { 
	            // Loads the full-size image through the app's content resolver; any failure is
	            // logged and gives null.
	            bitmap = MediaStore.Images.Media.getBitmap( 
	            		BaseApplication.getContext().getContentResolver(), uri); 
	        } catch (Exception e) { 
	            Log.e("[Android]", e.getMessage()); 
	            Log.e("[Android]", "目录为：" + uri); 
	            e.printStackTrace(); 
	            bitmap = null;
	        } 
	        return bitmap; 
	    } 
	    
	    public static File getFileFromUri(Context context,Uri contentUri){
	    	String[] filePathColumn = { MediaStore.Images.Media.DATA };  
	    	// Get the cursor  
	    	CursorLoader cursorLoader = new CursorLoader(context,
	    	        contentUri, filePathColumn, null, null, null);  
	    	// loadInBackground runs the query on the calling thread, and the uri must yield at
	    	// least one row whose DATA column holds a file path.
	    	Cursor cursor = cursorLoader.loadInBackground();
	    	
	    	int column_index =  
	    	        cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
	    	cursor.moveToFirst();  
	    	String imgDecodableString = cursor.getString(column_index); 
	    	return new File(imgDecodableString);  
	    }

	    
}
