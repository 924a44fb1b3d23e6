package adapters;

import android.content.Context;

import jj.f_2;

import kj.b_2;

public final class ContextProviderFactory extends b_2 {

    public ContextProviderFactory(androidx.appcompat.app.AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final f_2 a(Context context) {
        return new ContextProvider(context, 0);
    }
}
