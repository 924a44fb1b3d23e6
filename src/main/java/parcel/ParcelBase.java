/*
 * Declares an empty abstract base that gives subclasses AbstractSafeParcelable behavior.
 */
package parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public abstract class ParcelBase extends AbstractSafeParcelable {}
