package com.galnovio.wonderfie.template.object;

import com.galnovio.wonderfie.util.ObjectCallback;

import java.util.List;

/**
 * 模板的缓存接口
 */
public interface TemplateObjectStore {

    /**
     * 保存模板到本地缓存中
     * @param templateObject 模板信息
     * @param callback 回调
     */
    public void saveObject(TemplateObject templateObject, ObjectCallback callback);

    /**
     * 删除指定模板的缓存
     * @param templateObject 模板信息
     */
    public void deleteObject(TemplateObject templateObject);

    /**
     * 获取模板某个文件的最后更新时间
     * @param templateObject 模板信息
     * @return 时间戳
     */
    public long getLastModified(TemplateObject templateObject);

    /**
     * 获取模板图片文件列表
     * @param templateObject 模板信息
     * @return 图片文件列表
     */
    List<String> getImageUrls(TemplateObject templateObject);
}
