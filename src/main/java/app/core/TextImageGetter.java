package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.dalrorex.R;
import dg.t_2;
import dg.z_2;

public final class TextImageGetter implements Html.ImageGetter {

    public final TextView textView;
    public final Context context;

    public TextImageGetter(Context context, TextView view) {
        this.context = context;
        this.textView = view;
    }

    @Override
    public Drawable getDrawable(String url) {
        // [비동기 로딩용 드로어블 생성]
        UrlDrawable monitor = new UrlDrawable(this);
        t_2 loader = t_2.d();
        z_2 builder = loader.e(url); // [자원 요청 빌더 생성]
        builder.c = R.drawable.gray_background; // [대체 이미지 지정]
        builder.c(monitor);

        return monitor; // [관찰 대상 자원 반환]
    }
}
