/*
 * Scans QR codes from the camera preview and returns the first decoded text to the caller. The
 * camera opens in onResume and is released in onPause or onDestroy, while the surface callbacks
 * record whether a drawing surface exists. Preview starts only when both are ready, whichever
 * comes second. Each frame goes to onPreviewFrame, which finishes the activity on the first
 * successful decode.
 */
package com.obveria.live114shop.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.obveria.live114shop.R;
import com.obveria.live114shop.application.O2oApplication;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码，识别结果以结果码1和"resultString"返回
 */
public class CaptureActivity extends CommonActivity<O2oApplication> implements
		SurfaceHolder.Callback, Camera.PreviewCallback {

	private SurfaceHolder holder;
	private boolean hasSurface;
	private Camera camera;
	/** 预览帧的尺寸，打开相机时读取一次 */
	private Camera.Size previewSize;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_query_activity);
		holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		holder.addCallback(this);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		// Limiting the formats to QR codes stops the reader from trying every barcode type on each
		// frame.
		hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		camera = Camera.open();
		Camera.Parameters parameters = camera.getParameters();
		parameters.setPreviewSize(320, 240);
		camera.setParameters(parameters);
		// The size is read back after setting it, so decoding uses the size the camera reports
		// rather than the 320x240 that was requested.
		previewSize = camera.getParameters().getPreviewSize();
		// This rotates only the on-screen preview. Frames passed to onPreviewFrame keep the
		// sensor's orientation, which is why the luminance source uses the unrotated width and
		// height.
		camera.setDisplayOrientation(90);
		camera.setPreviewCallback(this);
		if (hasSurface) {
			startPreview();
		}
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// Without a display the preview never starts, so no frames arrive and nothing is
			// scanned.
			return;
		}
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		closeCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		closeCamera();
		super.onDestroy();
	}

	private void closeCamera() {
		if (camera != null) {
			// The callback is cleared before release so that no frame reaches a released camera.
			// The null check makes the second call, from onDestroy after onPause, do nothing.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// Covers the whole frame, from offset 0,0 at full width and height. The last argument
		// leaves the image unmirrored.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewSize.width,
				previewSize.height, 0, 0, previewSize.width, previewSize.height, false);
		Result result;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			// 未识别到，继续扫描下一帧
			return;
		} finally {
			// The reader is reset after every attempt, whether or not a code was found, so no
			// state carries from one frame to the next.
			reader.reset();
		}
		// Stops further frames so that a second decode cannot call setResult again before the
		// activity closes.
		camera.setPreviewCallback(null);
		setResult(1, new Intent().putExtra("resultString", result.getText()));
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
