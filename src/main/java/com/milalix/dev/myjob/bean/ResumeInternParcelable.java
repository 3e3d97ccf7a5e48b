/*
 * Wraps a ResumeInternBean so it can pass through an Android Parcel. writeToParcel flattens the
 * bean's fields. CREATOR rebuilds a new bean from those values through the private Parcel
 * constructor. Outside parceling, the wrapper just holds the bean by reference.
 */
package com.milalix.dev.myjob.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeInternParcelable implements Parcelable {
    private ResumeInternBean intern;

    public ResumeInternBean getIntern() {
        return intern;
    }

    public void setIntern(ResumeInternBean intern) {
        this.intern = intern;
    }

    public ResumeInternParcelable(ResumeInternBean intern) {
        this.intern = intern;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fields are written in a fixed order: int id, two longs, four strings, int. The private
        // Parcel constructor must read them back in exactly this order and type.
        parcel.writeInt(intern.getId());
        parcel.writeLong(intern.getStarttime());
        parcel.writeLong(intern.getEndtime());
        parcel.writeString(intern.getCompany_name());
        parcel.writeString(intern.getIntern_description());
        parcel.writeString(intern.getDepartment_name());
        parcel.writeString(intern.getJob_name());
        parcel.writeInt(intern.getIsactive());
    }

    /**
     * Android finds this public static field by name when unparceling; without it, reading the
     * wrapper from a Parcel fails.
     */
    public static final Creator<ResumeInternParcelable> CREATOR = new Creator<ResumeInternParcelable>() {
        @Override
        public ResumeInternParcelable createFromParcel(Parcel parcel) {
            return new ResumeInternParcelable(parcel);
        }

        @Override
        public ResumeInternParcelable[] newArray(int i) {
            return new ResumeInternParcelable[i];
        }
    };

    /**
     * Always builds a fresh bean, so the receiver never shares the sender's instance.
     */
    private ResumeInternParcelable(Parcel parcel) {
        intern = new ResumeInternBean();
        intern.setId(parcel.readInt());
        intern.setStarttime(parcel.readLong());
        intern.setEndtime(parcel.readLong());
        intern.setCompany_name(parcel.readString());
        intern.setIntern_description(parcel.readString());
        intern.setDepartment_name(parcel.readString());
        intern.setJob_name(parcel.readString());
        intern.setIsactive(parcel.readInt());
    }
}
