/*
 * Holds one map's title, description, world-file url and image asset paths, and flattens them into
 * a Parcel so a map can travel in an Intent extra. writeToParcel and CREATOR must keep the same
 * order, three strings and then the string list, or fields will land in the wrong place.
 */
package com.solvavan.hurenetr.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A map: title, description, the world file's url and image asset paths.
 */
public class Map implements Parcelable {

    public String title, description, fileUrl;
    public List<String> images;

    public Map(String title, String description, String fileUrl, List<String> images) {
        this.title = title;
        this.description = description;
        this.fileUrl = fileUrl;
        this.images = images;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public List<String> getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are zero.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(fileUrl);
        dest.writeStringList(images);
    }

    public static final Creator<Map> CREATOR = new Creator<Map>() {
        @Override
        public Map createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads match the write order of title,
            // description, fileUrl and then images.
            return new Map(in.readString(), in.readString(), in.readString(), in.createStringArrayList());
        }

        @Override
        public Map[] newArray(int size) {
            return new Map[size];
        }
    };
}
