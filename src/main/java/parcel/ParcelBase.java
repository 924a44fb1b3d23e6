package parcel;

public abstract class ParcelBase extends AbstractParcelBase {}
