package com.zenlabex.sbd.Domain;

/**
 * The kind of travel document an MRZ belongs to. MRZ parcels it with writeSerializable, which every
 * enum supports.
 */
public enum TDType {
    Passport,
    HomeReturnPermit,
    HomeReturnPermitTaiwan,
    HomeReturnPermitOld,
    ExitEntryPermit
}
