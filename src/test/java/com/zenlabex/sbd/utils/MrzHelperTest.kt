package com.zenlabex.sbd.utils

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.util.ReflectionHelpers

class MrzHelperTest {
    private fun field(info: Any?, name: String) = ReflectionHelpers.getField<String>(info, name)

    @Test
    fun threeLineDocumentsGiveTheirWholeExpiryAndTaiwanPermitNumber() {
        // ICAO 9303's TD1 identity card: expiry 120415 at 38-43
        val card = MrzHelper().parseMRZ("I<UTOD231458907<<<<<<<<<<<<<<<" + "7408122F1204159UTO<<<<<<<<<<<6" + "ERIKSSON<<ANNA<MARIA<<<<<<<<<<")
        assertEquals("D23145890", field(card, "documentNumber"))
        assertEquals("120415", field(card, "expiryDate"))
        // a CT permit: eight-character number at 2-9, expiry at 15-20, birth at 23-28, names on line three
        val permit = MrzHelper().parseMRZ("CT12345678<0<<<2801011M8001019" + "<".repeat(30) + "CHEN<<TAI<MAN".padEnd(30, '<'))
        assertEquals("12345678", field(permit, "documentNumber"))
        assertEquals("800101", field(permit, "dateOfBirth"))
        assertEquals("CHEN", field(permit, "familyName"))
        assertEquals("TAI MAN", field(permit, "givenName"))
    }
}
