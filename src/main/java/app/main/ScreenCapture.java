/*
 * Grabs one frame of the whole screen as PNG bytes and hands them to the background service. The
 * constructor sizes an ImageReader to the display's real pixel size, holding at most one RGBA_8888
 * image. It registers this object as the listener on the service's background handler. When a
 * frame arrives, onImageAvailable copies it into a reusable bitmap, closes both the image and the
 * reader, crops off row padding and passes the encoded bytes to saveScreenshot.
 */
package app.main;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.Image;
import android.media.ImageReader;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.mitenor.quickdrawlite.service.BackgroundService;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ScreenCapture implements ImageReader.OnImageAvailableListener {
	public Bitmap bitmap = null;
	final public BackgroundService service;
    final public int width;
    final public int height;
    final public ImageReader imageReader;

    public ScreenCapture(final BackgroundService context) {
    	service = context;
    	 
        Log.e("ImageTransmogrifier", "ImageTransmogrifier");

        WindowManager wm = (WindowManager)context.getSystemService(context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        
        Point size = new Point();
        display.getRealSize(size);

        int _width  = size.x;
        int _height = size.y;

        this.width  = _width;
        this.height = _height;

        this.imageReader =
            ImageReader.newInstance(_width, _height, PixelFormat.RGBA_8888, 1);
        this.imageReader.setOnImageAvailableListener(this, service.getBackgroundHandler());
    }

    public void onImageAvailable(ImageReader reader) {
    	Log.e("ImageTransmogrifier", "onImageAvailable++++++++");
        final Image image = imageReader.acquireLatestImage();
        
        if (image!=null) {
            Image.Plane[] planes = image.getPlanes();
            ByteBuffer buffer = planes[0].getBuffer();
            int pixelStride = planes[0].getPixelStride();
            int rowStride = planes[0].getRowStride();
            int rowPadding = rowStride - pixelStride * width;
            // Rows can be wider than the screen: with width 1080, pixelStride 4 and rowStride
            // 4352, rowPadding is 32 bytes and the bitmap is 1088 pixels wide, so
            // copyPixelsFromBuffer matches the buffer's layout.
            int _width = width + rowPadding / pixelStride;
            if (bitmap == null || bitmap.getWidth()!=_width || bitmap.getHeight()!=height){
            	if(bitmap!=null)
            	{
            		bitmap.recycle();
            	}
            	
            	bitmap = Bitmap.createBitmap(_width, height, Bitmap.Config.ARGB_8888);
            }

            bitmap.copyPixelsFromBuffer(buffer);
            image.close();
            // Closing the reader releases its buffers, so this object serves a single capture.
            imageReader.close();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // Drops the padding columns, keeping only the display's width by height.
            Bitmap realBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            realBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] bytes = stream.toByteArray();
            service.saveScreenshot(bytes);
        }
    }
}
