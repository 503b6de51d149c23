/*
 * Wraps a target AppCompatActivity and a SelfBagDropInterface into one object that is both an
 * activity and that interface, so it can be handed where either is expected. The interface methods
 * go to targetInterface, while Context queries, activity launches, finishing, services and
 * broadcasts all go to targetActivity. The proxy never uses its own activity state for these
 * calls. Only the four start methods pass through safeDelegate, so only they check the target and
 * throw once it is finishing or destroyed. Every other call is forwarded unchecked.
 */
package uts.sdk.modules.exbdSdk

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.obvonia.ssbd.SelfBagDropInterface

/**
 * EXBD Activity代理类
 * 将Activity相关调用委托给目标Activity
 * 符合SelfBagDropInterface接口要求
 */
class EXBDActivityProxy(
    val targetActivity: AppCompatActivity,
    private val targetInterface: SelfBagDropInterface
) : AppCompatActivity(), SelfBagDropInterface {

    // 实现SelfBagDropInterface接口
    override fun getWSGHashToken(): String {
        // The token comes from targetInterface, not from targetActivity, so the two constructor
        // arguments may be different objects.
        return targetInterface.getWSGHashToken()
    }

    /**
     * The activity argument is passed on unchanged; the proxy does not substitute targetActivity.
     */
    override fun successCallback(activity: AppCompatActivity, result: String) {
        targetInterface.successCallback(activity, result)
    }

    override fun failCallback(activity: AppCompatActivity) {
        targetInterface.failCallback(activity)
    }

    // 安全检查：验证目标Activity是否有效
    private fun isTargetActivityValid(): Boolean {
        // Both flags are needed. isFinishing turns true as soon as finish() is called, before
        // destruction. isDestroyed covers the period after onDestroy.
        return !targetActivity.isFinishing && !targetActivity.isDestroyed
    }

    // 安全的方法执行包装器（带返回值）
    private fun <T> safeDelegate(operation: String, action: () -> T): T {
        // Example: after targetActivity.finish(), startActivity logs "startActivity failed: target
        // activity is invalid (finishing: true, destroyed: false)" and throws
        // IllegalStateException, so the caller sees an exception instead of a silent no-op.
        if (!isTargetActivityValid()) {
            Log.e("EXBDActivityProxy", "$operation failed: target activity is invalid " +
                "(finishing: ${targetActivity.isFinishing}, destroyed: ${targetActivity.isDestroyed})")
            throw IllegalStateException("Target activity is invalid for operation: $operation")
        }
        
        Log.d("EXBDActivityProxy", "Executing $operation on valid target activity")
        // The action runs on the caller's thread and its value is returned as is. For the start
        // methods this is Unit.
        return action()
    }

    // 重写AppCompatActivity的关键方法，委托给原始Activity
    override fun getPackageName(): String {
        // These Context getters make package, resources, system services and content resolution
        // answer with the target's values rather than with any state of the proxy itself.
        return targetActivity.packageName
    }

    override fun getApplicationContext(): Context {
        return targetActivity.applicationContext
    }

    override fun getBaseContext(): Context {
        return targetActivity.baseContext
    }

    override fun getPackageManager(): PackageManager {
        return targetActivity.packageManager
    }

    override fun getContentResolver(): ContentResolver {
        return targetActivity.contentResolver
    }

    override fun getResources(): Resources {
        return targetActivity.resources
    }

    override fun isRestricted(): Boolean {
        return targetActivity.isRestricted
    }

    /**
     * Whatever the target returns is passed back, including null for a service name Android does
     * not recognise.
     */
    override fun getSystemService(name: String): Any? {
        return targetActivity.getSystemService(name)
    }

    // 委托关键的Activity生命周期和导航方法（带安全检查）
    override fun startActivity(intent: Intent) {
        safeDelegate("startActivity") {
            Log.d("EXBDActivityProxy", "startActivity called - delegating to targetActivity")
            Log.d("EXBDActivityProxy", "Intent component: ${intent.component}")
            // The launch happens from the target activity, so the new activity joins the target's
            // task.
            targetActivity.startActivity(intent)
        }
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        safeDelegate("startActivity with options") {
            Log.d("EXBDActivityProxy", "startActivity with options called - delegating to targetActivity")
            Log.d("EXBDActivityProxy", "Intent component: ${intent.component}")
            targetActivity.startActivity(intent, options)
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        safeDelegate("startActivityForResult") {
            Log.d("EXBDActivityProxy", "startActivityForResult called - delegating to targetActivity")
            Log.d("EXBDActivityProxy", "Intent component: ${intent.component}, requestCode: $requestCode")
            // Because the target starts the activity, the result for requestCode is delivered to
            // the target's onActivityResult, not to the proxy.
            @Suppress("DEPRECATION")
            targetActivity.startActivityForResult(intent, requestCode)
        }
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        safeDelegate("startActivityForResult with options") {
            Log.d("EXBDActivityProxy", "startActivityForResult with options called - delegating to targetActivity")
            Log.d("EXBDActivityProxy", "Intent component: ${intent.component}, requestCode: $requestCode")
            @Suppress("DEPRECATION")
            targetActivity.startActivityForResult(intent, requestCode, options)
        }
    }

    /**
     * finish ends the target activity itself. It is not guarded, so calling it on an already
     * finishing target simply forwards again.
     */
    override fun finish() {
        Log.d("EXBDActivityProxy", "finish called - delegating to targetActivity")
        targetActivity.finish()
    }

    override fun finishActivity(requestCode: Int) {
        Log.d("EXBDActivityProxy", "finishActivity called - delegating to targetActivity")
        @Suppress("DEPRECATION")
        targetActivity.finishActivity(requestCode)
    }

    // 委托关键的Service相关方法
    override fun bindService(service: Intent, conn: ServiceConnection, flags: Int): Boolean {
        Log.d("EXBDActivityProxy", "bindService called - delegating to targetActivity")
        // The binding is made on the target's context, so unbindService must later receive the
        // same ServiceConnection instance, or Android throws IllegalArgumentException.
        return targetActivity.bindService(service, conn, flags)
    }

    override fun unbindService(conn: ServiceConnection) {
        targetActivity.unbindService(conn)
    }

    /**
     * Services are started and stopped through the target, with the return values passed back
     * unchanged.
     */
    override fun startService(service: Intent): ComponentName? {
        return targetActivity.startService(service)
    }

    override fun stopService(service: Intent): Boolean {
        return targetActivity.stopService(service)
    }

    // 委托关键的BroadcastReceiver方法
    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?): Intent? {
        Log.d("EXBDActivityProxy", "registerReceiver called - delegating to targetActivity")
        // Receivers registered here belong to the target's context and must be unregistered
        // through unregisterReceiver with the same receiver object.
        return targetActivity.registerReceiver(receiver, filter)
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, flags: Int): Intent? {
        Log.d("EXBDActivityProxy", "registerReceiver with flags called - delegating to targetActivity")
        return targetActivity.registerReceiver(receiver, filter, flags)
    }

    override fun registerReceiver(receiver: BroadcastReceiver?, filter: IntentFilter?, broadcastPermission: String?, scheduler: Handler?): Intent? {
        Log.d("EXBDActivityProxy", "registerReceiver with permission called - delegating to targetActivity")
        return targetActivity.registerReceiver(receiver, filter, broadcastPermission, scheduler)
    }

    override fun unregisterReceiver(receiver: BroadcastReceiver) {
        Log.d("EXBDActivityProxy", "unregisterReceiver called - delegating to targetActivity")
        targetActivity.unregisterReceiver(receiver)
    }

    /**
     * Broadcasts are sent from the target's context; any permission argument is forwarded as is.
     */
    override fun sendBroadcast(intent: Intent) {
        Log.d("EXBDActivityProxy", "sendBroadcast called - delegating to targetActivity")
        targetActivity.sendBroadcast(intent)
    }

    override fun sendBroadcast(intent: Intent, receiverPermission: String?) {
        Log.d("EXBDActivityProxy", "sendBroadcast with permission called - delegating to targetActivity")
        targetActivity.sendBroadcast(intent, receiverPermission)
    }

    override fun sendOrderedBroadcast(intent: Intent, receiverPermission: String?) {
        Log.d("EXBDActivityProxy", "sendOrderedBroadcast called - delegating to targetActivity")
        targetActivity.sendOrderedBroadcast(intent, receiverPermission)
    }
}
