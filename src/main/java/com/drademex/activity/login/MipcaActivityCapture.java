/*
 * Scans QR codes from the camera preview to bind a TV. Once the preview surface exists, the camera
 * is opened and every preview frame goes to ZXing. A decoded text that begins with
 * AppConfig.PREFIXION_CODE yields the TV's ip, which is stored through SharedPerManager, announced
 * with a BindUtil.BIND_NUM message and followed by finish(). The camera lives exactly as long as
 * the surface: it is opened in surfaceCreated and released in surfaceDestroyed.
 */
package com.drademex.activity.login;

import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drademex.BaseActivity;
import com.drademex.config.AppConfig;
import com.drademex.projector.R;
import com.drademex.service.MessageService;
import com.drademex.util.BindUtil;
import com.drademex.util.SharedPerManager;
import com.drademex.view.MyToastView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 扫一扫：扫描电视上的二维码（connection: + 电视ip）绑定电视，与搜索列表中点击绑定相同
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	private Camera camera;
	private SoundPool soundPool;
	private int beep;
	private QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		beep = soundPool.load(this, R.raw.beep, 1);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		camera = Camera.open();
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The callback is cleared before stopping and releasing, so no frame arrives on a released
		// camera.
		camera.setPreviewCallback(null);
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	/**
	 * 每一帧都尝试解码，没有二维码就继续扫描
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Decodes the whole frame, starting at the top-left corner, as grayscale.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		try {
			handleResult(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
		} catch (ReaderException e) {
			// 这一帧没有二维码
		} finally {
			// reset clears the reader's state, so each frame is decoded on its own.
			reader.reset();
		}
	}

	private void handleResult(String text) {
		if (text.startsWith(AppConfig.PREFIXION_CODE)) {
			String ip = text.substring(AppConfig.PREFIXION_CODE.length());
			soundPool.play(beep, 1, 1, 0, 0, 1);
			SharedPerManager.setSendIp(ip);
			MessageService.getInstance().SendMessage(BindUtil.BIND_NUM, "tv_bind_ok", ip);
			finish();
		} else {
			// Because every frame is decoded, a foreign QR code held in view shows this toast
			// again on each frame that decodes.
			MyToastView.getInstance().Toast(this, "无效的二维码");
		}
	}
}
