/*
 * Static helpers that read the wlan0 hardware address as colon-separated hex, hash a string to
 * lowercase SHA-256 hex, draw a Code 128 barcode into a Bitmap with chosen colours, and cut
 * document number, birth date, expiry and nationality out of a machine-readable-zone string. The
 * MRZ offsets are chosen by the string's first two characters. The methods share no state.
 * getMacAddr and createClaimTagImage catch every exception and fall back to a default or null,
 * while MRZInformation throws on a string shorter than the offsets its prefix selects.
 */
package com.obvonia.ssbd.common.util;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.obvonia.ssbd.common.model.MRZObj;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Util {


    // 获取mac地址
    public static String getMacAddr() {
        // wifi mac地址
        String WifiAddress = null;
        // Only the interface named wlan0 is read, and the first match ends the loop; any
        // exception, such as a failed interface listing, leaves WifiAddress null so the fallback
        // below is returned.
        try {
            List<NetworkInterface> ifs = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface iface : ifs) {
                if (!iface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] bytes = iface.getHardwareAddress();
                // An interface that exists but reports no hardware address yields an empty string,
                // not the fallback.
                if (bytes == null) {
                    return "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte b : bytes) {
                    // %02X prints each byte as two uppercase hex digits, negatives included: bytes
                    // 0x0A and -1 give "0A:FF:", and the trailing colon is then cut to give
                    // "0A:FF".
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                WifiAddress = buf.toString();
                break;
            }
        } catch (Exception e) {
            // silent
        }
        // Returned when no wlan0 interface was found or listing the interfaces failed.
        return WifiAddress != null ? WifiAddress : "02:00:00:00:00:00";
    }

    public static String sha256String(String normal) {

        byte[] sha256 = null;
        try {
            // getBytes uses the platform default charset, so the hash of non-ASCII text depends on
            // it; a null input throws here, since only NoSuchAlgorithmException is caught.
            sha256 = MessageDigest.getInstance("SHA-256").digest(normal.getBytes());
        } catch (NoSuchAlgorithmException e) {
            Log.wtf("SSBD", "Can't calculate SHA-256");
        }

        StringBuilder result = null;
        if (sha256 != null) {
            result = new StringBuilder();
            for (int i = 0; i < sha256.length; i++) {
                // toHexString sign-extends negative bytes, so -1 gives "ffffffff" and only its
                // last two characters are kept, while 10 gives "a" and is padded to "0a"; each
                // byte thus adds exactly two digits, 64 in all.
                String hex = Integer.toHexString(sha256[i]);
                if (hex.length() == 1) {
                    result.append("0").append(hex.charAt(hex.length() - 1));
                } else {
                    result.append(hex.substring(hex.length() - 2));
                }
            }
            return result.toString();
        }
        // Reached only when SHA-256 is unavailable on the device.
        return null;
    }

    public static Bitmap createClaimTagImage(String barcodeContents, int foregroundColor, int backgroundColor, int width, int height, int margin) {

        Bitmap bitmap = null;

        try {
            Code128Writer code128Writer = new Code128Writer();

            Map<EncodeHintType,Integer> hintMap = new HashMap<EncodeHintType, Integer>();
            // The margin hint sets the quiet zone ZXing leaves around the bars.
            hintMap.put(EncodeHintType.MARGIN, margin);

            BitMatrix bitMatrix = code128Writer.encode(barcodeContents, BarcodeFormat.CODE_128, width ,height, hintMap);
            // Pixels are stored row by row, so (x, y) sits at y times width plus x; the Bitmap
            // takes its size from the BitMatrix rather than from the requested width and height.
            int[] pixels = new int[bitMatrix.getWidth() * bitMatrix.getHeight()];
            for (int y = 0; y < bitMatrix.getHeight(); y++) {
                int offset = y * bitMatrix.getWidth();
                for (int x = 0; x < bitMatrix.getWidth(); x++) {
                    pixels[offset + x] = bitMatrix.get(x, y) ? foregroundColor : backgroundColor;
                }
            }
            bitmap = Bitmap.createBitmap(bitMatrix.getWidth(), bitMatrix.getHeight(), Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, bitMatrix.getWidth(), 0, 0, bitMatrix.getWidth(), bitMatrix.getHeight());
        }catch (Exception e){
        }

        // Null when encoding or bitmap creation threw, for example on content Code 128 cannot
        // encode.
        return bitmap;
    }

    public static MRZObj MRZInformation(String mrz){

        MRZObj mrzObj = new MRZObj();

        // Each recognised prefix selects its own fixed offsets and sets nationality to the literal
        // CHN; for a CR string the document number is characters 2 to 10, expiry 15 to 20 and
        // birth date 23 to 28.
        if(mrz.startsWith("CR")){
            mrzObj.setDocumentNumber(mrz.substring(2,11));
            mrzObj.setExpiryDate(mrz.substring(15,21));
            mrzObj.setDateOfBirth(mrz.substring(23,29));
            mrzObj.setNationality("CHN");
        }else if(mrz.startsWith("CT")){
            // Same layout as CR, except the document number ends one character earlier, before
            // index 10.
            mrzObj.setDocumentNumber(mrz.substring(2,10));
            mrzObj.setExpiryDate(mrz.substring(15,21));
            mrzObj.setDateOfBirth(mrz.substring(23,29));
            mrzObj.setNationality("CHN");
        }else if(mrz.startsWith("C<")){
            // In this layout the fields lie further into the string, with birth date first, then
            // expiry, then document number.
            mrzObj.setDocumentNumber(mrz.substring(45,54));
            mrzObj.setExpiryDate(mrz.substring(38,44));
            mrzObj.setDateOfBirth(mrz.substring(30,36));
            mrzObj.setNationality("CHN");
        }else if(mrz.startsWith("CS")){
            // Expiry and birth date sit two places earlier than in the CR layout.
            mrzObj.setDocumentNumber(mrz.substring(2,11));
            mrzObj.setExpiryDate(mrz.substring(13,19));
            mrzObj.setDateOfBirth(mrz.substring(21,27));
            mrzObj.setNationality("CHN");
        }else{
            // The second-line fields start at index 44: a nine-character document number,
            // nationality at 54, birth date at 57 and expiry at 65.
            mrzObj.setDocumentNumber(mrz.substring(44,53));
            mrzObj.setExpiryDate(mrz.substring(65,71));
            mrzObj.setDateOfBirth(mrz.substring(57,63));
            mrzObj.setNationality(mrz.substring(54,57));
        }
        return mrzObj;
    }
}
