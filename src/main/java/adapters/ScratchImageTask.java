/*
 * Runs one background job per execution and applies its result on the UI thread, with mode
 * choosing both the job and where the result lands. Modes 0 to 6 download a bitmap from the URL in
 * objects[0]; modes 0 to 2 and 4 to 6 set it on an image view of the screen held in target. Any
 * other mode measures how much of a ScratchView's scratch layer has been cleared. Past a threshold
 * it clears the rest, reading and updating the view's mRevealPercent and mThreadCount.
 */
package adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.dalrorex.banking.MoneyTransferAEPS;
import com.dalrorex.home.RTToRTTransferPayment;
import com.dalrorex.home.RetailerQRView;
import com.dalrorex.reports.TodaysSalesReport;
import com.dalrorex.ui.HomeFragment;
import com.dalrorex.ui.ProfileFragment;
import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.URL;
import java.nio.ByteBuffer;

public final class ScratchImageTask extends AsyncTask {
    public final int mode;
    /**
     * The object the result is applied to; its type must match the mode, e.g.
     * RTToRTTransferPayment for 0, an ImageView for 5, a ScratchView for the measuring mode.
     */
    public Object target;

    public ScratchImageTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Selects mode 5, the plain ImageView download, with target left unset.
     */
    public ScratchImageTask() {
        this.mode = 5;
    }

    @Override
    public final Object doInBackground(Object[] objects) {
        switch (this.mode) {
            case 0:
                // Failed downloads are caught and return null in every download mode.
                String urldisplay = (String) objects[0];
                Bitmap mIcon10 = null;
                try {
                    mIcon10 = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(urldisplay)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mIcon10;

            case 1:
                String urldisplay1 = (String) objects[0];
                Bitmap mIcon1 = null;
                try {
                    mIcon1 = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(urldisplay1)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mIcon1;

            case 2:
                String urldisplay2 = (String) objects[0];
                Bitmap mIcon2 = null;
                try {
                    mIcon2 = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(urldisplay2)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mIcon2;

            case 3:
                String urldisplay3 = (String) objects[0];
                Bitmap mIcon3 = null;
                try {
                    mIcon3 = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(urldisplay3)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mIcon3;

            case 4:
                String urldisplay4 = (String) objects[0];
                Bitmap mIcon4 = null;
                try {
                    mIcon4 = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(urldisplay4)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mIcon4;

            case 6:
                String urldisplay6 = (String) objects[0];
                Bitmap mIcon6 = null;
                try {
                    mIcon6 = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(urldisplay6)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mIcon6;

            case 5:
                String urldisplay5 = (String) objects[0];
                Bitmap mIcon5 = null;
                try {
                    mIcon5 = BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(urldisplay5)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mIcon5;

            default:
                // The measuring mode expects four Integers: x, y, width and height of the region
                // to sample from the scratch bitmap.
                Integer[] area = (Integer[]) objects;
                ScratchView scratchView = (ScratchView) this.target;
                float ev;
                try {
                    int xAxis = area[0];
                    int yAxis = area[1];
                    int dWidth = area[2];
                    int dHeight = area[3];

                    // Share of fully cleared bytes in the scratched region.
                    Bitmap bitmap = Bitmap.createBitmap(scratchView.mScratchBitmap, xAxis, yAxis, dWidth, dHeight);
                    if (bitmap == null) {
                        ev = 0F;
                    } else {
                        int height = bitmap.getHeight();
                        // Sized from rowBytes times height so copyPixelsToBuffer has room for
                        // every row of the cropped bitmap.
                        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * height);
                        bitmap.copyPixelsToBuffer(buffer);
                        byte[] pixels = buffer.array();
                        int count = 0;
                        for (byte b : pixels) {
                            if (b == 0) {
                                count++;
                            }
                        }
                        // Zero bytes over all bytes: e.g. a 400-byte buffer with 100 zero bytes
                        // gives 0.25.
                        ev = (count / (float) pixels.length);
                    }
                } finally {
                    // Runs even when cropping throws, e.g. for a region reaching past the bitmap's
                    // edge, so mThreadCount drops by one per measuring run.
                    scratchView.mThreadCount--;
                }
                return ev;
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        switch (this.mode) {
            case 0:
                Bitmap result4 = (Bitmap) o;
                super.onPostExecute(result4);
                ((RTToRTTransferPayment) this.target).profileImage.setImageBitmap(result4);
                break;

            case 1:
                Bitmap result1 = (Bitmap) o;
                super.onPostExecute(result1);
                ((RetailerQRView) this.target).profileImage.setImageBitmap(result1);
                break;

            case 2:
                Bitmap result2 = (Bitmap) o;
                super.onPostExecute(result2);
                ((TodaysSalesReport) this.target).photoView.setImageBitmap(result2);
                break;

            case 3:
                super.onPostExecute((Bitmap) o);

                Context context = ((HomeFragment) this.target).context;
                break;

            case 4:
                Bitmap result3 = (Bitmap) o;
                super.onPostExecute(result3);
                ((ProfileFragment) this.target).photoView.setImageBitmap(result3);
                break;

            case 5:
                Bitmap result = (Bitmap) o;
                super.onPostExecute(result);
                ((ImageView) this.target).setImageBitmap(result);
                break;

            case 6:
                Bitmap result6 = (Bitmap) o;
                super.onPostExecute(result6);
                ((MoneyTransferAEPS) this.target).memberPhotoView.setImageBitmap(result6);
                break;

            default:
                // The measured fraction from doInBackground, compared against the previous
                // mRevealPercent held in float5.
                Float floatValue5 = (Float) o;
                ScratchView scratchView = (ScratchView) this.target;
                float float5 = scratchView.mRevealPercent;
                // Once the stored percentage reaches 0.33, later measurements are ignored and
                // nothing is cleared by this task.
                if (!(float5 >= 0.33)) {

                    scratchView.mRevealPercent = floatValue5;
                    // The layer is wiped only when the new value differs and is at least 0.5: from
                    // 0.2, a result of 0.55 is stored and clears everything, while 0.4 is stored
                    // without clearing and then blocks later results by passing 0.33.
                    if (float5 != floatValue5) {
                        if (floatValue5 >= 0.5) {

                            // Clear the whole scratch layer.
                            int[] viewBounds = scratchView.getViewBounds();
                            int left = viewBounds[0];
                            int top = viewBounds[1];
                            int width = viewBounds[2] - left;
                            int height = viewBounds[3] - top;
                            // The centre arithmetic cancels out, so the rectangle is exactly the
                            // view bounds; e.g. bounds 10, 20, 110, 70 give width 100, height 50,
                            // centre 60, 45, start 10, 20 and a rect from 10, 20 to 110, 70.
                            int centerX = left + width / 2;
                            int centerY = top + height / 2;
                            int startX = centerX - width / 2;
                            int startY = centerY - height / 2;
                            Paint paint = new Paint();
                            // CLEAR mode makes the drawn rectangle transparent on the scratch
                            // canvas rather than painting a colour.
                            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                            scratchView.mCanvas.drawRect(startX, startY, width + startX, height + startY, paint);
                            scratchView.checkRevealed();
                            // invalidate schedules a redraw so the cleared layer appears on
                            // screen.
                            scratchView.invalidate();
                        }
                    }

                }
                break;
        }
    }

}
