/*
 * Maps a template type code to a TemplateObject class name and creates an instance by reflection,
 * returning null when that fails.
 */
package com.galnovio.wonderfie.template.object;

import com.galnovio.wonderfie.source.scene.Scene;

/**
 * 一个小小的工厂类，用来创建各种Object
 */
public final class TemplateObjectFactory {

    /**
     * 为不同的type创建相应的Object
     * @param type 模板类型
     * @return 生成的模板，失败时为null
     */
    public static TemplateObject createObject(int type) {
        TemplateObject templateObj = null;

        try {
            String className = "";

            // Scene.plugin maps to SCENE and 4 to MAGAZINE. Any other type leaves the name empty,
            // so Class.forName throws, the exception is caught, and the method returns null.
            switch (type) {
                case Scene.plugin:
                    className = TemplateObject.SCENE;
                    break;
                case 4: // Magazine，即杂志
                    className = TemplateObject.MAGAZINE;
                    break;
                default:
                    break;
            }
            //创建实例
            templateObj = (TemplateObject) Class.forName(className).newInstance();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return templateObj;
    }

}
