/*
 * Holds the camera between onResume and onPause, and starts the preview on whichever of two
 * independent events comes second. The surface callbacks track hasSurface, so onResume previews at
 * once if the surface exists, and surfaceChanged previews if the camera is already open.
 * Separately, onCreate sends one request for the goods' try-on pictures by goods_unique_id, and
 * the reply's first picture is drawn into iv_tryThumb over the preview. A tap on the back icon
 * closes the screen.
 */
package com.Qualatix.weartogether;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.Qualatix.weartogether.engine.WeartogetherEngine;
import com.Qualatix.weartogether.engineimp.WeartogetherEngineImp;
import com.Qualatix.weartogether.utils.MyToast;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 试戴: the camera preview with the goods' try-on picture laid over it. The camera is held from
 * onResume to onPause, and previews once the surface exists.
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {
	private WeartogetherEngine engine = new WeartogetherEngineImp();
	private final static int requestShowTryThumb = 1;
	private SurfaceHolder holder;
	private ImageView iv_tryThumb;
	/**
	 * This is null whenever the camera is not held. startPreview, releaseCamera and
	 * surfaceDestroyed all check it.
	 */
	private Camera camera;
	/**
	 * This is true from surfaceCreated until surfaceDestroyed, and tells onResume whether it can
	 * preview right away.
	 */
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_activity);
		SurfaceView sv_camera = (SurfaceView) findViewById(R.id.sv_camera);
		holder = sv_camera.getHolder();
		holder.addCallback(this);
		iv_tryThumb = (ImageView) findViewById(R.id.iv_tryThumb);
		findViewById(R.id.iv_backCamera).setOnClickListener(this);
		engine.requestShowTryThumb(requestShowTryThumb, this, getIntent().getStringExtra("goods_unique_id"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Camera.open() with no argument opens the first back-facing camera. It throws
			// RuntimeException when the camera is busy or absent.
			camera = Camera.open();
			camera.setDisplayOrientation(90);//竖屏预览
		} catch (RuntimeException e) {
			MyToast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			// The method returns without a preview, and camera stays null, so the surface
			// callbacks do nothing.
			return;
		}
		if (hasSurface) {
			startPreview();
		}
	}

	/**
	 * Needs an existing surface. It is called only from onResume when hasSurface is true, or from
	 * surfaceChanged.
	 */
	private void startPreview() {
		if (camera == null) {
			return;
		}
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			// The preview is stopped before release. Setting the field to null makes a second
			// call, such as onPause followed by onDestroy, do nothing.
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	protected void onPause() {
		// The camera is released on every pause, and onResume opens it again.
		releaseCamera();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// This does nothing if onPause already released the camera.
		releaseCamera();
		super.onDestroy();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// No preview starts here; surfaceChanged follows with the size and starts it.
		hasSurface = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		hasSurface = true;
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		// The preview stops because its surface is gone, but the camera stays open until onPause.
		if (camera != null) camera.stopPreview();
	}

	@Override
	public void onSuccess(int reqId, String result) {
		super.onSuccess(reqId, result);
		switch (reqId) {
		case requestShowTryThumb:
			try {
				JSONObject jsonObject = new JSONObject(result);
				// Only the first picture of data is laid over the preview.
				if (jsonObject.getInt("code") == 2000) {
					JSONArray jsonArray = jsonObject.getJSONArray("data");
					// An empty "data" array makes getJSONObject(0) throw. The catch below handles
					// it, and no picture is shown.
					ImageLoader.getInstance().displayImage(jsonArray.getJSONObject(0).getString("pic_thumb"), iv_tryThumb);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// iv_backCamera is the only view with this listener.
		finish();
	}
}
