/*
 * A TemplateObject for scene templates. parseData() fills the fields from rowData, and the
 * Parcelable part writes and reads them in one fixed order so a Scene can be passed in a Parcel.
 * Image positions are held as ImagePosition objects but cross the Parcel as JSON text, through the
 * inherited parse2JsonArray() and parseImagePostion().
 */
package com.galnovio.wonderfie.source.scene;

import android.os.Parcel;
import android.os.Parcelable;

import com.galnovio.wonderfie.object.ImagePosition;
import com.galnovio.wonderfie.template.object.TemplateObject;
import com.galnovio.wonderfie.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene template: a thumbnail, its image files and where each image goes.
 */
public class Scene extends TemplateObject {

    /** The code TemplateObjectFactory.createObject builds a Scene for. */
    public static final int plugin = 1;

    private String thumb = "";
    /**
     * One list object is kept for the Scene's lifetime: parseData() clears and refills it, and
     * createFromParcel() reads into it.
     */
    private List<String> images = new ArrayList<String>();
    private List<ImagePosition> positions = new ArrayList<ImagePosition>();
    private long lastModified;

    public Scene() {
    }

    /** The thumbnail URL. */
    public Object getThumb() {
        return thumb;
    }

    /** The URLs of the image files. */
    public List<String> getImages() {
        return images;
    }

    /** When the template's files last changed on the server. */
    public long getLastModified() {
        return lastModified;
    }

    /**
     * Reads the server row: seq, name, thumb, images (a list of URLs), pos (JSON text) and
     * lastModified.
     */
    @Override
    public void parseData() {
        seq = JsonUtils.getInt(rowData, "seq", 0);
        name = JsonUtils.getString(rowData, "name", null);
        thumb = JsonUtils.getString(rowData, "thumb", "");
        images.clear();
        // Only a List value is taken, and any other value leaves images empty. Each element goes
        // through String.valueOf, so ["a", 3] becomes ["a", "3"].
        Object list = rowData != null ? rowData.get("images") : null;
        if (list instanceof List) {
            for (Object url : (List<?>) list) {
                images.add(String.valueOf(url));
            }
        }
        positions = parseImagePostion(JsonUtils.getString(rowData, "pos", null));
        try {
            // lastModified arrives as text and is trimmed first, so " 42 " parses to 42. A missing
            // value takes the default "0", and unparsable text also gives 0.
            lastModified = Long.parseLong(JsonUtils.getString(rowData, "lastModified", "0").trim());
        } catch (NumberFormatException e) {
            lastModified = 0;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel() field for field. rowData is not written, so
        // a Scene read back from a Parcel carries only these fields.
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeInt(seq);
        dest.writeString(thumb);
        dest.writeStringList(images);
        dest.writeString(parse2JsonArray(positions).toString());
        dest.writeLong(lastModified);
    }

    public static final Parcelable.Creator<Scene> CREATOR = new Parcelable.Creator<Scene>() {
        @Override
        public Scene createFromParcel(Parcel source) {
            Scene scene = new Scene();
            scene.name = source.readString();
            scene.type = source.readInt();
            scene.seq = source.readInt();
            scene.thumb = source.readString();
            source.readStringList(scene.images);
            scene.positions = parseImagePostion(source.readString());
            scene.lastModified = source.readLong();
            return scene;
        }

        @Override
        public Scene[] newArray(int size) {
            return new Scene[size];
        }
    };
}
