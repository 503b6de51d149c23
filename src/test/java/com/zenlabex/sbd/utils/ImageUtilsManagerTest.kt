/*
 * Builds a tiny lossless JPEG 2000 file with the JJ2000 encoder. It then checks that
 * ImageUtilsManager.read, given the bytes as a stream with their length and the image/jp2 type,
 * decodes them back to the exact pixels.
 */
package com.zenlabex.sbd.utils

import jj2000.j2k.encoder.Encoder
import jj2000.j2k.util.ParameterList
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayInputStream
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageUtilsManagerTest {
    @Test
    fun decodesAJpeg2000ChipPhotoToItsPixels() {
        // 4 x 2 pixels, red, green, blue, grey in each row, encoded lossless as a JP2 file by JJ2000's encoder
        val dir = Files.createTempDirectory("jp2").toFile()
        val rgb = intArrayOf(0xFF0000, 0x00FF00, 0x0000FF, 0x808080)
        val ppm = File(dir, "face.ppm")
        // A binary PPM header, then 24 bytes, three per pixel. Byte i takes colour i/3 % 4 and
        // shifts out its red, green or blue part; for example, byte 4 is green's G, 0xFF.
        ppm.writeBytes("P6\n4 2\n255\n".toByteArray() + ByteArray(24) { (rgb[it / 3 % 4] shr (16 - 8 * (it % 3))).toByte() })
        val defaults = ParameterList()
        for (p in Encoder.getAllParameters()) if (p[3] != null) defaults[p[0]] = p[3]
        val options = ParameterList(defaults)
        options["i"] = ppm.path
        options["o"] = File(dir, "face.jp2").path
        options["file_format"] = "on"
        options["lossless"] = "on"
        Encoder(options).run()
        val jp2 = File(dir, "face.jp2").readBytes()

        val bitmap = ImageUtilsManager.read(ByteArrayInputStream(jp2), jp2.size, "image/jp2")
        val pixels = IntArray(8)
        bitmap.getPixels(pixels, 0, 4, 0, 0, 4, 2)
        // Decoded pixels carry full alpha, so each expected RGB value is ORed with 0xFF000000; rgb
        // + rgb gives the two identical rows.
        assertArrayEquals((rgb + rgb).map { it or 0xFF000000.toInt() }.toIntArray(), pixels)
    }
}
