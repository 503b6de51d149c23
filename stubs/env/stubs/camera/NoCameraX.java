/*
 * Stand-in for CameraX's camera implementation (camera-camera2, which the build does not have) on a phone
 * under Robolectric, where the Camera2 service offers no camera: CameraX's start-up fails as it does
 * there, so ProcessCameraProvider's future ends in an error instead of getInstance throwing at once.
 */
package stubs.camera;

import androidx.camera.core.CameraXConfig;
import androidx.camera.core.InitializationException;
import androidx.camera.core.RetryPolicy;
import androidx.camera.lifecycle.ProcessCameraProvider;

public class NoCameraX {
    private static boolean configured;

    /** Configures CameraX once for the process, as an app does before its first getInstance. */
    public static void configure() {
        if (configured) return;
        configured = true;
        ProcessCameraProvider.Companion.configureInstance(new CameraXConfig.Builder()
                .setCameraFactoryProvider((context, threadConfig, selector, timeout, config, calculator) -> {
                    throw new InitializationException("no Camera2 camera on this device");
                })
                .setCameraProviderInitRetryPolicy(RetryPolicy.NEVER)
                .build());
    }
}
