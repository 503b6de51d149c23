/*
 * Feeds recognised text lines one by one to an MRZ extractor and a home-return-permit extractor
 * together, then reads the flags and result maps each one keeps. Both extractors hold state
 * between calls. A two-line passport MRZ is matched only once its second line arrives, and a
 * permit's number, birth date and expiry are each flagged on their own.
 */
package com.zenlabex.sbd.Camera.OCR

import com.zenlabex.sbd.Domain.TDType
import net.sf.scuba.data.Gender
import org.jmrtd.lds.icao.MRZInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExtractorsTest {
    private val mrz = MRZExtractor()
    private val permit = HomeReturnPermitExtractor()

    /** What CameraXFragment does with each recognised line. */
    private fun read(vararg lines: String) = lines.forEach { mrz.extractMRZData(it); permit.extractPermitData(it) }

    /**
     * True as soon as any one permit field was recognised, so assertFalse on it means the permit
     * extractor took nothing from the lines.
     */
    private fun permitFound() = permit.isFoundDoc || permit.isFoundDOB || permit.isFoundEXP

    @Test
    fun passportMrzWithItsNamesAndTheOldHksarRule() {
        // HKID A123456(3) marks the CHN passport as HKSAR; expiring 2027 at age 40+, it was issued before the 2019 cut-off
        val lines = MRZInfo.createTD3MRZInfo("P", "CHN", "CHAN", "TAI MAN", "K12345678", "CHN", "800101", Gender.MALE,
            "270101", "A1234563").toString().trim().split("\n")
        // After the first MRZ line alone nothing is found; the key appears only once the second
        // line is read.
        read(lines[0])
        assertFalse(mrz.isFoundKey)
        read(lines[1])
        assertTrue(mrz.isFoundKey)
        val found = mrz.result["mrz"]!!
        assertEquals(lines[0] + lines[1], found.fullString)
        assertEquals("K12345678", found.documentNumber)
        assertEquals("800101", found.dateOfBirth)
        assertEquals("270101", found.expiryDate)
        assertEquals("HKG", found.issuerCountry)
        assertEquals(TDType.Passport, found.documentType)
        assertEquals("CHAN", found.surname)
        assertEquals("TAI MAN", found.givenName)
        assertEquals(true, found.isOldHksarPassport)
        assertFalse(permitFound())
    }

    @Test
    fun homeReturnPermitFaceAndMrzLine() {
        read("H1234567801", "1980.01.01", "2018.01.01-2028.01.01")
        assertTrue(permit.isFoundDoc && permit.isFoundDOB && permit.isFoundEXP)
        // Dates come back as YYMMDD. 1980.01.01 becomes 800101, and the second date of the range,
        // 2028.01.01, becomes the expiration 280101. The trailing 01 after the permit number is
        // not part of permitId.
        assertEquals(mapOf("permitId" to "H12345678", "dob" to "800101", "expiration" to "280101"), permit.result)
        assertFalse(mrz.isFoundKey)
        // the card's one-line MRZ: number at 2-10, expiry at 15-20, birth at 23-28
        read("CRH123456780<<<2801011<8001019")
        assertTrue(mrz.isFoundKey)
        val found = mrz.result["mrz"]!!
        assertEquals(TDType.HomeReturnPermit, found.documentType)
        assertEquals("H12345678", found.documentNumber)
        assertEquals("280101", found.expiryDate)
        assertEquals(false, found.isOldHksarPassport)
    }

    @Test
    fun noiseFindsNothing() {
        // Each line looks partly like an MRZ, a date or a number: a lone P<GBR, the impossible
        // date 2024-13-40, a 12-character number. None may set a flag or fill a result.
        read("BOARDINGPASS", "GATE23SEAT14A", "TOTAL12.50HKD", "P<GBR", "2024-13-40", "K123456789012")
        assertFalse(mrz.isFoundKey)
        assertTrue(mrz.result.isEmpty())
        assertFalse(permitFound())
        assertTrue(permit.result.isEmpty())
    }
}
