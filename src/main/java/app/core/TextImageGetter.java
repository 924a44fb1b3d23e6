package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.dalrorex.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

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
        Picasso loader = Picasso.get();
        RequestCreator builder = loader.load(url); // [자원 요청 빌더 생성]
        builder.placeholder(R.drawable.gray_background); // [대체 이미지 지정]
        builder.into(monitor);

        return monitor; // [관찰 대상 자원 반환]
    }
}
