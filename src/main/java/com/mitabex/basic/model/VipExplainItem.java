package com.mitabex.basic.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply data of the app server (Gson fills the fields). Parcelable: the VIP centre hands the
 * privileges to VipExplainFragment in a bundle.
 */
public class VipExplainItem implements Parcelable {
    public String icon;
    public String title;
    public String content;

    public VipExplainItem() {
    }

    protected VipExplainItem(Parcel in) {
        icon = in.readString();
        title = in.readString();
        content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(title);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VipExplainItem> CREATOR = new Creator<VipExplainItem>() {
        @Override
        public VipExplainItem createFromParcel(Parcel in) {
            return new VipExplainItem(in);
        }

        @Override
        public VipExplainItem[] newArray(int size) {
            return new VipExplainItem[size];
        }
    };
}
