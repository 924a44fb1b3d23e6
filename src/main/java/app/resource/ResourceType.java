package app.resource;

/** The kind of value an XML attribute holds; ParcelWriter.checkResourceType compares kinds by identity. */
public final class ResourceType {
}
