/*
 * Opens the QR scanner from the remote's first list item and feeds the camera preview callback
 * frames that carry QR codes. A code that is not a TV connection code must only toast and leave
 * scanning running. A code naming a known TV's IP must finish the scanner with a beep and store
 * that IP as the send target. It must then lead to a bind broadcast for that IP and a 1002 entry
 * in the TV's log.
 */
package com.drademex.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.drademex.LanTest;
import com.drademex.MoApplication;
import com.drademex.entity.FriendEntity;
import com.drademex.projector.R;
import com.drademex.util.SharedPerManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class CaptureTest extends LanTest {

	/** A camera preview frame (NV21) showing a QR code of text. */
	private static byte[] frame(Camera.Size size, String text) throws Exception {
		// The code is encoded at the full preview size, so each matrix cell maps to one luma byte.
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		// NV21 holds width*height luma bytes followed by half as many interleaved chroma bytes; at
		// 640x480 that is 307200 + 153600 = 460800.
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		// 128 is the neutral chroma value, and only the luma part is overwritten below, so the
		// frame is a plain black-and-white picture.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				nv21[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
			}
		}
		return nv21;
	}

	@Test
	public void aTvsCodeBindsItAndAnyOtherCodeToastsAndScanningGoesOn() throws Exception {
		((ListView) launch().findViewById(R.id.id_listview_categories)).performItemClick(null, 0, 0);
		MipcaActivityCapture capture = nextActivity(MipcaActivityCapture.class);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// The preview surface is fake under Robolectric, so surfaceCreated is called by hand on
		// each registered callback before the camera is read.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		Camera camera = (Camera) field(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		FriendEntity tv = MoApplication.getInstance().getIps().get(1);

		shadowOf(camera).invokePreviewCallback(frame(size, "http://example.com/"));
		assertEquals("无效的二维码", ShadowToast.getTextOfLatestToast());
		assertFalse(capture.isFinishing());

		shadowOf(camera).invokePreviewCallback(frame(size, "connection:" + tv.getIp()));
		assertTrue(capture.isFinishing());
		assertTrue(played(capture, R.raw.beep));
		assertEquals(tv.getIp(), SharedPerManager.getSendIp());
		idleUntil("the TV's bind answer", () -> shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "com.drademex.util.BIND_SUCCESS_BROACT".equals(i.getAction())
						&& tv.getIp().equals(i.getStringExtra("IP_BIND_USER"))));
		assertTrue(tvLog().stream().anyMatch(l -> l[0].equals(tv.getNickName()) && l[1].equals("1002")));
	}
}
