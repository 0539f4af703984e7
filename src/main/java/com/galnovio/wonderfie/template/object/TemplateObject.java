/*
 * Abstract Parcelable base for templates. It holds a name, a local/server type, a sequence number
 * and a raw row map, and subclasses fill these in parseData. Static helpers turn ImagePosition
 * lists into JSON arrays of {w,h,l,t} objects and back. The parser always returns at least one
 * position.
 */
package com.galnovio.wonderfie.template.object;

import android.os.Parcelable;
import android.text.TextUtils;

import com.galnovio.wonderfie.log.Logger;
import com.galnovio.wonderfie.util.JsonUtils;
import com.galnovio.wonderfie.object.ImagePosition;
import com.galnovio.wonderfie.template.task.TemplateTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板基本对象
 */
public abstract class TemplateObject implements Parcelable {

    /**
     * These fully qualified class names are what TemplateObjectFactory passes to Class.forName.
     */
    public static final String SCENE = "com.galnovio.wonderfie.source.scene.Scene";
    public static final String MAGAZINE = "com.galnovio.wonderfie.source.mag.Magazine";
    public static final String MAGCATEGORY = "com.galnovio.wonderfie.source.mag.MagCategory";

    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_SERVER = 2;

    protected String name;
    /**
     * New objects count as server templates until setType changes this.
     */
    protected int type = TYPE_SERVER; // 1为local，2为server
    protected int seq;

    /**
     * Untyped key/value data kept alongside the parsed fields.
     */
    protected Map<String, Object> rowData;

    /**
     * json格式返回的[{"w":640,"h":960,"l":0,"t":0}]
     */
    public static JSONArray parse2JsonArray(List<ImagePosition> list) {
        JSONArray jsonarray = new JSONArray();
        // A null or empty list yields an empty array, not null.
        if (list == null || list.size() == 0) return jsonarray;
        try {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                ImagePosition pos = list.get(i);

                JSONObject json = new JSONObject();
                json.put("w", pos.width);
                json.put("h", pos.height);
                json.put("l", pos.left);
                json.put("t", pos.top);

                jsonarray.put(json);
            }
        } catch (Exception e) {
            // An exception on any item ends the loop, so the array keeps only the items added
            // before it.
            e.printStackTrace();
        }

        return jsonarray;
    }

    /**
     * 解析json数组，[{"w":..,"h":..,"l":..,"t":..}]
     */
    public static List<ImagePosition> parseImagePostion(String posStr) {
        // The debug log is tagged with TemplateTask's class, not this one.
        Logger.debug(TemplateTask.class, "pos:" + posStr);
        // A null or empty string skips parsing and falls through to the default position below.
        if (!TextUtils.isEmpty(posStr)) {
            JSONArray posJsonArray;
            try {
                posJsonArray = new JSONArray(posStr);
                List<ImagePosition> posList = new ArrayList<ImagePosition>();
                int len = posJsonArray.length();
                for (int i = 0; i < len; i++) {
                    JSONObject posJson = posJsonArray.getJSONObject(i);
                    ImagePosition pos = new ImagePosition();
                    // A missing key becomes 0. Width and height are not clamped.
                    pos.width = JsonUtils.getInt(posJson, "w", 0);
                    pos.height = JsonUtils.getInt(posJson, "h", 0);

                    pos.left = JsonUtils.getInt(posJson, "l", 0);
                    // Negative offsets are clamped, so {"l":-5,"t":12} gives left 0 and top 12.
                    if (pos.left < 0) pos.left = 0;
                    pos.top = JsonUtils.getInt(posJson, "t", 0);
                    if (pos.top < 0) pos.top = 0;

                    posList.add(pos);
                }
                return posList;
            } catch (JSONException e) {
                // Malformed JSON discards any partly built list and falls through to the default.
                e.printStackTrace();
            }
        }

        // Default is a single 640x960 position at 0,0.
        List<ImagePosition> posList = new ArrayList<ImagePosition>();
        ImagePosition pos = new ImagePosition();
        pos.width = 640;
        pos.height = 960;
        pos.left = 0;
        pos.top = 0;
        posList.add(pos);

        return posList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, Object> getRowData() {
        return rowData;
    }

    public void setRowData(Map<String, Object> rowData) {
        this.rowData = rowData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    /**
     * 解析数据
     */
    public abstract void parseData();

}
