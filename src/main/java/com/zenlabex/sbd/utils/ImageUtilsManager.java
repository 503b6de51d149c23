/*
 * read picks a decoder by MIME type. The JPEG 2000 path builds JJ2000's decoding chain in order:
 * parameters, input buffer, container detection, header, bitstream reader, entropy decoding, ROI
 * descaling, dequantisation, inverse wavelet, component transform. For JP2 files it then adds
 * colour-space mapping. Finally it copies each tile's samples into one ARGB array and wraps that
 * array in a Bitmap.
 */
package com.zenlabex.sbd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.jmrtd.lds.ImageInfo;

import java.io.InputStream;
import java.util.Arrays;

import colorspace.ColorSpace;
import jj2000.j2k.codestream.HeaderInfo;
import jj2000.j2k.codestream.reader.BitstreamReaderAgent;
import jj2000.j2k.codestream.reader.HeaderDecoder;
import jj2000.j2k.decoder.Decoder;
import jj2000.j2k.decoder.DecoderSpecs;
import jj2000.j2k.fileformat.reader.FileFormatReader;
import jj2000.j2k.image.BlkImgDataSrc;
import jj2000.j2k.image.Coord;
import jj2000.j2k.image.DataBlkInt;
import jj2000.j2k.image.ImgDataConverter;
import jj2000.j2k.image.invcomptransf.InvCompTransf;
import jj2000.j2k.io.RandomAccessIO;
import jj2000.j2k.util.ISRandomAccessIO;
import jj2000.j2k.util.ParameterList;
import jj2000.j2k.wavelet.synthesis.InverseWT;

/**
 * Decodes the face image of a chip's DG2: JPEG with Android's decoder, JPEG 2000 with JJ2000 (pure
 * Java, so it runs on Android). Any other type gives null, as does JPEG data Android cannot decode.
 */
public class ImageUtilsManager {

    /**
     * The type is compared without regard to case; length is used only on the JPEG 2000 path.
     */
    public static Bitmap read(InputStream in, int length, String mimeType) throws Exception {
        if (ImageInfo.JPEG_MIME_TYPE.equalsIgnoreCase(mimeType)) return BitmapFactory.decodeStream(in);
        if (ImageInfo.JPEG2000_MIME_TYPE.equalsIgnoreCase(mimeType)) return readJpeg2000(in, length);
        return null;
    }

    /**
     * A JP2 file or a bare codestream, one to four components without subsampling (grey, RGB, RGB
     * with alpha ignored), scaled to 8 bits per channel.
     */
    private static Bitmap readJpeg2000(InputStream in, int length) throws Exception {
        ParameterList defaults = new ParameterList();
        for (String[] p : Decoder.getAllParameters()) {
            // Each parameter row holds a name in p[0] and a default in p[3]. Only non-null
            // defaults are copied, and pl is layered over them so that unset options fall back to
            // these values.
            if (p[3] != null) defaults.put(p[0], p[3]);
        }
        ParameterList pl = new ParameterList(defaults);
        // The stream is buffered for random access; Math.max keeps the initial and maximum buffer
        // sizes at least 1 when length is 0 or negative.
        RandomAccessIO io = new ISRandomAccessIO(in, Math.max(length, 1), 4096, Math.max(length, 1));
        FileFormatReader fileFormat = new FileFormatReader(io);
        fileFormat.readFileFormat();
        // In a JP2 file the codestream sits behind container boxes, so reading jumps to the first
        // codestream.
        if (fileFormat.JP2FFUsed) io.seek(fileFormat.getFirstCodeStreamPos());

        HeaderInfo info = new HeaderInfo();
        HeaderDecoder header = new HeaderDecoder(io, pl, info);
        DecoderSpecs specs = header.getDecoderSpecs();
        int[] depth = new int[header.getNumComps()];
        // The original bit depths are passed to the dequantiser and the component transform.
        for (int c = 0; c < depth.length; c++) depth[c] = header.getOriginalBitDepth(c);
        BitstreamReaderAgent stream = BitstreamReaderAgent.createInstance(io, header, pl, specs, false, info);
        InverseWT wavelet = InverseWT.createInstance(header.createDequantizer(
                header.createROIDeScaler(header.createEntropyDecoder(stream, pl), pl, specs), depth, specs), specs);
        // Decodes at the full resolution level the bitstream reports.
        wavelet.setImgResLevel(stream.getImgRes());
        BlkImgDataSrc image = new InvCompTransf(new ImgDataConverter(wavelet, 0), specs, depth, pl);
        // Colour information lives in the JP2 boxes, so a bare codestream skips these mappers and
        // keeps its components as decoded.
        if (fileFormat.JP2FFUsed) {
            ColorSpace colorSpace = new ColorSpace(io, header, pl);
            image = header.createChannelDefinitionMapper(image, colorSpace);
            image = header.createResampler(image, colorSpace);
            image = header.createPalettizedColorSpaceMapper(image, colorSpace);
            image = header.createColorSpaceMapper(image, colorSpace);
        }

        int width = image.getImgWidth();
        int height = image.getImgHeight();
        int[] argb = new int[width * height];
        // Every pixel starts opaque black; the channels are ORed in later, so the alpha byte is
        // never touched.
        Arrays.fill(argb, 0xFF000000);
        // One or two components give grey from component 0 alone; three or four give RGB from the
        // first three.
        int channels = image.getNumComps() < 3 ? 1 : 3;
        Coord tiles = image.getNumTiles(null);
        for (int ty = 0; ty < tiles.y; ty++) {
            for (int tx = 0; tx < tiles.x; tx++) {
                image.setTile(tx, ty);
                for (int c = 0; c < channels; c++) {
                    DataBlkInt block = new DataBlkInt(0, 0, image.getTileCompWidth(image.getTileIdx(), c),
                            image.getTileCompHeight(image.getTileIdx(), c));
                    // The result is reassigned because the source may return its own block instead
                    // of filling the one passed in.
                    block = (DataBlkInt) image.getInternCompData(block, c);
                    int bits = image.getNomRangeBits(c);
                    int max = (1 << bits) - 1;
                    // The tile component's offset from the image origin, which places this tile in
                    // the output array.
                    int x0 = image.getCompULX(c) - image.getImgULX();
                    int y0 = image.getCompULY(c) - image.getImgULY();
                    for (int y = 0; y < block.h; y++) {
                        for (int x = 0; x < block.w; x++) {
                            // Drops the fixed-point fraction bits and undoes the level shift: for
                            // 8 bits, -128 becomes 0 and 127 becomes 255.
                            int v = (block.data[block.offset + y * block.scanw + x] >> image.getFixedPoint(c)) + (1 << (bits - 1));
                            // Clamps the sample to its nominal range, then scales it to 0..255:
                            // for 12 bits, 4095 becomes 255 and 2048 becomes 127.
                            v = Math.min(Math.max(v, 0), max) * 255 / max;
                            // For grey, multiplying by 0x010101 copies v into red, green and blue.
                            // Otherwise component 0 is shifted by 16 into red, 1 by 8 into green,
                            // and 2 by 0 into blue.
                            argb[(y0 + y) * width + x0 + x] |= channels == 1 ? v * 0x010101 : v << (16 - 8 * c);
                        }
                    }
                }
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }
}
