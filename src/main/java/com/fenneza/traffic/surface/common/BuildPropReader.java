package com.fenneza.traffic.surface.common;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 功能：获取build.prop文件中的系统属性
 */
public final class BuildPropReader {

    /** 属性列表 */
    private final Properties props = new Properties();

    /**
     * Reads build.prop from Environment.getRootDirectory(); a missing or unreadable file makes
     * create() throw IOException.
     */
    private BuildPropReader() throws IOException {
        FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            props.load(in);
        } finally {
            in.close();
        }
    }

    /**
     * 实例化获取build.prop文件属性列表的对象。
     * 
     * @return 获取build.prop文件属性列表的对象。
     * @throws IOException
     *             如果找不到build.prop文件。
     */
    public static BuildPropReader create() throws IOException {
        return new BuildPropReader();
    }

    /**
     * 如果在build.prop中存在该属性，则返回这个属性值，否则返回<code>null</code>。
     * 
     * @param key
     *            属性关键字。
     * @return 属性值,或<code>null</code>。
     */
    public final String getProperty(final String key) {
        return props.getProperty(key, null);
    }
}
