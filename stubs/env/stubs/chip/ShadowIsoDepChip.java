/*
 * Stand-in for the phone's NFC reader under Robolectric: a shadow of android.nfc.tech.IsoDep whose transceive
 * is answered by the PassportChip held to the phone (registered for the Tag by presentedTag), and helpers that
 * hand that Tag to an activity as Android does after enableForegroundDispatch (ACTION_TECH_DISCOVERED, EXTRA_TAG).
 */
package stubs.chip;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.NfcA;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

@Implements(IsoDep.class)
public class ShadowIsoDepChip extends ShadowIsoDep {
    private static final Map<String, PassportChip> CHIPS = new ConcurrentHashMap<>();

    @RealObject private IsoDep realIsoDep;
    private PassportChip chip;

    /** A Tag with the IsoDep technology, as the phone sees the chip held to it. */
    public static Tag presentedTag(PassportChip chip) {
        byte[] id = new byte[7];
        new SecureRandom().nextBytes(id);
        CHIPS.put(hex(id), chip);
        Bundle nfcA = new Bundle();
        nfcA.putShort(NfcA.EXTRA_SAK, (short) 0x20);
        nfcA.putByteArray(NfcA.EXTRA_ATQA, new byte[]{0x08, 0x00});
        Bundle isoDep = new Bundle();
        isoDep.putByteArray(IsoDep.EXTRA_HIST_BYTES, new byte[0]);
        return Tag.createMockTag(id, new int[]{TagTechnology.NFC_A, TagTechnology.ISO_DEP}, new Bundle[]{nfcA, isoDep}, 0);
    }

    /** The intent foreground dispatch delivers to the activity's onNewIntent. */
    public static Intent tagIntent(Tag tag) {
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag)
                .putExtra(NfcAdapter.EXTRA_ID, tag.getId());
    }

    /**
     * Holds the tag to the phone: when NFC is present and on and an activity enabled foreground dispatch, that
     * activity is paused, gets tagIntent(tag) in onNewIntent and is resumed, and true is returned; otherwise false.
     */
    public static boolean dispatch(Tag tag) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication());
        Activity activity = adapter == null || !adapter.isEnabled() ? null : shadowOf(adapter).getEnabledActivity();
        if (activity == null) return false;
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.runOnMainSync(() -> {
            instrumentation.callActivityOnPause(activity);
            instrumentation.callActivityOnNewIntent(activity, tagIntent(tag));
            instrumentation.callActivityOnResume(activity);
        });
        return true;
    }

    @Implementation
    protected void __constructor__(Tag tag) {
        Shadow.invokeConstructor(IsoDep.class, realIsoDep, ClassParameter.from(Tag.class, tag));
        chip = CHIPS.get(hex(tag.getId()));
    }

    @Implementation
    protected byte[] transceive(byte[] data) throws IOException {
        if (!isConnected()) throw new IllegalStateException("Call connect() first!");
        if (chip == null) throw new IOException("Tag was lost.");
        return chip.transceive(data);
    }

    @Resetter
    public static void reset() {
        CHIPS.clear();
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02X", b));
        return s.toString();
    }
}
