/*
 * Builds list rows for five screens in one ArrayAdapter, choosing the binding code by a viewType
 * fixed at construction and casting the host context to the screen class that viewType belongs to.
 * Each call inflates a new row from layoutRes and fills it from the item at the given position.
 * Items are HashMaps for referrals and sales, LargePayload for news, ThreePartPayload for
 * notifications and ItemGroup for FAQ entries. Notification images load asynchronously through
 * BitmapHandler in its ImageView mode.
 */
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
    /**
     * Layout inflated for every row, whatever the viewType.
     */
    public int layoutRes;
    /**
     * The same list instance when the caller passed an ArrayList, otherwise a copy made at
     * construction; getView always reads from this field.
     */
    public ArrayList items;
    /**
     * The context must be an AppCompatActivity, or the constructor throws ClassCastException;
     * getView then casts it further to the screen class matching viewType.
     */
    public AppCompatActivity host;
    /**
     * 0 referrals, 1 today's sales, 2 news, 3 notifications, any other value FAQ.
     */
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
                View referralRow = LayoutInflater.from(referralList).inflate(this.layoutRes, (ViewGroup) null);
                TextView mobileText = (TextView) referralRow.findViewById(R.id.tvMobileNumber);
                TextView nameText = (TextView) referralRow.findViewById(R.id.tvName);
                // Each referral map supplies "mobile", "first_name" and "last_name".
                HashMap referral = (HashMap) this.items.get(position);
                String mobile = (String) referral.get("mobile");
                if (mobile == null || mobile.isEmpty()) {
                    mobile = "";
                } else {
                    // Mask all but the last four digits
                    int length = mobile.length();
                    // Only the last four digits stay visible; for "9876543210" the length is 10,
                    // maskedLength is 6 and the result is "XXXXXX3210". Numbers of four digits or
                    // fewer are shown unmasked.
                    int visibleDigits = 0 + 4;
                    if (visibleDigits < length) {
                        int maskedLength = length - visibleDigits;
                        StringBuilder mask = new StringBuilder();
                        for (int i = 0; i < maskedLength; i++) {
                            mask.append('X');
                        }
                        String lastDigits = mobile.substring(maskedLength);
                        mobile = mask.toString() + lastDigits;
                    }
                }
                mobileText.setText(mobile);
                nameText.setText(((String) referral.get("first_name")) + " " + ((String) referral.get("last_name")));
                return referralRow;
            case 1:
                TodaysSale todaysSale = (TodaysSale) this.host;
                View saleRow = LayoutInflater.from(todaysSale).inflate(this.layoutRes, (ViewGroup) null);
                TextView saleText = (TextView) saleRow.findViewById(R.id.tvTodaysSale);
                ImageView operatorImage = (ImageView) saleRow.findViewById(R.id.ivOperator);
                TextView operatorText = (TextView) saleRow.findViewById(R.id.tvOperator);
                HashMap sale = (HashMap) this.items.get(position);
                operatorText.setText((CharSequence) sale.get("operator_name"));
                // The map's "icon" value is a relative path appended to the shared image base URL.
                AppUtils.loadImage(todaysSale, operatorImage, ApiUrls.imageBaseUrl + ((String) sale.get("icon")));
                BigDecimal amount = BigDecimal.ZERO;
                // A missing or unparseable amount throws, the exception is swallowed and the row
                // shows zero.
                try {
                    amount = new BigDecimal((String) sale.get("amount"));
                } catch (Exception ignored) {
                }
                // Rounds to two places with HALF_UP, so 12.345 becomes 12.35.
                CommonUtils.setRoundedText(amount, 2, RoundingMode.HALF_UP, saleText);
                return saleRow;
            case 2:
                ArrayList newsItems = this.items;
                NewsList newsList = (NewsList) this.host;
                View newsRow = LayoutInflater.from(newsList).inflate(this.layoutRes, (ViewGroup) null);
                TextView newsText = (TextView) newsRow.findViewById(R.id.tvNews);
                View accentView = newsRow.findViewById(R.id.view);
                try {
                    // The image getter lets img tags inside the news HTML load into this TextView.
                    TextImageGetter textImageGetter = new TextImageGetter(newsList, newsText);
                    // The flags overload of Html.fromHtml exists only from API 24, so older
                    // devices use the two-argument form.
                    if (Build.VERSION.SDK_INT >= 24) {
                        newsText.setText(Html.fromHtml(((LargePayload) newsItems.get(position)).htmlCode, Html.FROM_HTML_MODE_LEGACY, textImageGetter, null));
                    } else {
                        newsText.setText(Html.fromHtml(((LargePayload) newsItems.get(position)).htmlCode, textImageGetter, null));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new random accent colour is picked on every getView call, so the colour of a
                // row changes whenever it is rebound.
                Random random = new Random();
                accentView.setBackgroundColor(Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256)));
                return newsRow;
            case 3:
                NotificationsActivity notificationsActivity = (NotificationsActivity) this.host;
                View notificationRow = LayoutInflater.from(notificationsActivity).inflate(this.layoutRes, (ViewGroup) null);
                RoundRectView notificationLayout = (RoundRectView) notificationRow.findViewById(R.id.notif_layout);
                View backgroundView = notificationRow.findViewById(R.id.background);
                ImageView iconImage = (ImageView) notificationRow.findViewById(R.id.imageView);
                View verticalDivider = notificationRow.findViewById(R.id.vertical_divider);
                TextView dateText = (TextView) notificationRow.findViewById(R.id.tvNotificationDate);
                TextView titleText = (TextView) notificationRow.findViewById(R.id.tvNotificationTitle);
                TextView bodyText = (TextView) notificationRow.findViewById(R.id.tvNotificationBody);
                LinearLayout imageLayout = (LinearLayout) notificationRow.findViewById(R.id.image_layout);
                View horizontalDivider = notificationRow.findViewById(R.id.horizontal_divider);
                ImageView notificationImage = (ImageView) notificationRow.findViewById(R.id.ivNotificationImage);
                ThreePartPayload notification = (ThreePartPayload) this.items.get(position);
                dateText.setText(notification.date);
                titleText.setText(notification.title);
                bodyText.setText(AppUtils.fromHtml(notification.body));
                String imageUrl = notification.imageUrl;
                // An empty URL hides the whole image area instead of leaving a blank ImageView.
                if (!imageUrl.equals("")) {
                    BitmapHandler bitmapHandler = new BitmapHandler((Object) notificationImage, 2);
                    // Picasso holds targets weakly, and tagging the view with the handler keeps it
                    // alive until the load completes.
                    notificationImage.setTag(bitmapHandler);
                    // Picasso's into must be called on the main thread, so the load is posted to
                    // the main looper.
                    new Handler(Looper.getMainLooper()).post(() -> Picasso.get().load(imageUrl).into(bitmapHandler));
                } else {
                    imageLayout.setVisibility(View.GONE);
                }
                Random colorRandom = new Random();
                // One colour is shared by the border, background, icon tint and both dividers so
                // each notification row looks uniform.
                int accentColor = Color.argb(255, colorRandom.nextInt(256), colorRandom.nextInt(256), colorRandom.nextInt(256));
                notificationLayout.setBorderColor(accentColor);
                backgroundView.setBackgroundColor(accentColor);
                iconImage.setColorFilter(accentColor);
                verticalDivider.setBackgroundColor(accentColor);
                horizontalDivider.setBackgroundColor(accentColor);
                return notificationRow;
            default:
                FAQ faq = (FAQ) this.host;
                View faqRow = LayoutInflater.from(faq).inflate(this.layoutRes, (ViewGroup) null);
                TextView questionText = (TextView) faqRow.findViewById(R.id.txtQ);
                TextView answerText = (TextView) faqRow.findViewById(R.id.txtA);
                ((TextView) faqRow.findViewById(R.id.tvPosition)).setText(Integer.toString(position + 1));
                ItemGroup faqEntry = (ItemGroup) this.items.get(position);
                questionText.setText(faqEntry.title);
                // A "<br>" goes in only before the second and later lines, so an entry with two
                // lines gets one break between them and no trailing break.
                Iterator lineIterator = faqEntry.items.iterator();
                String answerHtml = "";
                while (lineIterator.hasNext()) {
                    String line = (String) lineIterator.next();
                    if (!answerHtml.equals("")) {
                        answerHtml = answerHtml.concat("<br>");
                    }
                    answerHtml = ValidationUtils.concat(answerHtml, line);
                }
                // The same API 24 split as the news rows.
                if (Build.VERSION.SDK_INT >= 24) {
                    answerText.setText(Html.fromHtml(answerHtml, Html.FROM_HTML_MODE_LEGACY));
                } else {
                    answerText.setText(Html.fromHtml(answerHtml));
                }
                return faqRow;
        }
    }
}
