/*
 * Holds a withdrawal's name, card, amount and captcha, which WithdrawalsMode.submitWithdrawals
 * reads. It can be passed between components as a Parcelable.
 */
package com.zalrerex.lecture.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WithdrawalInfo implements Parcelable {
    /**
     * amount starts at 0 when the no-argument constructor is used.
     */
    public float amount = 0;
    public String bankcard;
    public String name;
    public String captcha;

    public WithdrawalInfo() {
    }

    /**
     * The argument order is name, bankCard, amount, capthcha, which differs from both the field
     * order and the parcel order. Positional calls must follow this signature.
     */
    public WithdrawalInfo(String name, String bankCard, float amount, String capthcha) {
        this.amount = amount;
        this.bankcard = bankCard;
        this.name = name;
        this.captcha = capthcha;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes amount, bankcard, name and captcha in that order, and the Parcel constructor reads
     * them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.amount);
        dest.writeString(this.bankcard);
        dest.writeString(this.name);
        dest.writeString(this.captcha);
    }

    protected WithdrawalInfo(Parcel in) {
        this.amount = in.readFloat();
        this.bankcard = in.readString();
        this.name = in.readString();
        this.captcha = in.readString();
    }

    public static final Parcelable.Creator<WithdrawalInfo> CREATOR = new Parcelable.Creator<WithdrawalInfo>() {
        @Override
        public WithdrawalInfo createFromParcel(Parcel source) {
            return new WithdrawalInfo(source);
        }

        @Override
        public WithdrawalInfo[] newArray(int size) {
            return new WithdrawalInfo[size];
        }
    };
}
