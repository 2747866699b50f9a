/*
 * Runs a short front-camera recording flow: a CameraX preview, a fixed-length capture, in-app
 * playback so the user can confirm the clip, then an upload whose resulting hash is returned to
 * the calling activity. Every screen change goes through setState, which stores a DetectState and
 * lets updateUiForState rebuild the views and start the next step, so START, PREPARE, RECORDING,
 * STOP and COMPLETE follow in that order, with RETRY folding back into START. DetectHandler
 * messages carry the move into recording and every retry, and a CountDownTimer ends each capture.
 * videoFile and recordingInProgress are shared between the capture callback, playback and upload.
 */
package com.dordevo.detectlib

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.camera.core.AspectRatio
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.core.VideoCapture
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.welvilio.sdk.agent.engine.external.ActivityInfo
import com.welvilio.sdk.agent.engine.external.AsynchronousInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.detectlib.executor.MainExecutor
import com.dordevo.detectlib.upload.VideoUploadCallback
import com.dordevo.detectlib.upload.VideoUploadHelper
import com.dordevo.detectlib.util.PlayerUtils
import com.dordevo.detectlib.weiget.ProgressButton
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.dialog.ProgressDialog
import app.telbelio.FaceRecognitionTracker
import task.TaskRunner
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executor
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import app.log.Logger

class GDLiveDetectActivity : BaseActivity() {

    /**
     * Keys and constants shared with callers: the auth type comes in through the launch intent,
     * and the video hash goes back in the result intent.
     */
    companion object {
        //传递给视频识别页面的认证类型参数
        const val BUNDLE_AUTH_TYPE_KEY = "bundle_auth_type_key"

        //视频识别页面返回的结果参数
        const val BUNDLE_VIDEO_HASH_KEY = "bundle_video_hash_key"

        /**
         * Pattern for naming each recording; the millisecond field keeps two recordings started in
         * the same second from getting the same name.
         */
        const val FILENAME_FORMAT = "yyyy-MM-dd-HH-mm-ss-SSS";

        /**
         * This one value sets the countdown length and the progress button's maximum, and minus
         * 1000 it sets the shortest clip that uploadVideo accepts.
         */
        private const val RECORD_DURATION = 4 * 1000;//录制时长,单位毫秒
        /**
         * Message codes for DetectHandler; onPause sends them as the literals 257 and 256, so
         * changing a value here also means changing those calls.
         */
        private const val START_RECORDING_MSG = 257;//开始录像消息
        private const val RETRY_RECORDING_MSG = 256;//重新开始录像消息
        /**
         * Matched in onRequestPermissionsResult, so only this activity's own request leads to
         * starting the camera or finishing.
         */
        private const val REQUEST_CODE = 10;

        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.CAMERA
        )

        /**启动页面**/
        @JvmStatic
        fun launch(activity: Activity, requestCode: Int, authType: String) {
            // The caller gets RESULT_OK with the hash under BUNDLE_VIDEO_HASH_KEY through
            // onActivityResult for requestCode; leaving by the back icon never calls setResult, so
            // the default RESULT_CANCELED is returned.
            val intent = Intent()
            intent.setClass(activity, GDLiveDetectActivity::class.java)
            intent.putExtra(BUNDLE_AUTH_TYPE_KEY, authType)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun setStatusBar() {
        StatusBarUtils.applyStatusBar(this)
    }

    /**
     * Set inside startCamera's provider listener; until then, startVideoRecording and
     * stopRecording do nothing because of their null-safe calls.
     */
    private var camera: Camera? = null
    private var videoCapture: VideoCapture? = null
    private var cameraProvider: ProcessCameraProvider? = null
    private lateinit var handler: DetectHandler
    private var recordingTimer: CountDownTimer? = null
    /**
     * Assigned in startVideoRecording; playback, the duration check and the upload all read it,
     * and reading it before any recording has started throws.
     */
    private lateinit var videoFile: File

    private var authType: String? = null

    private lateinit var loadingDialog: ProgressDialog

    enum class DetectState {
        START, PREPARE, RECORDING, STOP, RETRY, COMPLETE
    }

    /**
     * Written only through setState, which always redraws; onPause reads it to decide what to
     * interrupt.
     */
    private var state = DetectState.START

    private var cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    private lateinit var previewView: PreviewView
    private lateinit var playerView: VideoView
    private lateinit var startRecordingBtn: ProgressButton
    private lateinit var retryRecordingBtn: Button
    private lateinit var startRecordingTipTv: TextView
    private lateinit var cameraLayer: ImageView
    private lateinit var playerIv: ImageView
    private lateinit var playerContainerCl: ConstraintLayout
    private lateinit var titleBarContainerCl: ConstraintLayout
    private lateinit var backIv: ImageView

    /**
     * 是否还在录制中.
     */
    private var recordingInProgress = true


    /**
     * Order matters: the handler and the listeners must exist before the camera starts or any
     * click arrives, and initListeners already calls setState(START) to draw the first button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityInfo.startTraceActivity(javaClass.name)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.detect_activity_camera)
        previewView = findViewById(R.id.detect_preview_view)
        playerView = findViewById(R.id.detect_player_view)
        startRecordingBtn = findViewById(R.id.detect_start_recording_btn)
        retryRecordingBtn = findViewById(R.id.detect_retry_recording_btn)
        startRecordingTipTv = findViewById(R.id.detect_start_recording_tip_tv)
        cameraLayer = findViewById(R.id.detect_camera_layer_iv)
        playerIv = findViewById(R.id.detect_play_iv)
        playerContainerCl = findViewById(R.id.detect_player_container_cl)
        backIv = findViewById(R.id.detect_back_iv)
        titleBarContainerCl = findViewById(R.id.detect_title_bar_cl)
        val bundle = intent
        // authType is null when the extra is missing, and it is passed on as is to
        // VideoUploadHelper.
        authType = bundle?.getStringExtra(BUNDLE_AUTH_TYPE_KEY)
        initHandler()
        initListeners()
        checkCameraPermissionAndStart()
        initLoadingDialog()
        setupPlayerSurface()
        ActivityInfo.endTraceActivity(javaClass.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the media player held by the VideoView, so playback does not outlive the
        // screen.
        playerView.stopPlayback()
    }

    private fun initLoadingDialog() {
        // Shown on entering COMPLETE and dismissed by uploadVideo on every outcome.
        loadingDialog = ProgressDialog.createLoadingDialog(this, "上传中") as ProgressDialog
    }

    @SuppressLint("RestrictedApi")
    override fun onPause() {
        ActivityInfo.pauseActivity(javaClass.name)
        super.onPause()
        // The pending start message is removed before it can begin a recording while paused, and
        // the retry message brings the flow back to START.
        if (state == DetectState.PREPARE) {
            handler.removeMessages(257)
            handler.sendEmptyMessage(256)
        }
        // Stopping early leaves recordingInProgress true, since only onFinish clears it, so
        // onVideoSaved treats the clip as interrupted and posts a retry instead of showing
        // playback; the state stays RECORDING until that message is handled.
        if (state == DetectState.RECORDING) {
            recordingTimer?.cancel()
            stopRecording()
        }
        // During playback the video is paused and rewound, and the play icon comes back.
        if (state == DetectState.STOP) {
            resetPlayer()
        }
        ActivityInfo.endPauseActivity(javaClass.name)
    }

    override fun onResume() {
        ActivityInfo.resumeActivity(javaClass.name)
        super.onResume()
        ActivityInfo.endResumeTrace(javaClass.name)
    }

    private fun setupPlayerSurface() {
        // Posted so the surface holder exists after layout; setZOrderMediaOverlay places the
        // player's surface above other surface views in the window, while it stays behind the
        // window's regular views, and the holder keeps the screen on.
        playerView.post {
            playerView.holder?.apply {
                setKeepScreenOn(true)
                setFormat(PixelFormat.TRANSPARENT)
                playerView.setZOrderMediaOverlay(true)

            }

        }
    }

    /**
     * 暂停播放并回到视频开头.
     */
    private fun resetPlayer() {
        // Called from onPause in STOP; the visible play icon lets the user start again from the
        // beginning.
        playerIv.visibility = View.VISIBLE
        playerView.seekTo(0)
        playerView.pause()
    }

    private fun hasCameraPermission(): Boolean {
        // Returns false at the first permission that is not granted and true only when all are
        // granted; with the single CAMERA entry this is a camera check.
        for (permission in REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(baseContext, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }
        }
        return true
    }

    /**
     * 有相机权限时启动相机，否则申请权限.
     */
    private fun checkCameraPermissionAndStart() {
        if (hasCameraPermission()) {
            // Posted to previewView so startCamera runs after the view is attached and
            // previewView.display can be read.
            previewView.post { startCamera() }
            return
        }
        ActivityCompat.requestPermissions(this, REQUIRED_PERMISSIONS, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            // Reads the current grant state instead of grantResults; a denial shows a tip and
            // closes the screen, so the flow never runs without camera access.
            if (hasCameraPermission()) {
                previewView.post { startCamera() }
            } else {
                Toast.makeText(this, getString(R.string.detect_permission_camera_tip), Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        }
    }

    // Helper function: Choose the most suitable aspect ratio
    private fun chooseAspectRatio(width: Int, height: Int): Int {
        // Dividing the long side by the short side makes the ratio the same in either orientation.
        // Example: 1080x2340 gives 2.167, which is 0.389 from 16:9 and 0.833 from 4:3, so 16:9 is
        // picked; 1200x1600 gives exactly 1.333 and picks 4:3. A tie also picks 4:3 because of the
        // <=.
        val previewRatio = max(width, height).toDouble() / min(width, height)
        if (abs(previewRatio - 4.0 / 3.0) <= abs(previewRatio - 16.0 / 9.0)) {
            return AspectRatio.RATIO_4_3
        }
        return AspectRatio.RATIO_16_9
    }

    private fun resetProgressButton() {
        // The range 0..RECORD_DURATION matches the elapsed milliseconds that startCountdown passes
        // to setProgress.
        startRecordingBtn.setMinProgress(0);
        startRecordingBtn.setMaxProgress(RECORD_DURATION)
        startRecordingBtn.reset();
    }

    private val startClickListener: View.OnClickListener =
        View.OnClickListener {
            // The zero-delay message starts recording on a later pass of the main looper rather
            // than inside the click, and it lets onPause cancel the start with removeMessages.
            setState(DetectState.PREPARE)
            handler.sendEmptyMessageDelayed(START_RECORDING_MSG, 0)
        }

    private val stopClickListener: View.OnClickListener =
        View.OnClickListener {
            // Attached to the record button only in STOP; it starts the upload by entering
            // COMPLETE.
            FaceRecognitionTracker.trackRecordApprove()
            setState(DetectState.COMPLETE)
        }

    private val retryClickListener: View.OnClickListener =
        View.OnClickListener {
            FaceRecognitionTracker.trackReRecord()
            setState(DetectState.RETRY)
        }

    @SuppressLint("RestrictedApi")
    private fun initListeners() {
        // Draws the START UI, which also attaches startClickListener; that listener is swapped out
        // in STOP and put back in START.
        setState(DetectState.START);
        retryRecordingBtn.apply {
            setOnClickListener(retryClickListener)
        }
        backIv.setOnClickListener {
            finish()

        }
    }

    /**
     * 启动相机，用来预览相机画面.
     */
    @SuppressLint("RestrictedApi")
    private fun startCamera() {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs on the main executor, so it can use the views and the activity
        // lifecycle directly.
        cameraProviderFuture.addListener(
            Runnable {
                // CameraProvider is guaranteed to be available here
                cameraProvider = cameraProviderFuture.get()

                // Get screen metrics and rotation
                val metrics = DisplayMetrics()
                // getRealMetrics gives the full display size, including system bars; when display
                // is null the metrics stay at zero.
                previewView.display?.getRealMetrics(metrics)
                // Calculate aspect ratio and rotation
                val screenAspectRatio = chooseAspectRatio(metrics.widthPixels, metrics.heightPixels)
                val rotation = previewView.display.rotation

                // Ensure cameraProvider is initialized
                val localCameraProvider =
                    cameraProvider ?: throw IllegalStateException("Camera initialization failed.")

                // Preview configuration
                val preview =
                    Preview.Builder().setTargetAspectRatio(screenAspectRatio).setTargetRotation(rotation)
                        .build()

                // VideoCapture configuration
                val videoCaptureConfig = VideoCapture.DEFAULT_CONFIG.config
                // Built from VideoCapture's default configuration, so the preview's aspect ratio
                // and rotation are not applied to it.
                val videoCapture = VideoCapture.Builder.fromConfig(videoCaptureConfig).build()

                this.videoCapture = videoCapture

                // Try to bind use cases to camera
                try {
                    // Removing earlier bindings first means a repeated call replaces the previous
                    // use cases instead of adding to them.
                    localCameraProvider.unbindAll()  // Unbind all use cases before rebinding

                    // Bind preview and videoCapture to lifecycle
                    camera = localCameraProvider.bindToLifecycle(
                        this, cameraSelector, preview, videoCapture
                    )
                    preview.setSurfaceProvider(previewView.surfaceProvider)
                } catch (e: Exception) {
                    // A binding failure is only logged, and the screen stays open.
                    Logger.errorThrowable("GDLiveDetectActivity", "Failed to bind use cases", e)
                }

            },
            ContextCompat.getMainExecutor(this)
        )
    }

    /**
     * 显示播放器窗口.
     */
    private fun showPlayback() {
        // The clip is loaded but does not start on its own; only a tap on the play icon starts it.
        val uri = Uri.parse(videoFile.absolutePath)
        playerView.setVideoURI(uri)
        playerView.setOnPreparedListener { player -> onPlayerPrepared(player) }
        playerView.setOnCompletionListener { player -> onPlaybackCompleted(player) }
        playerView.setOnErrorListener { player, what, extra -> onPlaybackError(player, what, extra) }
        playerIv.setOnClickListener {
            playerIv.visibility = View.GONE
            playerView.start()
        }
        playerContainerCl.visibility = View.VISIBLE
        playerView.visibility = View.VISIBLE
        playerIv.visibility = View.VISIBLE
        // Hiding the camera preview and its overlay leaves the player as the visible content;
        // showCameraPreview reverses each of these changes.
        previewView.visibility = View.GONE
        cameraLayer.visibility = View.GONE

        titleBarContainerCl.background = null

        setupPlayerSurface()
    }

    private fun onPlayerPrepared(player: MediaPlayer) {
        // Puts the clip at its start once the player is ready.
        playerView.seekTo(0)
    }

    /**
     * 播放结束一次后的回调，可以重复播放.
     */
    private fun onPlaybackCompleted(player: MediaPlayer) {
        // Showing the icon and rewinding lets the next tap replay the clip from the start.
        playerIv.visibility = View.VISIBLE
        playerView.seekTo(0)
    }

    private fun onPlaybackError(player: MediaPlayer, what: Int, extra: Int): Boolean {
        // Returning true marks the error as handled, so VideoView shows no error dialog of its
        // own; the flow goes back to the camera through RETRY.
        setState(DetectState.RETRY)
        return true;
    }


    private fun startCountdown() {
        // Ticks every 10 ms for RECORD_DURATION, and the progress is the elapsed time: with
        // millisUntilFinished at 2500 the button shows 1500 of 4000. The ticks set
        // recordingInProgress back to true for each new recording, and onFinish clears it before
        // stopping, so the save callback can tell a full-length stop from an interrupted one.
        recordingTimer = object : CountDownTimer(RECORD_DURATION.toLong(), 10) {
            override fun onTick(millisUntilFinished: Long) {
                //每10毫秒回调一次
                setRecordingInProgress(true)
                startRecordingBtn.setProgress(RECORD_DURATION - millisUntilFinished.toInt());

            }

            override fun onFinish() {
                setRecordingInProgress(false)
                stopRecording()
                startRecordingBtn.setProgress(RECORD_DURATION);
            }
        }.apply { start() }
    }

    /**
     * Creates the output file, checks the camera permission again, starts a CameraX recording and
     * enters RECORDING, which starts the countdown; with no videoCapture the whole body is
     * skipped.
     */
    @SuppressLint("RestrictedApi", "MissingPermission")
    private fun startVideoRecording() {
        videoCapture?.apply {
            val outputFileOptions =
                VideoCapture.OutputFileOptions.Builder(
                    File(
                        getSaveDirectory(),
                        SimpleDateFormat(FILENAME_FORMAT, Locale.US)
                            .format(System.currentTimeMillis()) + ".mp4"
                    ).also {
                        // videoFile points at the new path even when the permission check below
                        // returns early.
                        videoFile = it
                    }
                ).build()
            // Checked again here because the camera permission can be revoked while the screen is
            // open.
            if (ContextCompat.checkSelfPermission(
                    this@GDLiveDetectActivity,
                    REQUIRED_PERMISSIONS[0]
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // If not, show a Toast message and return
                Toast.makeText(
                    this@GDLiveDetectActivity,
                    getString(R.string.detect_permission_decline_tip),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }


            // Callbacks run on the executor from getRecordExecutor, where they can change views
            // through setState.
            startRecording(
                outputFileOptions,
                getRecordExecutor(this@GDLiveDetectActivity),
                object : VideoCapture.OnVideoSavedCallback {

                    override fun onVideoSaved(outputFileResults: VideoCapture.OutputFileResults) {
                        // recordingInProgress still true means the timer never reached onFinish,
                        // for example when onPause stopped the recording, so the clip is dropped
                        // and the flow returns to START.
                        if(recordingInProgress){
                            handler.sendEmptyMessage(RETRY_RECORDING_MSG)
                            return
                        }
                        setState(DetectState.STOP)
                        Logger.warn("GDLiveDetectActivity", "视频录制成功：${outputFileResults.savedUri}")
                    }

                    override fun onError(
                        videoCaptureError: Int,
                        message: String,
                        cause: Throwable?
                    ) {
                        // Any capture error sends the same retry message, which returns to START
                        // without playback.
                        handler.sendEmptyMessage(RETRY_RECORDING_MSG)
                        Logger.warn("GDLiveDetectActivity", "视频录制失败")
                    }

                })
            // Entered right after the recording call, so the countdown and the capture begin
            // together.
            setState(DetectState.RECORDING)
        }
    }

    private fun showCameraPreview() {
        playerContainerCl.visibility = View.GONE
        playerIv.visibility = View.GONE
        playerView.visibility = View.GONE
        previewView.visibility = View.VISIBLE
        cameraLayer.visibility = View.VISIBLE
        // Puts a semi-transparent black background under the title bar while the camera shows;
        // showPlayback clears it.
        titleBarContainerCl.setBackgroundColor(Color.parseColor("#33000000"))
        setupPlayerSurface()
        // stopPlayback releases the player; showPlayback sets the URI again for the next clip.
        playerView.stopPlayback()
    }

    @SuppressLint("RestrictedApi")
    fun stopRecording() {
        // Ends the CameraX recording; the result arrives later through onVideoSaved or onError.
        videoCapture?.stopRecording()
    }

    private fun setState(value: DetectState) {
        state = value;
        // Every change redraws, and RETRY itself calls setState(START), so once setState(RETRY)
        // returns, the state is START.
        updateUiForState()
    }

    /**
     * Backs recordingInProgress, which starts out true, is set true on each countdown tick and is
     * cleared only in onFinish.
     */
    private fun setRecordingInProgress(value: Boolean) {
        recordingInProgress = value;
    }

    /**
     * 更新UI.
     */
    @SuppressLint("RestrictedApi")
    private fun updateUiForState() {
        when (state) {
            DetectState.START -> {
                startRecordingBtn.text = getString(R.string.detect_start_recording);
                startRecordingBtn.setOnClickListener(startClickListener)
                startRecordingBtn.isEnabled = true
                retryRecordingBtn.visibility = View.GONE;
                resetProgressButton()
            };

            // The button stays disabled through PREPARE and RECORDING, so a second tap cannot post
            // another start message.
            DetectState.PREPARE -> {
                startRecordingBtn.text = getString(R.string.detect_prepare_recording_text);
                startRecordingBtn.isEnabled = false
                startRecordingTipTv.visibility = View.VISIBLE
                startRecordingBtn.setProgress(0);
            };

            DetectState.RECORDING -> {
                startRecordingBtn.text = getString(R.string.detect_recording_text);
                startRecordingBtn.isEnabled = false
                startRecordingTipTv.visibility = View.GONE
                // The countdown starts here, so each entry into RECORDING starts a new timer.
                startCountdown()
            };

            DetectState.STOP -> {
                // The same button now confirms the clip; START puts startClickListener back.
                startRecordingBtn.apply {
                    text = getString(R.string.detect_recording_confirm_text)
                    setOnClickListener(stopClickListener)
                    isEnabled = true;
                    setProgress(RECORD_DURATION);
                }
                retryRecordingBtn.visibility = View.VISIBLE;
                showPlayback()
            };

            DetectState.RETRY -> {
                showCameraPreview();
                setState(DetectState.START)
            };

            DetectState.COMPLETE -> {
                // The dialog stays up until uploadVideo dismisses it. After a failed upload the
                // state stays COMPLETE and the confirm listener is still attached, so another tap
                // runs the upload again.
                loadingDialog.show()
                uploadVideo()
            };
        }

    }

    private fun uploadVideo() {
        // The clip must report more than RECORD_DURATION - 1000, which is 3000 with the current
        // value; a shorter clip is thrown away, the save directory is cleared and the flow starts
        // over.
        if (PlayerUtils.getLocalVideoDuration(videoFile.absolutePath) > RECORD_DURATION - 1000) {
            VideoUploadHelper(videoFile,getSaveDirectory(),authType).upload(object : VideoUploadCallback {
                override fun onSuccess(hash: String) {
                    loadingDialog.dismiss()
                    returnResult(hash)

                }

                override fun onFailure(errorMsg: Int) {
                    ToastUtil.showShortToast(errorMsg)
                    loadingDialog.dismiss()

                }
            })
            return
        }
        loadingDialog.dismiss()
        setState(DetectState.RETRY)
        cleanupTempVideos()
    }


    /**
     * 返回结果到跳转页面.
     */
    private fun returnResult(hashValue: String) {
        // Reached only after a successful upload; cleanup is handed off before the activity
        // finishes.
        cleanupTempVideos()

        val data = Intent()
        data.putExtra(BUNDLE_VIDEO_HASH_KEY, hashValue)
        setResult(RESULT_OK, data)
        finish()
    }

    /**
     * 删除临时存储的视频文件.
     */
    private fun cleanupTempVideos() {
        // Hands deletion to TaskRunner; it removes the whole directory from getSaveDirectory,
        // including videoFile.
        TaskRunner.execute { cleanupTempVideosTask(this@GDLiveDetectActivity) }
    }

    private fun deleteRecursively(dir: File?) {
        // A missing path does nothing, and a plain file passed in is left alone, since only
        // directories are handled.
        if (dir == null || !dir.exists()) {
            return
        }
        if (dir.isDirectory) {
            val files = dir.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isFile) {
                        file.delete()
                    } else if (file.isDirectory) {
                        // Nested directories are emptied first so the final delete can succeed;
                        // when listFiles returns null, the delete is still attempted.
                        deleteRecursively(file)
                    }
                }
            }
            dir.delete()
        }
    }

    private fun getSaveDirectory(): File {
        // Get the external media directories
        val mediaDir = externalMediaDirs.firstOrNull()?.let {
            // The result of mkdirs is ignored, and the exists check below decides. Without
            // external media storage, or when the folder cannot be created, the app's internal
            // filesDir is used, and cleanup then deletes that directory.
            File(it, resources.getString(R.string.app_name)).apply { mkdirs() }
        }
        // Return the media directory if it exists, otherwise return the files directory
        return if (mediaDir != null && mediaDir.exists()) mediaDir else filesDir
    }

    /**
     * 初始化Handler
     */
    private fun initHandler() {
        handler = DetectHandler(this)
    }

    /**
     * 针对不同安卓版本，生成不同的Executor
     */
    private fun getRecordExecutor(context: Context): Executor {
        // context.mainExecutor exists only from API 28, so earlier versions fall back to
        // MainExecutor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            context.mainExecutor
        } else {
            MainExecutor()
        }
    }

    /**
     * 删除临时存储的视频.
     */
    private fun cleanupTempVideosTask(activity: GDLiveDetectActivity) {
        deleteRecursively(activity.getSaveDirectory())
    }

    /**
     * Handler() binds to the looper of the thread that creates it, which is the main thread here
     * because initHandler runs in onCreate, so messages run where views may be changed.
     */
    @Instrumented
    class DetectHandler(activity: GDLiveDetectActivity) : Handler() {
        /**
         * The weak reference lets a queued message outlive the activity without keeping it alive;
         * once the activity is collected, messages are ignored.
         */
        private var activityRef: WeakReference<GDLiveDetectActivity>? = WeakReference(activity)
        override fun handleMessage(msg: Message) {
            AsynchronousInstrumentation.handlerMessageBegin(this@DetectHandler, msg)
            super.handleMessage(msg)
            val activity = activityRef?.get()
            when (msg.what) {
                START_RECORDING_MSG -> activity?.startVideoRecording();

                RETRY_RECORDING_MSG -> activity?.setState(DetectState.START);
            }
            AsynchronousInstrumentation.handlerMessageEnd()
        }
    }

}
