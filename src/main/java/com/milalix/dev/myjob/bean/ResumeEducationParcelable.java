/*
 * Wraps a ResumeEducationBean so it can travel through an Android Parcel, for example in an Intent
 * or Bundle. writeToParcel flattens the bean's seven fields, and CREATOR rebuilds them through the
 * private Parcel constructor into a new bean, so the receiver gets a copy rather than the sender's
 * object.
 */
package com.milalix.dev.myjob.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeEducationParcelable implements Parcelable {

    private ResumeEducationBean education;

    public ResumeEducationBean getEducation() {
        return education;
    }

    public void setEducation(ResumeEducationBean education) {
        this.education = education;
    }

    /**
     * Keeps the given bean by reference, so changes made to it before the parcel is written are
     * included.
     */
    public ResumeEducationParcelable(ResumeEducationBean education) {
        this.education = education;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // education must be non-null here. The write order is int, long, long, String, int,
        // String, int, and the parcel constructor reads the same order.
        dest.writeInt(education.getId());
        dest.writeLong(education.getStart_time());
        dest.writeLong(education.getFinish_time());
        dest.writeString(education.getSchool_name());
        dest.writeInt(education.getDegree());
        dest.writeString(education.getMajor());
        dest.writeInt(education.getSchoolid());
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling, so it must stay public,
     * static and named exactly so.
     */
    public static final Parcelable.Creator<ResumeEducationParcelable> CREATOR = new Parcelable.Creator<ResumeEducationParcelable>() {
        @Override
        public ResumeEducationParcelable createFromParcel(Parcel in) {
            return new ResumeEducationParcelable(in);
        }

        @Override
        public ResumeEducationParcelable[] newArray(int size) {
            return new ResumeEducationParcelable[size];
        }
    };

    private ResumeEducationParcelable(Parcel in) {
        education = new ResumeEducationBean();
        education.setId(in.readInt());
        education.setStart_time(in.readLong());
        education.setFinish_time(in.readLong());
        education.setSchool_name(in.readString());
        education.setDegree(in.readInt());
        education.setMajor(in.readString());
        education.setSchoolid(in.readInt());
    }

}
