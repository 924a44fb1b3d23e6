package app.core;

import java.io.Serializable;

// A news notification of the home screen (alert type 1): its HTML, shown in the ticker and in NewsList
public final class LargePayload implements Serializable {
    public String htmlCode;
}
