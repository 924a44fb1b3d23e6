/*
 * Serializable offer record: banner, service id and name, and two type strings.
 */
package core;

import java.io.Serializable;

public final class OfferItem implements Serializable {
    public String banner;
    public String serviceId;
    public String service;
    public String type;
    public String offerType;
}
