/*
 * Shows a portrait camera preview on a SurfaceView, handles tap-to-focus and captures a rotated,
 * trimmed photo. The surface callbacks drive the lifecycle: surfaceChanged starts the preview (the
 * first time on a new thread), surfaceDestroyed releases the camera, and startPreview and
 * releaseCamera both lock on the view so opening and releasing do not interleave. detectCameras
 * sets cameraId, which openCamera then uses. takePhoto optionally autofocuses first, the camera
 * then calls onPictureTaken, and the finished bitmap goes to the CaptureListener. Taps set focus
 * and metering areas, and onDraw redraws a focus frame or pulsing overlay every 70 ms until a
 * result has shown for a second.
 */
package com.galnovio.graphlibray.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galnovio.graphlibray.util.BitmapHelper;
import com.galnovio.wonderfie.manager.ActivityStack;
import com.galnovio.wonderfie.gui.BaseActivity;
import com.galnovio.wonderfie.util.ImageLoader;
import com.galnovio.wonderfie.util.JsonUtils;
import com.galnovio.wonderfie.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CameraView extends SurfaceView implements AutoFocusCallback, PictureCallback, Callback {
    private SurfaceHolder surfaceHolder;

    /**
     * Camera indices found by detectCameras, where -1 means no camera of that facing was found;
     * cameraId holds whichever of the two is in use.
     */
    private int backCameraId = - 1;
    private int frontCameraId = -1;
    private int cameraId = -1;                     //摄像头id
    private Camera camera;                         //相机对象
    private Size previewSize;                      //预览尺寸
    private Size pictureSize;                      //照片尺寸
    /**
     * Factor from preview pixels to container pixels, set in startPreview and divided out again
     * when a tap is mapped to focus coordinates.
     */
    float previewScale = 1.0f;                      //预览缩放比 
    /**
     * Margins in preview pixels that onPictureTaken scales to picture pixels and trims from both
     * sides of the photo.
     */
    int cropX;                                      //截取区域的X
    int cropY;                                      //截取区域的Y
    /**
     * A value of -1 disables the delay; zero or more makes takePhoto and onAutoFocus start a
     * ShutterDelayTask thread before the shot.
     */
    int shutterDelay = -1;                          //快门延时

    private int imageRotation = 0;                  //照片旋转角度
    private boolean previewStarted = false;         //预览是否初始化完成
    private boolean autoFocusSupported = false;     //是否自动对焦
    /**
     * Only ever compared for equality with the three constants below; startPreview, onDraw and
     * onTouchEvent all do nothing while it is SURFACE_DESTROY.
     */
    private int surfaceState = SURFACE_DESTROY;     //SurfaceView状态      
    private final static int SURFACE_CREATED = 2015050400;   
    private final static int SURFACE_CHANGED = 2015050401;
    private final static int SURFACE_DESTROY = 2015050402;
    
    /**
     * 0 draws the frame in focusColor, 1 in successColor, 2 in failColor, and 3 hides it;
     * releaseCamera and each new tap reset it to 3.
     */
    int focusState = 3;                             //手动对焦状态
    /**
     * Stays -1 while no result is being shown; once it holds a time, onDraw hides the frame a
     * second later.
     */
    long focusStartTime = -1;                       //对焦结果显示时间
    /**
     * Set by any event with more than one pointer and cleared by the next single-pointer
     * ACTION_DOWN, so lifting the last finger of a pinch does not trigger focus.
     */
    private boolean multiTouch = false;             //是否多指触摸
    private boolean touchFocused = false;           //是否手指点击对焦
    private PointF touchPoint = new PointF();
    /**
     * Half the side of the square focus frame, so the drawn frame is twice this wide.
     */
    private int focusSize = 0;                      //手动对焦框大小
    private int focusColor = Color.WHITE;           //手动对焦框颜色
    private int successColor = Color.GREEN;         //对焦成功颜色
    private int failColor = Color.RED;              //对焦失败颜色
    private boolean pulseToggled = false;           //进行对焦操作时的脉动效果  
    private int pulseMinRadius;                     //脉动时最小的半径
    private int pulseMaxRadius;                     //脉动时最大的半径
    private int pulseRadius;                        //脉动时按一定速度增大或缩小到对应的半径
    private int pulseStep;                          //脉动时每次的半径变化大小
    
    private CaptureListener captureListener;     //拍摄回调接口
    private Paint paint;           //对焦框画笔
    /**
     * When loaded, onDraw draws this image pulsing at the focus point instead of the rectangle.
     */
    private Bitmap captureBitmap;  //对焦框位置显示的图像
    
    public CameraView(Context context) {
        super(context);
        setupView();
    }
    
    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }
    
    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }
    
    /**设置窗口**/
    private void setupView() {
        
        // Registers for the surface callbacks that open and release the camera; the push-buffer
        // type is required for camera preview on older platform versions.
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
        // Sizes are dp converted to pixels: the overlay pulse starts at focusSize, shrinks by
        // pulseStep per frame, then alternates between the min and max radius.
        focusSize = JsonUtils.dpToPx(getContext(), 50f);
        pulseMinRadius = JsonUtils.dpToPx(getContext(), 30f);
        pulseMaxRadius = JsonUtils.dpToPx(getContext(), 31f);
        pulseStep = JsonUtils.dpToPx(getContext(), 3f);
        
        paint = new Paint();
        paint.setStyle(Style.STROKE);
        paint.setStrokeWidth(JsonUtils.dpToPx(getContext(), 1f));
        paint.setColor(focusColor);
        paint.setAntiAlias(true);
    }
    
    private void openCameraAsync() {
        // Runs a ShutterDelayTask bound to this view on a new thread so the calling method returns
        // at once.
        new Thread(new ShutterDelayTask(this)).start();
        
    }
    
    /**
     * Returns a two-element list of preview then picture size for one aspect ratio, or null when
     * no preview size or no picture size matches it. Because the preview is shown rotated 90
     * degrees, each preview width is compared with the parent's height, and the closest one wins.
     */
    private List<Size> chooseSizes(List<Size> supportedPreviewSizes, List<Size> supportedPictureSizes,float expectRatio) {
        List<Size> result = null;
        //取父元素的高和宽
        ViewGroup pview = (ViewGroup) this.getParent();
        int previewHeight = pview.getHeight();
        int previewWidth = pview.getWidth();

        Size selectPreviewSize = null;
        float previewMinDistant = Float.MAX_VALUE;//预览尺寸宽度与父元素高度差距
        for (Size size : supportedPreviewSizes) {//遍历已支持的可选尺寸，找到符合比例和较为合适尺寸的尺寸
            if (matchesAspect(size, expectRatio)) {
                // With a 1080x1920 parent, a 1920x1080 preview size gives distance 0 and beats
                // 1280x720 at distance 640.
                float distant = Math.abs(size.width - previewHeight);
                if (selectPreviewSize == null) {
                    selectPreviewSize = size;
                    previewMinDistant = distant;
                } else if (distant < previewMinDistant) {
                    selectPreviewSize = size;
                    previewMinDistant = distant;
                }
            }
        }

        if (selectPreviewSize != null) {
            // The picture is the largest matching size whose area is at most 1.5 times the
            // parent's; for a 1080x1920 parent that limit is 3110400, so 2560x1440 (3686400) is
            // skipped and 1920x1080 can win.
            int maxPictureArea = (int) (previewHeight * previewWidth * 1.5);
            Size selectPictureSize = null;
            int pictureBestArea = 0;
            for (Size size : supportedPictureSizes) {
                if (matchesAspect(size, expectRatio)) {
                    int area = size.width * size.height;
                    if (area <= maxPictureArea) {
                        if (selectPreviewSize == null) {
                            selectPictureSize = size;
                            pictureBestArea = area;
                        } else if (area > pictureBestArea) {
                            selectPictureSize = size;
                            pictureBestArea = area;
                        }
                    }
                }
            }

            if (selectPictureSize != null) {
                result = new ArrayList<Camera.Size>();
                result.add(selectPreviewSize);
                result.add(selectPictureSize);
            }
        }

        return result;
    }

    /**判断尺寸的宽高比是否接近指定比例 */
    private static boolean matchesAspect(Size size,float ratio) {
        // Matches when the ratios differ by under 0.05: 1280x720 gives 1.7778 and matches 16:9,
        // while 1280x960 gives 1.3333 and matches only 4:3.
        float distant = 0.05f;
        float sizeRatio = (float) size.width / size.height;
        float sub = Math.abs(sizeRatio - ratio);
        return sub < distant;
    }
    
    /**验证是否支持自动对焦**/
    private boolean supportsAutoFocus() {
        if (camera != null) {
            // Reads the current focus mode rather than the supported list, so it tells whether
            // autoFocus can be triggered now; auto and macro are the modes that accept autoFocus
            // calls.
            String focusMode = camera.getParameters().getFocusMode();
            return focusMode != null && (focusMode.equals(Camera.Parameters.FOCUS_MODE_AUTO) || focusMode.equals(Camera.Parameters.FOCUS_MODE_MACRO));
        } else {
            return false;
        }
    }
    
    /**重设对焦区域的范围**/
    private static int clampFocus(int value) {
        // Camera focus and metering areas use coordinates from -1000 to 1000, so frame edges near
        // the preview border are pulled back into that range.
        if (value > 1000) value = 1000;
        else if (value < -1000) value = -1000;
        return value;
    }
    
    /**打开摄像头**/
    private boolean openCamera() {
        boolean success = false;
        try {
            // Above GINGERBREAD the chosen cameraId is opened; otherwise the parameterless open
            // takes the default camera. Any failure, such as the camera being in use, is logged
            // and reported as false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
                //使用多摄像头平台是否已经获取到Camera对象
                camera = Camera.open(cameraId);
            else
                //使用单摄像头平台是否已经获取到Camera对象
                camera = Camera.open();
            
            success = true;
        } catch (Exception exception) {
            Log.e("", "Camera is not available (in use or does not exist): " + exception.getLocalizedMessage());
        }
        return success;
    }
    
    /**设置拍照延迟的时间**/
    public final void setShutterDelay(int delay) {
        shutterDelay = delay;
    }
    
    /**设置拍摄回调接口**/
    public final void setCaptureListener(CaptureListener listener) {
        captureListener = listener;
    }
    
    /**初始化摄像头和相关参数**/
    public final boolean startPreview() {
        // Refuses when a camera is already open or the surface is gone, returning false and
        // changing nothing.
        if (camera != null || surfaceState == SURFACE_DESTROY)
            return false;
        // Shares the view lock with releaseCamera so a release cannot run while the camera is
        // being opened and configured.
        synchronized (this) {
            // The camera may still be held right after a release, so opening is retried up to 10
            // times, 100 ms apart, about one second in all.
            for (int i = 0; i < 10; i++) {
                if (openCamera()) {
                    break;
                } else {
                    try {
                        Thread.sleep(100L);
                    }catch (InterruptedException exception) {
                        exception.printStackTrace();
                    }
                }
            }
            if (camera == null)
                return false;
            
            try {
                Parameters param = camera.getParameters();
                List<Size>  psizes = param.getSupportedPreviewSizes();
                List<Size>  isizes = param.getSupportedPictureSizes();
                
                //指定摄像头支持的图比例为4:3
                List<Size> sizes43 = chooseSizes(psizes, isizes,1.3333334f);/*4比3的尺寸*/
                //指定摄像头支持的图比例为16:9
                List<Size> sizes169 = chooseSizes(psizes, isizes,1.7777778f);/*16比9的尺寸*/
                //确保两种尺寸都支持的情况，进行比较，选择图片面积较大的比例进行预览
                if (sizes43==null && sizes169==null) {
                    // Neither ratio fits the parent, so the camera's current default sizes are
                    // kept.
                    previewSize = camera.getParameters().getPreviewSize();
                    pictureSize = camera.getParameters().getPictureSize();
                }else if(sizes43!=null && sizes169!=null){
                    // Both ratios fit: the one with the larger picture area wins, and on a tie
                    // 16:9 is used.
                    int area1=sizes43.get(1).width*sizes43.get(1).height;
                    int area2=sizes169.get(1).width*sizes169.get(1).height;
                    if (area1>area2) {
                        previewSize=sizes43.get(0);
                        pictureSize=sizes43.get(1);
                    }else{
                        previewSize=sizes169.get(0);
                        pictureSize=sizes169.get(1);
                    }
                }else if(sizes43!=null){
                    previewSize=sizes43.get(0);
                    pictureSize=sizes43.get(1);
                }else if(sizes169!=null){
                    previewSize=sizes169.get(0);
                    pictureSize=sizes169.get(1);
                }
                // The preview is shown rotated, so its width is matched against the container's
                // height. For a 1280x720 preview in a 1080x1800 container, scaleX is 1800/1280 =
                // 1.406 and scaleY is 1080/720 = 1.5, so previewScale is 1.5 and the preview
                // overflows vertically.
                int panelWidth = previewSize.width;
                int panelHeight = previewSize.height;
                final ViewGroup pview = (ViewGroup) this.getParent();
                int containerHeight = pview.getHeight();
                int containerWidth = pview.getWidth();
                float scaleX = (float) containerHeight / panelWidth;//摄像头预览宽度面板宽度的缩放比例
                float scaleY = (float) containerWidth / panelHeight;//摄像头预览高度面板宽度的缩放比例
                previewScale = Math.max(scaleX, scaleY);//预览缩放使用较大的缩放比,避免预览上下或者左右有空白

                ((Activity) (this.getContext())).runOnUiThread(new PreviewLayoutTask(this, panelHeight, panelWidth, pview));

                // startPreview may run on a background thread, so the layout step above is posted
                // with runOnUiThread, receiving the height before the width; the chosen sizes are
                // then applied.
                param.setPreviewSize(previewSize.width, previewSize.height);
                param.setPictureSize(pictureSize.width, pictureSize.height);
                
                param.setPictureFormat(ImageFormat.JPEG);
                // Recomputed on each start because a switched camera may differ; takePhoto
                // autofocuses before shooting only when auto mode is listed.
                autoFocusSupported = false;
                List<String> focusModes = param.getSupportedFocusModes();
                for (String f : focusModes) {
                    if (Camera.Parameters.FOCUS_MODE_AUTO.equalsIgnoreCase(f)) {
                        autoFocusSupported = true;
                        break;
                    }
                }
                
                // Parameters are applied before the display is attached and preview starts; any
                // failure in this block releases the camera and returns false.
                camera.setParameters(param);
                camera.setPreviewDisplay(surfaceHolder);
                camera.setDisplayOrientation(90);//竖屏通过旋转角度调整视频预览，90度顺时针旋转
                camera.startPreview();
                
            } catch (Exception exception) {
                exception.printStackTrace();
                releaseCamera();
                return false;
            }
            
        }
        // onPreviewStarted fires only on the first successful start, not on restarts after a
        // switch or a photo.
        if(captureListener!=null&&!previewStarted){
            captureListener.onPreviewStarted();
        }
        previewStarted = true;
        return true;
    }
    
    /**释放摄像头**/
    public final void releaseCamera() {
        // Also hides the focus frame and clears touch state so the next preview starts without a
        // stale frame; with no camera open it only resets that state.
        synchronized (this) {
            if (camera != null) {
                camera.stopPreview();
                camera.release();
            }
            focusState = 3;
            focusStartTime = -1L;
            multiTouch = false;
            touchFocused = false;
            camera = null;
        }
    }
    
    /**设置图片选旋转角度**/
    public final void setImageRotation(int rotate){
        imageRotation = rotate;
    }
    
    /**切换前后置方法**/
    public final void switchCamera() {
        // Toggles between the front and back ids; if cameraId is neither, for example -1, the
        // front id is chosen. The preview restarts only if it had started before, and startPreview
        // still refuses while the surface is destroyed.
        releaseCamera();
        
        if (cameraId == frontCameraId) {
            cameraId = backCameraId;
        } else {
            cameraId = frontCameraId;
        }
        if (previewStarted) {
            startPreview();
        }
    }
    
    /**图片资源预览**/
    public final void setOverlayResource(int resId) {
        // Ids of zero or less are ignored; the image is loaded at screen size and replaces the
        // previous one, whose bitmap is recycled, only when loading succeeded.
        if (resId > 0) {
            BaseActivity context = ActivityStack.getCurrentActivity();
            
            int width = ScreenUtils.getScreenWidth(context);
            int height = ScreenUtils.getScreenHeight(context);
            ImageLoader helper=new ImageLoader();
            com.nostra13.universalimageloader.core.assist.ImageSize size =new com.nostra13.universalimageloader.core.assist.ImageSize(width,height);
            Bitmap b =helper.loadBitmap(resId,size);
            
            if (b != null) {
                if(captureBitmap!=null&&!captureBitmap.isRecycled()){
                    captureBitmap.recycle();
                }
                captureBitmap = b;
            }
        }
    }
    
    public final boolean isBackCamera() {
        
        // False while no camera has been detected, even though backCameraId would then also be -1.
        return cameraId == backCameraId && cameraId != -1;
    }
    
    public final boolean detectCameras() {
        
        // If several cameras face the same way, the highest index wins. On older platforms no scan
        // runs, so both ids keep their current values.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            CameraInfo cameraInfo = new CameraInfo();
            // Get the number of cameras
            int cameraCount = Camera.getNumberOfCameras();
            // Get the ID of the front and back cameras.
            for (int i = 0; i < cameraCount; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                    backCameraId = i;
                }else if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
                    frontCameraId = i;
                }
            }
            
        }
        // Prefers the back camera; the result is true only when both a front and a back camera
        // exist.
        if (backCameraId >= 0) {
            cameraId = backCameraId;
        }else if (frontCameraId >= 0) {
            cameraId = frontCameraId;
        }
        
        return frontCameraId >= 0 && backCameraId >= 0;
    }

    /**
     * Does nothing before the first preview start or after a release. With autofocus the shot is
     * taken from onAutoFocus whatever the focus result; otherwise it is taken at once.
     */
    public final void takePhoto() {
        if (camera != null && previewStarted) {
            
            if (autoFocusSupported) {
                camera.autoFocus(this);
            }else{
                
                if (shutterDelay >= 0)
                    openCameraAsync();
                camera.takePicture(null, null, this);
            }
            
        }
    }

    @Override
    public void onAutoFocus(boolean success, Camera _camera) {
        
        // The shot goes ahead even when focusing failed; a takePicture failure is only printed.
        if (shutterDelay >= 0)
            openCameraAsync();
        try {
            camera.takePicture(null, null, this);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        
        // State 3 means no frame to show; the frame sits at the tap point after a successful tap
        // focus and at the view centre otherwise.
        if (camera == null || (surfaceState == SURFACE_DESTROY) || focusState == 3) {
            return;
        }
        
        float focusX;
        float focusY;
        if (touchFocused) {
            focusX = touchPoint.x;
            focusY = touchPoint.y;
        } else {
            focusX = (canvas.getWidth() / 2);
            focusY = (canvas.getHeight() / 2);
        }
        
        if(captureBitmap== null || captureBitmap.isRecycled()){
            if (focusState == 0) {
                paint.setColor(focusColor);
            }else if (focusState == 1) {
                paint.setColor(successColor);
            }else if (focusState == 2) {
                paint.setColor(failColor);
            }
            canvas.drawRect(focusX - focusSize, focusY - focusSize, focusX + focusSize, focusY + focusSize, paint);
        }else {
            Rect dst = new Rect((int)(focusX - pulseRadius), (int)(focusY - pulseRadius), (int)(focusX + pulseRadius), (int)(focusY + pulseRadius));
            canvas.drawBitmap(captureBitmap, null, dst, paint);
            
            // The overlay shrinks by pulseStep per frame from focusSize until it drops below
            // pulseMinRadius, then alternates between the max and min radius. With 50, 30, 31 and
            // 3 dp, sizes 50, 47, ... 32 are drawn, 29 falls below 30 and becomes 31, then 30, 31,
            // 30 and so on.
            if (!pulseToggled) {
                pulseRadius = pulseRadius - pulseStep;
                if (pulseRadius < pulseMinRadius) {
                    pulseToggled = true;
                    pulseRadius = pulseMaxRadius;
                }
            }else{
                if (pulseRadius == pulseMinRadius) {
                    pulseRadius = pulseMaxRadius;
                }else{
                    pulseRadius = pulseMinRadius;
                }
            }
        }
        
        // A result timestamp hides the frame one second later, while -1 during focusing keeps it;
        // the delayed invalidate below repeats every 70 ms while a frame is shown, which drives
        // the pulse.
        if (focusStartTime != -1 && System.currentTimeMillis() > focusStartTime + 1000L) { 
            // 对焦结果显示超过1秒后隐藏对焦框
            focusState = 3; 
        }
        
        // Force a redraw.
        postInvalidateDelayed(70L);
    }
    
    @Override
    public void onPictureTaken(byte[] data, Camera _camera) {
        
        // The camera is released before decoding, so preview stops after each shot and
        // startPreview must run again before another one.
        releaseCamera();
        Bitmap b= BitmapFactory.decodeByteArray(data, 0, data.length); 
        Matrix m = new Matrix();
        // Turns the landscape sensor image upright for portrait. The front-camera branch also flips
        // it vertically.
        if (cameraId == frontCameraId) {
            m.postRotate(270);
            m.preScale(1,-1);
        }else{
            m.postRotate(90);
        }
        Bitmap rotatedBitmap=Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        
        // Crop margins are scaled from preview to picture pixels and trimmed equally from both
        // sides. With cropX 20, a 2560-wide picture and a 1280-wide preview, cropWidth is 40 and
        // the result is 80 pixels narrower than the rotated image.
        int cropWidth = (int)(cropX * ((float)pictureSize.width /  previewSize.width));
        int cropHeight = (int)(cropY * ((float)pictureSize.height / previewSize.height));
        
        Bitmap cropBitmap = Bitmap.createBitmap(rotatedBitmap.getWidth()-2*cropWidth, rotatedBitmap.getHeight()-2*cropHeight, Config.ARGB_8888);
        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,Paint.FILTER_BITMAP_FLAG);
        Canvas canvas = new Canvas(cropBitmap);
        canvas.setDrawFilter(pfd);
        Matrix matrixCut = new Matrix();
        // Shifting by the margins moves the centre region to the origin of the smaller bitmap; the
        // draw filter smooths the copy.
        matrixCut.postTranslate(-cropWidth, -cropHeight);
        canvas.drawBitmap(rotatedBitmap, matrixCut, null);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        BitmapHelper.recycle(rotatedBitmap);
        // Extra rotation set through setImageRotation; zero skips this copy.
        if (imageRotation != 0) {
            Matrix matrix = new Matrix();
   	        matrix.postRotate(imageRotation);
            Bitmap temBitmap = Bitmap.createBitmap(cropBitmap, 0, 0, cropBitmap.getWidth(), cropBitmap.getHeight(), matrix, true);
            cropBitmap.recycle();
            cropBitmap = temBitmap;
        }
        System.gc();
        if(captureListener!=null)
            captureListener.onCaptured(cropBitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        
        // Returns true in every case so the view keeps receiving the gesture through ACTION_UP.
        if (camera == null || (surfaceState == SURFACE_DESTROY)) {
            return true;
        }
        
        // Any multi-pointer event marks the gesture; only an ACTION_UP ending a gesture that
        // stayed single-finger triggers focus.
        if (event.getPointerCount() != 1) { 
            multiTouch = true; 
        } 
        else if(event.getAction() == MotionEvent.ACTION_UP) {
            
            if (!multiTouch) {
                // Do focus 
                
                // Cancel any ongoing focus.
                if (camera != null) {
                    try {
                        // Cancels any focus in progress so a new one can start; errors are only
                        // printed.
                        camera.cancelAutoFocus();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    focusState = 3;
                }
                
                // Determine the location of the focus rectangle.
                {
                    if (camera != null) {
                        touchFocused = false;
                        
                        float eventX = event.getX();
                        float eventY = event.getY();
                        
                        // Undoes previewScale, then maps into area space with the axes swapped for
                        // the 90-degree preview. At scale 1.5 with a 1280x720 preview, a tap at
                        // (540, 960) gives realX 360 and realY 640, so areaY and areaX are both 0, the
                        // centre.
                        float realX = eventX / previewScale;
                        float realY = eventY / previewScale;
                        float realDistant = this.focusSize / previewScale;
                        float areaY = (realX / previewSize.height * 2000) - 1000;
                        float areaX = (realY / previewSize.width * 2000) - 1000;
                        
                        // The frame half-size in area units; with focusSize 150 px, scale 1.5 and
                        // preview height 720, that is 100 / 720 * 2000, about 277.
                        float areaDistant = (realDistant / previewSize.height) * 2000;
                        Rect rect = new Rect();
                        rect.left = clampFocus((int)(areaX - areaDistant));
                        rect.top = clampFocus((int)(areaY - areaDistant));
                        rect.right = clampFocus((int)(areaX + areaDistant));
                        rect.bottom = clampFocus((int)(areaY + areaDistant));
                        
                        List<Area> focusRectList = new ArrayList<Camera.Area>();
                        // 1000 is the highest weight a camera area may carry.
                        Area area = new Area(rect, 1000);
                        focusRectList.add(area);
                        
                        boolean success=false;
                        if (camera != null) {
                            Parameters param = camera.getParameters();
                            // Focus areas are set only when the device supports them and the focus
                            // mode allows autoFocus, with metering areas added when supported. If
                            // only metering is possible, touchFocused stays false and the frame is
                            // drawn at the centre.
                            if (param.getMaxNumFocusAreas() != 0 && supportsAutoFocus()) {
                                param.setFocusAreas(focusRectList);
                                if (param.getMaxNumMeteringAreas() != 0) {
                                    param.setMeteringAreas(focusRectList);
                                }
                                camera.setParameters(param);
                                success = true;
                            }else if (param.getMaxNumMeteringAreas() != 0) {
                                param.setMeteringAreas(focusRectList);
                                camera.setParameters(param);
                            }
                        }

                        if(success){
                            touchFocused = true;
                            touchPoint.x = event.getX();
                            touchPoint.y = (int)event.getY();
                        }
                    }
                }
                
                // Attempt to focus.
                if (camera != null && (surfaceState != SURFACE_DESTROY)) {
                    
                    // Actually attempt to focus.
                    if (supportsAutoFocus()) {
                        // focusState 0 shows the frame in focusColor and the pulse restarts from
                        // focusSize; if autoFocus throws, the callback is called directly with
                        // false.
                        AutoFocusCallback callback = new TouchFocusCallback(this);
                        
                        focusState = 0;
                        focusStartTime = -1L; 
                        
                        pulseRadius = focusSize;
                        pulseToggled = false;
                        try {
                            camera.autoFocus(callback);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            callback.onAutoFocus(false, camera);
                        }
                    }
                    else if (touchFocused){
                        focusState = 1;
                        
                        focusStartTime = System.currentTimeMillis(); 
                    }
                    invalidate();
                }
            }
            
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (event.getPointerCount() == 1) {
                multiTouch = false; 
            }
        }
        
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Acts only while no camera is open: the first start runs StartPreviewTask on a new
        // thread, later ones start synchronously here.
        surfaceState = SURFACE_CHANGED;
        if (camera == null) {
            if(!previewStarted){
                new Thread(new StartPreviewTask(this)).start();
            }else{
                startPreview();
            }
            
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceState = SURFACE_CREATED;
        // SurfaceView skips onDraw by default; enabling drawing lets the focus frame appear over
        // the preview.
        setWillNotDraw(false);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { 
        // Setting the state first makes startPreview, onDraw and touches ignore the view until a
        // new surface arrives.
        surfaceState = SURFACE_DESTROY;
        releaseCamera();
    }
}
