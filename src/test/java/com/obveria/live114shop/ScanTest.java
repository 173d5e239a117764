/*
 * Opens the scanner from the verify tab and feeds its camera's preview callback a blank frame,
 * which must leave it open, then one holding a drawn QR code, which must finish it and fill the
 * verify tab's code field.
 */
package com.obveria.live114shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obveria.live114shop.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

/** "扫描" decodes a QR code from the camera frames into the keypad field. */
public class ScanTest extends ShopTestBase {

	@Test
	public void scannedCodeFillsKeypadField() throws Exception {
		Activity verify = VerifyJobsTest.verifyTab();
		click(verify, R.id.top_right_button);
		Intent scan = VerifyJobsTest.started();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
		Field field = CaptureActivity.class.getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture);

		// A 320×240 frame in 4:2:0 layout: 76800 luma bytes plus half as many again, 115200 in
		// all.
		byte[] frame = new byte[320 * 240 * 3 / 2];
		shadowOf(camera).invokePreviewCallback(frame);
		assertFalse(capture.isFinishing());

		Arrays.fill(frame, 0, 320 * 240, (byte) 255);
		BitMatrix qr = new QRCodeWriter().encode("12345678", BarcodeFormat.QR_CODE, 200, 200);
		for (int y = 0; y < 200; y++) {
			for (int x = 0; x < 200; x++) {
				if (qr.get(x, y)) {
					// Only luma is drawn: a white ground with black modules at x 60..259 and y
					// 20..219, inside the 320×240 frame.
					frame[(y + 20) * 320 + x + 60] = 0;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		ShadowActivity result = shadowOf(capture);
		assertEquals(1, result.getResultCode());
		// Robolectric delivers no activity results itself, so the scanner's result is handed to
		// the verify tab by hand.
		shadowOf(verify).receiveResult(scan, result.getResultCode(), result.getResultIntent());
		assertEquals("12345678", text(verify, R.id.code_input));
	}
}
