package com.zenlabex.sbd.Domain;

import java.io.Serializable;

/**
 * The document photo an MRZ may carry. MRZ writes it with Parcel.writeValue, so it is Serializable;
 * nothing in the code fills it yet.
 */
public class Photo implements Serializable {
}
