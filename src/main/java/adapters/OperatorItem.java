package adapters;

public final class OperatorItem {
    public String operatorName;
    public String operatorId;
    public String iconUrl;
}
