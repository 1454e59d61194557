/*
 * Holds one content item: name, page path, category, type, MP3 path and icon resource id. It is
 * Parcelable, so single items and lists of them can travel in Intent extras between screens.
 * writeToParcel and the Parcel constructor must handle the seven fields in the same order (an int,
 * five strings, an int). CREATOR rebuilds instances from that stream.
 */
package com.torlevio.black_m_music_mp3_newversion.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentEntity implements Parcelable {
    private int id;
    private String name;
    private String path;
    private String category;
    private String type;
    private String pathMp3;
    private int resIcon;

    public ContentEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or reordering a field on only one
     * side shifts every later value and corrupts the rebuilt entity.
     */
    protected ContentEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        path = in.readString();
        category = in.readString();
        type = in.readString();
        pathMp3 = in.readString();
        resIcon = in.readInt();
    }

    /**
     * The Parcelable contract requires a public static final field named CREATOR. Parcel and
     * Intent use it to rebuild items, so its name and modifiers must stay as they are.
     */
    public static final Creator<ContentEntity> CREATOR = new Creator<ContentEntity>() {
        @Override
        public ContentEntity createFromParcel(Parcel in) {
            return new ContentEntity(in);
        }

        @Override
        public ContentEntity[] newArray(int size) {
            return new ContentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(category);
        dest.writeString(type);
        dest.writeString(pathMp3);
        dest.writeInt(resIcon);
    }

    /**
     * id has a setter but no getter here. It is still written to and read back from the parcel.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPathMp3() {
        return pathMp3;
    }

    public void setPathMp3(String pathMp3) {
        this.pathMp3 = pathMp3;
    }

    public int getResIcon() {
        return resIcon;
    }

    public void setResIcon(int resIcon) {
        this.resIcon = resIcon;
    }
}
