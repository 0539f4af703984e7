/*
 * Stores one boolean per template in the private "template_status" preferences, under a key made
 * of type and seq. A missing key reads as not downloaded.
 */
package com.galnovio.wonderfie.template.status;

import android.content.Context;
import android.content.SharedPreferences;

import com.galnovio.wonderfie.WFApp;
import com.galnovio.wonderfie.template.object.TemplateObject;

/**
 * Remembers which templates are downloaded, per template type and seq.
 */
public final class TemplateStatusChecker {

    private final SharedPreferences prefs;

    public TemplateStatusChecker() {
        prefs = WFApp.getInstance().getSharedPreferences("template_status", Context.MODE_PRIVATE);
    }

    public boolean isDownloaded(TemplateObject template, int templateType) {
        return prefs.getBoolean(key(template, templateType), false);
    }

    public void markDownloaded(TemplateObject template, int templateType) {
        // apply updates the in-memory value at once and writes it to disk in the background.
        prefs.edit().putBoolean(key(template, templateType), true).apply();
    }

    /** Forgets the download, e.g. once its files are deleted. */
    public void clearDownloaded(TemplateObject template, int templateType) {
        prefs.edit().remove(key(template, templateType)).apply();
    }

    private static String key(TemplateObject template, int templateType) {
        // Type 4 and seq 17 give "downloaded_4_17", so the same seq is tracked separately in each
        // list type.
        return "downloaded_" + templateType + "_" + template.getSeq();
    }
}
