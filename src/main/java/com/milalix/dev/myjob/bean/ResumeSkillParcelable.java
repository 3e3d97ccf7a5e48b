/*
 * Wraps a ResumeSkillBean so it can travel through an Android Parcel. writeToParcel writes the
 * bean's six fields in a fixed order. CREATOR hands the Parcel to the private constructor, which
 * reads them back into a new bean.
 */
package com.milalix.dev.myjob.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeSkillParcelable implements Parcelable {
    private ResumeSkillBean skill;

    public ResumeSkillBean getSkill() {
        return skill;
    }

    public void setSkill(ResumeSkillBean skill) {
        this.skill = skill;
    }

    public ResumeSkillParcelable(ResumeSkillBean skill) {
        this.skill = skill;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order is int, int, String, int, int, int; the private constructor reads the same
        // sequence, so adding or reordering a field means changing both places together.
        parcel.writeInt(skill.getId());
        parcel.writeInt(skill.getResume_skill_id());
        parcel.writeString(skill.getSkill_name());
        parcel.writeInt(skill.getSkill_level());
        parcel.writeInt(skill.getSkillid());
        parcel.writeInt(skill.getValue());
    }

    /**
     * Looked up by name by the Android runtime to rebuild instances and arrays of this type.
     */
    public static final Creator<ResumeSkillParcelable> CREATOR = new Creator<ResumeSkillParcelable>() {
        @Override
        public ResumeSkillParcelable createFromParcel(Parcel parcel) {
            return new ResumeSkillParcelable(parcel);
        }

        @Override
        public ResumeSkillParcelable[] newArray(int i) {
            return new ResumeSkillParcelable[i];
        }
    };

    /**
     * Creates a new bean rather than reusing one, then fills it in the exact order writeToParcel
     * used.
     */
    private ResumeSkillParcelable(Parcel parcel) {
        skill = new ResumeSkillBean();
        skill.setId(parcel.readInt());
        skill.setResume_skill_id(parcel.readInt());
        skill.setSkill_name(parcel.readString());
        skill.setSkill_level(parcel.readInt());
        skill.setSkillid(parcel.readInt());
        skill.setValue(parcel.readInt());
    }
}
