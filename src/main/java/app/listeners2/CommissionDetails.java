/*
 * Holds one operator's commission record as public string fields that callers set directly.
 * toString writes every field except extraInfo as key='value' pairs, then hands the builder, the
 * image field and the closing "'}" to ValidationUtils.buildString and returns what that gives
 * back.
 */
package app.listeners2;

import app.handlers.ValidationUtils;

public final class CommissionDetails {
    public String operatorName;
    public String serviceType;
    public String commissionSurcharge;
    /**
     * The surcharge and flat flags are kept as text, so the stored values are never parsed into
     * booleans here.
     */
    public String isSurcharge;
    public String isFlat;
    public String operatorId;
    public String operatorImage;
    public String extraInfo;

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Commission{OperatorName='").append(operatorName);
        sb.append("', ServiceType='").append(serviceType);
        sb.append("', CommissionSurcharge='").append(commissionSurcharge);
        sb.append("', IsSurcharge='").append(isSurcharge);
        sb.append("', IsFlat='").append(isFlat);
        sb.append("', OperatorID='").append(operatorId);
        sb.append("', operator_image='");
        return ValidationUtils.buildString(sb, operatorImage, "'}");
    }
}
