package app.handlers;

import com.dalrorex.HomeActivity;

public final class HomeActivityHolder {
    public final HomeActivity activity;

    public HomeActivityHolder(final HomeActivity activity) {
        this.activity = activity;
    }
}
