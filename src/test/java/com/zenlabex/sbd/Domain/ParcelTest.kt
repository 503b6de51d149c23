/*
 * Writes two domain objects into an Android Parcel and reads them back through their CREATOR. It
 * checks that the fields that were set survive and that an unset nullable field comes back null.
 */
package com.zenlabex.sbd.Domain

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelTest {
    private fun roundTrip(value: Parcelable, creator: Parcelable.Creator<*>): Any? {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // Reading must start where writeToParcel started; without rewinding, createFromParcel
        // would read from the end of the written data.
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun mrzAndDebugNameComeBackFromAParcel() {
        val mrz = roundTrip(MRZ().apply { documentNumber = "K12345678" }, MRZ.CREATOR) as MRZ
        assertEquals("K12345678", mrz.documentNumber)
        assertNull(mrz.isOldHksarPassport)

        val name = roundTrip(PassengerNameDebug("CHAN", "TAI MAN", "P1", 3), PassengerNameDebug.CREATOR) as PassengerNameDebug
        assertEquals(listOf("CHAN", "TAI MAN", "P1", 3), listOf(name.surname, name.givenName, name.uniqueCode, name.debugDocumentType))
    }
}
