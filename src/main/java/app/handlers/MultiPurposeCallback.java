package app.handlers;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.view.ContentInfo;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dalrorex.ForgotPassword;
import com.dalrorex.R;
import com.dalrorex.VerifyMobile;
import com.dalrorex.VerifyOTP;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.dalrorex.banking.onboarding.pay2new.EKYC;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import app.callback.PaymentRequest;
import app.core.AppUtils;
import app.core.StringCallback;
import models.BankInfo;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import k5.z_2;

import t1.e0_2;
import t1.i0_2;

public final class MultiPurposeCallback implements OnCompleteListener, r5.k_2, SuccessContinuation, f.b_2, u0.e_2, s8.g_2, w5.a, u4.m_2, u4.n_2, gg.b_2 {
    public final int number;
    public Object target;

    public MultiPurposeCallback(Object target, int number) {
        this.number = number;
        this.target = target;
    }

    public MultiPurposeCallback(ByteBuffer byteBuffer) {
        this.number = 2;
        this.target = byteBuffer;
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
    }

    public MultiPurposeCallback(ContentInfo contentInfo) {
        this.number = 5;
        contentInfo.getClass();
        this.target = (ContentInfo) contentInfo;
    }

    public MultiPurposeCallback(int i) {
        this.number = i;
        switch (number) {
            case 9:
                target = new p4.d_2(rd.a.o, 29);
                return;
        }
    }

    public ClipData a() {
        return ((ContentInfo) this.target).getClip();
    }

    // Runs error correction over the selected codewords; a non-zero interleave picks every second byte.
    public void decodeBlock(byte[] data, int offset, int dataLength, int ecLength, int interleave) throws ld.b_2 {

        int[] codewords = new int[((dataLength + ecLength) / (interleave == 0 ? 1 : 2))];
        for (int index = 0; index < dataLength + ecLength; index++) {
            if (interleave == 0 || index % 2 == interleave - 1) {
                codewords[index / (interleave == 0 ? 1 : 2)] = data[index + offset] & 255;
            }
        }
        try {
            ((p4.d_2) target).d(codewords, ecLength / (interleave == 0 ? 1 : 2));
            for (int index = 0; index < dataLength; index++) {
                if (interleave == 0 || index % 2 == interleave - 1) {
                    data[index + offset] = (byte) codewords[index / (interleave == 0 ? 1 : 2)];
                }
            }
        } catch (rd.c_2 unused) {
            throw ld.b_2.a();
        }
    }

    @Override
    public void c(Object obj) {
        f.a result = (f.a) obj;
        i0_2 fm = (i0_2) this.target;
        e0_2 launched = fm.D.pollFirst();
        if (launched == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String who = launched.a;
        int requestCode = launched.b;
        t1.r_2 fragment = fm.c.e(who);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + who);
            return;
        }
        fragment.z(requestCode, result.a, result.b);
    }

    @Override
    public z_2 d(z_2 resource, i5.i_2 options) {
        Resources resources = (Resources) this.target;
        if (resource == null) {
            return null;
        }
        return new r5.d_2(resources, resource);
    }

    @Override
    public void f(ChipGroup chipGroup, int checkedId) {
        Pay2NewAEPSActivity pay2NewAEPSActivity = (Pay2NewAEPSActivity) this.target;
        BankInfo bankInfo = null;
        if (checkedId != -1) {
            String chipText = ((Chip) pay2NewAEPSActivity.bankChipGroup.findViewById(checkedId)).getText().toString();
            for (int index = 0; index < pay2NewAEPSActivity.bankList.size(); index++) {
                BankInfo candidate = (BankInfo) pay2NewAEPSActivity.bankList.get(index);
                if (chipText.equals(candidate.name)) {
                    bankInfo = candidate;
                    break;
                }
            }
            pay2NewAEPSActivity.selectedBank = bankInfo;
            if (bankInfo != null) {
                pay2NewAEPSActivity.bankNameField.setText(bankInfo.name);
                return;
            } else {
                pay2NewAEPSActivity.bankNameField.setText("");
                return;
            }
        }
        pay2NewAEPSActivity.selectedBank = null;
        pay2NewAEPSActivity.bankNameField.setText("");
    }

    @Override
    public void g(Object obj) {
        String str = (String) obj;
        PaymentRequest paymentRequest = (PaymentRequest) this.target;
        Dialog dialog = (Dialog) paymentRequest.dialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                ((Dialog) paymentRequest.dialog).dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ((StringCallback) paymentRequest.callback).onStringResult(str.trim());
    }

    public int h() {
        return ((ContentInfo) this.target).getFlags();
    }

    public int i() throws r5.j {
        return l() << 8 | l();
    }

    @Override
    public void j(PaymentRequest paymentRequest) {
        paymentRequest.close();
        i.f_2 activity = (i.f_2) this.target;
        activity.startActivity(new Intent(activity, (VerifyMobile.class)));
    }

    @Override
    public void k(u4.q_2 error) {
        AppUtils.showToast((EKYC) this.target, "Error fetching IP Address.");
        oa.b_2.a().b("https://checkip.amazonaws.com");
        oa.b_2.a().b("IP Address Error");
        oa.b_2.a().c(error);
    }

    public short l() throws r5.j {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        if (byteBuffer.remaining() >= 1) {
            return (short) (byteBuffer.get() & 255);
        }
        throw new r5.j();
    }

    public int m(int i2, byte[] bArr) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        int min = Math.min(i2, byteBuffer.remaining());
        if (min == 0) {
            return -1;
        }
        byteBuffer.get(bArr, 0, min);
        return min;
    }

    public ContentInfo n() {
        return (ContentInfo) this.target;
    }

    public int o() {
        return ((ContentInfo) this.target).getSource();
    }

    @Override
    public void onComplete(Task task) {
        VerifyOTP verifyOTPActivity = (VerifyOTP) this.target;
        if (task.isSuccessful()) {
            Intent intent = new Intent(verifyOTPActivity, (ForgotPassword.class));
            intent.putExtra("MobileNumber", verifyOTPActivity.mobileNumber);
            verifyOTPActivity.startActivity(intent);
            verifyOTPActivity.finish();
        } else if ((task.getException() instanceof ka.j)) {
            AppUtils.showToast(verifyOTPActivity, verifyOTPActivity.getResources().getString(R.string.invalid_code));
        }
    }

    public long skip(long j) {
        ByteBuffer byteBuffer = (ByteBuffer) this.target;
        int min = (int) Math.min(byteBuffer.remaining(), j);
        ((Buffer) byteBuffer).position(byteBuffer.position() + min);
        return (long) min;
    }

    @Override
    public Task then(Object obj) {
        ab.d_2 settings = (ab.d_2) obj;
        me.h_2 owner = (me.h_2) this.target;
        if (settings != null) {
            sa.n_2 controller = (sa.n_2) owner.c;
            sa.n_2 sameController = (sa.n_2) owner.c;
            sa.n_2.a(controller);
            sameController.m.p(sameController.e.a, null);
            sameController.q.trySetResult(null);
            return Tasks.forResult(null);
        }
        Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null);
        return Tasks.forResult(null);
    }

    public String toString() {
        switch (this.number) {
            case 5:
                return "ContentInfoCompat{" + ((Object) ((ContentInfo) this.target)) + "}";
            default:
                return super.toString();
        }
    }

    public static MultiPurposeCallback obtainCollectionInfo(int i, int i2, int i3) {
        return new MultiPurposeCallback(AccessibilityNodeInfo.CollectionInfo.obtain(i, i2, false, i3), 7);
    }
}
