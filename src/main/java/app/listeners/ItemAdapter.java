package app.listeners;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrorex.NewsList;
import com.dalrorex.NotificationsActivity;
import com.dalrorex.R;
import com.dalrorex.profile.ReferralList;
import com.dalrorex.reports.TodaysSale;
import com.dalrorex.settings.FAQ;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import app.core.LargePayload;
import app.core.ThreePartPayload;
import app.core.ItemGroup;
import app.core.TextImageGetter;
import app.core.AppUtils;
import app.core.ApiUrls;
import app.util.CommonUtils;
import app.handlers.ValidationUtils;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

public final class ItemAdapter extends ArrayAdapter {
    public int layoutRes;
    public ArrayList items;
    public AppCompatActivity host;
    public final int viewType;

    public ItemAdapter(Context context, int layoutRes, List objects, int viewType) {
        super(context, layoutRes, objects);
        this.viewType = viewType;
        this.layoutRes = layoutRes;
        this.items = objects instanceof ArrayList ? (ArrayList) objects : new ArrayList(objects);
        this.host = (AppCompatActivity) context;
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int position, View view, ViewGroup viewGroup) {
        switch (this.viewType) {
            case 0:
                ReferralList referralList = (ReferralList) this.host;
                View inflate = LayoutInflater.from(referralList).inflate(this.layoutRes, (ViewGroup) null);
                TextView textView = (TextView) inflate.findViewById(R.id.tvMobileNumber);
                TextView textView2 = (TextView) inflate.findViewById(R.id.tvName);
                HashMap hashMap = (HashMap) this.items.get(position);
                String str = (String) hashMap.get("mobile");
                if (str == null || str.isEmpty()) {
                    str = "";
                } else {
                    // Mask all but the last four digits
                    int length = str.length();
                    int visibleDigits = 0 + 4;
                    if (visibleDigits < length) {
                        int maskedLength = length - visibleDigits;
                        StringBuilder sb2 = new StringBuilder();
                        for (int i = 0; i < maskedLength; i++) {
                            sb2.append('X');
                        }
                        String substring = str.substring(maskedLength);
                        str = sb2.toString() + substring;
                    }
                }
                textView.setText(str);
                textView2.setText(((String) hashMap.get("first_name")) + " " + ((String) hashMap.get("last_name")));
                return inflate;
            case 1:
                TodaysSale todaysSale = (TodaysSale) this.host;
                View inflate2 = LayoutInflater.from(todaysSale).inflate(this.layoutRes, (ViewGroup) null);
                TextView textView3 = (TextView) inflate2.findViewById(R.id.tvTodaysSale);
                ImageView imageView = (ImageView) inflate2.findViewById(R.id.ivOperator);
                TextView textView4 = (TextView) inflate2.findViewById(R.id.tvOperator);
                HashMap hashMap2 = (HashMap) this.items.get(position);
                textView4.setText((CharSequence) hashMap2.get("operator_name"));
                AppUtils.loadImage(todaysSale, imageView, ApiUrls.imageBaseUrl + ((String) hashMap2.get("icon")));
                BigDecimal bigDecimal = BigDecimal.ZERO;
                try {
                    bigDecimal = new BigDecimal((String) hashMap2.get("amount"));
                } catch (Exception unused) {
                }
                CommonUtils.setRoundedText(bigDecimal, 2, RoundingMode.HALF_UP, textView3);
                return inflate2;
            case 2:
                ArrayList arrayList2 = this.items;
                NewsList newsList = (NewsList) this.host;
                View inflate3 = LayoutInflater.from(newsList).inflate(this.layoutRes, (ViewGroup) null);
                TextView textView5 = (TextView) inflate3.findViewById(R.id.tvNews);
                View findViewById = inflate3.findViewById(R.id.view);
                try {
                    TextImageGetter textImageGetter = new TextImageGetter(newsList, textView5);
                    if (Build.VERSION.SDK_INT >= 24) {
                        textView5.setText(Html.fromHtml(((LargePayload) arrayList2.get(position)).htmlCode, Html.FROM_HTML_MODE_LEGACY, textImageGetter, null));
                    } else {
                        textView5.setText(Html.fromHtml(((LargePayload) arrayList2.get(position)).htmlCode, textImageGetter, null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Random random = new Random();
                findViewById.setBackgroundColor(Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256)));
                return inflate3;
            case 3:
                NotificationsActivity notificationsActivity = (NotificationsActivity) this.host;
                View inflate4 = LayoutInflater.from(notificationsActivity).inflate(this.layoutRes, (ViewGroup) null);
                RoundRectView roundRectView = (RoundRectView) inflate4.findViewById(R.id.notif_layout);
                View findViewById2 = inflate4.findViewById(R.id.background);
                ImageView imageView2 = (ImageView) inflate4.findViewById(R.id.imageView);
                View findViewById3 = inflate4.findViewById(R.id.vertical_divider);
                TextView textView6 = (TextView) inflate4.findViewById(R.id.tvNotificationDate);
                TextView textView7 = (TextView) inflate4.findViewById(R.id.tvNotificationTitle);
                TextView textView8 = (TextView) inflate4.findViewById(R.id.tvNotificationBody);
                LinearLayout linearLayout = (LinearLayout) inflate4.findViewById(R.id.image_layout);
                View findViewById4 = inflate4.findViewById(R.id.horizontal_divider);
                ImageView imageView3 = (ImageView) inflate4.findViewById(R.id.ivNotificationImage);
                ThreePartPayload threePartPayload = (ThreePartPayload) this.items.get(position);
                textView6.setText(threePartPayload.date);
                textView7.setText(threePartPayload.title);
                textView8.setText(AppUtils.fromHtml(threePartPayload.body));
                String str2 = threePartPayload.imageUrl;
                if (!str2.equals("")) {
                    BitmapHandler bitmapHandler = new BitmapHandler((Object) imageView3, 2);
                    imageView3.setTag(bitmapHandler);
                    new Handler(Looper.getMainLooper()).post(() -> Picasso.get().load(str2).into(bitmapHandler));
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
                Random random2 = new Random();
                int argb = Color.argb(255, random2.nextInt(256), random2.nextInt(256), random2.nextInt(256));
                roundRectView.setBorderColor(argb);
                findViewById2.setBackgroundColor(argb);
                imageView2.setColorFilter(argb);
                findViewById3.setBackgroundColor(argb);
                findViewById4.setBackgroundColor(argb);
                return inflate4;
            default:
                FAQ faq = (FAQ) this.host;
                View inflate5 = LayoutInflater.from(faq).inflate(this.layoutRes, (ViewGroup) null);
                TextView textView9 = (TextView) inflate5.findViewById(R.id.txtQ);
                TextView textView10 = (TextView) inflate5.findViewById(R.id.txtA);
                ((TextView) inflate5.findViewById(R.id.tvPosition)).setText(Integer.toString(position + 1));
                ItemGroup itemGroup = (ItemGroup) this.items.get(position);
                textView9.setText(itemGroup.title);
                Iterator it = itemGroup.items.iterator();
                String str3 = "";
                while (it.hasNext()) {
                    String str4 = (String) it.next();
                    if (!str3.equals("")) {
                        str3 = str3.concat("<br>");
                    }
                    str3 = ValidationUtils.concat(str3, str4);
                }
                if (Build.VERSION.SDK_INT >= 24) {
                    textView10.setText(Html.fromHtml(str3, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    textView10.setText(Html.fromHtml(str3));
                }
                return inflate5;
        }
    }
}
