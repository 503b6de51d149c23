/*
 * Stand-in for an eMRTD passport chip (ICAO Doc 9303): it answers the APDUs a reader sends over IsoDep.
 * It holds EF.COM, DG1 (from the given MRZ), DG2 (one face, a JPEG it draws itself) and EF.SOD (the data
 * group hashes, signed with an RSA key and a self-signed certificate made at run time). It has no EF.CardAccess,
 * so readers use BAC: keys from document number, birth date and expiry date of its MRZ; after BAC every command
 * must come in 3DES secure messaging with the send sequence counter. A reader with another MRZ fails BAC (6300).
 * With openAccess set it also answers SELECT and READ BINARY without BAC, as a chip without access control does.
 */
package stubs.chip;

import net.sf.scuba.smartcards.CommandAPDU;
import net.sf.scuba.tlv.TLVInputStream;
import net.sf.scuba.tlv.TLVUtil;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.asn1.x509.TBSCertificate;
import org.bouncycastle.asn1.x509.Time;
import org.bouncycastle.asn1.x509.V3TBSCertificateGenerator;
import org.jmrtd.BACKey;
import org.jmrtd.PassportService;
import org.jmrtd.Util;
import org.jmrtd.lds.LDSFile;
import org.jmrtd.lds.SODFile;
import org.jmrtd.lds.icao.COMFile;
import org.jmrtd.lds.icao.DG1File;
import org.jmrtd.lds.icao.DG2File;
import org.jmrtd.lds.icao.MRZInfo;
import org.jmrtd.lds.iso19794.FaceImageInfo;
import org.jmrtd.lds.iso19794.FaceInfo;
import org.jmrtd.protocol.BACProtocol;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

public class PassportChip {
    private static final byte[] AID = {(byte) 0xA0, 0x00, 0x00, 0x02, 0x47, 0x10, 0x01};
    private static final IvParameterSpec ZERO_IV = new IvParameterSpec(new byte[8]);
    private static KeyPair signerKeys;
    private static X509Certificate signerCert;

    private final Map<Short, byte[]> files = new HashMap<>();
    private final SecretKey kEnc, kMac;
    private final SecureRandom random = new SecureRandom();
    private boolean appletSelected;
    private byte[] selected, rndIcc;
    private SecretKey ksEnc, ksMac;
    private long ssc;
    public boolean openAccess;

    public PassportChip(String mrz) {
        this(mrz, 120, 160);
    }

    /**
     * mrz: TD3, 88 characters or two lines of 44; the face JPEG is faceWidth x faceHeight pixels. Readers reach
     * offsets past 32767 with READ BINARY B1, which jmrtd encodes in two bytes: keep DG2 under 64 KiB.
     */
    public PassportChip(String mrz, int faceWidth, int faceHeight) {
        try {
            MRZInfo info = new MRZInfo(mrz.replaceAll("\\s", ""));
            byte[] seed = BACProtocol.computeKeySeedForBAC(
                    new BACKey(info.getDocumentNumber(), info.getDateOfBirth(), info.getDateOfExpiry()));
            kEnc = Util.deriveKey(seed, Util.ENC_MODE);
            kMac = Util.deriveKey(seed, Util.MAC_MODE);
            byte[] jpeg = face(faceWidth, faceHeight);
            FaceImageInfo image = new FaceImageInfo(info.getGender(), FaceImageInfo.EyeColor.UNSPECIFIED, 0, 0, 0,
                    new int[3], new int[3], FaceImageInfo.FACE_IMAGE_TYPE_FULL_FRONTAL, FaceImageInfo.IMAGE_COLOR_SPACE_RGB24,
                    FaceImageInfo.SOURCE_TYPE_STATIC_PHOTO_DIGITAL_CAM, 0, 0, new FaceImageInfo.FeaturePoint[0],
                    faceWidth, faceHeight, new ByteArrayInputStream(jpeg), jpeg.length, FaceImageInfo.IMAGE_DATA_TYPE_JPEG);
            byte[] dg1 = new DG1File(info).getEncoded();
            byte[] dg2 = new DG2File(Collections.singletonList(new FaceInfo(Collections.singletonList(image)))).getEncoded();
            // The SOD hashes only DG1 and DG2, and no DG14 or DG15 is stored, so a reader that
            // looks for either data group finds none. Chip Authentication and Active
            // Authentication can't start against this chip, as they can on passports that carry
            // those groups.
            Map<Integer, byte[]> hashes = new TreeMap<>();
            hashes.put(1, MessageDigest.getInstance("SHA-256").digest(dg1));
            hashes.put(2, MessageDigest.getInstance("SHA-256").digest(dg2));
            makeSigner();
            files.put(PassportService.EF_COM, new COMFile("1.7", "4.0.0",
                    new int[]{LDSFile.EF_DG1_TAG, LDSFile.EF_DG2_TAG}).getEncoded());
            files.put(PassportService.EF_DG1, dg1);
            files.put(PassportService.EF_DG2, dg2);
            // The document signer certificate here is its own issuer. In an issued passport, the
            // issuing country's CSCA signs that certificate. Passive authentication that checks
            // the chain against a CSCA list therefore finds no trusted chain, even though the
            // hashes in the SOD still match DG1 and DG2.
            files.put(PassportService.EF_SOD, new SODFile("SHA-256", "SHA256withRSA", hashes,
                    signerKeys.getPrivate(), signerCert).getEncoded());
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of a file on the chip (e.g. PassportService.EF_DG1), or null. */
    public byte[] file(short fid) {
        return files.get(fid);
    }

    /** One command APDU in, the response APDU (data and status word) out. */
    public synchronized byte[] transceive(byte[] apdu) {
        try {
            CommandAPDU command = new CommandAPDU(apdu);
            if ((command.getCLA() & 0x0C) != 0x0C) {
                ksEnc = ksMac = null; // a plain command ends secure messaging
                return process(command, false);
            }
            if (ksEnc == null) return sw(0x6987);
            CommandAPDU plain = unwrap(command);
            if (plain == null) {
                ksEnc = ksMac = null;
                return sw(0x6988);
            }
            return wrap(process(plain, true), (command.getINS() & 1) == 1);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            return sw(0x6F00);
        }
    }

    private byte[] process(CommandAPDU c, boolean secure) throws GeneralSecurityException, IOException {
        byte[] data = c.getData();
        switch (c.getINS()) {
            case 0xA4: // SELECT
                if (c.getP1() == 0x04) {
                    appletSelected = Arrays.equals(data, AID);
                    selected = null;
                    return sw(appletSelected ? 0x9000 : 0x6A82);
                }
                if (data.length != 2) return sw(0x6700);
                short fid = (short) (((data[0] & 0xFF) << 8) | (data[1] & 0xFF));
                if (fid == 0x3F00) {
                    appletSelected = false;
                    selected = null;
                    return sw(0x9000);
                }
                if (!appletSelected || !files.containsKey(fid)) return sw(0x6A82);
                if (!secure && !openAccess) return sw(0x6982);
                selected = files.get(fid);
                return sw(0x9000);
            case 0xB0: // READ BINARY, offset in P1-P2 or a short file id in P1
            case 0xB1: // READ BINARY with the offset in DO'54'
                if (!secure && !openAccess) return sw(0x6982);
                int offset;
                if (c.getINS() == 0xB1) {
                    TLVInputStream in = new TLVInputStream(new ByteArrayInputStream(data));
                    if (in.readTag() != 0x54) return sw(0x6A80);
                    in.readLength();
                    offset = new BigInteger(1, in.readValue()).intValue();
                } else if ((c.getP1() & 0x80) != 0) {
                    selected = appletSelected ? files.get((short) (0x0100 | (c.getP1() & 0x1F))) : null;
                    if (selected == null) return sw(0x6A82);
                    offset = c.getP2();
                } else {
                    offset = ((c.getP1() & 0x7F) << 8) | c.getP2();
                }
                if (selected == null) return sw(0x6986);
                if (offset >= selected.length) return sw(0x6B00);
                int room = c.getINS() == 0xB1 ? c.getNe() - (c.getNe() > 129 ? 3 : 2) : c.getNe(); // DO'53' header
                int n = Math.min(selected.length - offset, room);
                byte[] chunk = Arrays.copyOfRange(selected, offset, offset + n);
                return concat(c.getINS() == 0xB1 ? TLVUtil.wrapDO(0x53, chunk) : chunk, sw(0x9000));
            case 0x84: // GET CHALLENGE
                rndIcc = new byte[8];
                random.nextBytes(rndIcc);
                return concat(rndIcc, sw(0x9000));
            case 0x82: // EXTERNAL AUTHENTICATE (BAC mutual authentication)
                return mutualAuthenticate(data);
            // INTERNAL AUTHENTICATE, MSE and GENERAL AUTHENTICATE all end here with 6D00, so
            // Active Authentication, Chip Authentication and PACE are not offered. A chip that
            // provides those protocols answers these commands instead of rejecting them.
            default:
                return sw(0x6D00);
        }
    }

    private byte[] mutualAuthenticate(byte[] data) throws GeneralSecurityException {
        byte[] challenge = rndIcc; // kept for a retry (readers resend without Le) until used or replaced
        if (challenge == null) return sw(0x6985);
        if (data.length != 40) return sw(0x6700);
        byte[] eIfd = Arrays.copyOf(data, 32);
        if (!MessageDigest.isEqual(mac(kMac, eIfd), Arrays.copyOfRange(data, 32, 40))) return sw(0x6300);
        byte[] s = crypt(Cipher.DECRYPT_MODE, kEnc, eIfd);
        if (!Arrays.equals(Arrays.copyOfRange(s, 8, 16), challenge)) return sw(0x6300);
        byte[] rndIfd = Arrays.copyOf(s, 8);
        byte[] kIcc = new byte[16];
        random.nextBytes(kIcc);
        byte[] eIcc = crypt(Cipher.ENCRYPT_MODE, kEnc, concat(challenge, rndIfd, kIcc));
        byte[] seed = new byte[16];
        for (int i = 0; i < 16; i++) seed[i] = (byte) (s[16 + i] ^ kIcc[i]);
        ksEnc = Util.deriveKey(seed, Util.ENC_MODE);
        ksMac = Util.deriveKey(seed, Util.MAC_MODE);
        ssc = BACProtocol.computeSendSequenceCounter(challenge, rndIfd);
        rndIcc = null;
        return concat(eIcc, mac(kMac, eIcc), sw(0x9000));
    }

    /** The protected command as the reader meant it, or null when its MAC is wrong. */
    private CommandAPDU unwrap(CommandAPDU c) throws GeneralSecurityException, IOException {
        ssc++;
        byte[] cryptogram = null, le = null, mac = null;
        ByteArrayOutputStream macked = new ByteArrayOutputStream();
        macked.write(Util.pad(new byte[]{(byte) c.getCLA(), (byte) c.getINS(), (byte) c.getP1(), (byte) c.getP2()}, 8));
        TLVInputStream in = new TLVInputStream(new ByteArrayInputStream(c.getData()));
        while (in.available() > 0) {
            int tag = in.readTag();
            in.readLength();
            byte[] value = in.readValue();
            if (tag == 0x8E) mac = value;
            else macked.write(TLVUtil.wrapDO(tag, value));
            if (tag == 0x87) cryptogram = Arrays.copyOfRange(value, 1, value.length);
            if (tag == 0x85) cryptogram = value;
            if (tag == 0x97) le = value;
        }
        if (mac == null || !MessageDigest.isEqual(mac(ksMac, concat(ssc(), macked.toByteArray())), mac)) return null;
        byte[] data = cryptogram == null ? new byte[0] : Util.unpad(crypt(Cipher.DECRYPT_MODE, ksEnc, cryptogram));
        int ne = le == null ? 0 : new BigInteger(1, le).intValue();
        if (le != null && ne == 0) ne = le.length == 1 ? 256 : 65536;
        return new CommandAPDU(c.getCLA() & ~0x0C, c.getINS(), c.getP1(), c.getP2(), data, ne);
    }

    private byte[] wrap(byte[] response, boolean oddIns) throws GeneralSecurityException {
        ssc++;
        int n = response.length - 2;
        byte[] status = Arrays.copyOfRange(response, n, n + 2);
        byte[] do87 = new byte[0];
        if (n > 0) {
            byte[] cryptogram = crypt(Cipher.ENCRYPT_MODE, ksEnc, Util.pad(Arrays.copyOf(response, n), 8));
            do87 = oddIns ? TLVUtil.wrapDO(0x85, cryptogram) : TLVUtil.wrapDO(0x87, concat(new byte[]{1}, cryptogram));
        }
        byte[] do99 = TLVUtil.wrapDO(0x99, status);
        return concat(do87, do99, TLVUtil.wrapDO(0x8E, mac(ksMac, concat(ssc(), do87, do99))), status);
    }

    private byte[] ssc() {
        return new byte[]{(byte) (ssc >>> 56), (byte) (ssc >>> 48), (byte) (ssc >>> 40), (byte) (ssc >>> 32),
                (byte) (ssc >>> 24), (byte) (ssc >>> 16), (byte) (ssc >>> 8), (byte) ssc};
    }

    private static byte[] crypt(int mode, SecretKey key, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Util.getCipher("DESede/CBC/NoPadding");
        cipher.init(mode, key, ZERO_IV);
        return cipher.doFinal(data);
    }

    private static byte[] mac(SecretKey key, byte[] data) throws GeneralSecurityException {
        Mac mac = Util.getMac("ISO9797Alg3Mac");
        mac.init(key);
        return mac.doFinal(Util.pad(data, 8));
    }

    private static byte[] sw(int sw) {
        return new byte[]{(byte) (sw >> 8), (byte) sw};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.write(part, 0, part.length);
        return out.toByteArray();
    }

    /** A drawn head and shoulders, as a baseline JPEG. */
    private static byte[] face(int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xDDE6EE));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(0x2F3A56));
        g.fillOval(w / 10, h * 7 / 10, w * 8 / 10, h * 6 / 10);
        g.setColor(new Color(0x3B2A20));
        g.fillOval(w / 4, h / 10, w / 2, h / 2);
        g.setColor(new Color(0xE8B896));
        g.fillOval(w * 3 / 10, h / 6, w * 2 / 5, h / 2);
        g.setColor(Color.DARK_GRAY);
        g.fillOval(w * 2 / 5 - w / 30, h * 2 / 5 - h / 40, w / 15, h / 20);
        g.fillOval(w * 3 / 5 - w / 30, h * 2 / 5 - h / 40, w / 15, h / 20);
        g.drawArc(w * 2 / 5, h / 2, w / 5, h / 10, 200, 140);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** One RSA document signer for all chips of this run, with a self-signed certificate. */
    private static synchronized void makeSigner() throws GeneralSecurityException, IOException {
        if (signerKeys != null) return;
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("C=UT,O=Passport chip stand-in,CN=Document Signer");
        AlgorithmIdentifier algorithm = new AlgorithmIdentifier(PKCSObjectIdentifiers.sha256WithRSAEncryption, DERNull.INSTANCE);
        V3TBSCertificateGenerator tbsGenerator = new V3TBSCertificateGenerator();
        tbsGenerator.setSerialNumber(new ASN1Integer(System.currentTimeMillis()));
        tbsGenerator.setIssuer(name);
        tbsGenerator.setSubject(name);
        tbsGenerator.setStartDate(new Time(new Date(System.currentTimeMillis() - 86400000L)));
        tbsGenerator.setEndDate(new Time(new Date(System.currentTimeMillis() + 10 * 365 * 86400000L)));
        tbsGenerator.setSignature(algorithm);
        tbsGenerator.setSubjectPublicKeyInfo(SubjectPublicKeyInfo.getInstance(keys.getPublic().getEncoded()));
        TBSCertificate tbs = tbsGenerator.generateTBSCertificate();
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keys.getPrivate());
        signature.update(tbs.getEncoded());
        Certificate certificate = Certificate.getInstance(new DERSequence(
                new ASN1Encodable[]{tbs, algorithm, new DERBitString(signature.sign())}));
        signerCert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(certificate.getEncoded()));
        signerKeys = keys;
    }
}
