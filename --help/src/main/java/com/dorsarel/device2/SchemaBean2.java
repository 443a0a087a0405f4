package com.dorsarel.device2;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable schema entry. Its nine fields are written and read in the same order, and that order
 * must be kept in sync on both sides.
 */
@SuppressLint("ParcelCreator")
public class SchemaBean2 implements Parcelable {
    public String id;
    public String code;
    public String name;
    public String mode;
    public String type;
    public Boolean passive;
    public String property;
    /**
     * The "" default survives a parcel round trip, because writeString and readString keep an
     * empty string distinct from null.
     */
    public String schemaType = "";
    public String iconName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "SchemaBean{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", mode='" + mode + '\'' +
                ", type='" + type + '\'' +
                ", passive=" + passive +
                ", property='" + property + '\'' +
                ", schemaType='" + schemaType +'\''+
                ", iconname='" + iconName +'\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.mode);
        dest.writeString(this.type);
        // passive is a Boolean written with writeValue, so null, true and false all come back
        // unchanged.
        dest.writeValue(this.passive);
        dest.writeString(this.property);
        dest.writeString(this.schemaType);
        dest.writeString(this.iconName);
    }

    public SchemaBean2() {
    }

    public SchemaBean2(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.mode = in.readString();
        this.type = in.readString();
        this.passive = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.property = in.readString();
        this.schemaType = in.readString();
        this.iconName = in.readString();

    }

    public static final Parcelable.Creator<SchemaBean2> CREATOR = new Parcelable.Creator<SchemaBean2>() {
        public SchemaBean2 createFromParcel(Parcel source) {
            return new SchemaBean2(source);
        }

        public SchemaBean2[] newArray(int size) {
            return new SchemaBean2[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPassive(Boolean passive) {
        this.passive = passive;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public void setSchemaType(String schemaType) {
        this.schemaType = schemaType;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
}
