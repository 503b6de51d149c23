// The JavaScript runtime's host app, played under Robolectric: it creates the host activity, hands it to the
// io.dcloud.uts stand-in, and does what Android would: launch the activities the code starts, bind the services
// it binds, deliver activity results, and run the main looper (its clock follows real time; skip() jumps ahead).
package example

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ImageFormat
import android.hardware.Camera
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.nfc.NfcAdapter
import android.os.Looper
import android.provider.Settings
import android.util.Size
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSJSONObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCamera
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.StreamConfigurationMapBuilder
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

class HostActivity : AppCompatActivity() {
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        UTSAndroid.deliverActivityResult(requestCode, resultCode, data)
    }
}

class Host {
    val app = RuntimeEnvironment.getApplication()

    init {
        // Android creates the app's content providers as the process starts; their static state outlives
        // Robolectric's app of one test, so they are created once
        if (!providersCreated) app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        providersCreated = true
    }

    val hostActivity: HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val screens = ArrayList<ActivityController<out Activity>>()
    private val requestCodes = HashMap<Activity, Int>()
    private val looper = shadowOf(Looper.getMainLooper())
    private val surfaces = HashSet<SurfaceView>()

    init {
        // Bound services are created and connected by Robolectric, from the manifest, as Android would.
        System.setProperty("robolectric.bindRealServices", "true")
        UTSAndroid.host(hostActivity, app)
        // the phone's back camera (its user has allowed it), and its NFC switched on
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_BACK; orientation = 90 })
        // the same back camera as the Camera2 service describes it to CameraX
        shadowOf(app.getSystemService(CameraManager::class.java)).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            val back = shadowOf(it)
            back.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            back.set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            back.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            back.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.PRIVATE, Size(320, 240)).addOutputSize(ImageFormat.YUV_420_888, Size(320, 240)).build())
        })
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        // the device's ANDROID_ID, which Robolectric's settings lack
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5d1c2a7e9b3f4a60")
    }

    /** The screen on show: the last launched activity that is not finishing, else the host. */
    val top: Activity get() = screens.lastOrNull { !it.get().isFinishing }?.get() ?: hostActivity

    /** Runs the app for up to [realMs] of real time, or until [until] holds. */
    fun pump(realMs: Long, until: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + realMs
        var last = System.currentTimeMillis()
        while (true) {
            step()
            if (until()) return true
            if (System.currentTimeMillis() >= end) return false
            Thread.sleep(5)
            val now = System.currentTimeMillis()
            advanceTo(now - last)
            last = now
        }
    }

    /** Jumps the app's clock [ms] ahead, running every timer that falls due on the way. */
    fun skip(ms: Long) = advanceTo(ms)

    private fun advanceTo(ms: Long) {
        var left = ms
        while (left > 0) {
            val next = looper.nextScheduledTaskTime.toMillis() - android.os.SystemClock.uptimeMillis()
            val by = if (next in 1..left) next else left
            ShadowSystemClock.advanceBy(Duration.ofMillis(by))
            left -= by
            step()
        }
    }

    private fun step() {
        while (true) {
            launchActivities()
            deliverResults()
            createSurfaces(top.window.decorView)
            if (looper.isIdle) return
            looper.runOneTask()
        }
    }

    private fun launchActivities() {
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: return
            val className = intent.component?.className ?: continue
            val forResult = shadowOf(hostActivity).peekNextStartedActivityForResult()
            val requestCode = if (forResult != null && forResult.intent.filterEquals(intent)) {
                shadowOf(hostActivity).nextStartedActivityForResult; forResult.requestCode
            } else null
            val current = screens.lastOrNull { !it.get().isFinishing }
            val reuse = intent.flags and (Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0
            if (reuse && current != null && current.get().javaClass.name == className) {
                current.newIntent(intent)
                continue
            }
            current?.pause()?.stop()
            val controller = Robolectric.buildActivity(Class.forName(className) as Class<Activity>, intent).setup()
            if (requestCode != null) requestCodes[controller.get()] = requestCode
            screens.add(controller)
        }
    }

    private fun deliverResults() {
        val done = screens.filter { it.get().isFinishing }
        if (done.isEmpty()) return
        for (controller in done) {
            val activity = controller.get()
            screens.remove(controller)
            controller.pause().stop().destroy()
            val requestCode = requestCodes.remove(activity) ?: continue
            val shadow = shadowOf(activity)
            shadowOf(hostActivity).receiveResult(
                Intent().setComponent(ComponentName(app, activity.javaClass)), shadow.resultCode, shadow.resultIntent)
        }
        screens.lastOrNull()?.let { if (!it.get().isFinishing) it.restart().resume() }
    }

    /** Android creates the surface of a SurfaceView once it is shown. */
    private fun createSurfaces(view: View) {
        if (view is SurfaceView && view.isShown && surfaces.add(view)) {
            val holder = shadowOf(view).fakeSurfaceHolder
            holder.callbacks.toList().forEach { it.surfaceCreated(holder) }
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) createSurfaces(view.getChildAt(i))
    }

    /** Writes a PNG of the screen on show. */
    fun screenshot(file: File) {
        val view = top.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        // A dialog or bottom sheet on show is drawn over the screen, centred.
        org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
            canvas.translate((view.width - it.width) / 2f, (view.height - it.height) / 2f)
            it.draw(canvas)
        }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        private var providersCreated = false

        /** What the runtime does with a JavaScript object passed for a typed parameter: copies its keys into the type's fields. */
        fun <T : UTSJSONObject> typed(target: T, source: UTSJSONObject): T {
            for ((key, value) in source.toMap()) {
                var type: Class<*>? = target.javaClass
                while (type != null && type != UTSJSONObject::class.java) {
                    val field = type.declaredFields.firstOrNull { it.name == key }
                    if (field != null) { field.isAccessible = true; field.set(target, value); break }
                    type = type.superclass
                }
            }
            return target
        }
    }
}
